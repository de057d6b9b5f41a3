package com.zalretec.CustomAccessible.OpenWells;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.CustomAccessible.AccessibleCellTable;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;

/**
 * Accessible table for HierarchicalTable components: the cells it shows are its children, row by
 * row, so a cell's index is row * columns + column. The column header is a one-row table of the
 * column names.
 */
public class AccessibleOpenWellsJCTable extends AccessibleCustomComponent {

    private final AccessibleTable table = new AccessibleOpenWellsJCTableCells(false);

    public AccessibleOpenWellsJCTable(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TABLE;
    }

    @Override
    public AccessibleTable getAccessibleTable() {
        return table;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        int columns = getColumnCount();
        return (i >= 0 && i < getAccessibleChildrenCount()) ? new AccessibleOpenWellsJCTableCell(i / columns, i % columns) : null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return getRowCount() * getColumnCount();
    }

    private int getRowCount() {
        Number rows = (Number) ReflectionHelpers.callMethod(source, "getRowCount");
        return rows != null ? rows.intValue() : 0;
    }

    private int getColumnCount() {
        Number columns = (Number) ReflectionHelpers.callMethod(source, "getColumnCount");
        return columns != null ? columns.intValue() : 0;
    }

    private String getCellText(int r, int c) {
        Object value = ReflectionHelpers.callMethod(source, "getValueAt", new Object[]{r, c});
        return value != null ? value.toString() : null;
    }

    private String getColumnName(int c) {
        return (String) ReflectionHelpers.callMethod(source, "getColumnName", new Object[]{c});
    }

    /**
     * A shown cell, or a column header cell when row is -1; it has no source of its own and reads
     * its text from the table.
     */
    protected class AccessibleOpenWellsJCTableCell extends AccessibleCustomComponent {
        protected int row;
        protected int column;

        public AccessibleOpenWellsJCTableCell(int row, int column) {
            super(null);
            this.row = row;
            this.column = column;
        }

        @Override
        public String getAccessibleName() {
            return row < 0 ? getColumnName(column) : getCellText(row, column);
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        @Override
        public Accessible getAccessibleParent() {
            return AccessibleOpenWellsJCTable.this;
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // A cell has no component of its own, so it starts from the table's states.
            return AccessibleOpenWellsJCTable.this.getAccessibleStateSet();
        }

        @Override
        public int getAccessibleIndexInParent() {
            // Header cells are not among the table's children.
            return row < 0 ? -1 : row * getColumnCount() + column;
        }
    }

    /**
     * The table of the shown cells, or with header set, the one-row table of the column names.
     */
    protected class AccessibleOpenWellsJCTableCells extends AccessibleCellTable {
        protected boolean header;

        public AccessibleOpenWellsJCTableCells(boolean header) {
            this.header = header;
        }

        @Override
        public int getAccessibleRowCount() {
            return header ? 1 : getRowCount();
        }

        @Override
        public int getAccessibleColumnCount() {
            return getColumnCount();
        }

        @Override
        public Accessible getAccessibleAt(int r, int c) {
            if (r < 0 || r >= getAccessibleRowCount() || c < 0 || c >= getAccessibleColumnCount()) {
                return null;
            }
            return new AccessibleOpenWellsJCTableCell(header ? -1 : r, c);
        }

        @Override
        public AccessibleTable getAccessibleColumnHeader() {
            return header ? null : new AccessibleOpenWellsJCTableCells(true);
        }
    }
}
