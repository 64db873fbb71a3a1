/*
 * Tests single input and display widgets. Each is rendered by a fresh host, driven by a click, an
 * edit or a followed client link, then checked through its fired events, its instance getters and
 * the next render. In the first test the button declares no event type and still fires
 * `onClickEvent`, which has an action bound to it. A button declaring only `valueChangedEvent`
 * fires nothing when clicked. Later tests check that property changes made before or between
 * renders show up in the markup.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Component;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.lib.action.SetComponentPropertyAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Input and display widgets, each rendered by the host and then driven by the user's input.
 */
public class WidgetsTest {

	/**
	 * JUnit builds a new test instance for each test method, so every test gets a fresh host and
	 * report.
	 */
	private final WidgetHost host = new WidgetHost();

	@Test
	public void buttonClickFiresOnClickEventAndItsActionChangesATextShownOnTheNextRender() throws Exception {
		ComponentContextImpl button = host.add("go", ButtonComponent.class, new Object[] { "Label", "Go" }, new String[0]);
		ComponentContextImpl text = host.add("msg", TextComponent.class, new Object[] { "Text", "Waiting" }, new String[0]);
		// The action settings name the target component, the property and the new value: the text
		// "msg" is set to "Clicked".
		Map props = new LinkedHashMap();
		props.put("ComponentID", "msg");
		props.put("PropertyName", "Text");
		props.put("PropertyValue", "Clicked");
		button.addAction("set", "onClickEvent", SetComponentPropertyAction.class.getName(), props);
		String html = host.render();
		assertTrue(html, html.indexOf("<div class=\"Button\" name=\"Button\">Go</div>") >= 0);
		assertTrue(html, html.indexOf(">Waiting</div>") >= 0);

		BloxModel model = WidgetHost.model(button);
		model.click("Button");

		BloxBuilderEvent click = WidgetHost.last(button, "onClickEvent");
		// The event's source is the component instance, and its dispatcher is the same one as the
		// button's UI model.
		assertSame(button.getInstance(), click.getSource());
		assertSame(model.getDispatcher(), click.getDispatcher());
		// The action has already run by the time `click` returns, before any new render.
		assertEquals("Clicked", ((TextComponent) text.getInstance()).getText());
		html = host.render();
		assertTrue(html, html.indexOf(">Clicked</div>") >= 0);
	}

	@Test
	public void checkboxTickFiresValueChangedWithChecked() throws Exception {
		ComponentContextImpl box = host.add("cb", CheckboxComponent.class, new Object[] { "Label", "Sure" },
			new String[] { "valueChangedEvent", "onClickEvent" });
		host.render();
		WidgetHost.model(box).edit("Checkbox", Boolean.TRUE);
		assertEquals(Boolean.TRUE, WidgetHost.last(box, "valueChangedEvent").getProperty("Checked"));
		assertTrue(((CheckboxComponent) box.getInstance()).getChecked());
		// a click reports the state the box holds
		WidgetHost.model(box).click("Checkbox");
		// The edit above ticked the box, so the click still reports `Checked` as `TRUE`.
		assertEquals(Boolean.TRUE, WidgetHost.last(box, "onClickEvent").getProperty("Checked"));
		assertTrue(host.render().indexOf("name=\"Checkbox\" checked>Sure") >= 0);
	}

	@Test
	public void editTypingFiresValueChangedWithText() throws Exception {
		ComponentContextImpl edit = host.add("e", EditComponent.class, new Object[] { "Text", "old", "Lines", new Integer(3) },
			new String[] { "valueChangedEvent" });
		// `Lines` = 3 renders as `rows="3"`; the `cols` value is not set by this test.
		assertTrue(host.render().indexOf("rows=\"3\" cols=\"26\">old</div>") >= 0);
		WidgetHost.model(edit).edit("Edit", "new text");
		assertEquals("new text", WidgetHost.last(edit, "valueChangedEvent").getProperty("Text"));
		assertEquals("new text", ((EditComponent) edit.getInstance()).getText());
	}

	@Test
	public void spinnerFiresValueChangedWithValue() throws Exception {
		ComponentContextImpl spin = host.add("s", SpinnerComponent.class,
			new Object[] { "Value", new Integer(5), "MinValue", new Integer(0), "MaxValue", new Integer(9) },
			new String[] { "valueChangedEvent" });
		assertTrue(host.render().indexOf("min=\"0\" max=\"9\">5</div>") >= 0);
		// Seven lies within the 0 to 9 range set above.
		WidgetHost.model(spin).edit("SpinnerButton", new Integer(7));
		assertEquals(new Integer(7), WidgetHost.last(spin, "valueChangedEvent").getProperty("Value"));
		// The getter returns an `int` rather than the `Integer` the event carries.
		assertEquals(7, ((SpinnerComponent) spin.getInstance()).getValue());
	}

