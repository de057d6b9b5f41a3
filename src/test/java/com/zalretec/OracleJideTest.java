/*
 * Checks the bridge's JSON requests against Oracle EWT controls and a JIDE FloorTabbedPane placed
 * in one frame. showFrame builds the frame on the event thread and shows it once. It keeps the
 * window handle that every request passes as nWnd. The tests share that frame and the static
 * component fields, and close disposes of the frame after all tests have run. Each test names an
 * element by a hierarchy that path builds innermost first, sends it through call, and checks both
 * the reply and the component's own state.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.jidesoft.pane.FloorTabbedPane;

import java.awt.FlowLayout;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.lwText.LWTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OracleJideTest
{
    static JFrame frame;
    /**
     * Handle that show returns for the frame; every request sends it under the key "nWnd".
     */
    static int nWnd;
    static AbstractButton button;
    static LWTextComponent text;
    static LWChoice choice;
    static FloorTabbedPane floor;

    @BeforeAll
    static void showFrame() throws Exception
    {
        // All components are created and added inside one event-thread task, before show lays out
        // the frame.
        onEdt(() -> {
            frame = new JFrame("Oracle and Jide");
            frame.setLayout(new FlowLayout());
            button = new AbstractButton("Run");
            text = new LWTextComponent("abc");
            choice = new LWChoice("red", "green", "blue");
            floor = new FloorTabbedPane();
            floor.addTab("Mail", new JLabel("inbox"));
            floor.addTab("Notes", new JLabel("notes page"));
            frame.add(button);
            frame.add(text);
            frame.add(choice);
            frame.add(floor);
        });
        nWnd = show(frame);
    }

    @AfterAll
    static void close() throws Exception
    {
        onEdt(frame::dispose);
    }

    /** The hierarchy of an element of the content pane, written from the element up, as replies write it. */
    static JsonArray path(String... entries)
    {
        // Appends the frame's fixed ancestors after the given entries, so path("{'role':'text'}")
        // yields five entries from the text up to the frame; the frame's name must match the title
        // set in showFrame.
        return GSON.fromJson("[" + String.join(",", entries)
            + ",{'role':'panel'},{'role':'layered pane'},{'role':'root pane'},{'role':'frame','name':'Oracle and Jide'}]",
            JsonArray.class);
    }

    @Test
    void buttonClickRunsItsAction() throws Exception
    {
        // A one-element array, because the listener lambda can only change state held in an
        // effectively final variable.
        int[] runs = {0};
        button.addActionListener(e -> runs[0]++);
        JsonObject reply = call("clickElement", "nWnd", nWnd, "hierarchy", path("{'role':'push button','name':'Run'}"));
        assertEquals(0, reply.get("retCode").getAsInt());
        // An empty task sent through onEdt, so the count is read after the event-thread work
        // queued before it.
        onEdt(() -> {});
        assertEquals(1, runs[0]);
    }

    @Test
    void textComponentReadAndSet() throws Exception
    {
        JsonArray h = path("{'role':'text'}");
        assertEquals("abc", call("getElementValue", "nWnd", nWnd, "hierarchy", h).get("value").getAsString());
        assertEquals(0, call("setElementValue", "nWnd", nWnd, "hierarchy", h, "value", "typed").get("retCode").getAsInt());
        assertEquals("typed", text.getText());
    }

    @Test
    void choiceItemsAndSelection() throws Exception
    {
        JsonArray h = path("{'role':'combo box'}");
        // The items come back as strings in the order they were passed to the LWChoice
        // constructor.
        assertEquals("[\"red\",\"green\",\"blue\"]", call("getElementItems", "nWnd", nWnd, "hierarchy", h).get("items").toString());
        assertEquals(0, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", h, "itemText", "blue").get("retCode").getAsInt());
        assertEquals("blue", choice.getSelectedItem());
        assertEquals("blue", call("getElementSelectedItem", "nWnd", nWnd, "hierarchy", h).get("selectedItem").getAsString());
    }

    @Test
    void floorTabsListedSelectedAndPageFound() throws Exception
    {
        JsonArray list = path("{'role':'floor tab list'}");
        // Mail starts selected, and its page label "inbox" is listed right after its own tab.
        assertEquals("[page tab Notes, page tab Mail, label inbox]", children(list).toString());
        assertEquals("Mail", call("getElementSelectedItem", "nWnd", nWnd, "hierarchy", list).get("selectedItem").getAsString());

        // the client clicks the tab where the bridge says it stands
        JsonObject r = call("getRectangleFromElem", "nWnd", nWnd, "hierarchy", path("{'role':'page tab','name':'Notes'}", "{'role':'floor tab list'}"));
        Robot robot = new Robot();
        // Aims at the centre of the rectangle the bridge reports, x plus half the width and y plus
        // half the height.
        robot.mouseMove(r.get("x").getAsInt() + r.get("width").getAsInt() / 2, r.get("y").getAsInt() + r.get("height").getAsInt() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Waits for the press and release to be handled before the selection is read.
        robot.waitForIdle();
        assertEquals(1, floor.getSelectedIndex());
        assertEquals("Notes", call("getElementSelectedItem", "nWnd", nWnd, "hierarchy", list).get("selectedItem").getAsString());
        // After Notes is selected, its page label "notes page" follows the Notes tab, and Mail no
        // longer has a page listed.
        assertEquals("[page tab Notes, label notes page, page tab Mail]", children(list).toString());
    }

    @Test
    void floorTabsItemsAndSelectionByTitle() throws Exception
    {
        // The tab list's hierarchy is taken from the parent reply rather than from path, so the
        // bridge's own form of it is reused in the requests below.
        JsonArray list = call("getElementParent", "nWnd", nWnd, "hierarchy", path("{'role':'page tab','name':'Mail'}", "{'role':'floor tab list'}")).getAsJsonArray("hierarchy");
        assertEquals("[\"Mail\",\"Notes\"]", call("getElementItems", "nWnd", nWnd, "hierarchy", list).get("items").toString());
        // Selects Notes and then Mail, so a title that is not the current selection is also
        // matched.
        for (String title : new String[] {"Notes", "Mail"})
        {
            assertEquals(0, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", list, "itemText", title).get("retCode").getAsInt());
            assertEquals(title, floor.getTitleAt(floor.getSelectedIndex()));
        }
        // A title that no tab carries gives the not-such-item code.
        assertEquals(ErrorStrings.NOT_SUCH_ITEM_ERROR.code, call("setElementSelectedItem", "nWnd", nWnd, "hierarchy", list, "itemText", "Drafts").get("retCode").getAsInt());
    }

    /** Role and name of each child that getElementChildren lists. */
    static List<String> children(JsonArray hierarchy)
    {
        List<String> names = new ArrayList<String>();
        // Each child's hierarchy starts with the child itself, so entry 0 holds its role and name;
        // a child without a name would fail getAsString.
        for (JsonElement c : call("getElementChildren", "nWnd", nWnd, "hierarchy", hierarchy).getAsJsonArray("children"))
        {
            JsonObject e = c.getAsJsonObject().getAsJsonArray("hierarchy").get(0).getAsJsonObject();
            names.add(e.get("role").getAsString() + " " + e.get("name").getAsString());
        }
        return names;
    }
}
