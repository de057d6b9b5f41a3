package com.zalretec.CustomAccessible.Override;

import com.zalretec.UiBotTrace;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleTable;

/**
 * Overriding Custom Accessible with Accessible Table, and notably, preventing the initialization of Children of the source to prevent extra entries in the info tree.
 */
public class OverridableAccessibleWithComponentAndTable extends OverridableAccessibleWithComponent implements AccessibleTable {

    /**
     * Assigned after both superclass constructors finish, and null until then.
     */
    private AccessibleTable baseAccessibleTable;

    public OverridableAccessibleWithComponentAndTable(Object src) {
        // By the time the superclass constructors run, shouldInitializeChildrenParent already
        // dispatches to the override in this class, so the child-parent walk is skipped.
        super(src);

        if (baseAccessibleContext != null) {
            // Prefer the table that the base context advertises over the context itself.
            baseAccessibleTable = baseAccessibleContext.getAccessibleTable();
        }
        // Fall back to the context itself when it implements AccessibleTable
        if ((baseAccessibleTable == null) && (baseAccessibleContext instanceof AccessibleTable)) {
            baseAccessibleTable = (AccessibleTable)baseAccessibleContext;
        }
        // Construction continues without a table. The table methods below then require this field
        // to be non-null.
        if (baseAccessibleTable == null) {
            UiBotTrace.error("OverridableAccessibleWithComponentAndTable: baseAccessibleTable could not be initialized");
        }
    }

    @Override
    public AccessibleTable getAccessibleTable() {
        // Returning this lets a subclass override single table methods, such as the row count,
        // while the rest still delegate.
        return this;
    }

    @Override
    protected boolean shouldInitializeChildrenParent() {
        // The children of the base context keep their own parent. As the class description says,
        // this keeps them from showing up as extra entries under this wrapper in the info tree.
        return false;
    }

    // 
    // METHODS TO DELEGATE
    // 

    /**
     * Returns the caption for the table.
     * @return the caption for the table
     */
    public Accessible getAccessibleCaption() {
        return baseAccessibleTable.getAccessibleCaption();
    }

    /**
     * Sets the caption for the table.
     * @param a the caption for the table
     */
    public void setAccessibleCaption(Accessible a) {
        baseAccessibleTable.setAccessibleCaption(a);
    }

    /**
     * Returns the summary description of the table.
     * @return the summary description of the table
     */
    public Accessible getAccessibleSummary() {
        return baseAccessibleTable.getAccessibleSummary();
    }

    /**
     * Sets the summary description of the table.
     * @param a the summary description of the table
     */
    public void setAccessibleSummary(Accessible a) {
        baseAccessibleTable.setAccessibleSummary(a);
    }

    /**
     * Returns the number of rows in the table.
     * @return the number of rows in the table
     */
    public int getAccessibleRowCount() {
        // Counts come straight from the base. Overriding one of them here does not change the
        // indices the other table methods accept.
        return baseAccessibleTable.getAccessibleRowCount();
    }

    /**
     * Returns the number of columns in the table.
     * @return the number of columns in the table
     */
    public int getAccessibleColumnCount() {
        return baseAccessibleTable.getAccessibleColumnCount();
    }

    /**
     * Returns the Accessible at a specified row and column in the table.
     * @param r zero-based row of the table
     * @param c zero-based column of the table
     * @return the Accessible at the specified row and column
     */
    public Accessible getAccessibleAt(int r, int c) {
        // Overloads getAccessibleAt(Point) from the component part. This version takes a
        // zero-based row and column and passes them to the base unchanged, with no bounds check
        // here.
        return baseAccessibleTable.getAccessibleAt(r, c);
    }

    /**
     * Returns the number of rows occupied by the Accessible at a specified row and column in the table.
     * @return the number of rows occupied by the Accessible at a specified (row, column)
     */
    public int getAccessibleRowExtentAt(int r, int c) {
        return baseAccessibleTable.getAccessibleRowExtentAt(r, c);
    }