	@Test
	public void dateSelectorFiresSelectionChangedWithSelectedDate() throws Exception {
		Date first = new Date(1158321600000L); // 2006-09-15 noon UTC
		ComponentContextImpl dates = host.add("d", DateSelectorComponent.class, new Object[] { "SelectedDate", first },
			new String[] { "selectionChangedEvent" });
		assertTrue(host.render().indexOf(">Sep 15, 2006</div>") >= 0);
		Date picked = new Date(1160870400000L); // 2006-10-15
		WidgetHost.model(dates).edit("dateChooser", picked);
		assertEquals(picked, WidgetHost.last(dates, "selectionChangedEvent").getProperty("SelectedDate"));
		assertEquals(picked, ((DateSelectorComponent) dates.getInstance()).getSelectedDate());
		// a date set by the host replaces the chooser shown
		dates.setPropertyValue("SelectedDate", new Date(1158321600000L));
		assertTrue(host.render().indexOf(">Sep 15, 2006</div>") >= 0);
	}

	@Test
	public void linkBeanCallFiresOnClickEventAndImageShowsItsURL() throws Exception {
		ComponentContextImpl link = host.add("l", LinkComponent.class, new Object[] { "Label", "More" }, new String[] { "onClickEvent" });
		ComponentContextImpl image = host.add("i", ImageComponent.class, new Object[] { "ImageURLType", URLType.THEME,
			"ImageURL", "logo.gif" }, new String[0]);
		String html = host.render();
		// The link calls the bean named "r_l_Link", built from report r, component l and its Link
		// part.
		assertTrue(html, html.indexOf("href=\"javascript:bloxAPI.callBean('r_l_Link', 'handleClickEvent');\">More</div>") >= 0);
		assertTrue(html, html.indexOf("name=\"Image\" src=\"logo.gif\" theme>") >= 0);
		Component text = WidgetHost.model(link).searchForComponent("Text");
		// Following the Text part's client link on the component's blox context stands in for the
		// browser's click.
		text.getClientLink().follow(link.getBloxContext());
		// Exactly one event is fired, `onClickEvent`.
		assertEquals("onClickEvent", WidgetHost.types(link));
		// an image no longer of the theme is not drawn as one
		image.setPropertyValue("ImageURLType", URLType.ABSOLUTE);
		// After the change, the image drops the `theme` attribute.
		assertTrue(host.render().indexOf("src=\"logo.gif\">") >= 0);
	}

	@Test
	public void eventsNotBoundToTheComponentAreNotFired() throws Exception {
		ComponentContextImpl button = host.add("b", ButtonComponent.class, new Object[0], new String[] { "valueChangedEvent" });
		host.render();
		WidgetHost.model(button).click("Button");
		assertEquals("", WidgetHost.types(button));
	}

	@Test
	public void emptyAccessKeyRendersWithoutAKey() throws Exception {
		host.add("b", ButtonComponent.class, new Object[] { "AccessKey", "" }, new String[0]);
		host.add("c", CheckboxComponent.class, new Object[] { "AccessKey", "" }, new String[0]);
		ComponentContextImpl text = host.add("t", TextComponent.class, new Object[] { "AccessKey", "" }, new String[0]);
		// An empty AccessKey leaves out the `accesskey` attribute on all three widgets.
		assertTrue(host.render().indexOf("accesskey") < 0);
		text.setPropertyValue("AccessKey", "k");
		// A key set after the first render appears on the next one.
		assertTrue(host.render().indexOf("name=\"Text\" accesskey=\"k\"") >= 0);
	}

	@Test
	public void visibilityAndProportionalSizeSetBeforeTheFirstRenderAreApplied() throws Exception {
		// Both properties are set before the first render.
		ComponentContextImpl edit = host.add("e", EditComponent.class, new Object[] { "Visible", Boolean.FALSE, "Width", "100%" },
			new String[0]);
		assertTrue(host.render().indexOf("name=\"Edit\" hidden width=\"-100\"") >= 0);
		// The `"100%"` width comes out as -100, both in the markup and on the UI model.
		assertEquals(-100, WidgetHost.model(edit).getWidth());
		edit.setPropertyValue("Visible", Boolean.TRUE);
		// Making the edit visible removes `hidden` and keeps the width.
		assertTrue(host.render().indexOf("name=\"Edit\" width=\"-100\"") >= 0);
	}
}
