/*
 * Exposes a tree table component through the Java Accessibility API as a flat table that
 * accessibility clients can read and drive. The table wrapper counts and numbers the visible rows
 * by walking the expanded row tree depth first, and maps a flat child index to a row and column
 * through the column count. Each cell is built from a cell class loaded by name through the
 * component's own class loader, then wrapped in the inner cell class. That class adds a click
 * action and text editing by making the cell active, then either sending mouse events to the
 * table's main view or starting and finishing an edit. Component properties such as bounds,
 * colours and focus listeners are forwarded to the base accessible component of the table or of
 * the cell, and every access to the tree table is a reflective call by method name.
 */
package com.zalretec.CustomAccessible.Override.Nexaweb;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * Stands in for the tree table's own accessible context: it reports the TABLE role, returns itself
 * as both table and component so clients reach these overrides, and builds cell children on demand
 * without keeping them.
 */
public class OverridenAccessibleNTreeTable extends OverridableAccessible implements AccessibleTable, AccessibleComponent {

    /**
     * The wrapped tree table, also passed to the superclass; every row, column, cell text and
     * editing call is made on it by method name.
     */
    private Object ntreeTable;
    private Object[][] cachedCells;
    /**
     * Forwarding target for the AccessibleComponent methods below, found once at construction.
     */
    private AccessibleComponent baseAccessibleComponent;

    public OverridenAccessibleNTreeTable(Object ntreeTable) {
        super(ntreeTable);
        this.ntreeTable = ntreeTable;
        // Prefers the component exposed by the base context; if there is none and the context
        // itself implements AccessibleComponent, the context is used directly.
        if (baseAccessibleContext != null) {
            baseAccessibleComponent = baseAccessibleContext.getAccessibleComponent();
        }
        if (baseAccessibleComponent == null && baseAccessibleContext instanceof AccessibleComponent) {
            baseAccessibleComponent = (AccessibleComponent)baseAccessibleContext;
        }
    }

    public AccessibleComponent getAccessibleComponent() {
        return this;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TABLE;
    }

    public AccessibleTable getAccessibleTable() {
        return this;
    }

    /**
     * Every visible row holds one child per column, so 5 visible rows and 3 columns give 15
     * children, indexed 0 to 14 row by row.
     */
    public int getAccessibleChildrenCount() {
        return getAccessibleRowCount() * getAccessibleColumnCount();
    }

    /**
     * Splits the flat index into row and column, finds the row by a depth-first walk, reads the
     * column and its text by name, and wraps a newly built cell; any exception is logged and null
     * is returned, as is null when the column count is 0.
     */
    public Accessible getAccessibleChild(int i) {
        OverridenAccessibleNTreeTableCell cell = null;
        // With 3 columns, index 7 gives row 7 / 3 = 2 and column 7 % 3 = 1.
        int rowIndex = getAccessibleRowAtIndex(i);
        int colIndex = getAccessibleColumnAtIndex(i);
        if (rowIndex >= 0 && colIndex >= 0) {
            try {
                Object nrow = getNRow(rowIndex);
                Object ncolumn = ReflectionHelpers.callMethod(ntreeTable, "getColumn", new Object[]{colIndex});
                // A non-String result fails the cast here and ends in the catch below, giving a
                // null child.
                String cellText = (String)ReflectionHelpers.callMethod(ntreeTable, "getCellText", new Object[]{nrow, ncolumn});
                Accessible cellInstance = createAccessibleNTreeTableCell(nrow, ncolumn, i, cellText, ntreeTable);
                if (cellInstance != null) {
                    cell = new OverridenAccessibleNTreeTableCell(cellInstance);
                }
            } catch (Exception ex) {
                UiBotTrace.exception("OverridenAccessibleNTreeTable getAccessibleChild: exception ", ex);
            }
        } else {
            cell = null;
        }
        return cell;
    }

    public Accessible getAccessibleCaption() {
        return null;
    }

    public void setAccessibleCaption(Accessible a) {
    }

    public Accessible getAccessibleSummary() {
        return null;
    }

    public void setAccessibleSummary(Accessible a) {
    }

