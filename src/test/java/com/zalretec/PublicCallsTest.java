/*
 * Calls bridge methods directly on Java objects instead of sending JSON requests: texts and
 * rectangles by area or by search text, element collections, list selection, table size and state
 * strings. showFrame builds a panel named "box" holding the label alpha, an inner panel with the
 * label gamma, a text field, a three-item list and a 3 by 2 table. It shows the frame once and
 * keeps its handle in nWnd. Helpers turn the bridge's result arrays into lists of texts or names
 * and give screen rectangles for comparison. One test makes the bridge record an error code, and
 * it clears that code before and after so no other test sees it.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zalretec.AccessibleUtils.AccessibleSelectionUtils;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The bridge's public calls that its native half makes on theAccessBridge, outside the requests. */
class PublicCallsTest
{
    static JFrame frame;
    /**
     * Kept as fields so tests can compare the bridge's rectangles with the components' own screen
     * positions.
     */
    static JLabel alpha = new JLabel("alpha");
    static JTextField field = new JTextField("beta text");
    static JList<String> list = new JList<String>(new String[] { "one", "two", "three" });
    static int nWnd;

    @BeforeAll
    static void showFrame() throws Exception
    {
        onEdt(() -> {
            frame = new JFrame("Public calls");
            JPanel panel = new JPanel();
            // The panel's accessible name lets find look it up as "box".
            panel.getAccessibleContext().setAccessibleName("box");
            JPanel inner = new JPanel();
            inner.add(new JLabel("gamma"));
            panel.add(alpha);
            panel.add(inner);
            panel.add(field);
            panel.add(list);
            panel.add(new JTable(3, 2));
            frame.add(panel);
        });
        nWnd = show(frame);
    }

    @AfterAll
    static void close() throws Exception
    {
        onEdt(frame::dispose);
    }

    private static Rectangle screen(Component c)
    {
        // Screen rectangle of a showing component: its screen location with its size.
        return new Rectangle(c.getLocationOnScreen(), c.getSize());
    }

    /** The element as the bridge finds it in the window. */
    private static AccessibleContext find(String role, String name)
    {
        // Searches the whole window by role and name, with no container given and the remaining
        // criteria left empty or at -1 and 0.
        return bridge().getElementInContainer(nWnd, null, role, name, "", "", "", "", -1, -1, 0);
    }

    private static List<String> texts(JavaTextInfo[] infos)
    {
        return Arrays.asList(Arrays.stream(infos).map(t -> t.text).toArray(String[]::new));
    }

    private static List<String> names(ElementInfo[] infos)
    {
        return Arrays.asList(Arrays.stream(infos).map(e -> e.element.getAccessibleName()).toArray(String[]::new));
    }

    @Test
    void textFromRect()
    {
        Rectangle r = screen(alpha);
        // A one-pixel area inside alpha returns just that label, with role "label" and alpha's
        // full screen rectangle.
        JavaTextInfo[] one = bridge().getTextFromRectInfo(false, nWnd, r.x + 1, r.y + 1, r.x + 2, r.y + 2);
        assertEquals(Arrays.asList("alpha"), texts(one));
        assertEquals("label", one[0].role);
        assertEquals(r, one[0].rect);
        // Grows the area to also cover the text field, which brings in alpha, then gamma from the
        // inner panel, then the field's text, in that order.
        r.add(screen(field));
        assertEquals(Arrays.asList("alpha", "gamma", "beta text"),
            texts(bridge().getTextFromRectInfo(false, nWnd, r.x, r.y, r.x + r.width, r.y + r.height)));
    }

    @Test
    void rectFromText()
    {
        // "beta" finds the field whose text "beta text" contains it.
        JavaTextInfo[] found = bridge().getRectFromTextInfo(false, nWnd, "beta");
        assertEquals(Arrays.asList("beta text"), texts(found));
        assertEquals("text", found[0].role);
        assertEquals(screen(field), found[0].rect);
        // Nine character rectangles, one per character of "beta text"; the first two run left to
        // right and the last lies inside the field.
        assertEquals(9, found[0].charsRect.length);
        assertTrue(found[0].charsRect[0].x < found[0].charsRect[1].x);
        assertTrue(screen(field).contains(found[0].charsRect[8]));
    }

