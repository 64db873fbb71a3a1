/*
 * Tests that dialogs opened through the host's report are shown, filled in and answered, and what
 * each button press fires. Each test adds components, renders the report once, then drives the
 * dialog that `lastShown` finds at the end of a UI model dispatcher's dialog list. The message box
 * test repeats one open-and-answer round for four button sets. The login test shows the same
 * dialog twice. The member selector test registers an in-memory cube data source and removes it as
 * its last step.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataSources;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Dialog;
import com.alphablox.blox.uimodel.dialog.memberfilter.MemberFilterDialog;
import com.ibm.alphablox.bloxbuilder.common.datatype.DialogButtons;
import com.ibm.alphablox.bloxbuilder.common.datatype.Password;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.lib.action.OpenDialogAction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Dialogs opened by the host (a bound OpenDialogAction or invokeMethod("display")), answered by
 * the user's button presses.
 */
public class DialogsTest {

	/**
	 * JUnit builds a new test instance for each test method, so every test starts with its own
	 * application, report and components.
	 */
	private final WidgetHost host = new WidgetHost();

	/**
	 * The newest dialog is the last entry of the dispatcher's list. If no dialog was ever shown,
	 * `get(-1)` throws `IndexOutOfBoundsException`, so a missing dialog fails the test at this
	 * point.
	 */
	private static Dialog lastShown(ComponentContextImpl ctx) throws Exception {
		List dialogs = WidgetHost.model(ctx).getDispatcher().getDialogs();
		return (Dialog) dialogs.get(dialogs.size() - 1);
	}

	@Test
	public void buttonOpensMessageBoxWhosePressedButtonFiresItsEvent() throws Exception {
		// Properties are name/value pairs, so the box gets the title "Save?" and the message "Save
		// it?".
		ComponentContextImpl msg = host.add("msg", MessageBoxComponent.class, new Object[] { "Title", "Save?", "Message", "Save it?" },
			new String[0]);
		ComponentContextImpl open = host.add("open", ButtonComponent.class, new Object[0], new String[0]);
		// The button's `onClickEvent` runs an `OpenDialogAction` whose `DialogComponentID` names
		// the message box by its id, "msg".
		open.addAction("show", "onClickEvent", OpenDialogAction.class.getName(), Collections.singletonMap("DialogComponentID", "msg"));
		// Rendering initializes the report the first time, and it comes before any UI model is
		// clicked.
		host.render();
		// The arrays `sets` and `names` are parallel, with `names[s]` listing the buttons
		// `sets[s]` must show. The arrays `all` and `events` are also parallel, so pressing
		// `all[a]` fires `events[a]`.
		DialogButtons[] sets = { DialogButtons.OK, DialogButtons.OKCANCEL, DialogButtons.YESNO, DialogButtons.YESNOCANCEL };
		String[][] names = { { "ok" }, { "ok", "cancel" }, { "yes", "no" }, { "yes", "no", "cancel" } };
		String[] all = { "ok", "cancel", "yes", "no" };
		String[] events = { "onOKEvent", "onCancelEvent", "onYesEvent", "onNoEvent" };
		for (int s = 0; s < sets.length; s++) {
			// The button set changes before each reopening, so every round checks that the box
			// shows the new set.
			msg.setPropertyValue("Buttons", sets[s]);
			WidgetHost.model(open).click("Button");
			Dialog box = lastShown(msg);
			assertEquals("Save?", box.getTitle());
			for (int a = 0; a < all.length; a++) {
				// Each of the four buttons must exist exactly when it is in `names[s]`. For
				// example, under `YESNO` "yes" and "no" are found, while "ok" and "cancel" are
				// null.
				assertEquals(sets[s] + " " + all[a], indexOf(names[s], all[a]) >= 0, box.getButton(all[a]) != null);
			}
			// `all[s]` is always one of the set's buttons: "ok" in OK, "cancel" in OKCANCEL, "yes"
			// in YESNO and "no" in YESNOCANCEL. Each button type is therefore pressed exactly once
			// over the loop.
			box.press(all[s]);
			assertFalse(box.isOpen());
			List fired = msg.getFiredEvents();
			assertEquals(events[s], ((BloxBuilderEvent) fired.get(fired.size() - 1)).getEventType());
		}
	}