    /**
     * Counts only the rows under the root row, not the root itself, and only through expanded
     * rows; a collapsed root or a missing root gives 0.
     */
    public int getAccessibleRowCount() {
        int rowCount = 0;
        Object rootRow = ReflectionHelpers.callMethod(ntreeTable, "getRootRowData");
        if (rootRow != null) {
            try {
                rowCount = getAllChildrenCount(rootRow);
            } catch (Exception ex) {
                UiBotTrace.exception("OverridenAccessibleNTreeTable getAccessibleChildrenCount: exception ", ex);
            }
        }
        return rowCount;
    }

    /**
     * For an expanded row this returns its direct children plus, recursively, every row visible
     * under each child; a collapsed row returns 0. Example: a root with two children, the first
     * expanded with three leaves and the second collapsed, gives 3 + 0 from the children plus 2 of
     * its own, so 5.
     */
    private int getAllChildrenCount(Object nrow) throws Exception {
        int count = 0;
        int childrenCount = 0;
        if (isRowExpanded(nrow)) {
            childrenCount = getRowChildCount(nrow);
            for (int i = 0; i < childrenCount; i++) {
                Object child = ReflectionHelpers.callMethod(nrow, "getChild", new Object[]{i});
                count += getAllChildrenCount(child);
            }
        }
        return count + childrenCount;
    }

    public int getAccessibleColumnCount() {
        // A null result is read as 0 columns, which makes the row and column lookups return -1 and
        // every child lookup return null.
        Integer result = (Integer)ReflectionHelpers.callMethod(ntreeTable, "getColumnCount");
        return (result != null) ? result : 0;
    }

    public Accessible getAccessibleAt(int r, int c) {
        // Inverse of the split in getAccessibleChild: row 2, column 1 with 3 columns gives 2 * 3 +
        // 1 = 7.
        return getAccessibleChild(r * getAccessibleColumnCount() + c);
    }

    public Accessible getAccessibleAt(Point p) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Each cell spans exactly one row and one column.
     */
    public int getAccessibleRowExtentAt(int r, int c) {
        return 1;
    }

    public int getAccessibleColumnExtentAt(int r, int c) {
        return 1;
    }

    public AccessibleTable getAccessibleRowHeader() {
        return null;
    }

    public void setAccessibleRowHeader(AccessibleTable table) {
    }

    /**
     * Builds the header from the component's own header object and a fixed horizontal orientation;
     * it returns null, with an error logged, when the header object is null, the class cannot be
     * found or the result is not an AccessibleTable.
     */
    public AccessibleTable getAccessibleColumnHeader() {
        Object headerInst = ReflectionHelpers.callMethod(ntreeTable, "getColumnHeader");
        String orientation = "horizontal";

        if (headerInst != null) {
            try {
                // The class is loaded by name through the class loader of the wrapped component,
                // so it is resolved in the same loader as the tree table itself.
                Class<?> headerClass = source.getClass().getClassLoader().loadClass("com.nexaweb.client.component.accessible.treetable.AccessibleTableHeader");
                Object header = ReflectionHelpers.callDeclaredConstructor(headerClass, new Object[]{headerInst, orientation});
                if (header instanceof AccessibleTable) {
                    UiBotTrace.trace("getAccessibleColumnHeader: built using class loader");
                    return (AccessibleTable)header;
                }
            } catch (ClassNotFoundException ex) {
                UiBotTrace.exception("getAccessibleColumnHeader", ex);
            }
        }

        UiBotTrace.error("getAccessibleColumnHeader: not found");
        return null;
    }

    public void setAccessibleColumnHeader(AccessibleTable table) {
    }

    public Accessible getAccessibleRowDescription(int r) {
        return null;
    }

    public void setAccessibleRowDescription(int r, Accessible a) {
    }

    public Accessible getAccessibleColumnDescription(int c) {
        return null;
    }

    public void setAccessibleColumnDescription(int c, Accessible a) {
    }

    /**
     * No cell, row or column is ever reported as selected.
     */
    public boolean isAccessibleSelected(int r, int c) {
        return false;
    }

    public boolean isAccessibleRowSelected(int r) {
        return false;
    }

    public boolean isAccessibleColumnSelected(int c) {
        return false;
    }