    @Test
    void rectFromTextWithoutWindow()
    {
        // The code is cleared first so that the error checked next comes from this call, and
        // cleared again afterwards so other tests start clean.
        bridge().clearErrorCode();
        // Window handle 0 gives null and the invalid-arguments code.
        assertNull(bridge().getRectFromTextInfo(false, 0, "beta"));
        assertEquals(ErrorStrings.INVALID_ARGUMENTS_ERROR, bridge().getErrorCode());
        bridge().clearErrorCode();
    }

    @Test
    void elemCollection()
    {
        AccessibleContext box = find("panel", "box");
        // With 0 only alpha, the panel's own label, is returned; gamma sits one level deeper in
        // the inner panel.
        ElementInfo[] children = bridge().getElemCollectionInContainerEx(0, nWnd, box, "label", "", "", "", "", "", -1,
            -1, Integer.MAX_VALUE);
        assertEquals(Arrays.asList("alpha"), names(children));
        assertEquals(screen(alpha), children[0].position);
        // With 1 and the name "?????", alpha, gamma and the list item "three", each five letters
        // long, are returned, and "one" and "two" are not.
        ElementInfo[] all = bridge().getElemCollectionInContainerEx(1, nWnd, box, "label", "?????", "", "", "", "",
            -1, -1, Integer.MAX_VALUE);
        assertEquals(Arrays.asList("alpha", "gamma", "three"), names(all));
        // Cell bounds are relative to the list, so they are moved by the list's screen origin
        // before the compare.
        Rectangle three = list.getCellBounds(2, 2);
        three.translate(list.getLocationOnScreen().x, list.getLocationOnScreen().y);
        assertEquals(three, all[2].position);
    }

    @Test
    void multipleSelection()
    {
        AccessibleContext ctx = find("list", "");
        // "t*" matches "two" and "three", so together with "one" all three items are selected.
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge().setSelectedItems(ctx, new String[] { "one", "t*" }, true));
        assertEquals(Arrays.asList("one", "two", "three"), Arrays.asList(bridge().getSelectedItems(ctx)));
        // With true, the new items replace the selection; with false, as next, they are added to
        // it.
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge().setSelectedItems(ctx, new String[] { "two" }, true));
        assertEquals(Arrays.asList("two"), Arrays.asList(bridge().getSelectedItems(ctx)));
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge().setSelectedItems(ctx, new String[] { "three" }, false));
        assertEquals(Arrays.asList("two", "three"), Arrays.asList(bridge().getSelectedItems(ctx)));
        // An item that no entry matches returns SELECT_ITEMS_NOT_FOUND, and the earlier two
        // selected items stay.
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, bridge().setSelectedItems(ctx, new String[] { "four" }, true));
        assertEquals(2, bridge().getSelectedItems(ctx).length);
        assertEquals(1, bridge().clearSelectedItems(ctx));
        assertEquals(0, bridge().getSelectedItems(ctx).length);
        assertThrows(IllegalArgumentException.class,
            () -> bridge().setSelectedItems(find("table", ""), new String[] { "x" }, true));
    }

    @Test
    void tableSizeAndState()
    {
        AccessibleContext table = find("table", "");
        assertEquals(3, bridge().getTableRowCount(table));
        assertEquals(2, bridge().getTableColCount(table));
        assertTrue(bridge().getElemState(nWnd, table).contains("managesDescendents"));
        // The state comes back as one comma-separated string, so it is split before the set check.
        assertTrue(Arrays.asList(bridge().getElemState(nWnd, find("list", "")).split(",")).containsAll(
            Arrays.asList("enabled", "showing", "multiselectable")));
        // A null element gives the window's own state, which includes "resizable".
        assertTrue(bridge().getElemState(nWnd, null).contains("resizable"));
    }
}
