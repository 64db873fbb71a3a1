/*
 * Checks, one test each, what the actions do once bound to an event of the ActionHost button. Each
 * test binds actions through host.bind and then runs them in one of two ways: it clicks the
 * button, which renders the report first so that it is initialized, or it fires the event through
 * host.fire. It then reads the outcome from the property broker, a component property, the user
 * store, a model's dispatcher or an error code. Several tests bind a SetPropertyAction after
 * another action to see whether the chain went on.
 */
package com.ibm.alphablox.bloxbuilder.lib.action;

import com.alphablox.blox.uimodel.core.Dialog;
import com.alphablox.server.service.ServiceManager;
import com.alphablox.server.user.UserManager;
import com.ibm.alphablox.bloxbuilder.common.datatype.LogoutScope;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalog;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogFolder;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogReport;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;
import com.ibm.alphablox.bloxbuilder.core.report.ReportDefinition;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;
import com.ibm.alphablox.bloxbuilder.lib.component.ButtonComponent;
import com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent;
import com.ibm.alphablox.bloxbuilder.lib.component.LoginDialogComponent;
import com.ibm.alphablox.bloxbuilder.lib.component.TextComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * One test per job of the actions: each action bound to an event of a button in a report, run
 * when the user clicks the button or when the event is fired through the button's context.
 */
public class ActionJobsTest {

	/**
	 * JUnit builds a new instance for every test method, so each test gets its own application,
	 * report and button.
	 */
	private final ActionHost host;

	public ActionJobsTest() throws Exception {
		host = new ActionHost();
	}

	@Test
	public void clickSetsPropertyCreatingItFirstThenChangingIt() throws Exception {
		// Type Integer turns the string "5" into the Integer 5, and the first click creates the
		// report-scope property Count.
		ContextImpl set = host.bind(host.button, "onClickEvent", SetPropertyAction.class,
			new Object[] { "Name", "Count", "Type", "Integer", "Value", "5" });
		host.click();
		assertEquals(new Integer(5), host.property("report", "Count"));
		// Changing Value on the already initialized action takes effect on the next click, which
		// changes the existing property to 7.
		set.setPropertyValue("Value", "7");
		host.click();
		assertEquals(new Integer(7), host.property("report", "Count"));
	}

	@Test
	public void clickSetsAnotherComponentsPropertyFoundById() throws Exception {
		// Added before the first click, so the render inside click initializes the label along
		// with the report.
		ComponentContextImpl label = host.add("label", TextComponent.class, new Object[] { "Text", "Waiting" });
		host.bind(host.button, "onClickEvent", SetComponentPropertyAction.class,
			new Object[] { "ComponentID", "label", "PropertyName", "Text", "PropertyValue", "Clicked" });
		host.click();
		assertEquals("Clicked", label.getPropertyValue("Text"));
		assertTrue(host.render().indexOf(">Clicked<") > 0);
	}

	@Test
	public void savesUserPropertiesOnTheCurrentUserAndAnUnknownUserStopsTheChain() throws Exception {
		UserManager users = new UserManager();
		// Puts a fresh UserManager into the service manager, so the saved values land in a store
		// this test reads.
		ServiceManager.getServiceManager().setService(ServiceManager.SVC_USERMGR, users);
		users.createUser("alice");
		host.app.setUser("alice");
		host.app.getPropertyBroker().createProperty("user", "fav", String.class, "salesReport", host.button);
		host.app.getPropertyBroker().createProperty("user", "size", Integer.class, new Integer(3), host.button);
		// Saves the two user-scope properties named in Names; the SetPropertyAction bound next
		// shows whether the chain went on.
		ContextImpl save = host.bind(host.button, "save", SaveUserPropertyAction.class, new Object[] { "Names", new String[] { "fav", "size" } });
		host.bind(host.button, "save", SetPropertyAction.class, new Object[] { "Name", "after", "Value", "ran" });
		host.fire("save", null);
		assertEquals("salesReport", users.findUser("alice").getObjectProperty("fav"));
		// The Integer 3 is stored as the string "3".
		assertEquals("3", users.findUser("alice").getObjectProperty("size"));
		assertEquals("ran", host.property("report", "after"));

		// bob was never created in the user store, and after is reset so that a run of the later
		// action would show.
		host.app.setUser("bob");
		host.app.getPropertyBroker().createProperty("report", "after", String.class, "not run", host.button);
		host.fire("save", null);
		assertEquals("not run", host.property("report", "after"));
		// fire returned normally, yet the later action did not run; the failure is kept as one
		// error on the save context.
		assertEquals(1, save.getErrors().size());
	}

	@Test
	public void invokesComponentMethodWithArgumentsAndStoresTheResult() throws Exception {
		host.add("db", DataBloxComponent.class, new Object[] { "ConnectOnStartup", "false", "DataSourceName", "sales" });
		// Calls getPropertyValue("DataSourceName") on the db component and stores the result as
		// the application-scope property source.
		host.bind(host.button, "ask", InvokeMethodAction.class, new Object[] { "ComponentID", "db", "MethodName", "getPropertyValue",
			"Arg1", "DataSourceName", "ResultValuePropertyName", "source", "ResultValuePropertyScope", "application" });
		host.fire("ask", null);
		assertEquals("sales", host.property("application", "source"));
	}

