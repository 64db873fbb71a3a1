/*
 * Tests the ReportNavigationTree and ReportViewer against a catalog built in the constructor. The
 * static setup registers three definitions, vt-east, vt-west and vt-north, each building one text
 * reading "<name> sales". The tree test expects flagged reports and flagged folders with their
 * contents to stay out of the tree. The viewer's drop-down, read by `dropDown` from the
 * ContainerBlox "r_viewer_SelectorContainer", holds the reports shown lately.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.ContainerBlox;
import com.alphablox.blox.form.TreeFormBlox;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.DropDownList;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalog;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogFolder;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogReport;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;
import com.ibm.alphablox.bloxbuilder.core.report.ReportDefinition;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The catalog's reports browsed in a ReportNavigationTree and shown in a ReportViewer, with its
 * drop-down of the reports shown lately.
 */
public class ReportsTest {

	private final WidgetHost host = new WidgetHost();
	/**
	 * The west report has a null title and description, so the tree lists it by its definition's
	 * name, "west report".
	 */
	private final ReportCatalog catalog = new ReportCatalog("Catalog", "All reports");
	private final ReportCatalogReport east = new ReportCatalogReport("east", "vt-east", "East", "East sales", false);
	private final ReportCatalogReport west = new ReportCatalogReport("west", "vt-west", null, null, false);
	private final ReportCatalogReport north = new ReportCatalogReport("north", "vt-north", "North", "North sales", false);

	/** Each report shows one text: "<name> sales". */
	@BeforeClass
	public static void definitions() {
		// Each name `n` pairs with the definition id "vt-" + `n`.
		String[] names = { "east", "west", "north" };
		for (int i = 0; i < names.length; i++) {
			// The variable is final because the anonymous `ReportDefinition` below captures it.
			final String text = names[i] + " sales";
			BloxBuilderUtils.getBloxBuilderService().getManager().getReportFactory()
				.addDefinition(new ReportDefinition("vt-" + names[i], names[i] + " report", "about " + names[i]) {
					public void build(ReportContextImpl report) throws Exception {
						report.addComponent("t", TextComponent.class.getName(), Collections.singletonMap("Text", text));
					}
				});
		}
	}

	public ReportsTest() {
		// Sales holds East, a flagged report (Secret) and a flagged Drafts folder. The Draft
		// inside Drafts is unflagged but is expected to stay hidden with its folder. Sales also
		// holds Regional, which contains west.
		ReportCatalogFolder sales = catalog.addFolder(new ReportCatalogFolder("Sales", "Sales reports", false));
		sales.addReport(east);
		sales.addReport(new ReportCatalogReport("secret", "vt-east", "Secret", "x", true));
		sales.addFolder(new ReportCatalogFolder("Drafts", "d", true)).addReport(new ReportCatalogReport("draft", "vt-east", "Draft", "x", false));
		sales.addFolder(new ReportCatalogFolder("Regional", "r", false)).addReport(west);
		catalog.addFolder(new ReportCatalogFolder("Old", "o", true)).addReport(new ReportCatalogReport("old", "vt-east", "Old one", "x", false));
		catalog.addReport(north);
		// Ghost is the only entry whose definition id, vt-missing, is never registered. The tree
		// test expects a `BloxBuilderException` as its first warning.
		catalog.addReport(new ReportCatalogReport("ghost", "vt-missing", null, null, false));
		// The catalog is set before any test adds a component.
		host.app.setReportCatalog(catalog);
	}

	private BloxModel viewerModel() throws Exception {
		return ((ContainerBlox) host.app.getBloxContext().getBlox("r_viewer_SelectorContainer")).getBloxModel();
	}