    public int[] getSelectedAccessibleRows() {
        return new int[0];
    }

    public int[] getSelectedAccessibleColumns() {
        return new int[0];
    }

    /**
     * Running position of the depth-first walk in getNRow; it is shared by the recursive calls and
     * must be reset before each search.
     */
    int crtIndex = 0;

    /**
     * The argument is a flattened visible-row index. Returns null when the index
     * is past the last visible row.
     */
    private Object getNRow(int rowIndex) {
        // Resetting here lets every search start counting from the first child of the root,
        // whatever an earlier search left behind.
        crtIndex = 0;
        Object rootRow = ReflectionHelpers.callMethod(ntreeTable, "getRootRowData");
        return getNRow(rowIndex, rootRow);
    }

    /**
     * Walks the children of each expanded row in order, counting each child before descending into
     * it, so the numbering matches getAllChildrenCount. With the tree above, index 0 is the first
     * child, 1 to 3 its leaves and 4 the second child: for index 4 the counter passes 0 to 3 and
     * matches on the second child.
     */
    private Object getNRow(int rowIndex, Object rootRow) {
        if (isRowExpanded(rootRow)) {
            int count = getRowChildCount(rootRow);
            for (int i = 0; i < count; i++) {
                Object child = ReflectionHelpers.callMethod(rootRow, "getChild", new Object[]{i});
                if (crtIndex++ == rowIndex) {
                    return child;
                } else {
                    Object rc = getNRow(rowIndex, child);
                    if (rc != null) {
                        return rc;
                    }
                }
            }
        }
        return null;
    }

    private int getAccessibleRowAtIndex(int index) {
        int columnCount = getAccessibleColumnCount();
        // Returns -1 when there are no columns so callers reject the index instead of dividing by
        // zero.
        return (columnCount == 0) ? -1 : index / columnCount;
    }

    private int getAccessibleColumnAtIndex(int index) {
        int columnCount = getAccessibleColumnCount();
        return (columnCount == 0) ? -1 : index % columnCount;
    }

    private int getRowChildCount(Object rootRow) {
        // A null count is read as 0, so the row is treated as having no children.
        Integer result = (Integer)ReflectionHelpers.callMethod(rootRow, "getChildCount");
        return (result != null) ? result : 0;
    }

    private boolean isRowExpanded(Object rootRow) {
        // A null result is read as collapsed, which hides that row's children from both the count
        // and the walk.
        Boolean result = (Boolean)ReflectionHelpers.callMethod(rootRow, "isExpanded");
        return (result != null) ? result : false;
    }

    /**
     * Returns null, with an error logged, when any of the table, row or column is null (a row
     * index past the last visible row gives a null row) or when the cell class cannot be loaded or
     * does not build an Accessible.
     */
    private Accessible createAccessibleNTreeTableCell(Object nrow, Object ncolumn, int index,
            String cellText, Object ntreeTable) {
        if (ntreeTable != null && nrow != null && ncolumn != null) {
            try {
                Class<?> cellClass = source.getClass().getClassLoader().loadClass("com.nexaweb.client.component.accessible.treetable.AccessibleTreeTableCell");
                Object cell = ReflectionHelpers.callDeclaredConstructor(cellClass,
                        new Object[]{nrow, ncolumn, index, cellText, ntreeTable});
                if (cell instanceof Accessible) {
                    AccessibleContext context = ((Accessible)cell).getAccessibleContext();
                    if (context != null) {
                        // Points the cell's parent at this wrapper so navigation upward from a
                        // cell returns here rather than to the table's original context.
                        context.setAccessibleParent(this);
                    }
                    return (Accessible)cell;
                }
            } catch (ClassNotFoundException ex) {
                UiBotTrace.exception("createAccessibleNTreeTableCell", ex);
            }
        }

        UiBotTrace.error("createAccessibleNTreeTableCell: not found");
        return null;
    }

    // Implementing Interface AccessibleComponent

    public Color getBackground() {
        // Each AccessibleComponent method below forwards to baseAccessibleComponent, so they all
        // rely on the constructor having found one.
        return baseAccessibleComponent.getBackground();
    }

    public void setBackground(Color c) {
        baseAccessibleComponent.setBackground(c);
    }

