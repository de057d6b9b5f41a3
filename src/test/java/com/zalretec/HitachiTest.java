/*
 * Puts a UnitTreeView, a FunctionMenuTreeView and a CommonMultiList side by side in one frame and
 * checks how bridge requests see their nodes and cells. Hierarchies are plain lists or arrays of
 * maps handed to call, with the element first and its tree or table last; trees are told apart by
 * virtName ("units" or "menu") and cells by tableRow and tableCol. showFrame expands only Jobs and
 * Define, and that decides which nodes count as items or children. The components are static and
 * shared, so tests that change expansion or scrolling (treeNodeClicked, listCellAtPoint) put it
 * back before they end, and the others expect Nets to be closed.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import JP.co.Hitachi.soft.jp1.ajs.client.common.CommonMultiList;
import JP.co.Hitachi.soft.jp1.ajs.client.common.FunctionMenuTreeView;
import JP.co.Hitachi.soft.jp1.ajs.client.common.StandInTreeNode;
import JP.co.Hitachi.soft.jp1.ajs.client.common.UnitTreeView;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hitachi unit tree (Jobs+{Daily, Weekly}, Nets-{Main}, Log), function menu (Define+{New, Copy}, Monitor) and multi-list. */
class HitachiTest
{
    static JFrame frame;
    static int nWnd;
    static UnitTreeView units = new UnitTreeView();
    static FunctionMenuTreeView menu = new FunctionMenuTreeView();
    /**
     * The 60 is the width used in listCellAtPoint, where column 1 starts at x 60 before scrolling.
     */
    static CommonMultiList list = new CommonMultiList(60, 80);
    /**
     * The last level of every cell hierarchy and, on its own, the hierarchy for extracting the
     * whole list.
     */
    static Map<String, Object> table = entry("role", "table", "virtName", "list");

    @BeforeAll
    static void showFrame() throws Exception
    {
        StandInTreeNode jobs = units.getRootNode().add("Jobs");
        jobs.add("Daily");
        jobs.add("Weekly");
        // Main is added under Nets, but Nets is never expanded here.
        units.getRootNode().add("Nets").add("Main");
        units.getRootNode().add("Log");
        // Only Jobs is expanded, so Nets shows no children and Main is no item until Nets is
        // clicked open.
        units.setExpanded(jobs, true);
        StandInTreeNode define = menu.getRootNode().add("Define");
        define.add("New");
        define.add("Copy");
        menu.getRootNode().add("Monitor");
        menu.setExpanded(define, true);
        // Rows are named from 1, so row index r - 1 holds "a" + r and "b" + r.
        for (int r = 1; r <= 4; r++)
        {
            list.addRow("a" + r, "b" + r);
        }
        // These names match the virtName values that node() and the table entry use.
        units.setName("units");
        menu.setName("menu");
        list.setName("list");
        units.setPreferredSize(new Dimension(160, 120));
        frame = new JFrame("Hitachi");
        frame.setLayout(new GridLayout(1, 3));
        frame.add(units);
        frame.add(menu);
        frame.add(list);
        nWnd = show(frame);
    }

    @AfterAll
    static void close() throws Exception
    {
        onEdt(frame::dispose);
    }