	/**
	 * Linear search that returns the first index of `s`, or -1 when it is absent; here it serves
	 * only as a membership test. Entries of `a` must not be null, since `equals` is called on
	 * them.
	 */
	private static int indexOf(String[] a, String s) {
		for (int i = 0; i < a.length; i++) {
			if (a[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void loginDialogOkFiresUserNameAndEncodedPasswordAndCancelFiresCancel() throws Exception {
		ComponentContextImpl login = host.add("login", LoginDialogComponent.class, new Object[0], new String[0]);
		host.render();
		// The login dialog is opened by calling the component's "display" method with null
		// arguments, not through a button.
		login.invokeMethod("display", null);
		Dialog dialog = lastShown(login);
		dialog.getEdit("username").setValue("bob");
		dialog.getEdit("password").setValue("secret");
		dialog.press("ok");

		BloxBuilderEvent ok = WidgetHost.last(login, "onOKEvent");
		assertEquals("bob", ok.getProperty("UserName"));
		// The event carries a `Password` object rather than a plain string. Decoding it gives back
		// the typed text "secret".
		assertEquals("secret", ((Password) ok.getProperty("Password")).getDecodedPassword());
		assertFalse(dialog.isOpen());

		// shown again, the same dialog comes back emptied
		login.invokeMethod("display", null);
		// Showing the dialog again reuses the same `Dialog` instance rather than building a new
		// one.
		assertSame(dialog, lastShown(login));
		assertEquals("", dialog.getEdit("username").getValue());
		dialog.press("cancel");
		// Cancel carries no user name at all: the property is null, not the empty string the field
		// now holds.
		assertNull(WidgetHost.last(login, "onCancelEvent").getProperty("UserName"));
	}

	@Test
	public void memberSelectorIconOpensTheFilterDialogWhoseChoiceFiresTheSelectedMembers() throws Exception {
		// The cube has a Region dimension with East and West, and a Year dimension with 2006.
		Cube cube = new Cube("Geo");
		Dimension region = cube.addDimension("Region", 3);
		region.addMember("East");
		Member west = region.addMember("West");
		cube.addDimension("Year", 3).addMember("2006");
		// The source is registered under "ui-geo" for this test only; the last line removes it.
		DataSources.addMultidimensional("ui-geo", new Cube[] { cube });
		DataBlox db = new DataBlox();
		db.init(host.app.getBloxContext(), "geo");
		db.setDataSourceName("ui-geo");
		db.connect();
		// The selector starts on Region with East selected, named by its unique name. The pop-out
		// title and size are given as strings.
		ComponentContextImpl selector = host.add("ms", MemberSelectorDialog.class, new Object[] { "DataBlox", db,
			"SelectedDimensionName", "Region", "SelectedMemberNames", new String[] { "[Region].[East]" },
			"PoppedOutTitle", "Regions", "PoppedOutWidth", "300", "PoppedOutHeight", "200" }, new String[0]);
		// The first render shows the selected member's name, East.
		assertTrue(host.render().indexOf("<div class=\"Static\" style=\"border-style: solid; border-width: 1px\" width=\"-96\" height=\"-100\">East</div>") >= 0);

		BloxModel model = WidgetHost.model(selector);
		model.click("/calcUI/Insert_member.gif");
		MemberFilterDialog dialog = (MemberFilterDialog) lastShown(selector);
		// The dialog's title and size come from the PoppedOut properties, here giving "Regions
		// 300x200".
		assertEquals("Regions 300x200", dialog.getTitle() + " " + dialog.getWidth() + "x" + dialog.getHeight());
		// The dialog opens with the component's current selection already chosen.
		assertEquals("[Region].[East]", ((Member) dialog.getMemberFilterComponent().getSelection().get(0)).getUniqueName());
		dialog.choose(new Member[] { west });

		BloxBuilderEvent e = WidgetHost.last(selector, "selectionChangedEvent");
		// The event reports members by unique name together with their dimension, and the next
		// render shows West.
		assertArrayEquals(new String[] { "[Region].[West]" }, (Object[]) e.getProperty("SelectedMemberNames"));
		assertEquals("Region", e.getProperty("SelectedDimensionName"));
		assertTrue(host.render().indexOf(">West</div>") >= 0);
		// a dimension named while no dialog is open is the one the next dialog shows
		selector.setPropertyValue("DataBlox", db);
		selector.setPropertyValue("SelectedDimensionName", "Year");
		model.click("/calcUI/Insert_member.gif");
		// The second dialog shows the Year dimension named above, not the Region dimension of the
		// first.
		assertEquals("Year", ((MemberFilterDialog) lastShown(selector)).getMemberFilterComponent().getDimension().getDisplayName());
		DataSources.remove("ui-geo");
	}
}
