/*
 * Shows one JFrame whose two-column panel holds twelve standard Swing components, then checks each
 * bridge request against that live window. showFrame registers the window to get nWnd, then walks
 * the bridge's own replies from the root down four first-child steps to the panel, caching its
 * children in panelKids. Every request goes through req, which puts nWnd first. A test takes an
 * element's hierarchy either from the reply to a click at the component's centre (at) or from
 * panelKids by role and position (child). Tests share the static components, so any test that
 * changes one leaves it in a state no other test reads, or restores it.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalretec.AccessibleUtils.AccessibleSelectionUtils;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Robot;
import java.util.concurrent.atomic.AtomicInteger;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every request on a Swing window of standard components, with hierarchies taken from the bridge's replies. */
class SwingRequestsTest
{
    static JFrame frame;
    static int nWnd;
    static JTextField field = new JTextField("Bob", 10), note = new JTextField("Note");
    static JButton button = new JButton("OK");
    static JCheckBox check = new JCheckBox("Check");
    static JLabel hint = new JLabel("<html>Hint</html>");
    static JList<String> list = new JList<String>(new String[] {"one", "two", "three"});
    static JPanel panel = new JPanel(new GridLayout(0, 2));
    /**
     * Counts the button's action events; the counter is atomic because the listener runs on the
     * event thread while the test thread reads it.
     */
    static AtomicInteger clicks = new AtomicInteger();
    /**
     * Filled once by showFrame; child reads it, so it is null until the frame is shown.
     */
    static JsonArray panelKids;

    @BeforeAll
    static void showFrame() throws Exception
    {
        frame = new JFrame("Requests");
        // Lets clickElement see each press that actually reached the button.
        button.addActionListener(e -> clicks.incrementAndGet());
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("First", new JLabel("1"));
        tabs.addTab("Second", new JLabel("2"));
        // An empty accessible name makes getRectangleFromElem fall back to the label's HTML text.
        hint.getAccessibleContext().setAccessibleName("");
        for (Component c : new Component[] {new JLabel("Name:"), field, button, check, new JRadioButton("Radio"),
            new JComboBox<String>(new String[] {"red", "green", "blue"}), list, new JTree(), tabs,
            new JTable(new Object[][] {{"a", "b"}, {"c", "d"}}, new Object[] {"X", "Y"}), note, hint})
        {
            panel.add(c);
        }
        frame.add(panel);
        // The handle returned here is what req sends as nWnd, so it must be set before the first
        // request.
        nWnd = show(frame);
        JsonArray h = req("getRootElement").getAsJsonArray("hierarchy");
        // root pane, layered pane, content pane, panel
        for (int i = 0; i < 4; i++)
        {
            // Each step keeps only the first child's hierarchy, so this relies on the next level
            // down always coming first in the reply.
            h = hierarchy(req("getElementChildren", "hierarchy", h).getAsJsonArray("children").get(0));
        }
        panelKids = req("getElementChildren", "hierarchy", h).getAsJsonArray("children");
    }

    @AfterAll
    static void close() throws Exception
    {
        onEdt(frame::dispose);
    }

    static JsonArray hierarchy(JsonElement e)
    {
        return e.getAsJsonObject().getAsJsonArray("hierarchy");
    }

    /** The hierarchy of the panel's child with this role, the n-th one in the reply's order. */
    static JsonArray child(String role, int n)
    {
        for (JsonElement e : panelKids)
        {
            // Because of &&, n is only counted down on a role match; for child("label", 1) the
            // first label turns n from 1 to 0 and fails, and the second matches.
            if (role.equals(hierarchy(e).get(0).getAsJsonObject().get("role").getAsString()) && n-- == 0)
            {
                return hierarchy(e);
            }
        }
        // Answers null when the panel has fewer than n + 1 children of that role.
        return null;
    }

    /** A request on this window: nWnd, then the key/value pairs. */
    static JsonObject req(String functionCall, Object... keyValues)
    {
        Object[] kv = new Object[keyValues.length + 2];
        kv[0] = "nWnd";
        kv[1] = nWnd;
        // The caller's pairs follow nWnd unchanged, so an odd-length keyValues leaves the last key
        // without a value.
        System.arraycopy(keyValues, 0, kv, 2, keyValues.length);
        return call(functionCall, kv);
    }

    static Point centre(Component c)
    {
        Point p = c.getLocationOnScreen();
        // Integer halves, so a 75-pixel-wide button gives an offset of 37.
        p.translate(c.getWidth() / 2, c.getHeight() / 2);
        return p;
    }

    static JsonArray at(Component c)
    {
        Point p = centre(c);
        // Gives the clicked element's hierarchy, whose first entry is the element itself.
        return req("clickedElementInfoFromPoint", "screenX", p.x, "screenY", p.y).getAsJsonArray("hierarchy");
    }

    static String first(JsonObject reply, String key)
    {
        return reply.getAsJsonArray("hierarchy").get(0).getAsJsonObject().get(key).getAsString();
    }

