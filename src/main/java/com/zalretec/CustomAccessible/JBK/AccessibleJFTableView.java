/*
 * Exposes a table object reached only through reflection (the inherited `source`) to the Java
 * Accessibility API as a `TABLE` that is its own `AccessibleTable` and its own
 * `AccessibleSelection`. Cells are built on demand as small wrappers holding the cell object, its
 * row, its column and a row-major child index. Their text, bounds, visibility and selection state
 * are read by reflective calls on the cell object or on `source`. Child indexes and (row, column)
 * pairs are converted with the body column count, so the index is row × columns + column. The
 * column header is a separate `AccessibleTable` view that takes its rows from the header row count
 * and shifts columns by the header column count before reading header cells. Selection requests
 * are forwarded by method name to the source's cell selection methods.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleExtendedTable;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * 테이블 View에 대한 Accessible 구현 클래스이다.
 */
public class AccessibleJFTableView extends AccessibleJFContainer implements AccessibleSelection, AccessibleExtendedTable {

    /**
     * A header cell reuses the body cell wrapper but reads and writes its text through the
     * source's header string methods. Its bounds come from the cell rectangle, not the cell
     * bounds.
     */
    protected class AccessibleJFTableViewHeaderCell extends AccessibleJFTableViewCell {

        public AccessibleJFTableViewHeaderCell(Object cell, int row, int column, int index) {
            super(cell, row, column, index);
        }

        @Override
        public String getAccessibleName() {
            return getHeaderCellString(row, column);
        }

