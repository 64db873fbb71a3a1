/*
 * Tests the menu behaviours on a grid view: adding menus and items by menu id, position, resource
 * file or right click, and removing them by id or position. Each test adds behaviours to a
 * BehaviorHost, renders, then reads the grid's BloxModel main menu or attached right-click menu.
 * It drives clicks on that model and checks the events the item behaviours fired. Generated item
 * names such as r_view_hide_MenuItem are how the remove behaviours and the click calls find items.
 * The names helper turns a container into one string, so a whole menu compares in one assertion.
 */
package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.MenuItem;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.descriptor.BehaviorContextImpl;

import org.junit.Test;

import static com.ibm.alphablox.bloxbuilder.lib.behavior.BehaviorHost.fired;
import static com.ibm.alphablox.bloxbuilder.lib.behavior.BehaviorHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Menus and menu items a behaviour adds to or removes from a grid's UI model. */
public class MenuBehaviorsTest {

	/**
	 * The assertions below read this resource file as giving exactly two items, open and save.
	 */
	private static final String FILE_MENU = "com.ibm.alphablox.bloxbuilder.lib.behavior.FileMenu.xml";

	/** The names of the container's children, "-" for a separator (a nameless item). */
	static String names(ComponentContainer c) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < c.size(); i++) {
			// A child with a null name is written as "-", so a menu of open, a separator and save
			// gives "open - save".
			sb.append(i > 0 ? " " : "").append(c.get(i).getName() == null ? "-" : c.get(i).getName());
		}
		return sb.toString();
	}

	@Test
	public void menuItemClickFiresCheckedAndRunsItsAction() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		host.behavior("menu", "MenuBehavior", new Object[] { "MenuID", "custom", "Label", "Custom" });
		// MenuID custom puts both items into the menu added on the line above; Checkable makes
		// this item report a checked state.
		BehaviorContextImpl item = host.behavior("hide", "MenuItemBehavior", new Object[] { "MenuID", "custom",
			"Label", "Hide grid", "Checkable", "true", "ImageURL", "hide.gif", "ImageURLType", "CONTEXT" });
		// The action hangs on the item's onClickEvent and sets the view's Visible to false, which
		// the last assertion reads back from the model.
		item.addAction("a", "onClickEvent", BehaviorHost.LIB + "action.SetComponentPropertyAction",
			map(new Object[] { "ComponentID", "view", "PropertyName", "Visible", "PropertyValue", "false" }));
		host.behavior("help", "MenuItemBehavior", new Object[] { "MenuID", "custom", "Label", "Help", "ImageURL", "help.gif" });
		String page = host.render();
		// ImageURLType CONTEXT prefixes the application path, so hide.gif becomes /app/hide.gif
		// for the app named app, while help.gif, with no type, is written as given. The checkable
		// item starts out unchecked.
		assertTrue(page, page.indexOf("<div class=\"Menu\" name=\"custom\">Custom<div class=\"MenuItem\" "
			+ "name=\"r_view_hide_MenuItem\" unchecked src=\"/app/hide.gif\">Hide grid</div>"
			+ "<div class=\"MenuItem\" name=\"r_view_help_MenuItem\" src=\"help.gif\">Help</div></div>") > 0);

		// The click toggles the checkable item to checked, and the bound action has already run
		// when click returns.
		host.model().click("r_view_hide_MenuItem");
		BloxBuilderEvent e = fired(item);
		assertEquals("onClickEvent", e.getEventType());
		assertEquals(Boolean.TRUE, e.getProperty("Checked"));
		assertFalse("the bound action hid the grid", host.model().isVisible());
	}

	@Test
	public void menuFromResourceFileTakesItemsAfterSeparators() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		host.behavior("file", "MenuBehavior", new Object[] { "MenuID", "file", "Label", "File", "ResourceFile", FILE_MENU });
		// Quit names no menu, yet the assertion finds it last in the file menu, after its own
		// separator.
		host.behavior("quit", "MenuItemBehavior", new Object[] { "Label", "Quit", "AddSeparator", "true" });
		// Position 1 with AddSeparator puts a separator and then the new item between open and
		// save, giving "open - r_view_new_MenuItem save".
		host.behavior("new", "MenuItemBehavior", new Object[] { "MenuID", "file", "Position", "1", "AddSeparator", "true" });
		host.behavior("rc", "RightClickMenuItemBehavior", new Object[] { "AddSeparator", "true" });
		host.render();
		// get(0) is the first main menu, the one the file behaviour added.
		ComponentContainer file = (ComponentContainer) host.model().getMainMenu().get(0);
		assertEquals("File", file.getTitle());
		assertEquals("open - r_view_new_MenuItem save - r_view_quit_MenuItem", names(file));
		// a right-click item keeps its one separator however often the menu is shown
		host.model().rightClick("standard");
		host.model().rightClick("standard");
		assertEquals("- r_view_rc_MenuItem", names(host.model().getAttachedRightClickMenu().getMenu()));
	}

	@Test
	public void rightClickAddsItsItemWhichFiresAndIsRemovedById() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		BehaviorContextImpl item = host.behavior("drill", "RightClickMenuItemBehavior", new Object[] { "Label", "Drill" });
		// The remove behaviour names the drill item by its generated id.
		host.behavior("remove", "RemoveRightClickMenuItemBehavior", new Object[] { "ItemID", "r_view_drill_MenuItem" });
		host.render();
		BloxModel model = host.model();
		ComponentContainer menu = model.getAttachedRightClickMenu().getMenu();
		// Right after render the attached menu is still empty; the right-click item only appears
		// once the menu is shown.
		assertEquals("", names(menu));

		model.rightClick("standard");
		model.rightClick("standard");
		// Two right clicks still leave one drill item, so showing the menu again does not add it
		// twice.
		assertEquals("r_view_drill_MenuItem", names(menu));
		model.click(menu.get(0));
		// Checkable was not set on this item, and its click reports Checked false.
		assertEquals(Boolean.FALSE, fired(item).getProperty("Checked"));

		// After another render the menu again holds no items.
		host.render();
		assertEquals("", names(menu));
	}

	@Test
	public void removeBehaviorsTakeMenusAndItemsByIdOrPosition() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		host.behavior("a", "MenuBehavior", new Object[] { "MenuID", "a" });
		host.behavior("b", "MenuBehavior", new Object[] { "MenuID", "b", "ResourceFile", FILE_MENU });
		host.behavior("c", "MenuBehavior", new Object[] { "MenuID", "c" });
		host.behavior("-a", "RemoveMenuBehavior", new Object[] { "MenuID", "a" });
		// Removals apply in the order they were added: once a is gone the main menu is b, c, so
		// MenuPosition 1 takes c.
		host.behavior("-c", "RemoveMenuBehavior", new Object[] { "MenuPosition", "1" });
		host.behavior("-save", "RemoveMenuItemBehavior", new Object[] { "MenuID", "b", "ItemID", "save" });
		// ItemPosition 0, with no MenuID, empties b, which holds only open once save has gone by
		// id.
		host.behavior("-open", "RemoveMenuItemBehavior", new Object[] { "ItemPosition", "0" });
		host.render();
		assertEquals("b", names(host.model().getMainMenu()));
		assertEquals("", names((ComponentContainer) host.model().getMainMenu().get(0)));
		// a later render removes nothing more
		host.render();
		assertEquals("b", names(host.model().getMainMenu()));
	}

	@Test
	public void menuTargetsThatDoNotExistFail() throws Exception {
		// Menu and remove-menu behaviours on a DataBloxComponent view fail at render with one
		// code. Item behaviours that name an unknown menu fail with another.
		BehaviorHost.failsOnRender("DataBloxComponent", "MenuBehavior", new Object[] { "MenuID", "m" }, -58300);
		BehaviorHost.failsOnRender("DataBloxComponent", "RemoveMenuBehavior", null, -58300);
		BehaviorHost.failsOnRender("GridBloxComponent", "MenuItemBehavior", new Object[] { "MenuID", "nope" }, -58307);
		BehaviorHost.failsOnRender("GridBloxComponent", "RemoveMenuItemBehavior", new Object[] { "MenuID", "nope" }, -58307);
		// Pairs of a behaviour type and the position property it reads. Each gets position 2 while
		// the grid's menus are empty, so render must throw IndexOutOfBoundsException.
		String[] outOfRange = { "MenuItemBehavior", "MenuPosition", "RemoveMenuBehavior", "MenuPosition",
			"RemoveRightClickMenuItemBehavior", "ItemPosition" };
		for (int i = 0; i < outOfRange.length; i += 2) {
			BehaviorHost host = new BehaviorHost("GridBloxComponent");
			host.behavior("b", outOfRange[i], new Object[] { outOfRange[i + 1], "2" });
			try {
				host.render();
				fail(outOfRange[i] + " at position 2 of an empty menu rendered");
			} catch (IndexOutOfBoundsException e) {
				// The failed render must leave the main menu empty.
				assertEquals(0, host.model().getMainMenu().size());
			}
		}
	}
}
