/*
 * Places one of many JF components, plus two JFTrees and three panels that each hold one child, in
 * a single frame, then exercises them through bridge requests and through the accessible objects
 * that CustomTranslator returns. The frame is built on the event thread inside onEdt and shown
 * once, and the nWnd that show returns goes into every request. Hierarchies are lists of role and
 * name maps that end with the frame's own entry, built by at(), and most helpers wrap one request
 * and pull a single field from its reply. The components are static and shared, so values and
 * selections changed in one test stay in place for later ones.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fujitsu.jbk.gui.*;
import com.fujitsu.jbk.gui.ctrl.JFCTabbedPanel;
import com.fujitsu.jbk.gui.ctrl.JFLScrollablePanel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.CustomAccessible.JBK.AccessibleJFMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleText;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Fujitsu JBK stand-ins shown in one frame, each driven through the requests. */
class JbkToolkitTest
{
	static JFrame frame;
	static int nWnd;
	/**
	 * Built with its root hidden, so its top-level items are the root's children.
	 */
	static JFTree hiddenRootTree;
	/**
	 * Kept so a test can check that selecting "Y" selects this very node.
	 */
	static JFTreeNode y;
	/**
	 * Shown as "A 1" among the tree's items, its name followed by its number.
	 */
	static JFTreeNode a1;
	static JFTree tree;
	static JFTableView table;
	static JFMultiLineLabel multi;
	static JFCheckList checks;
	static JFListView rows;
	/**
	 * Action commands from the image button's listener, in the order clicks arrived.
	 */
	static List<String> actions = new ArrayList<String>();
	/**
	 * The components placed inside the light, scrollbared and scrollable panels, in that order;
	 * the panel test pairs them with panel names by index.
	 */
	static List<Component> inside = new ArrayList<Component>();

