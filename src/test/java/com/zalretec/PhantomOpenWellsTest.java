/*
 * Checks the bridge's handling of NetPhantom list and label controls, an OpenWells hierarchical
 * table and four OpenWells tree types, all stacked in one frame. The components are created when
 * the class loads, and showFrame adds them to a one-column frame and shows it, keeping the window
 * handle as nWnd. Each test first finds its component's hierarchy with at, which asks the bridge
 * what lies five pixels inside the component's top left corner. It then sends requests on that
 * hierarchy and compares the replies and the component state.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lgc.dws.common.hierarchicaltable.HierarchicalTable;
import com.lgc.dws.dimsng.busobjselector.BusObjSelectorTree;
import com.lgc.dws.dimsng.find.tree.SearchForCriteriaTree;
import com.lgc.dws.dimsng.witsml.tree.WitsmlEntitySelectorTree;
import com.lgc.dws.explorer.AbstractExplorerTree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.entra.phantom.client.PJListBox;
import se.entra.phantom.client.PJMuLineLabel;

/** NetPhantom and OpenWells components through their custom contexts. */
class PhantomOpenWellsTest
{
    static JFrame frame;
    static int nWnd;
    /**
     * The newline is kept, and both the text and the value replies return the two lines joined by
     * it.
     */
    static PJMuLineLabel label = new PJMuLineLabel("line one\nline two");
    static PJListBox listBox = new PJListBox("alpha", "beta", "gamma");
    static HierarchicalTable table = new HierarchicalTable(new String[] {"Well", "Depth"},
            new Object[][] {{"W-1", 1200}, {"W-2", 850}});
    /**
     * Each tree gets its own root name, so the per-tree checks in treeNodesItemsAndSelection can
     * tell them apart.
     */
    static JTree[] trees = {new AbstractExplorerTree(root("Explorer")), new BusObjSelectorTree(root("Objects")),
            new SearchForCriteriaTree(root("Criteria")), new WitsmlEntitySelectorTree(root("Witsml"))};