	@Test
	public void callsBeanMethodWithTypedArguments() throws Exception {
		// Arg1 "1" and Arg2 Double 3 are both converted to int, so the call is
		// "Hello".substring(1, 3), which gives "el". With no scope given, the result lands in
		// report scope.
		host.bind(host.button, "cut", CallBeanAction.class, new Object[] { "Bean", "Hello", "MethodName", "substring",
			"Arg1", "1", "Arg1Type", "int", "Arg2", new Double(3), "Arg2Type", "int", "ResultValuePropertyName", "part" });
		host.fire("cut", null);
		assertEquals("el", host.property("report", "part"));
	}

	@Test
	public void clickOpensUrlWithTargetAndFeatures() throws Exception {
		host.bind(host.button, "onClickEvent", OpenURLAction.class,
			new Object[] { "URL", "help/a.html", "URLType", "CONTEXT", "Target", "_blank", "Features", "width=300" });
		assertEquals("/app/help/a.html _blank width=300", ActionHost.lastWindow(host.click()));
	}

	@Test
	public void clickLogsOutThroughTheViewerWithScopeAndRedirect() throws Exception {
		ContextImpl logout = host.bind(host.button, "onClickEvent", LogoutAction.class, new Object[0]);
		// With no properties the logout uses scope all, target _self and no features.
		assertEquals("/app/logout?scope=all _self null", ActionHost.lastWindow(host.click()));
		logout.setPropertyValue("LogoutScope", LogoutScope.APPLICATION);
		logout.setPropertyValue("RedirectURL", "home.html");
		logout.setPropertyValue("RedirectURLType", URLType.CONTEXT);
		// Under CONTEXT the redirect home.html becomes /app/home.html, which is URL-encoded as
		// %2Fapp%2Fhome.html in the query after scope=application.
		assertEquals("/app/logout?scope=application&redirect=%2Fapp%2Fhome.html _self null", ActionHost.lastWindow(host.click()));
	}

	@Test
	public void loadsReportFromSubFolderIntoTargetPropertyAndFailsForUnknownOrEmptyName() throws Exception {
		ReportCatalog catalog = new ReportCatalog("Catalog", null);
		ReportCatalogFolder sales = catalog.addFolder(new ReportCatalogFolder("Sales", null, false));
		sales.addReport(new ReportCatalogReport("west", "actionsEast", null, null, false));
		ReportCatalogFolder east = (ReportCatalogFolder) sales.addFolder(new ReportCatalogFolder("East", null, true));
		// west sits in the Sales folder and east in its East subfolder; both names are built from
		// the definition actionsEast.
		east.addReport(new ReportCatalogReport("east", "actionsEast", null, null, false));
		host.app.setReportCatalog(catalog);
		BloxBuilderUtils.getBloxBuilderService().getManager().getReportFactory().addDefinition(
			new ReportDefinition("actionsEast", "East", null) {
				public void build(ReportContextImpl r) throws Exception {
					r.addComponent("b", ButtonComponent.class.getName(), ActionHost.props(new Object[] { "Label", "East" }));
				}
			});
		ContextImpl load = host.bind(host.button, "load", LoadReportAction.class,
			new Object[] { "ReportName", "east", "TargetPropertyName", "rpt" });
		host.fire("load", null);
		Object loaded = host.property("report", "rpt");
		// The action stores the loaded report context itself as the report property rpt, already
		// initialized.
		assertSame(host.app.getReportContext("east"), loaded);
		assertTrue(((ReportContextImpl) loaded).isInitialized());
		load.setPropertyValue("ReportName", "west");
		host.fire("load", null);
		assertSame(host.app.getReportContext("west"), host.property("report", "rpt"));

		load.setPropertyValue("ReportName", "north");
		// An unknown name fails with -58103 and an empty one with -58104.
		assertEquals("-58103", host.failure("load", null));
		load.setPropertyValue("ReportName", "");
		assertEquals("-58104", host.failure("load", null));
	}

	@Test
	public void clickOpensDialogByIdAndRefusesAComponentThatIsNoDialog() throws Exception {
		ComponentContextImpl login = host.add("login", LoginDialogComponent.class, new Object[0]);
		ContextImpl open = host.bind(host.button, "onClickEvent", OpenDialogAction.class, new Object[] { "DialogComponentID", "login" });
		host.click();
		List dialogs = ActionHost.model(login).getDispatcher().getDialogs();
		assertEquals(1, dialogs.size());
		assertTrue(((Dialog) dialogs.get(0)).isOpen());

		open.setPropertyValue("DialogComponentID", "button");
		// Pointing the action at the button, which is not a dialog, fails with -58109 and adds no
		// dialog.
		assertEquals("-58109", host.failure("onClickEvent", null));
		assertEquals(1, dialogs.size());
	}
}