    /**
     * A LinkedHashMap keeps the keys in the order given, so they are sent in that order; an odd
     * number of arguments throws when the last value is read.
     */
    private static Map<String, Object> entry(Object... keyValues)
    {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2)
        {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The hierarchy of a tree ("units" or "menu") or of a node in it, given from the top node down, as replies write it. */
    private static List<Map<String, Object>> node(String tree, String... path)
    {
        // Each name is put at the front, so the deepest node ends up first; node("units", "Jobs",
        // "Weekly") gives [Weekly, Jobs, units tree].
        List<Map<String, Object>> h = new ArrayList<Map<String, Object>>();
        for (String name : path)
        {
            h.add(0, entry("role", "label", "name", name));
        }
        h.add(entry("role", "tree", "virtName", tree));
        return h;
    }

    /**
     * An array of the cell's map followed by the shared table map; row and col count from 0.
     */
    private static Object cell(int row, int col)
    {
        return new Object[] {entry("role", "label", "tableRow", row, "tableCol", col), table};
    }

    /**
     * A set, because these tests check which names are listed, not their order.
     */
    private static Set<String> childNames(Object hierarchy)
    {
        Set<String> names = new HashSet<String>();
        for (JsonElement c : call("getElementChildren", "nWnd", nWnd, "hierarchy", hierarchy).getAsJsonArray("children"))
        {
            names.add(c.getAsJsonObject().getAsJsonArray("hierarchy").get(0).getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private static Rectangle rect(Object hierarchy)
    {
        JsonObject r = call("getRectangleFromElem", "nWnd", nWnd, "hierarchy", hierarchy);
        return new Rectangle(r.get("x").getAsInt(), r.get("y").getAsInt(), r.get("width").getAsInt(), r.get("height").getAsInt());
    }

    private static String selected(String tree)
    {
        // A reply with no selectedItem field gives null here instead of throwing.
        JsonElement item = call("getElementSelectedItem", "nWnd", nWnd, "hierarchy", node(tree)).get("selectedItem");
        return item == null ? null : item.getAsString();
    }

    @Test
    void treeNodeNamesAndExpansion()
    {
        assertEquals(Set.of("Jobs", "Nets", "Log"), childNames(node("units")));
        assertEquals(Set.of("Daily", "Weekly"), childNames(node("units", "Jobs")));
        assertEquals(Set.of(), childNames(node("units", "Nets")));
        JsonArray items = call("getElementItems", "nWnd", nWnd, "hierarchy", node("units")).getAsJsonArray("items");
        // Items list the visible nodes in display order: Jobs, its expanded children, then Nets
        // and Log, with Main left out because Nets is closed.
        assertEquals("[\"Jobs\",\"Daily\",\"Weekly\",\"Nets\",\"Log\"]", items.toString());
        List<Map<String, Object>> expanded = node("units", "Jobs");
        // A "state" of "expanded" is a further condition on the node: Jobs meets it, while the
        // closed Nets matches nothing and gives GET_ELEM_IN_CONTAINER_ERROR's code.
        expanded.get(0).put("state", "expanded");
        assertEquals(0, call("getElementValue", "nWnd", nWnd, "hierarchy", expanded).get("retCode").getAsInt());
        List<Map<String, Object>> notExpanded = node("units", "Nets");
        notExpanded.get(0).put("state", "expanded");
        JsonObject reply = call("getElementValue", "nWnd", nWnd, "hierarchy", notExpanded);
        assertEquals(ErrorStrings.GET_ELEM_IN_CONTAINER_ERROR.code, reply.get("retCode").getAsInt());
    }

    @Test
    void treeNodeSelected()
    {
        assertEquals(0, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", node("units"), "itemText", "Weekly").get("retCode").getAsInt());
        assertEquals("Weekly", selected("units"));
        // Main is under the closed Nets, so it is no item
        JsonObject reply = call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", node("units"), "itemText", "Main");
        assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, reply.get("retCode").getAsInt());
    }

    @Test
    void functionMenuSelectsLeavesOnly()
    {
        // Copy is a leaf under the expanded Define and is selected; the retCode of these two
        // requests is not checked.
        call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", node("menu"), "itemText", "Copy");
        assertEquals("Copy", selected("menu"));
        // Define has children, so naming it must not move the selection onto it.
        call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", node("menu"), "itemText", "Define");
        assertNotEquals("Define", selected("menu"));
    }

    @Test
    void treeNodeClicked()
    {
        // One click selects Nets and opens it, so Main becomes its child; the second click closes
        // it again, which later tests expect.
        assertEquals(0, call("clickElement", "nWnd", nWnd, "hierarchy", node("units", "Nets")).get("retCode").getAsInt());
        assertEquals("Nets", selected("units"));
        assertEquals(Set.of("Main"), childNames(node("units", "Nets")));
        call("clickElement", "nWnd", nWnd, "hierarchy", node("units", "Nets"));
        assertEquals(Set.of(), childNames(node("units", "Nets")));
    }

    @Test
    void treeNodeRectangles()
    {
        Point u = units.getLocationOnScreen();
        // Each rectangle is the text width plus 4 wide and 19 high; for Weekly, depth 2 and row 2,
        // x is 3 * 20 + 20 + 4 - 12 = 72 and y is 2 * 20 = 40.
        int w = units.getFontMetrics(units.getFont()).stringWidth("Weekly") + 4;
        // depth 2, row 2: x = (2 + 1) * 20 + 20 + 4 - 12 without icon
        assertEquals(new Rectangle(u.x + 72, u.y + 40, w, 19), rect(node("units", "Jobs", "Weekly")));
        Point m = menu.getLocationOnScreen();
        // New is at depth 2 in row 1 under Define, so from Weekly's formula it would sit at x 72
        // and y 20, and the leaf offset gives 72 - 16 = 56 and 20 + 4 = 24.
        w = menu.getFontMetrics(menu.getFont()).stringWidth("New") + 4;
        // a function menu leaf moves 16 left and 4 down
        assertEquals(new Rectangle(m.x + 56, m.y + 24, w, 19), rect(node("menu", "Define", "New")));
    }

    @Test
    void listCellTexts()
    {
        // Row indexes count from 0 and column 1 holds the "b" texts, so row 2 reads "b3".
        assertEquals("b3", call("getElementValue", "nWnd", nWnd, "hierarchy", cell(2, 1)).get("value").getAsString());
        assertEquals("a4", call("getElementValue", "nWnd", nWnd, "hierarchy", cell(3, 0)).get("value").getAsString());
    }

    @Test
    void listCellAtPoint()
    {
        // Scrolls one row down and 30 pixels right, so x 35 falls 5 pixels into column 1 and y 23
        // lies 3 pixels into row 1, which is now the top row.
        list.scroll(1, 30);
        Point l = list.getLocationOnScreen();
        // column 1 starts at 60 - 30, row 1 is on top under the 20 pixel heading
        Point p = new Point(l.x + 35, l.y + 23);
        JsonObject reply = call("clickedElementInfoFromPoint", "nWnd", nWnd, "screenX", p.x, "screenY", p.y);
        JsonObject found = reply.getAsJsonArray("hierarchy").get(0).getAsJsonObject();
        assertEquals(1, found.get("tableRow").getAsInt());
        assertEquals(1, found.get("tableCol").getAsInt());
        // The reply's hierarchy is turned back into plain objects so it can be sent again, and its
        // rectangle must contain the point that was hit.
        assertTrue(rect(GSON.fromJson(reply.get("hierarchy"), Object.class)).contains(p));
        // Scrolling is put back so the other tests see row 0 and column 0 at the top left.
        list.scroll(0, 0);
    }

    @Test
    void listRowSelectedByClick()
    {
        // Clicking any cell selects the whole row, here row 2.
        assertEquals(0, call("clickElement", "nWnd", nWnd, "hierarchy", cell(2, 1)).get("retCode").getAsInt());
        assertArrayEquals(new int[] {2}, list.getSelectedRows());
    }

    @Test
    void listExtractTableData()
    {
        JsonObject data = call("extractTableData", "nWnd", nWnd, "hierarchy", new Object[] {table}).getAsJsonObject("data");
        assertEquals("[[\"a1\",\"b1\"],[\"a2\",\"b2\"],[\"a3\",\"b3\"],[\"a4\",\"b4\"]]", data.get("grid").toString());
    }
}