    public Color getForeground() {
        return baseAccessibleComponent.getForeground();
    }

    public void setForeground(Color c) {
        baseAccessibleComponent.setForeground(c);
    }

    public Cursor getCursor() {
        return baseAccessibleComponent.getCursor();
    }

    public void setCursor(Cursor cursor) {
        baseAccessibleComponent.setCursor(cursor);
    }

    public Font getFont() {
        return baseAccessibleComponent.getFont();
    }

    public void setFont(Font f) {
        baseAccessibleComponent.setFont(f);
    }

    public FontMetrics getFontMetrics(Font f) {
        return baseAccessibleComponent.getFontMetrics(f);
    }

    public boolean isEnabled() {
        return baseAccessibleComponent.isEnabled();
    }

    public void setEnabled(boolean b) {
        baseAccessibleComponent.setEnabled(b);
    }

    public boolean isVisible() {
        return baseAccessibleComponent.isVisible();
    }

    public void setVisible(boolean b) {
        baseAccessibleComponent.setVisible(b);
    }

    public boolean isShowing() {
        return baseAccessibleComponent.isShowing();
    }

    public boolean contains(Point p) {
        return baseAccessibleComponent.contains(p);
    }

    public Point getLocationOnScreen() {
        return baseAccessibleComponent.getLocationOnScreen();
    }

    public Point getLocation() {
        return baseAccessibleComponent.getLocation();
    }

    public void setLocation(Point p) {
        baseAccessibleComponent.setLocation(p);
    }

    public Rectangle getBounds() {
        return baseAccessibleComponent.getBounds();
    }

    public void setBounds(Rectangle r) {
        baseAccessibleComponent.setBounds(r);
    }

    public Dimension getSize() {
        return baseAccessibleComponent.getSize();
    }

    public void setSize(Dimension d) {
        baseAccessibleComponent.setSize(d);
    }

    public boolean isFocusTraversable() {
        return baseAccessibleComponent.isFocusTraversable();
    }

    public void requestFocus() {
        baseAccessibleComponent.requestFocus();
    }

    public void addFocusListener(FocusListener l) {
        baseAccessibleComponent.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l) {
        baseAccessibleComponent.removeFocusListener(l);
    }

    // ---------------------------------------------------------------------------------------------
    // custom accessible cell

