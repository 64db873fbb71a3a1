/*
 * Checks the error paths of the actions, each through an ActionHost whose button fires the event.
 * Most cases read the code through host.failure, which gives an error's code followed by its
 * cause's code after a slash. Others catch the exception, count errors and warnings on an action
 * context, or check whether a SetPropertyAction bound afterwards ran.
 */
package com.ibm.alphablox.bloxbuilder.lib.action;

import com.alphablox.server.service.ServiceManager;
import com.alphablox.server.user.UserManager;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalog;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogReport;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;
import com.ibm.alphablox.bloxbuilder.core.report.ReportDefinition;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;
import com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules and error paths the action jobs rest on: finding components by id, wrapping the
 * failures of what an action applies or calls, the dispatcher navigation needs, report loading
 * failures and user properties that cannot be saved.
 */
public class ActionRulesTest {

	private final ActionHost host;

	public ActionRulesTest() throws Exception {
		host = new ActionHost();
	}

	@Test
	public void componentIdNotFoundFailsWithTheActionAndTheId() throws Exception {
		Class[] actions = { SetComponentPropertyAction.class, InvokeMethodAction.class, OpenDialogAction.class };
		String[] idProperty = { "ComponentID", "ComponentID", "DialogComponentID" };
		for (int i = 0; i < actions.length; i++) {
			// Each action gets its own event, e0, e1 or e2, so each fire runs just one of them,
			// with "nope" as the id.
			ContextImpl action = host.bind(host.button, "e" + i, actions[i], new Object[] { idProperty[i], "nope" });
			try {
				host.fire("e" + i, null);
				fail(actions[i].getName());
			} catch (BloxBuilderException e) {
				assertEquals(-58105, e.getCode());
				// The error names the action context by its toString and the id it could not find.
				assertEquals(Arrays.asList(new Object[] { action.toString(), "nope" }), Arrays.asList(e.getArgs()));
			}
		}
	}

	@Test
	public void failuresOfThePropertyOrMethodAppliedAreWrappedWithWhatWasApplied() throws Exception {
		host.add("db", DataBloxComponent.class, new Object[] { "ConnectOnStartup", "false" });
		host.bind(host.button, "set", SetComponentPropertyAction.class,
			new Object[] { "ComponentID", "db", "PropertyName", "Nope", "PropertyValue", "x" });
		// Setting the unknown property Nope fails with -58106 wrapping -58000 as its cause.
		assertEquals("-58106/-58000", host.failure("set", null));
		host.bind(host.button, "call", InvokeMethodAction.class,
			new Object[] { "ComponentID", "db", "MethodName", "getPropertyValue", "Arg1", "Nope", "ResultValuePropertyName", "r" });
		// Reading Nope through getPropertyValue gives -58107 wrapping -58001, and the result
		// property r is never created.
		assertEquals("-58107/-58001", host.failure("call", null));
		assertNull(host.property("report", "r"));
	}

	@Test
	public void callBeanRefusesAnUnknownArgumentTypeAndDoesNothingWithoutABean() throws Exception {
		// No Bean is set, so the call does nothing and r stays unset.
		ContextImpl call = host.bind(host.button, "call", CallBeanAction.class, new Object[] { "MethodName", "length",
			"ResultValuePropertyName", "r" });
		host.bind(host.button, "call", SetPropertyAction.class, new Object[] { "Name", "after", "Value", "ran" });
		host.fire("call", null);
		assertNull(host.property("report", "r"));
		// The SetPropertyAction bound after it still ran, so the chain went on.
		assertEquals("ran", host.property("report", "after"));
		try {
			// An unknown argument type is refused with -52107 when the property is set, before any
			// fire.
			call.setPropertyValue("Arg1Type", "NoSuchType");
			fail();
		} catch (BloxBuilderException e) {
			assertEquals(-52107, e.getCode());
		}
	}

	@Test
	public void navigationWithoutADispatcherFails() throws Exception {
		host.bind(host.button, "url", OpenURLAction.class, new Object[] { "URL", "http://x/" });
		host.bind(host.button, "logout", LogoutAction.class, new Object[] { "RedirectURL", "home.html" });
		// host.failure fires with a null dispatcher, and both navigations fail with -58100 instead
		// of opening a window.
		assertEquals("-58100", host.failure("url", null));
		assertEquals("-58100", host.failure("logout", null));
	}

	@Test
	public void loadingFailsWithoutACatalogAndWhenTheReportCannotBeBuilt() throws Exception {
		host.bind(host.button, "load", LoadReportAction.class, new Object[] { "ReportName", "broken" });
		// With no report catalog set, loading fails with -58102.
		assertEquals("-58102", host.failure("load", null));
		ReportCatalog catalog = new ReportCatalog("Catalog", null);
		catalog.addReport(new ReportCatalogReport("broken", "actionsBroken", null, null, false));
		host.app.setReportCatalog(catalog);
		BloxBuilderUtils.getBloxBuilderService().getManager().getReportFactory().addDefinition(
			new ReportDefinition("actionsBroken", "Broken", null) {
				public void build(ReportContextImpl r) throws Exception {
					throw new IllegalStateException("broken");
				}
			});
		// A definition whose build throws gives -58101; startsWith leaves room for a cause code
		// after a slash. No report context is kept.
		assertTrue(host.failure("load", null).startsWith("-58101"));
		assertNull(host.app.getReportContext("broken"));
	}

	@Test
	public void userPropertiesThatCannotBeSavedReturnFalse() throws Exception {
		UserManager users = new UserManager();
		ServiceManager.getServiceManager().setService(ServiceManager.SVC_USERMGR, users);
		users.createUser("alice");
		host.app.setUser("alice");
		ContextImpl save = host.bind(host.button, "save", SaveUserPropertyAction.class, new Object[] { "Names", new String[] { "fav" } });
		host.bind(host.button, "save", SetPropertyAction.class, new Object[] { "Name", "after", "Value", "ran" });
		host.fire("save", null);
		// fav was never created, so the save leaves one warning on the action.
		assertEquals(1, save.getWarnings().size());

		host.app.getPropertyBroker().createProperty("user", "fav", String.class, "east", host.button);
		users.setReadOnly(true);
		host.fire("save", null);
		// With the store read-only, the save records one error and nothing is stored for alice.
		assertEquals(1, save.getErrors().size());
		assertNull(users.findUser("alice").getObjectProperty("fav"));
		// after is still unset after both fires, so neither the warning nor the error let the
		// later SetPropertyAction run.
		assertNull(host.property("report", "after"));
	}
}
