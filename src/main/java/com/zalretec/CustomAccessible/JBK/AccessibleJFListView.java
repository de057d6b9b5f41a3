/*
 * Exposes a list-view object, reached only by reflection on the wrapped source, as an accessible
 * list whose children are its rows. Row count, cell text, selection, scroll position and geometry
 * are read from the source on each call, and nothing is cached. Each row is an inner item that
 * stores only its row index. It asks the enclosing list for its name, state, bounds and actions,
 * so items are rebuilt on each child or selection lookup and stay meaningful only while that index
 * names the same row. Selection changes are passed straight through to the source.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleJFListView extends AccessibleJFContainer implements AccessibleSelection {

    /**
     * One row of the list. Its name is the row's column texts joined by spaces, it has no
     * children, and its single action selects the row.
     */
    protected class AccessibleJFListViewItem extends AccessibleJFComponent implements AccessibleText, AccessibleAction {
        /**
         * Row index in the source, fixed at construction and also returned as this item's index in
         * its parent.
         */
        int indexInParent;

        public AccessibleJFListViewItem(int index) {
            // No source object is wrapped; each query is answered through the enclosing list
            // instead.
            super(null);
            this.indexInParent = index;
        }

        @Override
        public String getAccessibleName() {
            return AccessibleJFListView.this.getString(indexInParent);
        }

        @Override
        public Accessible getAccessibleParent() {
            return AccessibleJFListView.this;
        }

        @Override
        public Accessible getAccessibleChild(int i) {
            return null;
        }

        @Override
        public int getAccessibleChildrenCount() {
            return 0;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // Starts from the list's own state set and adds SELECTABLE, plus SELECTED when the
            // source reports this row as selected.
            AccessibleStateSet aset = AccessibleJFListView.this.getAccessibleStateSet();
            aset.add(AccessibleState.SELECTABLE);
            if (AccessibleJFListView.this.isSelected(indexInParent)) {
                aset.add(AccessibleState.SELECTED);
            }
            return aset;
        }

        @Override
        public Rectangle getBounds() {
            // Width is kept from the list's bounds, while x, y and height are replaced so the
            // rectangle covers one row in list coordinates. Example: top index 5, row height 20
            // and header height 24 put row 7 at y = (7 - 5) * 20 + 24 = 64. Rows above the top
            // index get a negative y.
            Rectangle bounds = AccessibleJFListView.this.getBounds();
            if (bounds != null) {
                // Row position relative to the first visible row, below the header
                bounds.x = AccessibleJFListView.this.getCellPosX(0);
                bounds.y = (indexInParent - AccessibleJFListView.this.getTopIndex()) * AccessibleJFListView.this.getRowHeight() + AccessibleJFListView.this.getHeaderHeight();
                bounds.height = AccessibleJFListView.this.getRowHeight();
                UiBotTrace.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getBounds: rect = " + bounds);
                return bounds;
            }
            UiBotTrace.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getBounds: rect = null");
            return null;
        }

        @Override
        public Point getLocation() {
            Rectangle rect = getBounds();
            if (rect != null)
                return rect.getLocation();
            else
                return null;
        }

        @Override
        public Point getLocationOnScreen() {
            if (AccessibleJFListView.this == null || AccessibleJFListView.this.isShowing() == false) {
                UiBotTrace.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getLocationOnScreen: locationOnScreen = null");
                return null;
            }

            Point pt1 = AccessibleJFListView.this.getLocationOnScreen();
            Point pt2 = getLocation();

            // The row's offset inside the list is added to the list's screen position; if either
            // is unknown the result is null.
            if (pt1 != null && pt2 != null) {
                pt1.translate(pt2.x, pt2.y);
                UiBotTrace.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getLocationOnScreen: locationOnScreen = " + pt1);
                return pt1;
            }

            UiBotTrace.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getLocationOnScreen: locationOnScreen = null");
            return null;
        }

        @Override
        public Dimension getSize() {
            Rectangle rect = getBounds();
            if (rect != null)
                return new Dimension(rect.width, rect.height);
            else
                return null;
        }

        @Override
        public boolean isShowing() {
            return AccessibleJFListView.this.isShowing();
        }

        @Override
        public boolean isEnabled() {
            return AccessibleJFListView.this.isEnabled();
        }

        @Override
        public boolean isVisible() {
            int top = AccessibleJFListView.this.getTopIndex();
            int visibleRows = AccessibleJFListView.this.getVisibleRows();

            // A row counts as visible only inside the scrolled window; for example, top 5 with 10
            // visible rows accepts rows 5 through 14.
            return indexInParent >= top && indexInParent < (top + visibleRows);
        }

        @Override
        public String getAfterIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public String getAtIndex(int part, int index) {
            // Uses the same joined row string as the accessible name.
            String name = AccessibleJFListView.this.getString(indexInParent);

            if (name == null ||     index < 0 || index >= name.length())
                return null;

            switch (part) {
                case AccessibleText.CHARACTER:
                    return Character.toString(name.charAt(index));
                // WORD and SENTENCE give the word or sentence that holds index. Other parts give
                // null.
                case AccessibleText.SENTENCE:
                case AccessibleText.WORD:
                    return getPartAtIndex(part, name, index);
                default:
                    break;
            }

            return null;
        }

        @Override
        public String getBeforeIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public int getCaretPosition() {
            // Reports -1 for the caret here and for both selection ends below, since a row keeps
            // no caret or text selection.
            return -1;
        }

        @Override
        public int getCharCount() {
            // Never null, because the joined row string starts empty and only grows.
            return AccessibleJFListView.this.getString(indexInParent).length();
        }

        @Override
        public AttributeSet getCharacterAttribute(int index) {
            return null;

        }

        @Override
        public Rectangle getCharacterBounds(int index) {
            return null;
        }

        @Override
        public int getIndexAtPoint(Point point) {
            // Every point maps to offset 0.
            return 0;
        }

        @Override
        public String getSelectedText() {
            return null;
        }

        @Override
        public int getSelectionEnd() {
            return -1;
        }

        @Override
        public int getSelectionStart() {
            return -1;
        }

        @Override
        public void requestFocus() {
            // Focus is requested by moving the source's cursor to this row.
            AccessibleJFListView.this.setCursorIndex(indexInParent);
        }

        @Override
        public boolean doAccessibleAction(int i) {
            // The action index is not checked, so any index selects this row and reports success.
            AccessibleJFListView.this.select(indexInParent);
            return true;
        }

        @Override
        public int getAccessibleActionCount() {
            return 1;
        }

        @Override
        public String getAccessibleActionDescription(int index) {
            // Only action 0 has a description.
            return index == 0 ? "click" : null;
        }


    }

    /**
     * fc is the list-view object whose methods are called reflectively through the superclass's
     * source field.
     */
    public AccessibleJFListView(Object fc) {
        super(fc);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LIST;
    }

    @Override
    public void addAccessibleSelection(int i) {
        // Out-of-range row indexes are ignored; valid ones go to the source's selectOne.
        if (i >= 0 && i < getAccessibleChildrenCount())
            this.select(i);
    }

    @Override
    public void clearAccessibleSelection() {
        this.deselectAll();
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        // Here i is a position among the selected rows, not a row index. When the selected count
        // is unknown (-1), every i is rejected. The length check below also guards against the
        // count and the index array disagreeing.
        if (i < 0 || i >= this.getAccessibleSelectionCount())
            return null;

        int[] indexes = getSelectedIndexes();

        if (indexes != null && i < indexes.length) {
            // The i-th selected row is wrapped as a new item carrying its row index.
            return new AccessibleJFListViewItem(indexes[i]);
        } else {
            return null;
        }
    }

    @Override
    public int getAccessibleSelectionCount() {
        return getSelectedCount();
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        return this.isSelected(i);
    }

    @Override
    public void removeAccessibleSelection(int i) {
        // The index goes to the source without a range check.
        this.deselect(i);
    }

    @Override
    public void selectAllAccessibleSelection() {
        // not supported
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // Each call builds a new item, so two lookups of the same row give different objects.
        if (i >= 0 && i < getAccessibleChildrenCount())
            return new AccessibleJFListViewItem(i);
        else
            return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // for this type, the children are the rows of the list
        int count = getRowCount();
        UiBotTrace.trace("AccessibleJFListView getAccessibleChildrenCount count: " + count);

        return count;
    }

    private int getRowCount() {
        // A null result becomes zero rows, which leaves the list with no children.
        Number n = (Number)ReflectionHelpers.callMethod(this.source, "getRowCount");

        if (n != null) {
            UiBotTrace.trace("AccessibleJFListView getRowCount: " + n.intValue());
            return n.intValue();
        }
        else {
            UiBotTrace.trace("AccessibleJFListView getRowCount: 0");
            return 0;
        }
    }

    private int getColumnCount() {
        Number n = (Number)ReflectionHelpers.callMethod(this.source, "getColumnCount");

        if (n != null) {
            UiBotTrace.trace("AccessibleJFListView getColumnCount: " + n.intValue());
            return n.intValue();
        }
        else {
            UiBotTrace.trace("AccessibleJFListView getColumnCount: 0");
            return 0;
        }
    }

    private void select(int index) {
        ReflectionHelpers.callDeclaredMethod(this.source, "selectOne", index);
    }

    private void deselect(int index) {
        ReflectionHelpers.callMethod(this.source, "deselect", index);
    }

    private void deselectAll() {
        ReflectionHelpers.callDeclaredMethod(this.source, "deselectAll");
    }

    private boolean isSelected(int index) {
        // A null result counts as not selected.
        Boolean b = (Boolean)ReflectionHelpers.callMethod(this.source, "isSelected", index);
        if (b != null)
            return b.booleanValue();
        else
            return false;
    }

    private String getString(int i) {
        String strResult = "";

        // Any Exception or Error is logged, and the text gathered before the failure is returned.
        try {
            // Joins the text of all columns of the row, separated by spaces
            int count = getColumnCount();

            for (int j = 0; j < count; j++) {
                // Columns whose text is null are skipped without adding a separator; for example,
                // texts "A", null and "B" give "A B".
                String str = getString(i, j);

                if (str != null) {
                    if (!strResult.equals(""))
                        strResult = strResult + " ";

                    strResult = strResult + str;
                }
            }
        } catch (Exception ex) {
            UiBotTrace.exception("AccessibleJFListView getString exception ", ex);
        } catch (Error error) {
            UiBotTrace.error("AccessibleJFListView getString error " + error.toString());
        }

        return strResult;
    }

    private String getString(int i, int j) {
        return (String)ReflectionHelpers.callMethod(this.source, "getString", i, j);
    }


    public int[] getSelectedIndexes() {
        return (int[])ReflectionHelpers.callMethod(this.source, "getSelectedIndexes");
    }

    private int getSelectedCount() {
        Number count = (Number)ReflectionHelpers.callMethod(this.source, "getSelectedCount");
        // Null becomes -1, which makes getAccessibleSelection reject every index.
        if (count != null)
            return count.intValue();
        else
            return -1;
    }


    private int getTopIndex() {
        Number index = (Number)ReflectionHelpers.callMethod(this.source, "getTopIndex");
        // Null falls back to 0. Row height and header height below do the same, and a zero row
        // height collapses every row's bounds to zero height at the header line.
        if (index != null)
            return index.intValue();
        else
            return 0;
    }

    private int getRowHeight() {
        Number height = (Number)ReflectionHelpers.callMethod(this.source, "getRowHeight");
        if (height != null)
            return height.intValue();
        else
            return 0;
    }

    private int getHeaderHeight() {
        Number height = (Number)ReflectionHelpers.callMethod(this.source, "getHeaderHeight");
        if (height != null)
            return height.intValue();
        else
            return 0;
    }

    private int getVisibleRows() {
        // The visible row count comes from the source's getRows.
        Number count = (Number)ReflectionHelpers.callMethod(this.source, "getRows");
        if (count != null)
            return count.intValue();
        else
            return 0;
    }



    private int getCellPosX(int column) {
        // Called with column 0 to place every row's left edge; null gives 0.
        Number x = (Number)ReflectionHelpers.callDeclaredMethod(this.source, "getCellPosX", column);
        if (x != null)
            return x.intValue();
        else
            return 0;
    }

    private void setCursorIndex(int i) {
        ReflectionHelpers.callDeclaredMethod(this.source, "setCursorIndex", i);
    }
}
