/*
 * Shows ten CJ components in one frame and drives each one only through bridge requests, comparing
 * each reply with the component's own state. showFrame builds and shows the frame once before all
 * tests and keeps the number that show returns in nWnd, which every request carries; close
 * disposes the frame on the event thread afterwards. Most tests find a component by asking
 * clickedElementInfoFromPoint for the hierarchy at a point just inside it, then send further
 * requests on that hierarchy through on. The components are static and shared, so state one test
 * leaves behind, such as a checked box or a rewritten field, is seen by later tests.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fujitsu.caa.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Fujitsu CAA stand-ins, each reached through the requests as a client sends them. */
class CaaToolkitTest
{
    static JFrame frame;
    static int nWnd;
    /**
     * Last action command the button's listener received; it stays null until a clickElement
     * request reaches the button.
     */
    static String command;
    static CJButton button = new CJButton("OK");
    static CJCheckbox box = new CJCheckbox("Agree");
    static CJChoice choice = new CJChoice("red", "green", "blue");
    static CJChoice2 choice2 = new CJChoice2("one", "two");
    static CJFieldComponent field = new CJFieldComponent("abc");
    static CJFieldFilledDate date = new CJFieldFilledDate("2024/01/02");
    static CJFieldNumericalValue number = new CJFieldNumericalValue("42");
    static CJMultiLineLabel label = new CJMultiLineLabel("line one\nline two");
    /**
     * Three rows of two cells; the null second cell of the middle row makes its getElementText
     * entry just "b", with nothing after it.
     */
    static CJListView list = new CJListView(new String[]{"a", "1"}, new String[]{"b", null}, new String[]{"c", "3"});
    /**
     * Two column headings; the cells added in showFrame fill the spread beneath them.
     */
    static CJSpread spread = new CJSpread("Name", "Done");

    @BeforeAll
    static void showFrame() throws Exception
    {
        frame = new JFrame("CAA");
        frame.getContentPane().setLayout(new GridLayout(0, 4, 4, 4));
        // The listener is attached before the frame is shown, so a click sent by a request is
        // recorded in command.
        button.addActionListener(e -> command = e.getActionCommand());
        // Cells fill the spread row by row across the two columns: "x" and a checkbox make row 0,
        // and "y" and a checkbox make row 1, which is how the spread test addresses them by
        // tableRow and tableCol.
        spread.add(new CJFieldComponent("x"));
        spread.add(new CJCheckboxCell("done"));
        spread.add(new CJFieldComponent("y"));
        spread.add(new CJCheckboxCell("done"));
        for (Component c : new Component[]{button, list, box, choice, choice2, field, date, number, label, spread})
        {
            // Each component gets the same preferred size in the four-column grid; at() aims 3
            // pixels in from the top left corner of these bounds.
            c.setPreferredSize(new Dimension(120, 84));
            frame.add(c);
        }
        // The returned number identifies this frame in every request as nWnd.
        nWnd = show(frame);
    }

    @AfterAll
    static void close() throws Exception
    {
        // Disposal runs on the event thread, like other Swing changes to the frame.
        onEdt(frame::dispose);
    }

    /** The hierarchy of the element under the component's top left corner, as the bridge answers it. */
    private static JsonArray at(Component c)
    {
        // getLocationOnScreen needs the component to be showing, so this works only after
        // showFrame; the 3 pixel offset keeps the point off the component's edge.
        Point p = c.getLocationOnScreen();
        return call("clickedElementInfoFromPoint", "nWnd", nWnd, "screenX", p.x + 3, "screenY", p.y + 3).getAsJsonArray("hierarchy");
    }

    /**
     * Forwards to callOn with the shared nWnd; keyValues are the request's further fields as
     * alternating names and values.
     */
    private static JsonObject on(String functionCall, JsonArray hierarchy, Object... keyValues)
    {
        return callOn(functionCall, nWnd, hierarchy, keyValues);
    }

    private static String value(JsonArray hierarchy)
    {
        // If the reply has no "value" field, get returns null and getAsString throws, which fails
        // the calling test.
        return on("getElementValue", hierarchy).get("value").getAsString();
    }

    private static JsonArray hierarchy(String json)
    {
        // Turns a JSON literal, written with single quotes in the tests below, into the array form
        // that requests take as a hierarchy.
        return GSON.fromJson(json, JsonArray.class);
    }

    @Test
    void buttonClickReachesListener()
    {
        // command is read straight after the reply, so the click must have reached the listener by
        // the time the bridge answers.
        assertEquals(0, on("clickElement", at(button)).get("retCode").getAsInt());
        assertEquals("OK", command);
    }

    @Test
    void checkboxStateSetAndRead()
    {
        JsonArray h = at(box);
        // checkedState 1 asks for the checked state; the element's value then reads "checked" and
        // the component's own state agrees.
        assertEquals(0, on("setElementCheckedState", h, "checkedState", 1).get("retCode").getAsInt());
        assertEquals("checked", value(h));
        assertTrue(box.getState());
    }

