/*
 * Drives an AWT Frame holding a Checkbox, a List and a Choice through the bridge's JSON requests.
 * It checks both the reply and the real component state. showFrame fills the widgets and hooks the
 * checkbox listener on the EDT, and then show gives the frame's native handle, which every request
 * targets. Each test works on a different widget of the shared frame.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalretec.CustomAccessible.CustomTranslator;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.accessibility.AccessibleContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AwtOverridesTest
{
	static Frame frame = new Frame("AWT overrides");
	static Checkbox box = new Checkbox("Remember");
	static List list = new List(4);
	static Choice choice = new Choice();
	static java.util.List<Integer> itemEvents = new ArrayList<Integer>();
	static int nWnd;

	@BeforeAll
	static void showFrame() throws Exception
	{
		onEdt(() -> {
			for (String s : new String[] { "one", "two", "three" })
			{
				list.add(s);
				choice.add(s);
			}
			// getStateChange gives ItemEvent.SELECTED or DESELECTED, and the checkbox test
			// compares their order.
			box.addItemListener(e -> itemEvents.add(e.getStateChange()));
			frame.setLayout(new FlowLayout());
			frame.add(box);
			frame.add(list);
			frame.add(choice);
		});
		nWnd = show(frame);
	}

	@AfterAll
	static void close() throws Exception
	{
		onEdt(frame::dispose);
	}

	private static JsonObject req(String functionCall, String hierarchy, Object... more)
	{
		// Single quotes are swapped for double quotes so hierarchies can be written inside Java
		// strings without escaping; the result is parsed into a JsonArray and sent as the
		// hierarchy.
		return callOn(functionCall, nWnd, GSON.fromJson(hierarchy.replace('\'', '"'), JsonArray.class), more);
	}

	@Test
	void checkboxClickedAndSetReachItsListener()
	{
		String remember = "[{'role':'check box','name':'Remember'}]";
		assertEquals(0, req("clickElement", remember).get("retCode").getAsInt());
		assertTrue(box.getState());
		assertEquals("checked", req("getElementValue", remember).get("value").getAsString());
		assertEquals(0, req("setElementCheckedState", remember, "checkedState", 0).get("retCode").getAsInt());
		assertFalse(box.getState());
		// Exactly two events, in order: the click checked the box, and setElementCheckedState with
		// 0 unchecked it, so both changes reached the listener as real item events.
		assertEquals(java.util.List.of(ItemEvent.SELECTED, ItemEvent.DESELECTED), itemEvents);
	}

	@Test
	void listItemsSelectedAndReadBack()
	{
		String l = "[{'role':'list'}]";
		assertEquals("[\"one\",\"two\",\"three\"]", req("getElementItems", l).get("items").toString());
		assertEquals(0, req("setElementSelectedItem", l, "itemText", "two").get("retCode").getAsInt());
		assertEquals("two", list.getSelectedItem());
		assertEquals("two", req("getElementSelectedItem", l).get("selectedItem").getAsString());
	}

	@Test
	void choiceItemsSelectedAndValue()
	{
		String c = "[{'role':'combo box'}]";
		assertEquals("[\"one\",\"two\",\"three\"]", req("getElementItems", c).get("items").toString());
		assertEquals(0, req("setElementSelectedItem", c, "itemText", "three").get("retCode").getAsInt());
		assertEquals("three", choice.getSelectedItem());
		assertEquals("three", req("getElementValue", c).get("value").getAsString());
		assertEquals("three", req("getElementSelectedItem", c).get("selectedItem").getAsString());
		// clearing the selection or taking the selected item out of it keeps the items
		AccessibleContext combo = bridge().getElementInContainer(nWnd, null, "combo box", "", "", "", "", "", -1, -1, 0);
		// Neither clearSelectedItems nor removeAccessibleSelection(2) may take entries out of the
		// Choice; index 2 is "three", the item selected just above.
		bridge().clearSelectedItems(combo);
		combo.getAccessibleSelection().removeAccessibleSelection(2);
		assertEquals(3, choice.getItemCount());
		// A set holding both contexts has size 1 only if they are equal, so the element the bridge
		// found is the same context the translator gives for the Choice.
		assertEquals(1, new java.util.HashSet<Object>(java.util.List.of(combo, CustomTranslator.getAccessible(choice).getAccessibleContext())).size());
	}
}