    /**
     * Builds a three-node model: the named root with the leaves "Well 1" and "Well 2".
     */
    static DefaultMutableTreeNode root(String name)
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(name);
        root.add(new DefaultMutableTreeNode("Well 1"));
        root.add(new DefaultMutableTreeNode("Well 2"));
        return root;
    }

    @BeforeAll
    static void showFrame() throws Exception
    {
        frame = new JFrame("Phantom and OpenWells");
        // Zero rows and one column: every added component gets its own row.
        frame.setLayout(new GridLayout(0, 1));
        for (Component c : new Component[] {label, listBox, table})
        {
            // Only the label, list box and table get the 200 by 50 size; the trees keep their own
            // preferred size.
            c.setPreferredSize(new Dimension(200, 50));
            frame.add(c);
        }
        for (JTree tree : trees)
        {
            frame.add(tree);
        }
        nWnd = show(frame);
    }

    @AfterAll
    static void close() throws Exception
    {
        onEdt(frame::dispose);
    }

    /** The hierarchy of the element near the component's top left corner, as the bridge gives it. */
    static JsonArray at(Component c)
    {
        // getLocationOnScreen needs the component to be showing, so at only works after showFrame.
        Point p = c.getLocationOnScreen();
        // The five-pixel offset keeps the point inside the component rather than on its edge.
        return call("clickedElementInfoFromPoint", "nWnd", nWnd, "screenX", p.x + 5, "screenY", p.y + 5).getAsJsonArray("hierarchy");
    }

    @Test
    void multiLineLabelText()
    {
        JsonArray h = at(label);
        // The first entry of the texts array describes the label itself.
        JsonObject text = call("getElementText", "nWnd", nWnd, "hierarchy", h).getAsJsonArray("texts").get(0).getAsJsonObject();
        assertEquals("label", text.get("role").getAsString());
        assertEquals("line one\nline two", text.get("text").getAsString());
        assertEquals("line one\nline two", call("getElementValue", "nWnd", nWnd, "hierarchy", h).get("value").getAsString());
    }

    @Test
    void listBoxItemsAndSelection()
    {
        JsonArray h = at(listBox);
        assertEquals("list", h.get(0).getAsJsonObject().get("role").getAsString());
        assertEquals("[\"alpha\",\"beta\",\"gamma\"]", call("getElementItems", "nWnd", nWnd, "hierarchy", h).get("items").toString());
        assertEquals(0, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", h, "itemText", "beta").get("retCode").getAsInt());
        assertEquals(1, listBox.getSelectedIndex());
        assertEquals("beta", call("getElementSelectedItem", "nWnd", nWnd, "hierarchy", h).get("selectedItem").getAsString());
        // "delta" is not an item, so the call fails with the not-such-item code and the earlier
        // selection of "beta" at index 1 stays.
        JsonObject missing = call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", h, "itemText", "delta");
        assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, missing.get("retCode").getAsInt());
        assertEquals(1, listBox.getSelectedIndex());
    }

    @Test
    void tableCellsAndExtract()
    {
        JsonArray h = at(table);
        assertEquals("table", h.get(0).getAsJsonObject().get("role").getAsString());
        // A cell is addressed by putting a tableRow/tableCol entry in front of the table's
        // hierarchy; row 1, column 1 is the Depth of W-2, read back as the string "850".
        JsonArray cell = GSON.fromJson("[{\"tableRow\":1,\"tableCol\":1}]", JsonArray.class);
        cell.addAll(h);
        assertEquals("850", call("getElementValue", "nWnd", nWnd, "hierarchy", cell).get("value").getAsString());
        JsonArray cells = childrenResolvingBack(nWnd, h);
        // In the first child, the cell at row 1, column 1, headerRow carries that row's
        // first-column value W-2 and headerCol carries the column title Depth.
        assertEquals(GSON.fromJson("{'role':'label','headerRow':'W-2','headerCol':'Depth','tableRow':1,'tableCol':1}", JsonObject.class),
                cells.get(0).getAsJsonObject().getAsJsonArray("hierarchy").get(0));
        // Two rows by two columns give four cells.
        assertEquals(4, cells.size());
        JsonObject data = call("extractTableData", "nWnd", nWnd, "hierarchy", h).getAsJsonObject("data");
        assertEquals("[\"Well\",\"Depth\"]", data.get("headers").toString());
        // The Integer depths are extracted as strings.
        assertEquals("[[\"W-1\",\"1200\"],[\"W-2\",\"850\"]]", data.get("grid").toString());
    }

    @Test
    void treeNodesItemsAndSelection()
    {
        for (JTree tree : trees)
        {
            // The point near the top left hits the root row, which the bridge reports as a label
            // named after the root.
            JsonArray h = at(tree);
            JsonObject node = h.get(0).getAsJsonObject();
            String rootName = tree.getModel().getRoot().toString();
            assertEquals("label", node.get("role").getAsString());
            assertEquals(rootName, node.get("name").getAsString());
            // Dropping the node entry leaves the hierarchy of the tree itself, which the item and
            // selection requests act on.
            h.remove(0);
            assertEquals("[\"" + rootName + "\",\"Well 1\",\"Well 2\"]",
                    call("getElementItems", "nWnd", nWnd, "hierarchy", h).get("items").toString());
            assertEquals(0, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", h, "itemText", "Well 2").get("retCode").getAsInt());
            // A TreePath prints as its nodes from the root, e.g. "[Explorer, Well 2]" for the
            // first tree.
            assertEquals("[" + rootName + ", Well 2]", tree.getSelectionPath().toString());
            assertEquals("Well 2", call("getElementSelectedItem", "nWnd", nWnd, "hierarchy", h).get("selectedItem").getAsString());
        }
    }
}