    protected class OverridenAccessibleNTreeTableCell extends OverridableAccessible
            implements AccessibleComponent, AccessibleEditableText,
            AccessibleAction {

        private Object nrow;
        private Object ncolumn;
        private int index;

        /**
         * Field initializers run after the super call, so this reads the cell's own base context
         * as left by super(instance); it shadows the table's field of the same name, so a cell's
         * bounds and colours come from the cell rather than the table.
         */
        private AccessibleComponent baseAccessibleComponent = (AccessibleComponent)baseAccessibleContext;

        public OverridenAccessibleNTreeTableCell(Object instance) {
            super(instance);
            // These declared fields of the built cell hold the same row, column and flat index
            // given to its constructor in createAccessibleNTreeTableCell.
            nrow = ReflectionHelpers.getDeclaredField(instance, "nrow");
            ncolumn = ReflectionHelpers.getDeclaredField(instance, "ncolumn");
            Integer result = (Integer)ReflectionHelpers.getDeclaredField(instance, "index");
            // If the index cannot be read it stays 0, which maps to column 0 when editing.
            if (result != null) {
                index = result;
            }
        }

        public AccessibleComponent getAccessibleComponent() {
            return this;
        }

        public AccessibleEditableText getAccessibleEditableText() {
            return this;
        }

        public AccessibleAction getAccessibleAction() {
            return this;
        }

        /**
         * Matches the parent set in createAccessibleNTreeTableCell, pointing back at the outer
         * table wrapper.
         */
        public Accessible getAccessibleParent() {
            return OverridenAccessibleNTreeTable.this;
        }

        // Implementing Interface AccessibleAction
        public boolean doAccessibleAction(int i) {
            UiBotTrace.trace("OverridenAccessibleNTreeTableCell doAccessibleAction");

            bringCellIntoView();

            // simulate mouse click
            Rectangle rc = getBounds();
            // Clicks the centre of the cell's bounds: bounds at x 10, y 20, width 100 and height
            // 16 give the point 60, 28.
            int x = rc.x + (rc.width / 2);
            int y = rc.y + (rc.height / 2);

            // Press and release carry time 0, no modifiers, a click count of 1 and button 1, with
            // the table component as source.
            java.awt.event.MouseEvent me1 = new java.awt.event.MouseEvent((Component)OverridenAccessibleNTreeTable.this.source,
                    java.awt.event.MouseEvent.MOUSE_PRESSED,
                    0, 0,
                    x, y,
                    1,
                    false,
                    java.awt.event.MouseEvent.BUTTON1);

            java.awt.event.MouseEvent me2 = new java.awt.event.MouseEvent((Component)OverridenAccessibleNTreeTable.this.source,
                    java.awt.event.MouseEvent.MOUSE_RELEASED,
                    0, 0,
                    x, y,
                    1,
                    false,
                    java.awt.event.MouseEvent.BUTTON1);

            Object ntreeTable = OverridenAccessibleNTreeTable.this.getSource();
            Object mainView = null;
            mainView = ReflectionHelpers.callDeclaredMethod(ntreeTable, "getMainView");
            if (mainView != null) {
                // The pair goes straight to the main view's processMouseEvent, press before
                // release, rather than through the event queue.
                ReflectionHelpers.callDeclaredMethod(mainView, "processMouseEvent", new Object[]{me1});
                ReflectionHelpers.callDeclaredMethod(mainView, "processMouseEvent", new Object[]{me2});
            }

            return true;
        }

        public int getAccessibleActionCount() {
            return 1;
        }

        public String getAccessibleActionDescription(int i) {
            // Only action 0 has a description, matching the count of 1 above.
            return (i == 0) ? "click" : null;
        }

        // Implementing Interface AccessibleEditableText
        public String getAfterIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        /**
         * The text is the cell's accessible name. CHARACTER returns one character. WORD and
         * SENTENCE give the word or sentence that holds index, for example "ab cd" at 1 gives "ab".
         * Returns null for a null text, an index out of range, or any other part.
         */
        public String getAtIndex(int part, int index) {
            String content = getContent();
            if (content == null || index < 0 || index >= content.length()) {
                return null;
            }

            switch (part) {
                case AccessibleText.CHARACTER:
                    return Character.toString(content.charAt(index));
                case AccessibleText.SENTENCE:
                case AccessibleText.WORD:
                    return AccessibleCustomComponent.getPartAtIndex(part, content, index);
                default:
                    return null;
            }
        }

        public String getBeforeIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public int getCaretPosition() {
            return 0;
        }

        /**
         * Counts the characters of the accessible name, or 0 when there is no name.
         */
        public int getCharCount() {
            String content = getContent();
            return (content != null) ? content.length() : 0;
        }

        public AttributeSet getCharacterAttribute(int i) {
            return null;
        }

        public Rectangle getCharacterBounds(int i) {
            return null;
        }

        public int getIndexAtPoint(Point point) {
            return 0;
        }

        public String getSelectedText() {
            return null;
        }

        public int getSelectionEnd() {
            return 0;
        }

        public int getSelectionStart() {
            return 0;
        }

        /**
         * Writing the text goes through the column's editor instead of changing the accessible
         * name directly.
         */
        public void setTextContents(String s) {
            setContent(s);
        }

        public void cut(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public void delete(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public String getTextRange(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public void insertTextAtIndex(int i, String string) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public void paste(int i) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public void replaceText(int startIndex, int endIndex, String string) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public void selectText(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        public void setAttributes(int startIndex, int endIndex, AttributeSet as) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        private String getContent() {
            return getAccessibleName();
        }

        /**
         * Makes the cell active, opens an edit on its row and column, sets the editor's value
         * through the access bridge, then finishes the edit with false. Editing must start before
         * the value is set and end after; without an editor nothing is changed and an error is
         * logged.
         */
        private void setContent(String s) {
            requestFocus();
            Object ncolumnEditor = ReflectionHelpers.callDeclaredMethod(ncolumn, "getEditor");
            if (ncolumnEditor != null) {
                Object ntreeTable = OverridenAccessibleNTreeTable.this.getSource();
                // The column number comes from the flat index: index 7 with 3 columns gives column
                // 1.
                int column = OverridenAccessibleNTreeTable.this.getAccessibleColumnAtIndex(index);
                ReflectionHelpers.callDeclaredMethod(ntreeTable, "startEditing", new Object[]{nrow, column});

                Accessible accessible = CustomTranslator.getAccessible(ncolumnEditor);
                if (accessible != null) {
                    UiBotJavaBridgeImpl.theAccessBridge.setElementValue(accessible.getAccessibleContext(), s);
                } else {
                    UiBotTrace.error("setContent: no accessible editor");
                }
                // Finishing runs even when no accessible editor was found, so the edit started
                // above is always closed.
                ReflectionHelpers.callDeclaredMethod(ntreeTable, "finishEditing", new Object[]{ncolumnEditor, false});
            } else {
                UiBotTrace.error("setContent: null localNEditor");
            }
        }

        // Implementing Interface AccessibleComponent

        public Accessible getAccessibleAt(Point point) {
            return null;
        }

        /**
         * Cells always report themselves focusable, since requestFocus below can always act on
         * them.
         */
        public boolean isFocusTraversable() {
            return true;
        }

        /**
         * Does not move keyboard focus; it only makes this cell the table's active row and column.
         */
        public void requestFocus() {
            bringCellIntoView();
        }

        public Color getBackground() {
            return baseAccessibleComponent.getBackground();
        }

        public void setBackground(Color c) {
            baseAccessibleComponent.setBackground(c);
        }

        public Color getForeground() {
            return baseAccessibleComponent.getForeground();
        }

        public void setForeground(Color c) {
            baseAccessibleComponent.setForeground(c);
        }

        public Cursor getCursor() {
            return baseAccessibleComponent.getCursor();
        }

        public void setCursor(Cursor cursor) {
            baseAccessibleComponent.setCursor(cursor);
        }

        public Font getFont() {
            return baseAccessibleComponent.getFont();
        }

        public void setFont(Font f) {
            baseAccessibleComponent.setFont(f);
        }

        public FontMetrics getFontMetrics(Font f) {
            return baseAccessibleComponent.getFontMetrics(f);
        }

        public boolean isEnabled() {
            return baseAccessibleComponent.isEnabled();
        }

        public void setEnabled(boolean b) {
            baseAccessibleComponent.setEnabled(b);
        }

        public boolean isVisible() {
            return baseAccessibleComponent.isVisible();
        }

        public void setVisible(boolean b) {
            baseAccessibleComponent.setVisible(b);
        }

        public boolean isShowing() {
            return baseAccessibleComponent.isShowing();
        }

        public boolean contains(Point p) {
            return baseAccessibleComponent.contains(p);
        }

        public Point getLocationOnScreen() {
            return baseAccessibleComponent.getLocationOnScreen();
        }

        public Point getLocation() {
            return baseAccessibleComponent.getLocation();
        }

        public void setLocation(Point p) {
            baseAccessibleComponent.setLocation(p);
        }

        public Rectangle getBounds() {
            return baseAccessibleComponent.getBounds();
        }

        public void setBounds(Rectangle r) {
            baseAccessibleComponent.setBounds(r);
        }

        public Dimension getSize() {
            return baseAccessibleComponent.getSize();
        }

        public void setSize(Dimension d) {
            baseAccessibleComponent.setSize(d);
        }

        public void addFocusListener(FocusListener l) {
            baseAccessibleComponent.addFocusListener(l);
        }

        public void removeFocusListener(FocusListener l) {
            baseAccessibleComponent.removeFocusListener(l);
        }

        // make this cell the table's active cell
        private void bringCellIntoView() {
            Object ntreeTable = OverridenAccessibleNTreeTable.this.getSource();
            ReflectionHelpers.callDeclaredMethod(ntreeTable, "setActiveRow", new Object[]{nrow});
            ReflectionHelpers.callDeclaredMethod(ntreeTable, "setActiveColumn", new Object[]{ncolumn});
            ReflectionHelpers.callDeclaredMethod(ntreeTable, "setShiftRootCell");
        }
    }
}