	@BeforeAll
	static void showFrame() throws Exception
	{
		// All components are created and added on the event thread; only show runs outside it.
		onEdt(() -> {
			frame = new JFrame("JBK");
			JPanel p = new JPanel(new GridLayout(0, 6));
			p.setPreferredSize(new Dimension(1200, 640));
			p.add(named(new JFField(), "field"));
			p.add(named(new JFTextArea(), "area"));
			p.add(named(new JFTextEdit(), "edit"));
			p.add(named(new JFFieldFilled("XXX-XX"), "filled"));
			p.add(named(new JFFieldFilledDate("yyyy/MM/dd"), "date"));
			p.add(multi = new JFMultiLineLabel("Multi line"));
			p.add(new JFGroupbox("Group"));
			JFProgressbar bar = new JFProgressbar();
			// The bar's current value, 40, is what getElementValue reports for it.
			bar.setCurrent(40);
			p.add(bar);
			p.add(new JFStatusbar(100, "Ready", "Line 1"));
			// With a null group this toggle acts as a check box; the two with a shared group act
			// as radio buttons.
			p.add(new JFToggleButton("Check me", null));
			Vector<JFToggleButton> group = new Vector<JFToggleButton>();
			p.add(new JFToggleButton("Red", group));
			p.add(new JFToggleButton("Blue", group));
			// Red starts selected, so the radio test finds it checked before any click.
			group.get(0).setState(true);
			// The URL constructor declares a checked exception, rethrown unchecked inside this
			// lambda.
			try
			{
				// The image URL is the name the push button is found by in its hierarchy.
				JFImageButton ok = new JFImageButton("OK", new URL("file:/ok.png"), 0);
				ok.addActionListener(e -> actions.add(e.getActionCommand()));
				p.add(ok);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			p.add(named(new JFChoice("Small", "Medium", "Large"), "choice"));
			p.add(named(checks = new JFCheckList(3, "A", "B", "C"), "checks"));
			p.add(named(rows = new JFListView(new String[][] { { "1", "apple" }, { "2", "pear" }, { "3", "plum" } }), "rows"));
			JFTabPanel tabs = new JFTabPanel();
			tabs.addTab("One", new JFField());
			tabs.addTab("Two", new JFField());
			p.add(tabs);
			JFCTabbedPanel ctabs = new JFCTabbedPanel();
			ctabs.addTab("Three", new JFField());
			ctabs.addTab("Four", new JFField());
			p.add(ctabs);
			// The blank first header sits over the row-header column, so extracted headers are
			// just "Item" and "Price", and each row's first value names its row in headerRow.
			table = new JFTableView(new String[][] { { "", "Item", "Price" } },
				new String[][] { { "apple", "1" }, { "pear", "2" } });
			p.add(named(table, "table"));
			a1 = new JFTreeNode("A", 1);
			// The true flag shows the root, so "Root" is the first item; the hidden tree below
			// passes false.
			tree = new JFTree(new JFTreeNode("Root").add(new JFTreeNode("A").add(a1)).add(new JFTreeNode("B")), true);
			p.add(named(tree, "tree"));
			y = new JFTreeNode("Y");
			hiddenRootTree = new JFTree(new JFTreeNode("H").add(new JFTreeNode("X")).add(y), false);
			p.add(named(hiddenRootTree, "hidden"));
			// named returns a Component, so the cast gets back the panel type to set its layout.
			JFLightPanel light = (JFLightPanel) named(new JFLightPanel(), "light");
			light.setLayout(new BorderLayout());
			light.add(inside(named(new JFMultiLineLabel("in light"), "in light")));
			p.add(light);
			JFScrollbaredPanel scrollbared = (JFScrollbaredPanel) named(new JFScrollbaredPanel(), "scrollbared");
			scrollbared.setLayout(new BorderLayout());
			scrollbared.add(inside(named(new JFMultiLineLabel("in scrollbared"), "in scrollbared")));
			p.add(scrollbared);
			JFLScrollablePanel scrollable = (JFLScrollablePanel) named(new JFLScrollablePanel(), "scrollable");
			// This panel takes its content through getViewPanel() instead of add().
			scrollable.getViewPanel().add(inside(named(new JLabel("in scrollable"), "in scrollable")));
			p.add(scrollable);
			frame.setContentPane(p);
		});
		nWnd = show(frame);
	}

	@AfterAll
	static void close() throws Exception
	{
		onEdt(frame::dispose);
	}

	static Component inside(Component c)
	{
		// Records the component in call order and returns it, so calls can be nested inside add().
		inside.add(c);
		return c;
	}

	static Component named(Component c, String name)
	{
		c.setName(name);
		return c;
	}

	/** A hierarchy from role/name pairs (a null name is left out), ending with the frame. */
	static List<Map<String, Object>> at(Object... roleName)
	{
		// Levels come element first; a LinkedHashMap keeps "role" before "name" in each level.
		List<Map<String, Object>> h = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < roleName.length; i += 2)
		{
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			e.put("role", roleName[i]);
			// Leaving the name out lets a component be matched by role alone, as for the progress
			// bar and the tab panels.
			if (roleName[i + 1] != null)
			{
				e.put("name", roleName[i + 1]);
			}
			h.add(e);
		}
		// The last level is the frame itself, matched by its title.
		h.add(Map.of("role", "frame", "name", "JBK"));
		return h;
	}

	static String value(List<Map<String, Object>> h)
	{
		// getElementValue on the hierarchy; a reply with no value field makes getAsString throw.
		return call("getElementValue", "nWnd", nWnd, "hierarchy", h).get("value").getAsString();
	}

	static int set(List<Map<String, Object>> h, String v)
	{
		// Returns the retCode, where 0 means the value was set.
		return call("setElementValue", "nWnd", nWnd, "hierarchy", h, "value", v).get("retCode").getAsInt();
	}

	static List<String> strings(JsonArray a, String key)
	{
		List<String> l = new ArrayList<String>();
		// With a null key each element is read as a string; otherwise the key is read from the
		// first level of each child's hierarchy.
		a.forEach(e -> l.add(key == null ? e.getAsString() : e.getAsJsonObject().getAsJsonArray("hierarchy").get(0).getAsJsonObject().get(key).getAsString()));
		return l;
	}

