/*
 * Checks the bridge on Swing cases that need special handling. These are table cells addressed by
 * row and column or by header name, check-box cells, combo-box editor cells, cells whose renderer
 * has no text, a sorted table, an edit in progress, header cells, and an internal frame's
 * title-bar buttons. showFrame builds one frame: a check box on top, the table in a scroll pane, a
 * desktop pane with one internal frame, and an AWT list on the east side. The tests share these
 * fields. Tests that change the renderers, sorter or editor undo the change in a finally block so
 * later tests see the table as it was built. req turns a quoted hierarchy into JSON and sends it
 * with the frame's handle.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.List;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SwingOverridesTest
{
	static JFrame frame;
	static JTable table;
	static JCheckBox box;
	static JInternalFrame inner;
	static int nWnd;

	@BeforeAll
	static void showFrame() throws Exception
	{
		onEdt(() -> {
			// Column 1 reports Boolean, so its cells show as check boxes; the other columns are
			// strings.
			table = new JTable(new DefaultTableModel(new Object[][] { { "apple", true, "red" }, { "pear", false, "green" } }, new Object[] { "Name", "Done", "Color" }) {
				public Class<?> getColumnClass(int c)
				{
					return c == 1 ? Boolean.class : String.class;
				}
			});
			// Column 2 edits through a combo box offering red, green and blue, the items the
			// combo-cell test selects from.
			table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<String>(new String[] { "red", "green", "blue" })));
			JScrollPane scroll = new JScrollPane(table);
			scroll.setPreferredSize(new Dimension(300, 80));
			JDesktopPane desk = new JDesktopPane();
			desk.setPreferredSize(new Dimension(300, 150));
			// All four flags on, so the title bar carries Close, Maximize and Iconify buttons.
			inner = new JInternalFrame("Inner", true, true, true, true);
			inner.setBounds(10, 10, 200, 100);
			inner.setVisible(true);
			desk.add(inner);
			box = new JCheckBox("Agree");
			frame = new JFrame("Swing overrides");
			frame.add(box, BorderLayout.NORTH);
			frame.add(scroll, BorderLayout.CENTER);
			frame.add(desk, BorderLayout.SOUTH);
			// java.awt.List, which is why the sort test writes java.util.List in full.
			List list = new List(3);
			list.add("east");
			frame.add(list, BorderLayout.EAST);
		});
		nWnd = show(frame);
	}

	@AfterAll
	static void close() throws Exception
	{
		onEdt(frame::dispose);
	}

	/** A hierarchy written as the bridge's replies write it, with ' for ". */
	private static JsonArray h(String json)
	{
		// Lets hierarchies be written in Java strings with single quotes; any ' inside a name
		// would also become ".
		return GSON.fromJson(json.replace('\'', '"'), JsonArray.class);
	}

	private static JsonObject req(String functionCall, String hierarchy, Object... more)
	{
		return callOn(functionCall, nWnd, h(hierarchy), more);
	}

	@Test
	void textCellReadAndSet()
	{
		// Row 0, column 0 addressed by index in front of the table entry.
		String cell = "[{'tableRow':0,'tableCol':0},{'role':'table'}]";
		assertEquals("apple", req("getElementValue", cell).get("value").getAsString());
		assertEquals(0, req("setElementValue", cell, "value", "plum").get("retCode").getAsInt());
		assertEquals("plum", table.getValueAt(0, 0));
		assertEquals("plum", req("getElementValue", cell).get("value").getAsString());
	}

	@Test
	void cellOfPlainComponentRendererRead() throws Exception
	{
		onEdt(() -> {
			// Renderers that return a bare Component and an empty JPanel, neither with text.
			table.getColumnModel().getColumn(0).setCellRenderer((t, v, selected, focus, r, c) -> new Component() {});
			table.getColumnModel().getColumn(2).setCellRenderer((t, v, selected, focus, r, c) -> new JPanel());
		});
		try
		{
			// A cell whose renderer has no text still reads with code 0.
			assertEquals(0, req("getElementValue", "[{'tableRow':0,'tableCol':0},{'role':'table'}]").get("retCode").getAsInt());
			// a cell without text adds none to the table's text
			JsonArray texts = req("getElementText", "[{'role':'table'}]").getAsJsonArray("texts");
			assertFalse(texts.toString().contains("null"), texts.toString());
		}
		finally
		{
			onEdt(() -> {
				// Passing null puts back the table's default renderer for the column.
				table.getColumnModel().getColumn(0).setCellRenderer(null);
				table.getColumnModel().getColumn(2).setCellRenderer(null);
			});
		}
	}

	@Test
	void booleanCellUncheckedAndChecked()
	{
		// The column is named by its header "Done" instead of its index, and checkedState 0
		// unchecks while 1 checks.
		String cell = "[{'role':'check box','tableRow':0,'headerCol':'Done'},{'role':'table'}]";
		assertEquals("checked", req("getElementValue", cell).get("value").getAsString());
		assertEquals(0, req("setElementCheckedState", cell, "checkedState", 0).get("retCode").getAsInt());
		assertEquals(false, table.getValueAt(0, 1));
		assertEquals("unchecked", req("getElementValue", cell).get("value").getAsString());
		assertEquals(0, req("setElementCheckedState", cell, "checkedState", 1).get("retCode").getAsInt());
		assertEquals(true, table.getValueAt(0, 1));
	}

	@Test
	void comboCellItemChosenAndReadBack()
	{
		// Row 0 is named by header and row 1 by index; both mean the Color column.
		String row0 = "[{'role':'label','tableRow':0,'headerCol':'Color'},{'role':'table'}]";
		String row1 = "[{'role':'label','tableRow':1,'tableCol':2},{'role':'table'}]";
		assertEquals("green", req("getElementSelectedItem", row1).get("selectedItem").getAsString());
		assertEquals(0, req("setElementSelectedItem", row0, "itemText", "blue").get("retCode").getAsInt());
		assertEquals("blue", table.getValueAt(0, 2));
		assertEquals("blue", req("getElementSelectedItem", row0).get("selectedItem").getAsString());
		assertEquals("green", req("getElementSelectedItem", row1).get("selectedItem").getAsString());
		// "pink" is not among the combo's items, so the not-such-item code comes back.
		assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, req("setElementSelectedItem", row1, "itemText", "pink").get("retCode").getAsInt());
	}

	@Test
	void listAfterComboTableResolvesToItself()
	{
		// The AWT list, added after the table with its combo editor, is found by role alone and
		// gives its one item.
		assertEquals("[\"east\"]", req("getElementItems", "[{'role':'list'}]").get("items").toString());
	}

	@Test
	void sortedTableCheckCellChangesItsOwnRow() throws Exception
	{
		// Model row 0 is set true and row 1 false, then sorted ascending on Done, so view row 1
		// shows model row 0; unchecking view row 1 must set model row 0 to false and leave model
		// row 1 false.
		String cell = "[{'role':'check box','tableRow':1,'headerCol':'Done'},{'role':'table'}]";
		onEdt(() -> {
			table.getModel().setValueAt(true, 0, 1);
			table.getModel().setValueAt(false, 1, 1);
			TableRowSorter<?> sorter = new TableRowSorter<>(table.getModel());
			sorter.setSortKeys(java.util.List.of(new RowSorter.SortKey(1, SortOrder.ASCENDING)));
			table.setRowSorter(sorter);
		});
		try
		{
			assertEquals(0, req("setElementCheckedState", cell, "checkedState", 0).get("retCode").getAsInt());
			assertEquals(false, table.getModel().getValueAt(0, 1));
			assertEquals(false, table.getModel().getValueAt(1, 1));
		}
		finally
		{
			onEdt(() -> table.setRowSorter(null));
		}
	}

	@Test
	void readLeavesUsersEditAlone() throws Exception
	{
		JTextField[] field = new JTextField[1];
		onEdt(() -> {
			// Starts an edit on row 1, column 0 and types "pearX" into the editor without
			// committing it.
			table.editCellAt(1, 0);
			field[0] = (JTextField) table.getEditorComponent();
			field[0].setText("pearX");
		});
		try
		{
			// A request for a label that does not exist runs a search over the window; the pending
			// edit text must be unchanged afterwards.
			req("getElementValue", "[{'role':'label','name':'Absent'}]");
			assertEquals("pearX", field[0].getText());
		}
		finally
		{
			// Cancels the edit so the model keeps "pear".
			onEdt(() -> table.editingCanceled(null));
		}
	}

	@Test
	void tableExtracted()
	{
		JsonObject data = req("extractTableData", "[{'role':'table'}]").getAsJsonObject("data");
		assertEquals(h("['Name','Done','Color']"), data.get("headers"));
		// Row 1 reads pear, unchecked, green: the Boolean comes out as the word that
		// getElementValue uses.
		assertEquals(h("['pear','unchecked','green']"), data.getAsJsonArray("grid").get(1));
	}

	@Test
	void headerCellsNamedWithScreenRectangles() throws Exception
	{
		JTableHeader header = table.getTableHeader();
		Rectangle[] rects = new Rectangle[3];
		onEdt(() -> {
			// Header rectangles are relative to the header, so each is moved by its screen origin;
			// the loop runs on the event thread.
			Point o = header.getLocationOnScreen();
			for (int i = 0; i < 3; i++)
			{
				rects[i] = header.getHeaderRect(i);
				rects[i].translate(o.x, o.y);
			}
		});
		// Five pixels inside the third header cell, which must be reported as the header cell
		// named Color.
		JsonObject clicked = call("clickedElementInfoFromPoint", "nWnd", nWnd, "screenX", rects[2].x + 5, "screenY", rects[2].y + 5);
		JsonObject cell = clicked.getAsJsonArray("hierarchy").get(0).getAsJsonObject();
		assertEquals("headercell", cell.get("role").getAsString());
		assertEquals("Color", cell.get("name").getAsString());
		Set<String> names = new HashSet<String>();
		for (JsonElement child : req("getElementChildren", "[{'role':'tableheader'}]").getAsJsonArray("children"))
		{
			names.add(child.getAsJsonObject().getAsJsonArray("hierarchy").get(0).getAsJsonObject().get("name").getAsString());
		}
		assertEquals(Set.of("Name", "Done", "Color"), names);
		for (int i = 0; i < 3; i++)
		{
			// Each header cell, found by its column name under the table header, must report the
			// same screen rectangle computed above.
			JsonObject r = req("getRectangleFromElem", "[{'role':'headercell','name':'" + table.getColumnName(i) + "'},{'role':'tableheader'}]");
			assertEquals(rects[i], new Rectangle(r.get("x").getAsInt(), r.get("y").getAsInt(), r.get("width").getAsInt(), r.get("height").getAsInt()));
		}
	}

	@Test
	void checkBoxCheckedBothWays()
	{
		String agree = "[{'role':'check box','name':'Agree'}]";
		assertEquals(0, req("setElementCheckedState", agree, "checkedState", 1).get("retCode").getAsInt());
		assertTrue(box.isSelected());
		assertEquals("checked", req("getElementValue", agree).get("value").getAsString());
		assertEquals(0, req("setElementCheckedState", agree, "checkedState", 0).get("retCode").getAsInt());
		assertFalse(box.isSelected());
		assertEquals("unchecked", req("getElementValue", agree).get("value").getAsString());
	}

	@Test
	void internalFrameTitlePaneCloseClosesFrame() throws Exception
	{
		JsonArray children = req("getElementChildren", "[{'role':'internal frame','name':'Inner'}]").getAsJsonArray("children");
		// The internal frame's first child is a component reported as 'AWT component', and the
		// title-bar buttons are its children.
		assertEquals(h("[{'role':'AWT component'},{'role':'internal frame','name':'Inner'}]"), children.get(0).getAsJsonObject().get("hierarchy"));
		Set<String> buttons = new HashSet<String>();
		for (JsonElement child : req("getElementChildren", "[{'role':'AWT component'},{'role':'internal frame','name':'Inner'}]").getAsJsonArray("children"))
		{
			buttons.add(child.getAsJsonObject().getAsJsonArray("hierarchy").get(0).getAsJsonObject().get("name").getAsString());
		}
		assertEquals(Set.of("Close", "Maximize", "Iconify"), buttons);
		// Clicking Close through that path closes the internal frame, which leaves the desktop
		// pane with no children.
		assertEquals(0, req("clickElement", "[{'role':'push button','name':'Close'},{'role':'AWT component'},{'role':'internal frame','name':'Inner'}]").get("retCode").getAsInt());
		assertTrue(inner.isClosed());
		assertEquals(0, req("getElementChildren", "[{'role':'desktop pane'}]").getAsJsonArray("children").size());
	}
}
