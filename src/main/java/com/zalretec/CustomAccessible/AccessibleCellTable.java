/*
 * Fills in the AccessibleTable members that do not vary for a plain grid and leaves the row and
 * column counts, getAccessibleAt and getAccessibleColumnHeader to a subclass. Every cell spans
 * exactly one row and one column, and no selection is ever reported, so a subclass needs only to
 * map (r, c) to a cell.
 */
package com.zalretec.CustomAccessible;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleTable;

/**
 * A table of single cells with no caption, summary, row header, descriptions or selection; its
 * setters do nothing. A subclass gives the row and column counts, the cells and the column header.
 */
public abstract class AccessibleCellTable implements AccessibleTable {

    @Override
    public int getAccessibleRowExtentAt(int r, int c) {
        // An extent of 1 means no cell is merged, so a caller walking the grid can step r and c by
        // one and reach every cell.
        return 1;
    }

    @Override
    public int getAccessibleColumnExtentAt(int r, int c) {
        return 1;
    }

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
    public AccessibleTable getAccessibleRowHeader() {
        return null;
    }

    @Override
    public void setAccessibleRowHeader(AccessibleTable table) {
    }

    /**
     * The subclass's getter computes the column header, so a header passed in here is ignored.
     */
    @Override
    public void setAccessibleColumnHeader(AccessibleTable table) {
    }

    @Override
    public Accessible getAccessibleRowDescription(int r) {
        return null;
    }

    @Override
    public void setAccessibleRowDescription(int r, Accessible a) {
    }

    @Override
    public Accessible getAccessibleColumnDescription(int c) {
        return null;
    }

    @Override
    public void setAccessibleColumnDescription(int c, Accessible a) {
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
        // An empty array rather than null, so callers can loop over the result without a null
        // check.
        return new int[0];
    }

    @Override
    public int[] getSelectedAccessibleColumns() {
        return new int[0];
    }
}