        /**
         * Splits the header text the same way body cells do, but skips the default object-name
         * check, so whatever string the source returns is used as is.
         */
        @Override
        public String getAtIndex(int part, int index) {
            String content = getHeaderCellString(row, column);
            // NULL 이거나 색인이 문자열 길이를 벗어나면 문자열 추출 작업을 하지 않는다.
            if (content == null
                    || index < 0
                    || index >= content.length()) {
                return null;
            }
            switch (part) {
                case AccessibleText.CHARACTER: {
                    return Character.toString(content.charAt(index));
                }
                case AccessibleText.WORD:
                case AccessibleText.SENTENCE: {
                    return getPartAtIndex(part, content, index);
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public int getCharCount() {
            String content = getHeaderCellString(row, column);
            return content != null ? content.length() : 0;
        }

        @Override
        public Rectangle getBounds() {
            // Unlike body cells, this is not gated on isVisible, so it returns whatever the
            // source's getCellRectangle gives for the stored (already shifted) column.
            return getCellRect(row, column);
        }

        @Override
        public void setTextContents(String string) {
            // The stored column already includes the header column offset, so the write goes to
            // the same source column that getHeaderCell read.
            setHeaderCellString(row, column, string);
        }

    }

    /**
     * A read-only header table view. Captions, summaries, descriptions and nested headers are
     * ignored, and no header cell ever reports itself as selected.
     */
    protected class AccessibleJFTableViewHeader implements AccessibleTable {

        @Override
        public Accessible getAccessibleCaption() {
            return null;
        }

        @Override
        public void setAccessibleCaption(Accessible a) {
        }

        @Override
        public Accessible getAccessibleSummary() {
            return null;
        }

        @Override
        public void setAccessibleSummary(Accessible a) {
        }

        @Override
        public int getAccessibleRowCount() {
            // Rows come from the source's header row count, while columns reuse the body column
            // count, so header column c lines up with body column c.
            return getHeaderRows();
        }

        @Override
        public int getAccessibleColumnCount() {
            return getColumnCount();
        }

        @Override
        public Accessible getAccessibleAt(int r, int c) {
            if (r < 0
                    || r >= getAccessibleRowCount()
                    || c < 0
                    || c >= getAccessibleColumnCount()) {
                return null;
            } else {
                // The index uses the body column count: with 4 columns, r = 0 and c = 1 give
                // index 1.
                int index = getAccessibleIndex(r, c);
                // The column is shifted by the number of header columns before the lookup. For
                // example, with 1 header column, c = 0 reads source column 1. The shifted column
                // is also what goes into the new cell.
                c = c + getHeaderColumns();
                Object cell = getHeaderCell(r, c);
                // A new wrapper is created on every call; r is the header row, and c is the
                // shifted source column.
                return new AccessibleJFTableViewHeaderCell(cell, r, c, index);
            }
        }

        @Override
        public int getAccessibleRowExtentAt(int r, int c) {
            // Header cells never span more than one row or column.
            return 1;
        }

        @Override
        public int getAccessibleColumnExtentAt(int r, int c) {
            return 1;
        }

        @Override
        public AccessibleTable getAccessibleRowHeader() {
            return null;
        }

        @Override
        public void setAccessibleRowHeader(AccessibleTable header) {
        }

        @Override
        public AccessibleTable getAccessibleColumnHeader() {
            return null;
        }

        @Override
        public void setAccessibleColumnHeader(AccessibleTable header) {
        }

        @Override
        public Accessible getAccessibleRowDescription(int r) {
            return null;
        }

        @Override
        public void setAccessibleRowDescription(int r, Accessible description) {
        }

        @Override
        public Accessible getAccessibleColumnDescription(int c) {
            return null;
        }

        @Override
        public void setAccessibleColumnDescription(int c, Accessible description) {
        }

        @Override
        public boolean isAccessibleSelected(int r, int c) {
            return false;
        }

        @Override
        public boolean isAccessibleRowSelected(int r) {
            return false;
        }

        @Override
        public boolean isAccessibleColumnSelected(int c) {
            return false;
        }

        @Override
        public int[] getSelectedAccessibleRows() {
            // Empty arrays, rather than null, tell callers that nothing in the header is selected.
            return new int[0];
        }

        @Override
        public int[] getSelectedAccessibleColumns() {
            return new int[0];
        }

    }

    /**
     * A single table cell reported with the `LABEL` role. It offers editable text only through
     * setTextContents, which writes back to the source table.
     */
    protected class AccessibleJFTableViewCell extends AccessibleJFComponent implements AccessibleEditableText {

        /**
         * The cell object from the source's getCell or getHeaderCell; isVisible, isSelected and
         * getObject are called on it by reflection.
         */
        protected Object cell;
        /**
         * The row passed to the source when reading or writing this cell's text and bounds.
         */
        protected int row;
        /**
         * The column passed to the source. For header cells it already includes the header column
         * offset.
         */
        protected int column;
        /**
         * The row-major index reported as this cell's index in its parent table.
         */
        protected int index;

        public AccessibleJFTableViewCell(Object cell, int row, int column, int index) {
            // No source object is handed to the superclass; the cell's data comes from the cell
            // field and the enclosing table instead.
            super(null);
            this.row = row;
            this.column = column;
            this.cell = cell;
            this.index = index;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        @Override
        public Accessible getAccessibleParent() {
            return AccessibleJFTableView.this;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return index;
        }

        @Override
        public boolean isVisible() {
            // A null reflective result, including when cell is null, is read as not visible, which
            // in turn makes getBounds, getLocation and getSize return null.
            Boolean result = (Boolean) ReflectionHelpers.callMethod(cell, "isVisible");
            return result != null ? result.booleanValue() : false;
        }

        @Override
        public Rectangle getBounds() {
            // 요소가 출력되고 있을 때에만 위치와 크기를 구한다.
            return isVisible() ? getCellBounds(row, column) : null;
        }

        @Override
        public Point getLocation() {
            // 테이블 내부 기준 좌표를 구한다.
            Rectangle rect = getBounds();
            return rect != null ? rect.getLocation() : null;
        }

        /**
         * Returns the cell's location in the screen coordinate space.
         * 테이블 내부 기준 좌표에 컴포넌트 기준 좌표를 더해 스크린 좌표를 구한다.
         */
        @Override
        public Point getLocationOnScreen() {
            // Both the table must be showing and the cell must be visible, because getLocation
            // returns null for a hidden cell.
            if (AccessibleJFTableView.this.isShowing()) {
                Point location = AccessibleJFTableView.this.getLocationOnScreen();
                Point cellLocation = this.getLocation();
                if (location != null
                        && cellLocation != null) {
                    // With the table at screen (100, 200) and the cell at (30, 40) inside it, the
                    // result is (130, 240). The point returned by the table is moved in place and
                    // returned.
                    location.translate((int) cellLocation.getX(), (int) cellLocation.getY());
                    return location;
                }
            }
            return null;
        }

        @Override
        public Dimension getSize() {
            Rectangle rect = getBounds();
            return rect != null ? rect.getSize() : null;
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // 현재 테이블 항목의 상태 정보를 구한다.
            AccessibleStateSet set = AccessibleJFTableView.this.getAccessibleStateSet();
            // 선택된 항목이면 SELECTED 상태 플래그를 설정한다.
            if (isSelected()) {
                set.add(AccessibleState.SELECTED);
            } else {
                // The set starts from the table's own state, so a SELECTED flag set for the table
                // is removed here; otherwise every cell of a selected table would look selected.
                if (set.contains(AccessibleState.SELECTED)) {
                    set.remove(AccessibleState.SELECTED);
                }
            }
            // 자손 컴포넌트를 가지지 않는 대상이므로 TRANSIENT 상태 플래그를 설정한다.
            set.add(AccessibleState.TRANSIENT);
            return set;
        }

        @Override
        public int getAccessibleChildrenCount() {
            // 테이블 항목은 자손 컴포넌트를 가지지 않는다.
            return 0;
        }

        @Override
        public Accessible getAccessibleChild(int i) {
            // 테이블 항목은 자손 컴포넌트를 가지지 않는다.
            return null;
        }

        @Override
        public AttributeSet getCharacterAttribute(int i) {
            return null;
        }

        @Override
        public String getAtIndex(int part, int index) {
            // Content comes through getContent, so a cell whose string is only the default object
            // name reads as empty text.
            String content = getContent();
            // NULL 이거나 색인이 문자열 길이를 벗어나면 문자열 추출 작업을 하지 않는다.
            if (content == null
                    || index < 0
                    || index >= content.length()) {
                return null;
            }
            // For example, with content "Total", CHARACTER at index 2 gives "t". Index 5 was
            // already rejected above because it is not less than the length.
            switch (part) {
                case AccessibleText.CHARACTER: {
                    return Character.toString(content.charAt(index));
                }
                case AccessibleText.WORD:
                case AccessibleText.SENTENCE: {
                    return getPartAtIndex(part, content, index);
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public String getAfterIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public String getBeforeIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public int getCharCount() {
            // Counts the filtered content, so a null string or a default object-name string both
            // give 0.
            String content = getContent();
            return content != null ? content.length() : 0;
        }

        @Override
        public int getCaretPosition() {
            return 0;
        }

        @Override
        public Rectangle getCharacterBounds(int i) {
            return null;
        }

        @Override
        public int getIndexAtPoint(Point point) {
            return 0;
        }

        @Override
        public int getSelectionStart() {
            return 0;
        }

        @Override
        public int getSelectionEnd() {
            return 0;
        }

        @Override
        public String getSelectedText() {
            return null;
        }

        @Override
        public String getAccessibleName() {
            // The name is the filtered cell text. It is null when the source returns no string,
            // and empty when the string is only the default object name.
            return getContent();
        }

        private boolean isSelected() {
            // A null reflective result is read as not selected, and getAccessibleStateSet then
            // clears SELECTED.
            Boolean result = (Boolean) ReflectionHelpers.callMethod(cell, "isSelected");
            return result != null ? result.booleanValue() : false;
        }

        private Object getObject() {
            return ReflectionHelpers.callMethod(cell, "getObject");
        }

        private boolean isCellStringAsObjectName(String string) {
            // Object 기본 문자열 형식(클래스 이름@해시코드)과 비교한다.
            boolean isObjectName = false;
            Object object = getObject();
            if (object != null) {
                // Rebuilds the class-name@hex-hash form that Object.toString produces by default,
                // such as "java.lang.Object@1f", from the object the cell holds.
                String objectString = object.getClass().getName() + "@" + Integer.toHexString(object.hashCode());
                if (objectString.equals(string)) {
                    isObjectName = true;
                }
            }
            return isObjectName;
        }

        private String getContent() {
            // A null string never matches the object-name form, because equals(null) is false, so
            // null is returned unchanged.
            String content = getCellString(row, column);
            // 셀 문자열이 Object 기본 문자열 형식이면 빈 문자열을 반환한다.
            if (isCellStringAsObjectName(content)) {
                return "";
            } else {
                return content;
            }
        }

        //
        // AccessibleText 재정의
        //
        /**
         * Replaces the text in this text component with the specified string.
         */
        @Override
        public void setTextContents(String string) {
            // Writes through the source's setCellString using this cell's row and column.
            setCellString(row, column, string);
        }

        @Override
        public void insertTextAtIndex(int i, String string) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public String getTextRange(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public void delete(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public void cut(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public void paste(int i) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public void replaceText(int startIndex, int endIndex, String string) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public void selectText(int startIndex, int endIndex) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public void setAttributes(int startIndex, int endIndex, AttributeSet attributeSet) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

    }

    public AccessibleJFTableView(Object object) {
        super(object);
    }
	
	/*
	 * AccessibleExtendedTable 재정의
	 */

    /**
     * AccessibleTable을 반환해야 하므로 자기 자신을 반환한다.
     *
     */
    @Override
    public AccessibleTable getAccessibleTable() {
        return this;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TABLE;
    }

    @Override
    public Accessible getAccessibleAt(Point point) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public Accessible getAccessibleAt(int r, int c) {
        // Out-of-range coordinates give null. Otherwise a new cell wrapper is built on each call
        // with its row-major index.
        if (r < 0
                || r >= getRowCount()
                || c < 0
                || c >= getColumnCount()) {
            return null;
        } else {
            return new AccessibleJFTableViewCell(getCell(r, c), r, c, getAccessibleIndex(r, c));
        }
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // With 3 rows and 4 columns there are 12 children; i = 5 maps to row 1, column 1.
        if (i < 0
                || i >= getAccessibleChildrenCount()) {
            return null;
        } else {
            int r = getAccessibleRowAtIndex(i);
            int c = getAccessibleColumnAtIndex(i);
            return new AccessibleJFTableViewCell(getCell(r, c), r, c, i);
        }
    }

    @Override
    public int getAccessibleChildrenCount() {
        // Only body cells are counted; header cells are reached through getAccessibleColumnHeader.
        return getColumnCount() * getRowCount();
    }

    @Override
    public int getAccessibleColumnCount() {
        return getColumnCount();
    }

    @Override
    public int getAccessibleRowCount() {
        return getRowCount();
    }

    @Override
    public AccessibleTable getAccessibleColumnHeader() {
        // A new header view is returned on each call; it reads the source every time and holds no
        // state of its own.
        return new AccessibleJFTableViewHeader();
    }

    @Override
    public Accessible getAccessibleColumnDescription(int c) {
        return null;
    }

    @Override
    public int getAccessibleColumnExtentAt(int r, int c) {
        return 1;
    }

    @Override
    public Accessible getAccessibleRowDescription(int r) {
        return null;
    }

    @Override
    public int getAccessibleRowExtentAt(int r, int c) {
        return 1;
    }

    @Override
    public AccessibleTable getAccessibleRowHeader() {
        return null;
    }

    @Override
    public Accessible getAccessibleCaption() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public Accessible getAccessibleSummary() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * 외부에서 설정하는 Description은 무시한다.
     */
    @Override
    public void setAccessibleColumnDescription(int c, Accessible description) {
    }

    @Override
    public void setAccessibleColumnHeader(AccessibleTable header) {
    }

    @Override
    public void setAccessibleRowDescription(int r, Accessible description) {
    }

    @Override
    public void setAccessibleRowHeader(AccessibleTable header) {
    }

    @Override
    public void setAccessibleSummary(Accessible a) {
    }

    @Override
    public int getAccessibleColumn(int index) {
        return getAccessibleColumnAtIndex(index);
    }

    @Override
    public int getAccessibleIndex(int r, int c) {
        // Delegates to getAccessibleIndexAt, the inverse of getAccessibleRow and
        // getAccessibleColumn for columns in range.
        return getAccessibleIndexAt(r, c);
    }

    @Override
    public int getAccessibleRow(int index) {
        return getAccessibleRowAtIndex(index);
    }

    @Override
    public int[] getSelectedAccessibleColumns() {
        return null;
    }

    @Override
    public int[] getSelectedAccessibleRows() {
        return null;
    }

    @Override
    public boolean isAccessibleColumnSelected(int c) {
        return false;
    }

    @Override
    public boolean isAccessibleRowSelected(int r) {
        return false;
    }

    @Override
    public boolean isAccessibleSelected(int r, int c) {
        // Individual cells report the source's isSelectedCell, while whole rows and columns are
        // always reported as unselected.
        return isCellSelected(r, c);
    }

    @Override
    public void setAccessibleCaption(Accessible a) {
    }

	/*
	 * AccessibleSelection 재정의
	 */

    @Override
    public void addAccessibleSelection(int i) {
        // The child index is split into row and column first. With zero columns both are -1 and
        // are still passed to selectCell.
        int row = getAccessibleRowAtIndex(i);
        int column = getAccessibleColumnAtIndex(i);
        ReflectionHelpers.callMethod(source, "selectCell", new Object[]{row, column});
    }

    @Override
    public void clearAccessibleSelection() {
        ReflectionHelpers.callMethod(source, "allCellDeselect");
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        // Scans in row-major order and returns the i-th selected cell. If (0, 2) and (1, 0) are
        // selected, i = 1 gives the cell at (1, 0); i beyond the last match gives null.
        int rows = getRowCount();
        int columns = getColumnCount();
        int index = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (isCellSelected(r, c)) {
                    if (index++ == i) {
                        return getAccessibleAt(r, c);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getAccessibleSelectionCount() {
        // Uses the same predicate as getAccessibleSelection, so selection indexes 0 to count - 1
        // each resolve to a cell.
        int rows = getRowCount();
        int columns = getColumnCount();
        int count = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (isAccessibleSelected(r, c)) {
                    ++count;
                }
            }
        }
        return count;
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        // Maps the child index the same way getAccessibleChild does, then asks the source whether
        // that cell is selected.
        int r = getAccessibleRowAtIndex(i);
        int c = getAccessibleColumnAtIndex(i);
        return isCellSelected(r, c);
    }

    @Override
    public void removeAccessibleSelection(int i) {
        int row = getAccessibleRowAtIndex(i);
        int column = getAccessibleColumnAtIndex(i);
        ReflectionHelpers.callMethod(source, "deselectCell", new Object[]{row, column});
    }

    @Override
    public void selectAllAccessibleSelection() {
        ReflectionHelpers.callMethod(source, "allCellSelect");
    }

    /**
     * With 4 columns, index 9 gives row 2. With zero columns the result is -1.
     */
    public int getAccessibleRowAtIndex(int index) {
        // 열 개수로 행 색인을 구한다.
        int columns = getAccessibleColumnCount();
        if (columns == 0) {
            return -1;
        } else {
            // column count가 0일 경우 ArithmeticException이 발생할 수 있으므로 예외처리한다.
            return index / columns;
        }
    }

    /**
     * With 4 columns, index 9 gives column 1 (9 % 4). With zero columns the result is -1.
     */
    public int getAccessibleColumnAtIndex(int index) {
        // 열 개수를 구한다.
        int columns = getAccessibleColumnCount();
        if (columns == 0) {
            return -1;
        } else {
            // column count가 0일 경우 ArithmeticException이 발생할 수 있으므로 예외처리한다.
            return index % columns;
        }
    }

    public int getAccessibleIndexAt(int r, int c) {
        // With 4 columns, row 2 and column 1 give index 9, the value the two methods above split
        // back apart.
        return r * getAccessibleColumnCount() + c;
    }

    private int getColumnCount() {
        // The result is read as any `Number`, and a null result becomes 0, which turns the child
        // count and all index conversions into empty or -1 results.
        Number columns = (Number) ReflectionHelpers.callMethod(source, "getColumnCount");
        return columns != null ? columns.intValue() : 0;
    }

    private int getRowCount() {
        Number rows = (Number) ReflectionHelpers.callMethod(source, "getRowCount");
        return rows != null ? rows.intValue() : 0;
    }

    private boolean isCellSelected(int r, int c) {
        // Row and column are boxed into an argument array, and a null result is read as not
        // selected.
        Boolean selected = (Boolean) ReflectionHelpers.callMethod(source, "isSelectedCell", new Object[]{r, c});
        return selected != null ? selected.booleanValue() : false;
    }

    private Rectangle getCellRect(int r, int c) {
        // Used only by header cells, through a declared-method call on the source.
        return (Rectangle) ReflectionHelpers.callDeclaredMethod(source, "getCellRectangle", new Object[]{r, c});
    }

    private Rectangle getCellBounds(int r, int c) {
        // Used by body cells, and only after the cell reports itself visible.
        return (Rectangle) ReflectionHelpers.callDeclaredMethod(source, "getCellBounds", new Object[]{r, c});
    }

    private void setCellString(int r, int c, String string) {
        ReflectionHelpers.callMethod(source, "setCellString", new Object[]{r, c, string});
    }

    private String getCellString(int r, int c) {
        return (String) ReflectionHelpers.callMethod(source, "getCellString", new Object[]{r, c});
    }

    private void setHeaderCellString(int r, int c, String string) {
        ReflectionHelpers.callMethod(source, "setHeaderCellString", new Object[]{r, c, string});
    }

    private String getHeaderCellString(int r, int c) {
        return (String) ReflectionHelpers.callMethod(source, "getHeaderCellString", new Object[]{r, c});
    }

    private int getHeaderRows() {
        // The result is cast to `Integer`, and a null result gives zero header rows, so the header
        // table then has no accessible cells.
        Integer header = (Integer) ReflectionHelpers.callMethod(source, "getHeaderRows");
        return header != null ? header.intValue() : 0;
    }

    private int getHeaderColumns() {
        // The column offset applied in the header getAccessibleAt; a null result means no shift.
        Integer header = (Integer) ReflectionHelpers.callMethod(source, "getHeaderColumns");
        return header != null ? header.intValue() : 0;
    }

    private Object getCell(int r, int c) {
        // Returns the raw cell object that the cell wrapper later queries for visibility,
        // selection and its held object.
        return ReflectionHelpers.callMethod(source, "getCell", new Object[]{r, c});
    }

    private Object getHeaderCell(int r, int c) {
        return ReflectionHelpers.callMethod(source, "getHeaderCell", new Object[]{r, c});
    }

}