    static int retCode(JsonObject reply)
    {
        // The tests treat 0 as success and the ErrorStrings codes as failures.
        return reply.get("retCode").getAsInt();
    }

    @Test
    void movedElementInfoFromPoint()
    {
        Point p = centre(button);
        JsonObject r = req("movedElementInfoFromPoint", "screenX", p.x, "screenY", p.y);
        // This request answers one flat object with the role and screen rectangle, not a
        // hierarchy.
        assertEquals("push button", r.get("role").getAsString());
        Point o = button.getLocationOnScreen();
        assertEquals(o.x, r.get("x").getAsInt());
        assertEquals(o.y, r.get("y").getAsInt());
        assertEquals(button.getWidth(), r.get("width").getAsInt());
        assertEquals(button.getHeight(), r.get("height").getAsInt());
    }

    @Test
    void clickedElementInfoFromPoint()
    {
        Point p = centre(button);
        JsonObject r = req("clickedElementInfoFromPoint", "screenX", p.x, "screenY", p.y);
        assertEquals("push button", first(r, "role"));
        assertEquals("OK", first(r, "name"));
        Point s = centre(check);
        // With a start point on the check box and an end point on the button, the test expects the
        // panel that holds both.
        r = req("clickedElementInfoFromPoint", "screenX", p.x, "screenY", p.y, "startX", s.x, "startY", s.y);
        assertEquals("panel", first(r, "role"));
    }

    @Test
    void getElementParent()
    {
        // The parent of the button is the panel, so its rectangle must match the panel's top and
        // height.
        JsonArray h = req("getElementParent", "hierarchy", at(button)).getAsJsonArray("hierarchy");
        JsonObject r = req("getRectangleFromElem", "hierarchy", h);
        assertEquals(panel.getLocationOnScreen().y, r.get("y").getAsInt());
        assertEquals(panel.getHeight(), r.get("height").getAsInt());
    }

    @Test
    void getElementChildren()
    {
        JsonArray listH = child("list", 0);
        JsonArray kids = req("getElementChildren", "hierarchy", listH).getAsJsonArray("children");
        String names = "";
        for (JsonElement e : kids)
        {
            // A child's hierarchy is its parent's plus one entry for the child at index 0.
            assertEquals(listH.size() + 1, hierarchy(e).size());
            names += hierarchy(e).get(0).getAsJsonObject().get("name").getAsString() + " ";
        }
        // The test expects the list items in reverse of model order.
        assertEquals("three two one ", names);
    }

    @Test
    void isSameElement()
    {
        // The button is the only push button directly in the panel, so child finds the same
        // element that the click hit.
        assertTrue(req("isSameElement", "hierarchy1", at(button), "hierarchy2", child("push button", 0)).get("same").getAsBoolean());
        assertFalse(req("isSameElement", "hierarchy1", at(button), "hierarchy2", at(check)).get("same").getAsBoolean());
    }

    @Test
    void getElementIndex()
    {
        // Among text elements, the test expects the first-added field at 1 and note at 2.
        assertEquals(1, req("getElementIndex", "hierarchy", at(field), "role", "text").get("idx").getAsInt());
        assertEquals(2, req("getElementIndex", "hierarchy", at(note), "role", "text").get("idx").getAsInt());
    }

    @Test
    void getRectangleFromElem()
    {
        JsonObject r = req("getRectangleFromElem", "hierarchy", at(field));
        // the label beside the field names it
        assertEquals("Name:", r.get("virtName").getAsString());
        Point o = field.getLocationOnScreen();
        assertEquals(o.x, r.get("x").getAsInt());
        assertEquals(o.y, r.get("y").getAsInt());
        assertEquals(field.getWidth(), r.get("width").getAsInt());
        assertEquals(field.getHeight(), r.get("height").getAsInt());
        // an HTML label without an accessible name is named by its text
        assertEquals("Hint", req("getRectangleFromElem", "hierarchy", at(hint)).get("virtName").getAsString().trim());
    }

    @Test
    void getElementText()
    {
        // The test expects the "Name:" label second among the panel's labels in reply order, after
        // hint.
        JsonObject text = req("getElementText", "hierarchy", child("label", 1)).getAsJsonArray("texts").get(0).getAsJsonObject();
        assertEquals("Name:", text.get("text").getAsString());
        assertEquals("label", text.get("role").getAsString());
    }

    @Test
    void getElementValue()
    {
        assertEquals("Bob", req("getElementValue", "hierarchy", at(field)).get("value").getAsString());
    }