    @Test
    void choicesItemsAndSelection()
    {
        // CJChoice2 goes through the same loop as a CJChoice, so both must answer the same
        // requests alike.
        for (CJChoice c : new CJChoice[]{choice, choice2})
        {
            JsonArray h = at(c);
            JsonArray items = on("getElementItems", h).getAsJsonArray("items");
            assertEquals(c.getItemCount(), items.size());
            // Index 1 gives "green" for the first choice and "two" for the second, so selecting
            // that text must set the selected index to 1.
            String item = items.get(1).getAsString();
            assertEquals(c.getItem(1), item);
            assertEquals(0, on("setElementSelectedItem", h, "itemText", item).get("retCode").getAsInt());
            assertEquals(1, c.getSelectedIndex());
            assertEquals(item, on("getElementSelectedItem", h).get("selectedItem").getAsString());
        }
        // Here the choice's items come back as children; the first child listed is the last item,
        // "blue".
        JsonArray listed = childrenResolvingBack(nWnd, at(choice));
        assertEquals("blue", listed.get(0).getAsJsonObject().getAsJsonArray("hierarchy").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(3, listed.size());
        // Text that matches no item gives NOT_SUCH_ITEM_ERROR's code instead of 0.
        JsonObject reply = on("setElementSelectedItem", at(choice), "itemText", "purple");
        assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, reply.get("retCode").getAsInt());
    }

    @Test
    void fieldsTextReadAndSetLabelText()
    {
        // The same date-shaped text is written into all three fields, including the numeric one,
        // and each must read it back unchanged.
        for (CJFieldComponent f : new CJFieldComponent[]{field, date, number})
        {
            JsonArray h = at(f);
            assertEquals(f.getCombinedText(), value(h));
            assertEquals(0, on("setElementValue", h, "value", "2025/12/31").get("retCode").getAsInt());
            assertEquals("2025/12/31", f.getCombinedText());
            assertEquals("2025/12/31", value(h));
        }
        // Both lines of the label come back in one text entry, joined by the newline.
        JsonObject text = on("getElementText", at(label)).getAsJsonArray("texts").get(0).getAsJsonObject();
        assertEquals("line one\nline two", text.get("text").getAsString());
        // A plain field is no checkbox, so a checked-state request is refused with
        // NOT_CHECK_BOX_ERROR's code.
        JsonObject reply = on("setElementCheckedState", at(field), "checkedState", 1);
        assertEquals(ErrorStrings.NOT_CHECK_BOX_ERROR.code, reply.get("retCode").getAsInt());
    }

    @Test
    void listViewRowsSelectionAndRectangles()
    {
        JsonArray h = at(list);
        JsonArray texts = on("getElementText", h).getAsJsonArray("texts");
        // The row texts start at index 1, and a row's cells are joined by one space.
        assertEquals("a 1", texts.get(1).getAsJsonObject().get("text").getAsString());
        assertEquals("b", texts.get(2).getAsJsonObject().get("text").getAsString());
        // The item name "cjcell2" picks the third row, index 2, as the selected indexes confirm.
        assertEquals(0, on("setElementSelectedItem", h, "itemText", "cjcell2").get("retCode").getAsInt());
        assertArrayEquals(new int[]{2}, list.getSelectedIndexes());
        assertEquals("c 3", on("getElementSelectedItem", h).get("selectedItem").getAsString());
        // The row's rectangle starts at the list's left edge and below the header; with header
        // height H and row height R, row 2 starts at y + H + 2R.
        JsonObject rect = on("getRectangleFromElem", hierarchy("[{'role':'label','name':'cjcell2'},{'role':'list'}]"));
        Point p = list.getLocationOnScreen();
        assertEquals(p.x, rect.get("x").getAsInt());
        assertEquals(p.y + list.getHeaderHeight() + 2 * list.getRowHeight(), rect.get("y").getAsInt());
        assertEquals(list.getRowHeight(), rect.get("height").getAsInt());
    }

    @Test
    void spreadCellsByRowAndColumn()
    {
        // Two rows by two columns give four cells, and the last child listed is the first cell,
        // row 0, column 0, under "Name".
        JsonArray children = on("getElementChildren", hierarchy("[{'role':'table'}]")).getAsJsonArray("children");
        assertEquals(4, children.size());
        JsonObject first = children.get(3).getAsJsonObject().getAsJsonArray("hierarchy").get(0).getAsJsonObject();
        assertEquals("Name", first.get("headerCol").getAsString());
        assertEquals(0, first.get("tableRow").getAsInt());
        assertEquals(0, first.get("tableCol").getAsInt());
        // A cell can be named by tableRow and tableCol alone, with no role, under the table.
        JsonArray text = hierarchy("[{'tableRow':1,'tableCol':0},{'role':'table'}]");
        assertEquals("y", value(text));
        assertEquals(0, on("setElementValue", text, "value", "z").get("retCode").getAsInt());
        JsonArray check = hierarchy("[{'tableRow':0,'tableCol':1},{'role':'table'}]");
        assertEquals(0, on("setElementCheckedState", check, "checkedState", 1).get("retCode").getAsInt());
        assertEquals("checked", value(check));
        // The grid shows the edits made above: "z" replaced "y", and row 0's checkbox is now
        // checked.
        JsonObject data = on("extractTableData", hierarchy("[{'role':'table'}]")).getAsJsonObject("data");
        assertEquals("[\"Name\",\"Done\"]", data.get("headers").toString());
        assertEquals("[[\"x\",\"checked\"],[\"z\",\"unchecked\"]]", data.get("grid").toString());
        // The spread has only rows 0 and 1, so row 2 cannot be found and the reply carries
        // GET_ELEM_IN_CONTAINER_ERROR's code.
        JsonObject reply = on("getElementValue", hierarchy("[{'tableRow':2,'tableCol':0},{'role':'table'}]"));
        assertEquals(ErrorStrings.GET_ELEM_IN_CONTAINER_ERROR.code, reply.get("retCode").getAsInt());
    }
}