	static List<String> items(List<Map<String, Object>> h)
	{
		return strings(call("getElementItems", "nWnd", nWnd, "hierarchy", h).getAsJsonArray("items"), null);
	}

	static String selectAndRead(List<Map<String, Object>> h, String item)
	{
		assertEquals(0, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", h, "itemText", item).get("retCode").getAsInt());
		JsonObject r = call("getElementSelectedItem", "nWnd", nWnd, "hierarchy", h);
		// A reply with no selectedItem gives an empty string.
		return r.has("selectedItem") ? r.get("selectedItem").getAsString() : "";
	}

	@Test
	void textIsReadAndSet()
	{
		// Each case is name, input, expected value: the "XXX-XX" mask turns "12345" into "123-45"
		// and keeps "987-65", and the "yyyy/MM/dd" date turns "20240131" into "2024/01/31".
		String[][] cases = { { "field", "abc", "abc" }, { "area", "two\nlines", "two\nlines" }, { "edit", "edited", "edited" },
			{ "filled", "12345", "123-45" }, { "filled", "987-65", "987-65" }, { "date", "20240131", "2024/01/31" } };
		for (String[] c : cases)
		{
			assertEquals(0, set(at("text", c[0]), c[1]));
			// The field name is the failure message, so a failing case shows which field it was.
			assertEquals(c[2], value(at("text", c[0])), c[0]);
		}
	}

	@Test
	void displayComponentsAreRead()
	{
		assertEquals("Multi line", value(at("label", "Multi line")));
		assertEquals("Group", value(at("groupbox", "Group")));
		assertEquals("40", value(at("progress bar", null)));
		AccessibleContext label = CustomTranslator.getAccessible(multi).getAccessibleContext();
		// Index 2 falls inside the first word, so the word there is "Multi".
		assertEquals("Multi", label.getAccessibleText().getAtIndex(AccessibleText.WORD, 2));
		// The set holds one element, so the translator's accessible object and a new
		// AccessibleJFMultiLineLabel for the same label are equal and hash alike.
		assertEquals(1, new HashSet<Object>(List.of(label, new AccessibleJFMultiLineLabel(multi))).size());
		JsonArray panes = call("getElementChildren", "nWnd", nWnd, "hierarchy", at("JBK container", null)).getAsJsonArray("children");
		// The panes come back in reverse of the order given to the statusbar.
		assertEquals(List.of("Line 1", "Ready"), strings(panes, "name"));
	}

	@Test
	void toggleAndImageButtons()
	{
		assertEquals(0, call("setElementCheckedState", "nWnd", nWnd, "hierarchy", at("check box", "Check me"), "checkedState", 1).get("retCode").getAsInt());
		assertEquals("checked", value(at("check box", "Check me")));
		assertEquals("checked", value(at("radio button", "Red")));
		// Clicking Blue in the shared group checks it and unchecks Red.
		assertEquals(0, call("clickElement", "nWnd", nWnd, "hierarchy", at("radio button", "Blue")).get("retCode").getAsInt());
		assertEquals("checked", value(at("radio button", "Blue")));
		assertEquals("unchecked", value(at("radio button", "Red")));
		// The push button is the image button, found by its image URL; its click records the
		// action command "OK".
		assertEquals(0, call("clickElement", "nWnd", nWnd, "hierarchy", at("push button", "file:/ok.png")).get("retCode").getAsInt());
		assertEquals(List.of("OK"), actions);
	}

	@Test
	void choiceItemsAndSelection()
	{
		assertEquals(List.of("Small", "Medium", "Large"), items(at("combo box", "choice")));
		assertEquals("Large", selectAndRead(at("combo box", "choice"), "Large"));
	}

	@Test
	void checkListItemsCheckedAndUnchecked()
	{
		JsonArray children = call("getElementChildren", "nWnd", nWnd, "hierarchy", at("list", "checks")).getAsJsonArray("children");
		// Children are listed last item first.
		assertEquals(List.of("C", "B", "A"), strings(children, "name"));
		// Item B is addressed as a check box inside the list named "checks".
		List<Map<String, Object>> b = at("check box", "B", "list", "checks");
		// Sets checked (1) and then unchecked (0), so B is left unchecked.
		for (int state = 1; state >= 0; state--)
		{
			assertEquals(0, call("setElementCheckedState", "nWnd", nWnd, "hierarchy", b, "checkedState", state).get("retCode").getAsInt());
			assertEquals(state == 1 ? "checked" : "unchecked", value(b));
		}
		// item B is the second row inside the list's 3 px border, rows 18 px high
		int listY = call("getRectangleFromElem", "nWnd", nWnd, "hierarchy", at("list", "checks")).get("y").getAsInt();
		assertEquals(listY + 3 + 18, call("getRectangleFromElem", "nWnd", nWnd, "hierarchy", b).get("y").getAsInt());
		// a client takes items out of the selection by their child index
		AccessibleSelection selection = CustomTranslator.getAccessible(checks).getAccessibleContext().getAccessibleSelection();
		selection.addAccessibleSelection(2);
		// Removing index 0, which is not selected, leaves item 2 selected; removing 2 then clears
		// it to -1.
		selection.removeAccessibleSelection(0);
		assertEquals(2, checks.getSelectedIndex());
		selection.removeAccessibleSelection(2);
		assertEquals(-1, checks.getSelectedIndex());
	}

	@Test
	void listViewRowsAndSelection()
	{
		assertEquals(List.of("1 apple", "2 pear", "3 plum"), items(at("list", "rows")));
		assertEquals("2 pear", selectAndRead(at("list", "rows"), "2 pear"));
		AccessibleSelection selection = CustomTranslator.getAccessible(rows).getAccessibleContext().getAccessibleSelection();
		// Row 1 was selected just above; removing the unselected row 0 keeps it, and removing row
		// 1 empties the selection.
		selection.removeAccessibleSelection(0);
		assertTrue(rows.isSelected(1));
		selection.removeAccessibleSelection(1);
		assertEquals(0, rows.getSelectedCount());
	}

	@Test
	void tabTitlesAndSelection()
	{
		List<Map<String, Object>> tabs = at("page tab list", null);
		// "idx" set to 2 makes this hierarchy reach the JFCTabbedPanel, while the plain one
		// reaches the JFTabPanel.
		List<Map<String, Object>> ctabs = at("page tab list", null);
		ctabs.get(0).put("idx", 2);
		assertEquals(List.of("One", "Two"), items(tabs));
		assertEquals("Two", selectAndRead(tabs, "Two"));
		assertEquals(List.of("Three", "Four"), items(ctabs));
		assertEquals("Four", selectAndRead(ctabs, "Four"));
		// a tab of a panel that is not on screen has no screen location
		JFTabPanel hidden = new JFTabPanel();
		hidden.addTab("Off", new JFField());
		hidden.setSize(200, 100);
		assertNull(CustomTranslator.getAccessible(hidden).getAccessibleContext().getAccessibleChild(0).getAccessibleContext()
			.getAccessibleComponent().getLocationOnScreen());
	}

	@Test
	void tabsListedAsChildren()
	{
		List<Map<String, Object>> ctabs = at("page tab list", null);
		ctabs.get(0).put("idx", 2);
		// Tabs come back as children in reverse of their order.
		assertEquals(List.of("Two", "One"), strings(childrenResolvingBack(nWnd, at("page tab list", null)), "name"));
		assertEquals(List.of("Four", "Three"), strings(childrenResolvingBack(nWnd, ctabs), "name"));
	}

	@Test
	void tableCellsWithHeadersReadSetAndExtracted() throws Exception
	{
		JsonArray cells = call("getElementChildren", "nWnd", nWnd, "hierarchy", at("table", "table")).getAsJsonArray("children");
		// Children run from the last cell back to the first: pear's Price, pear's Item, apple's
		// Price, then apple's Item.
		assertEquals(List.of("Price", "Item", "Price", "Item"), strings(cells, "headerCol"));
		assertEquals(List.of("pear", "pear", "apple", "apple"), strings(cells, "headerRow"));
		JsonArray pearPrice = cells.get(0).getAsJsonObject().getAsJsonArray("hierarchy");
		assertEquals("2", call("getElementValue", "nWnd", nWnd, "hierarchy", pearPrice).get("value").getAsString());
		// Writing "3" into pear's price shows up in the extracted grid below.
		assertEquals(0, call("setElementValue", "nWnd", nWnd, "hierarchy", pearPrice, "value", "3").get("retCode").getAsInt());
		JsonObject data = call("extractTableData", "nWnd", nWnd, "hierarchy", at("table", "table")).getAsJsonObject("data");
		assertEquals("[\"Item\",\"Price\"]", data.get("headers").toString());
		assertEquals("[[\"apple\",\"1\"],[\"pear\",\"3\"]]", data.get("grid").toString());
		// the header cell "Price", past the row-header column, is row 0, column 1 of the table
		AccessibleContext price = CustomTranslator.getAccessible(table).getAccessibleContext().getAccessibleTable()
			.getAccessibleColumnHeader().getAccessibleAt(0, 1).getAccessibleContext();
		assertEquals("Price", price.getAccessibleName());
		// The bridge reports the header cell's own row and column from its accessible context.
		assertEquals(0, bridge().getElemTableRow(price));
		assertEquals(1, bridge().getElemTableCol(price));
	}

	@Test
	void treeNodeNamesAndSelection() throws Exception
	{
		// Items run depth first from the shown root: Root, A, its child "A 1", then B.
		assertEquals(List.of("Root", "A", "A 1", "B"), items(at("tree", "tree")));
		assertEquals("A 1", selectAndRead(at("tree", "tree"), "A 1"));
		assertTrue(tree.isSelected(a1));
		// Selecting B afterwards moves the selection off "A 1".
		assertEquals("B", selectAndRead(at("tree", "tree"), "B"));
		// with the root hidden, its children are the tree's top-level items
		assertEquals(List.of("X", "Y"), items(at("tree", "hidden")));
		assertEquals(0, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", at("tree", "hidden"), "itemText", "Y").get("retCode").getAsInt());
		assertTrue(hiddenRootTree.isSelected(y));
	}

	@Test
	void radioCheckAndUnknownChoiceItemAreRefused()
	{
		// A radio button refuses a checked-state request even though clicking it works.
		JsonObject r = call("setElementCheckedState", "nWnd", nWnd, "hierarchy", at("radio button", "Red"), "checkedState", 1);
		assertEquals(ErrorStrings.NOT_CHECK_BOX_ERROR.code, r.get("retCode").getAsInt());
		// "Huge" is not among the choice's three items.
		r = call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", at("combo box", "choice"), "itemText", "Huge");
		assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, r.get("retCode").getAsInt());
	}

	@Test
	void componentsInsidePanelsAreFound() throws Exception
	{
		String[] panels = { "light", "scrollbared", "scrollable" };
		// Index i pairs panels[i] with the i-th component added inside a panel in showFrame.
		for (int i = 0; i < panels.length; i++)
		{
			Component c = inside.get(i);
			Rectangle r = new Rectangle(c.getLocationOnScreen(), c.getSize());
			// The point is the center of the inner component, inside both it and its panel.
			JsonObject reply = call("clickedElementInfoFromPoint", "nWnd", nWnd, "screenX", (int) r.getCenterX(), "screenY", (int) r.getCenterY());
			JsonArray h = reply.getAsJsonArray("hierarchy");
			// Level 1 is the enclosing panel, with name and virtName both set from its component
			// name.
			assertEquals("{\"role\":\"panel\",\"name\":\"" + panels[i] + "\",\"virtName\":\"" + panels[i] + "\"}", h.get(1).toString());
			// Each inner component was named with its own text, so its value equals its name.
			assertEquals(c.getName(), call("getElementValue", "nWnd", nWnd, "hierarchy", h).get("value").getAsString());
		}
	}
}
