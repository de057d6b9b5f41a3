/*
 * Shows an NCombobox, a tree table, an NGridTable, a plain table, a tree and a rich label in one
 * panel and checks that bridge requests read, select, click and edit them. Hierarchies are lists
 * of maps that end with the frame's own entry; path builds them from key and value arrays made by
 * at, while cell and child address table cells by tableRow and tableCol, child by searching the
 * cells a table lists as children. Tables are told apart by the accessible names set in showFrame,
 * and the combo box and tree by role alone. The components are shared, so selections, active cells
 * and edits made in one test stay for later ones.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nexaweb.client.component.NCombobox;
import com.nexaweb.client.component.StandInRichLabel;
import com.nexaweb.client.component.treetable.NGridTable;
import com.nexaweb.client.component.treetable.StandInColumn;
import com.nexaweb.client.component.treetable.StandInRow;
import com.nexaweb.client.component.treetable.StandInTable;
import com.nexaweb.client.component.treetable.StandInTree;
import com.nexaweb.client.component.treetable.StandInTreeTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NexawebTest
{
    static JFrame frame;
    static int nWnd;
    static StandInTreeTable files;
    static NGridTable grid;
    /**
     * Kept so the click test can check that this row's cell became active.
     */
    static StandInRow b;
    static StandInRow lyon;

    @BeforeAll
    static void showFrame() throws Exception
    {
        // files: a (expanded: a1, a2) and b (collapsed: b1); grid: two top rows
        b = new StandInRow("b", "2").add(new StandInRow("b1", "3"));
        // With b collapsed, b1 is not among the visible rows and has no cell.
        b.setExpanded(false);
        // Only the Size column here, and the Code column of grid below, get a JTextField; those
        // are the cells the edit test writes to.
        files = new StandInTreeTable(new StandInRow().add(new StandInRow("a", "1").add(new StandInRow("a1", "10"))
            .add(new StandInRow("a2", "20"))).add(b), new StandInColumn("Name", null), new StandInColumn("Size", new JTextField()));
        // Kept for the active-cell check in the grid.
        lyon = new StandInRow("Lyon", "69");
        grid = new NGridTable(new StandInRow().add(new StandInRow("Oslo", "0")).add(lyon),
            new StandInColumn("City", null), new StandInColumn("Code", new JTextField()));
        StandInTable table = new StandInTable(new StandInRow().add(new StandInRow("x", "y")).add(new StandInRow("z", "w")),
            new StandInColumn("C1", null), new StandInColumn("C2", null));
        StandInTree tree = new StandInTree(new StandInRow().add(new StandInRow("Root1").add(new StandInRow("Child")))
            .add(new StandInRow("Root2")), new StandInColumn("Node", null));
        JPanel panel = new JPanel();
        for (JComponent c : new JComponent[] {new NCombobox("Red", "Green", "Blue"), files, grid, table, tree,
            new StandInRichLabel("Hello")})
        {
            panel.add(c);
        }
        // These accessible names are the table names that path, cell and child send.
        files.getAccessibleContext().setAccessibleName("files");
        grid.getAccessibleContext().setAccessibleName("grid");
        table.getAccessibleContext().setAccessibleName("pairs");
        frame = new JFrame("Nexaweb");
        frame.add(panel);
        nWnd = show(frame);
    }

    @AfterAll
    static void close() throws Exception
    {
        onEdt(frame::dispose);
    }

    /** A hierarchy from the element up to the frame, each level given as key/value pairs. */
    private static List<Map<String, Object>> path(Object[]... levels)
    {
        // Levels are kept in the order given, element first.
        List<Map<String, Object>> path = new ArrayList<Map<String, Object>>();
        for (Object[] level : levels)
        {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (int i = 0; i < level.length; i += 2)
            {
                // A LinkedHashMap keeps each level's keys in the order given.
                m.put((String) level[i], level[i + 1]);
            }
            path.add(m);
        }
        // The last level is the frame, matched by its title.
        path.add(Map.of("role", "frame", "name", "Nexaweb"));
        return path;
    }

    private static Object[] at(Object... keyValues)
    {
        // Returns the arguments as they are, so each call reads as one level of key and value
        // pairs.
        return keyValues;
    }

    private static List<Map<String, Object>> cell(String table, int row, int col)
    {
        // Rows count only the visible rows, from 0, in display order.
        return path(at("role", "label", "tableRow", row, "tableCol", col), at("role", "table", "name", table));
    }

    /** The hierarchy of the child cell at row, col among the children of a table. */
    private static JsonArray child(String table, int row, int col)
    {
        // Each call asks for all of the table's children and keeps the first whose row and column
        // match.
        for (Object c : request("getElementChildren", path(at("role", "table", "name", table))).getAsJsonArray("children"))
        {
            JsonArray hierarchy = ((JsonObject) c).getAsJsonArray("hierarchy");
            JsonObject cell = hierarchy.get(0).getAsJsonObject();
            if (cell.get("tableRow").getAsInt() == row && cell.get("tableCol").getAsInt() == col)
            {
                return hierarchy;
            }
        }
        // With no match, for example a row under a collapsed row, the result is null.
        return null;
    }

    private static JsonObject request(String functionCall, Object hierarchy, Object... more)
    {
        // more holds the request's further fields as alternating names and values.
        return callOn(functionCall, nWnd, hierarchy, more);
    }

    @Test
    void comboItemsSelectedAndRead()
    {
        List<Map<String, Object>> combo = path(at("role", "combo box"));
        assertEquals("[\"Red\",\"Green\",\"Blue\"]", request("getElementItems", combo).get("items").toString());
        assertEquals(0, request("setElementSelectedItem", combo, "itemText", "Green").get("retCode").getAsInt());
        assertEquals("Green", request("getElementSelectedItem", combo).get("selectedItem").getAsString());
        // The combo box's value is its selected item.
        assertEquals("Green", request("getElementValue", combo).get("value").getAsString());
    }

    @Test
    void comboUnknownItemIsNoSuchItem()
    {
        JsonObject reply = request("setElementSelectedItem", path(at("role", "combo box")), "itemText", "Pink");
        assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, reply.get("retCode").getAsInt());
    }

    @Test
    void treeTableAndGridShowVisibleRowsAsCellsUnderTheirHeaders()
    {
        // visible rows of files: a, a1, a2, b (b1 is under the collapsed b)
        assertEquals(8, request("getElementChildren", path(at("role", "table", "name", "files"))).getAsJsonArray("children").size());
        // Row 2 of the visible rows is a2 and column 1 is Size, whose value is "20".
        JsonArray a2Size = child("files", 2, 1);
        assertEquals("Size", a2Size.get(0).getAsJsonObject().get("headerCol").getAsString());
        assertEquals("a2", a2Size.get(0).getAsJsonObject().get("headerRow").getAsString());
        assertEquals("20", request("getElementValue", a2Size).get("value").getAsString());
        // Grid row 1 is Lyon, under the City column.
        assertEquals("City", child("grid", 1, 0).get(0).getAsJsonObject().get("headerCol").getAsString());
        assertEquals("Lyon", request("getElementValue", cell("grid", 1, 0)).get("value").getAsString());
    }

    @Test
    void rowUnderCollapsedRowIsNoCell()
    {
        // Only rows 0 to 3 are visible; row 4 would be b1, hidden under the collapsed b, so no
        // cell is found.
        JsonObject reply = request("getElementValue", cell("files", 4, 0));
        assertEquals(ErrorStrings.GET_ELEM_IN_CONTAINER_ERROR.code, reply.get("retCode").getAsInt());
    }

    @Test
    void clickMakesCellActive()
    {
        // Row 3 is b, and clicking its Size cell makes that cell the active one.
        assertEquals(0, request("clickElement", cell("files", 3, 1)).get("retCode").getAsInt());
        assertTrue(files.isActiveCell(b, files.getColumn(1)));
        assertEquals(0, request("clickElement", cell("grid", 1, 0)).get("retCode").getAsInt());
        assertTrue(grid.isActiveCell(lyon, grid.getColumn(0)));
    }

    @Test
    void setElementValueEditsCell()
    {
        // Row 1 of files is a1; row 0 of grid is Oslo, and column 1 is its Code.
        assertEquals(0, request("setElementValue", cell("files", 1, 1), "value", "42").get("retCode").getAsInt());
        assertEquals("42", request("getElementValue", cell("files", 1, 1)).get("value").getAsString());
        assertEquals(0, request("setElementValue", cell("grid", 0, 1), "value", "47").get("retCode").getAsInt());
        assertEquals("47", request("getElementValue", cell("grid", 0, 1)).get("value").getAsString());
    }

    @Test
    void tableCellsListedAndOneSelected()
    {
        // Two rows by two columns give 4 cells.
        assertEquals(4, request("getElementChildren", path(at("role", "table", "name", "pairs"))).getAsJsonArray("children").size());
        JsonArray w = child("pairs", 1, 1);
        assertEquals("C2", w.get(0).getAsJsonObject().get("headerCol").getAsString());
        assertEquals(0, request("clickElement", w).get("retCode").getAsInt());
        // After the click, the table's selected item is the clicked cell's text, "w".
        assertEquals("w", request("getElementSelectedItem", path(at("role", "table", "name", "pairs"))).get("selectedItem").getAsString());
    }

    @Test
    void treeNodesListedAndOneSelected()
    {
        List<Map<String, Object>> tree = path(at("role", "tree"));
        // Items run depth first: Root1, its child, then Root2.
        assertEquals("[\"Root1\",\"Child\",\"Root2\"]", request("getElementItems", tree).get("items").toString());
        assertEquals(0, request("setElementSelectedItem", tree, "itemText", "Child").get("retCode").getAsInt());
        assertEquals("Child", request("getElementSelectedItem", tree).get("selectedItem").getAsString());
    }

    @Test
    void richLabelTextReadAndSet()
    {
        // The label is matched by a virtName equal to its text.
        assertEquals("Hello", request("getElementText", path(at("role", "label", "virtName", "Hello"))).getAsJsonArray("texts")
            .get(0).getAsJsonObject().get("text").getAsString());
        assertEquals(0, request("setElementValue", path(at("role", "label", "virtName", "Hello")), "value", "Bye").get("retCode").getAsInt());
        // After the edit the label is found by its new text, "Bye".
        assertEquals("Bye", request("getElementValue", path(at("role", "label", "virtName", "Bye"))).get("value").getAsString());
    }
}