    /**
     * Returns the number of columns occupied by the Accessible at a specified row and column in the table.
     * @return the number of columns occupied by the Accessible at a specified (row, column)
     */
    public int getAccessibleColumnExtentAt(int r, int c) {
        return baseAccessibleTable.getAccessibleColumnExtentAt(r, c);
    }

    /**
     * Returns the row headers as an AccessibleTable.
     * @return an AccessibleTable representing the row headers
     */
    public AccessibleTable getAccessibleRowHeader() {
        // The header tables come from the base table and are not wrapped, so overrides in this
        // class do not apply to them.
        return baseAccessibleTable.getAccessibleRowHeader();
    }

    /**
     * Sets the row headers.
     * @param table an AccessibleTable representing the row headers
     */
    public void setAccessibleRowHeader(AccessibleTable table) {
        baseAccessibleTable.setAccessibleRowHeader(table);
    }

    /**
     * Returns the column headers as an AccessibleTable.
     * @return an AccessibleTable representing the column headers
     */
    public AccessibleTable getAccessibleColumnHeader() {
        return baseAccessibleTable.getAccessibleColumnHeader();
    }

    /**
     * Sets the column headers.
     * @param table an AccessibleTable representing the column headers
     */
    public void setAccessibleColumnHeader(AccessibleTable table) {
        baseAccessibleTable.setAccessibleColumnHeader(table);
    }

    /**
     * Returns a description of the specified row in the table.
     * @param r zero-based row of the table
     * @return the description of the row
     */
    public Accessible getAccessibleRowDescription(int r) {
        return baseAccessibleTable.getAccessibleRowDescription(r);
    }

    /**
     * Sets the description text of the specified row of the table.
     * @param r zero-based row of the table
     * @param a the description of the row
     */
    public void setAccessibleRowDescription(int r, Accessible a) {
        baseAccessibleTable.setAccessibleRowDescription(r, a);
    }

    /**
     * Returns a description of the specified column in the table.
     * @param c zero-based column of the table
     * @return the description of the column
     */
    public Accessible getAccessibleColumnDescription(int c) {
        return baseAccessibleTable.getAccessibleColumnDescription(c);
    }

    /**
     * Sets the description text of the specified column in the table.
     * @param c zero-based column of the table
     * @param a the description of the column
     */
    public void setAccessibleColumnDescription(int c, Accessible a) {
        baseAccessibleTable.setAccessibleColumnDescription(c, a);
    }

    /**
     * Returns true if the Accessible at a specified row and column  is selected.
     * @param r zero-based row of the table
     * @param c zero-based column of the table
     * @return true if the Accessible at (row, column) is selected
     */
    public boolean isAccessibleSelected(int r, int c) {
        return baseAccessibleTable.isAccessibleSelected(r, c);
    }

    /**
     * Returns true if the specified row is selected.
     * @param r zero-based row of the table
     * @return true if the specified row is selected.
     */
    public boolean isAccessibleRowSelected(int r) {
        return baseAccessibleTable.isAccessibleRowSelected(r);
    }

    /**
     * Returns true if the specified column is selected.
     * @param c zero-based column of the table
     * @return true if the specified column is selected.
     */
    public boolean isAccessibleColumnSelected(int c) {
        return baseAccessibleTable.isAccessibleColumnSelected(c);
    }

    /**
     * Returns the selected rows in a table.
     * @return an array of selected rows where each element is a zero-based row of the table
     */
    public int[] getSelectedAccessibleRows() {
        return baseAccessibleTable.getSelectedAccessibleRows();
    }

    /**
     * Returns the selected columns in a table.
     * @return an array of selected columns where each element is a zero-based column of the table
     */
    public int[] getSelectedAccessibleColumns() {
        return baseAccessibleTable.getSelectedAccessibleColumns();
    }
}