    @Test
    void setElementValue() throws Exception
    {
        // The first call replaces the text and the second passes append; the test expects "Jo" to
        // land before "Ann".
        assertEquals(0, retCode(req("setElementValue", "hierarchy", at(note), "value", "Ann")));
        assertEquals(0, retCode(req("setElementValue", "hierarchy", at(note), "value", "Jo", "append", true)));
        assertEquals("JoAnn", note.getText());
        onEdt(() -> note.setEditable(false));
        try
        {
            // A refused write must leave the text unchanged.
            assertEquals(ErrorStrings.NOT_EDITABLE_ERROR.code, retCode(req("setElementValue", "hierarchy", at(note), "value", "Max")));
            assertEquals("JoAnn", note.getText());
        }
        finally
        {
            // Restores editability even if an assertion fails, so a rerun starts from an editable
            // field.
            onEdt(() -> note.setEditable(true));
        }
    }

    @Test
    void clickElement() throws Exception
    {
        int before = clicks.get();
        assertEquals(0, retCode(req("clickElement", "hierarchy", at(button))));
        assertEquals(before + 1, clicks.get());
        // With async the reply may come before the click lands, so the loop polls for up to 100 ×
        // 20 ms, two seconds.
        assertEquals(0, retCode(req("clickElement", "hierarchy", at(button), "async", 1)));
        for (int i = 0; i < 100 && clicks.get() < before + 2; i++)
        {
            Thread.sleep(20);
        }
        assertEquals(before + 2, clicks.get());
    }

    @Test
    void setElementCheckedState()
    {
        assertEquals(0, retCode(req("setElementCheckedState", "hierarchy", at(check), "checkedState", 1)));
        assertTrue(check.isSelected());
        assertEquals("checked", req("getElementValue", "hierarchy", at(check)).get("value").getAsString());
        // Clearing the state here leaves the check box unselected, as the frame started it.
        assertEquals(0, retCode(req("setElementCheckedState", "hierarchy", at(check), "checkedState", 0)));
        assertFalse(check.isSelected());
    }

    @Test
    void setElementFocus() throws Exception
    {
        assertEquals(0, retCode(req("setElementFocus", "hierarchy", at(check))));
        // Waits for the focus change to be processed before it is read back.
        new Robot().waitForIdle();
        // The test expects the point (-1, -1) to answer the focused element instead of a screen
        // position.
        JsonObject r = req("clickedElementInfoFromPoint", "screenX", -1, "screenY", -1);
        assertEquals("Check", first(r, "name"));
    }

    @Test
    void getElementItems()
    {
        JsonArray items = req("getElementItems", "hierarchy", child("combo box", 0)).getAsJsonArray("items");
        assertEquals("[\"red\",\"green\",\"blue\"]", items.toString());
    }

    @Test
    void getElementSelectedItem()
    {
        // A JComboBox built from an array selects its first item, so no earlier selection is
        // needed.
        assertEquals("red", req("getElementSelectedItem", "hierarchy", child("combo box", 0)).get("selectedItem").getAsString());
    }

    @Test
    void setElementSelectedItem()
    {
        assertEquals(0, retCode(req("setElementSelectedItem", "hierarchy", child("list", 0), "itemText", "two")));
        assertEquals("two", list.getSelectedValue());
        // "four" is not in the list, so the request fails with the no-such-item code.
        JsonObject r = req("setElementSelectedItem", "hierarchy", child("list", 0), "itemText", "four");
        assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, retCode(r));
        // a tab list of another toolkit, with no selection support, is refused as other lists are
        JPanel tabs = new JPanel() {
            public AccessibleContext getAccessibleContext() {
                return new AccessibleJPanel() { public AccessibleRole getAccessibleRole() { return AccessibleRole.PAGE_TAB_LIST; } };
            }
        };
        tabs.add(new JLabel("Tab") {
            public AccessibleContext getAccessibleContext() {
                return new AccessibleJLabel() { public AccessibleRole getAccessibleRole() { return AccessibleRole.PAGE_TAB; } };
            }
        });
        // Calls the bridge directly on the context, with no window handle, and expects the
        // not-supported result.
        assertEquals(AccessibleSelectionUtils.SELECT_NOT_SUPPORTED, bridge().setSelectedItem(tabs.getAccessibleContext(), "Tab"));
    }

    @Test
    void extractTableData()
    {
        JsonObject data = req("extractTableData", "hierarchy", child("table", 0)).getAsJsonObject("data");
        assertEquals("[\"X\",\"Y\"]", data.get("headers").toString());
        assertEquals("[[\"a\",\"b\"],[\"c\",\"d\"]]", data.get("grid").toString());
    }

    @Test
    void missingElementFailsOnlyItsRequest()
    {
        // A hierarchy naming a push button "Cancel", which the panel does not contain.
        JsonArray missing = GSON.fromJson("[{\"role\":\"push button\",\"name\":\"Cancel\"}]", JsonArray.class);
        assertEquals(ErrorStrings.GET_ELEM_IN_CONTAINER_ERROR.code, retCode(req("clickElement", "hierarchy", missing)));
        // The reply is ignored; only the next request's success matters.
        req("getElementIndex", "hierarchy", missing);
        Point p = centre(button);
        // A normal request after the failures must still succeed.
        assertEquals(0, retCode(req("clickedElementInfoFromPoint", "screenX", p.x, "screenY", p.y)));
    }
}