	/** The drop-down's entries, "*" before the selected one. */
	private String dropDown() throws Exception {
		// `getSelected` is an index into the list; for example "East, *west report" means two
		// entries with the second selected.
		DropDownList list = (DropDownList) viewerModel().searchForComponent("r_viewer_Selector");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(i == 0 ? "" : ", ").append(i == list.getSelected() ? "*" : "").append(list.get(i));
		}
		return sb.toString();
	}

	private String show(ComponentContextImpl viewer, String name, Object value) throws Exception {
		viewer.setPropertyValue(name, value);
		return host.render();
	}

	@Test
	public void pickingAReportInTheTreeShowsItInTheViewer() throws Exception {
		ComponentContextImpl tree = host.add("tree", ReportNavigationTree.class, new Object[0], new String[0]);
		ComponentContextImpl viewer = host.add("viewer", ReportViewer.class, new Object[0], new String[0]);
		// The tree's selection event passes its ReportName value on to the viewer's ReportName
		// property.
		tree.bind("selectionChangedEvent", "ReportName", "viewer", "ReportName");
		String page = host.render();
		String[] shown = { ">Catalog<", ">Sales<", ">East<", ">Regional<", ">west report<", ">North<" };
		for (int i = 0; i < shown.length; i++) {
			assertTrue(shown[i], page.indexOf(shown[i]) >= 0);
		}
		// The absence of "_Report_" means the viewer shows no report before the tree selects one.
		String[] left = { "Secret", "Drafts", "Draft", "Old", "ghost", "_Report_" };
		for (int i = 0; i < left.length; i++) {
			assertFalse(left[i], page.indexOf(left[i]) >= 0);
		}
		assertTrue(tree.getWarnings().get(0) instanceof BloxBuilderException);

		((TreeFormBlox) tree.getBloxContext().getBlox("r_tree")).select("west");
		assertEquals("west", WidgetHost.last(tree, "selectionChangedEvent").getProperty("ReportName"));
		// The selection leaves exactly one client command on the viewer's model, a page reload.
		assertEquals(Collections.singletonList("location.reload(true)"), viewerModel().getDispatcher().getClientCommands());
		page = host.render();
		// The shown report's div id is "r_viewer_Report_" followed by the report name.
		assertTrue(page.indexOf("<div id=\"r_viewer_Report_west\" style=\"padding:10px\">") >= 0);
		assertTrue(page.indexOf(">west sales</div>") >= 0);
	}

	@Test
	public void viewerKeepsTheLatestReportsInItsDropDownAndShowsThePickedOne() throws Exception {
		// MaxReports is given as the string "2", so the drop-down holds at most two entries.
		ComponentContextImpl viewer = host.add("viewer", ReportViewer.class, new Object[] { "MaxReports", "2" }, new String[0]);
		show(viewer, "ReportName", "east");
		show(viewer, "ReportName", "west");
		assertEquals("East, *west report", dropDown());
		assertTrue(show(viewer, "ReportName", "north").indexOf(">north sales</div>") >= 0);
		// With room for two, showing north drops East, the earliest entry, and North takes the
		// first place, selected.
		assertEquals("*North, west report", dropDown());

		// Picking entry 1 shows the west report and selects it in the list.
		viewerModel().select("r_viewer_Selector", new int[] { 1 });
		assertTrue(host.render().indexOf(">west sales</div>") >= 0);
		assertEquals("North, *west report", dropDown());
		// a name given after the pick, as from the tree, is shown
		assertTrue(show(viewer, "ReportName", "north").indexOf(">north sales</div>") >= 0);

		String page = show(viewer, "ReportContext", host.app.loadReport(east));
		assertTrue(page.indexOf(">east sales</div>") >= 0);
		// The report context loaded for east replaces north as shown, and the list becomes East
		// (selected) and North; west report drops out.
		assertEquals("*East, North", dropDown());
	}

	@Test
	public void unknownAndRemovedReportsLeaveTheDropDown() throws Exception {
		ComponentContextImpl viewer = host.add("viewer", ReportViewer.class, new Object[] { "ReportName", "nope" }, new String[0]);
		String page = host.render();
		// An unknown name leaves the drop-down hidden and shows no report.
		assertTrue(page.indexOf("<div class=\"DropDownList\" name=\"r_viewer_Selector\" hidden>") >= 0);
		assertFalse(page.indexOf("_Report_") >= 0);

		show(viewer, "ReportName", "east");
		show(viewer, "ReportName", "west");
		((ReportContextImpl) host.app.getReportContext("east")).destroy();
		viewerModel().select("r_viewer_Selector", new int[] { 0 });
		host.render();
		// The destroyed east report leaves the list, and no entry is marked selected.
		assertEquals("west report", dropDown());

		// the removed name once stayed in the viewer's list, so the report shown again was never listed
		show(viewer, "ReportContext", host.app.loadReport(east));
		assertEquals("*East, west report", dropDown());
		// an application with no catalog finds no report it has not loaded
		host.app.setReportCatalog(null);
		// North was never loaded in this test, so nothing is shown.
		assertFalse(show(viewer, "ReportName", "north").indexOf("_Report_") >= 0);
	}
}
