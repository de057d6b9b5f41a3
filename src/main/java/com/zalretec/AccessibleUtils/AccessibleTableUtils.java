package com.zalretec.AccessibleUtils;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.ErrorStrings;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Point;
import java.util.Hashtable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Holds AccessibleTable to AccessibleContext pairs so a table found by
 * getAccessibleTableFromContext can be mapped back to its context. This class only ever adds
 * entries.
 */
public class AccessibleTableUtils
{
    Hashtable hashtab=new Hashtable();
    public AccessibleTableUtils()
    {
    }

    /**
     * Get the AccessibleTable from a context, and store it in hashtable.
     * @return The AccessibleTable object, or null
     */
    public AccessibleTable getAccessibleTableFromContext(AccessibleContext ac) 
    {
        String versionStr = UiBotJavaBridgeImpl.getJavaVersionProperty();
        // This is a plain String comparison, character by character. "1.8.0" passes, "1.2.2"
        // fails, and a null version always yields null.
        if (versionStr != null && versionStr.compareTo("1.3") >= 0) {
            if (ac != null) {
                AccessibleTable acc_table = ac.getAccessibleTable();
                if (acc_table != null) {
                    // Recording the pair here is what lets getContextFromAccessibleTable resolve
                    // this table later.
                    hashtab.put(acc_table, ac);
                    return acc_table;
                }
            }
        }
        return null;
    }

    /**
     * Get the AccessibleContext of a given AccessibleTable.
     *
     * @param at
     *        The AccessibleTable object
     * @return The corresponding AccessibleContext, or null.
     */
    public AccessibleContext getContextFromAccessibleTable(AccessibleTable at)
    {
        // Gives null for any table that was not first returned by getAccessibleTableFromContext.
        Object obj= hashtab.get(at);
        if(obj instanceof AccessibleContext)
            return (AccessibleContext)obj;
        else return null;
    }

    /**
     * Get the AccessibleTableRowCount from a context.
     * @return The row count, or -1
     */
    public int getAccessibleTableRowCount(AccessibleContext ac) 
    {
        UiBotTrace.debug("##### getAccessibleTableRowCount");
        if (ac != null)
        {
            AccessibleTable acc_table = ac.getAccessibleTable();
            if (acc_table != null)
            {
                int count = acc_table.getAccessibleRowCount();
                UiBotTrace.debug("   ##### getAccessibleTableRowCount="+count);
                return count;
            }
        }
        UiBotTrace.debug("   ##### getAccessibleTableRowCount FAILED");
        // -1 means there is no context or no table; a real table with no rows returns 0.
        return -1;
    }


    /**
     * Get the AccessibleTableColumnCount from a context.
     * @return The column count, or -1
     */
    public int getAccessibleTableColumnCount(AccessibleContext ac)
    {
        UiBotTrace.debug("##### getAccessibleTableColumnCount");
        if (ac != null)
        {
            AccessibleTable acc_table = ac.getAccessibleTable();
            if (acc_table != null)
            {
                int count = acc_table.getAccessibleColumnCount();
                UiBotTrace.debug("   ##### getAccessibleTableColumnCount="+count);
                return count;
            }
        }
        UiBotTrace.debug(" ##### getAccessibleTableColumnCount FAILED");
        // -1 means there is no context or no table; a real table with no columns returns 0.
        return -1;
    }

    /**
     * Get the AccessibleContext for a cell in an AccessibleTable.
     */
    public AccessibleContext getAccessibleTableCellAccessibleContext(AccessibleTable at, int row, int column)
    {
        if (at != null)
        {
            AccessibleContext result = null;
            UiBotTrace.trace("getAccessibleTableCellAccessibleContext: at = " + at.getClass());
            // Row and column are passed through unchecked, so range handling is left to the
            // AccessibleTable implementation.
            Accessible accessible = at.getAccessibleAt(row, column);
            if ( accessible != null )
            {
                result = accessible.getAccessibleContext();
            }
            UiBotTrace.trace("getAccessibleTableCellAccessibleContext returning = " + (result == null ? null : result.getClass()));
            return result;
        } else
        {
            return null;
        }
    }


     /**
     * Set the value of a JLabel in a JTable.
     *
     * @param ac The AccessibleContext
     * @param text The new string value.
     */
    public boolean setLabelInJTable(AccessibleContext ac, String text)
    {
        UiBotTrace.trace("Start setLabelInJTable");
        // Only LABEL and TEXT roles are accepted. Anything else fails before the parent is looked
        // at.
        if (ac.getAccessibleRole() != AccessibleRole.LABEL && ac.getAccessibleRole() != AccessibleRole.TEXT) {
            getAccessBridge().setErrorCode(ErrorStrings.NOT_LABEL_ERROR);
            UiBotTrace.error("setLabelInJTable: not a label or text");
            return false;
        }
        Accessible parent = ac.getAccessibleParent();
        Component parentComponent = getAccessibleComponentUtils().getComponentFromAccessible(parent);
        if ( !(parentComponent instanceof JTable) ) {
            getAccessBridge().setErrorCode(ErrorStrings.LABEL_NOT_INSIDE_JTABLE_ERROR);
            UiBotTrace.error("setLabelInJTable: label not inside JTable");
            return false;
        } else {
            try {
                JTable table = (JTable)parentComponent;
                // The child index is a row-major cell index within the table. It is split into row
                // and column below.
                int index = ac.getAccessibleIndexInParent();
                AccessibleTable atable = parent.getAccessibleContext().getAccessibleTable();
                int r = getAccessibleTableRow(atable, index);
                // Accessible indexes follow the view, which can be sorted or have reordered
                // columns. The model must be addressed in model indexes, so each index is
                // converted right after it is computed.
                r = table.convertRowIndexToModel(r);
                int c = getAccessibleTableColumn(atable, index);
                c = table.convertColumnIndexToModel(c);
                TableModel tm = table.getModel();
                if(tm == null) {
                    UiBotTrace.error("setLabelInJTable: model is null");
                    return false;
                }
                // The model's own editability decides. No cell editor is involved; the value is
                // written straight into the model.
                if (!tm.isCellEditable(r, c)) {
                    getAccessBridge().setErrorCode(ErrorStrings.NOT_EDITABLE_ERROR);
                    UiBotTrace.error("setLabelInJTable: the cell is not editable");
                    return false;
                }
                tm.setValueAt(text, r, c);
                // Repaint so the view shows the value written directly into the model.
                table.repaint();
            } catch (Exception e) {
                UiBotTrace.error("setSelectedItem: " + e);
                return false;
            }
        }
        UiBotTrace.trace("End setLabelInJTable");
        return true;
    }


    /**
     * For a AccessibleRole.TABLE, find the child at the point p.
     *
     * @param p The point in screen coordinates
     * @param ac The AccessibleContext
     * @return The AccessibleContext of the cell, ac itself if no cell is there, or null
     */
    public AccessibleContext getChildFromTable(Point p, AccessibleContext ac)
    {
        try {
            if ( ac == null ) {
                return null;
            }

            AccessibleComponent acomp = ac.getAccessibleComponent();
            if ( acomp == null ) {
                return null;
            }

            Point tcOnScreen = acomp.getLocationOnScreen();
            if ( tcOnScreen == null ) {
                return null;
            } else {
                // Copy the point so the caller's screen point is not changed by the translation.
                Point rpoint = new Point(p);

                // Translate into the component coordinates
                rpoint.translate(-tcOnScreen.x, -tcOnScreen.y);

                Accessible rc = acomp.getAccessibleAt(rpoint);
                if ( rc == null ) {
                    // A point inside the table but over no child gives back the table context
                    // itself, not null.
                    return ac;
                } else {
                    return rc.getAccessibleContext();
                }
            }
        } catch (UnsupportedOperationException e) {
            UiBotTrace.exception("getChildFromTable: ", e);
            return null;
        } catch (Exception e) {
            UiBotTrace.exception("getChildFromTable: exception when trying to find table cell. ", e);
            return null;
        }
    }

    /**
     * For a AccessibleRole.TABLE, find the row of the given cell
     *
     * @param cellIndex The index of the cell in the table
     * @param at The AccessibleTable
     * @return The row index of the cell in the table or -1.
     */

    public int getAccessibleTableRow(AccessibleTable at, int cellIndex)
    {
        if ( at == null ) {
            return -1;
        } else {
            int noColumns =at.getAccessibleColumnCount();
            // Row-major layout: with 3 columns, cell index 7 is row 7 / 3 = 2. A table reporting 0
            // columns makes this division throw ArithmeticException.
            int row = cellIndex / noColumns;
            return row;
        }
    }


    /**
     * For a AccessibleRole.TABLE, find the column of the given cell
     *
     * @param cellIndex The index of the cell in the table
     * @param at The AccessibleTable
     * @return The column index of the cell in the table or -1.
     */
    public int getAccessibleTableColumn(AccessibleTable at, int cellIndex)
    {
        if ( at == null ) {
            return -1;
        } else {

            int noColumns =at.getAccessibleColumnCount();
            // With 3 columns, cell index 7 is column 7 % 3 = 1. A table reporting 0 columns makes
            // this throw ArithmeticException.
            int col = cellIndex %noColumns;
            return col;
        }
    }


    /**
     *  Get the text labels for a (JTable) table with an Accessible Context.
     *
     *  @param ac The AccessibleContext for the table.
     *  @param columns The number of columns in the table.
     *  @param useHeaderNames True to look the names up in the table header; otherwise generic names are returned.
     *  @return Array of (names) instances of String for the column labels.
     */
    public String[] GetColumnNames(AccessibleContext ac, int columns, boolean useHeaderNames)
    {
        UiBotTrace.trace("GetColumnNames start");
        if (ac == null)  {
            UiBotTrace.error("invalid parameter: ac");
            return null;
        }
        String[] names = null;
        if (useHeaderNames) {
            // get names
            Component component = getAccessibleComponentUtils().getComponentFromAccessibleContext(ac);
            if (component instanceof JTable) {
                JTable jTable = (JTable)component;
                if (jTable != null) {
                    JTableHeader header = jTable.getTableHeader();
                    if (header != null) {
                        TableColumnModel columnModel = header.getColumnModel();
                        if (columnModel != null) {
                            int columnCount = columnModel.getColumnCount();
                            // A header with no columns falls through to the accessible column
                            // header below.
                            if (columnCount > 0) {
                                // The result always has the caller's length. Header columns beyond
                                // it are ignored, and missing or blank ones become "Column-i".
                                names = new String[columns];
                                for (int i = 0; i < columns; i++) {
                                    String name = null;
                                    if (i < columnCount) {
                                        TableColumn col = columnModel.getColumn(i);
                                        if (col != null) {
                                            Object headerValue = col.getHeaderValue();
                                            if (headerValue != null) {
                                                name = headerValue.toString();
                                            }
                                        }
                                    }
                                    if (name == null || name.equals("")) {
                                        names[i] = "Column-" + i;
                                    } else {
                                        names[i] = name;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only reached when the JTable header path gave nothing, for example when the
            // component is not a JTable.
            if (names == null) {
                AccessibleTable at = ac.getAccessibleTable();
                if (at!= null) {
                    AccessibleTable ath = at.getAccessibleColumnHeader();
                    if (ath != null) {
                        int colOffset = 0;
                        // the ath may have more columns than specified here
                        if (ath instanceof AccessibleCustomComponent) {
                            // For AccessibleCustomComponent headers wider than the requested
                            // count, names are taken from the rightmost columns. For example, 5
                            // header columns with 3 requested gives offset 2, so header columns 2
                            // to 4 are read.
                            int delta = ath.getAccessibleColumnCount() - columns;
                            if (delta >= 0) {
                                colOffset = delta;
                            }
                        }
                        // Rows are scanned from the bottom up, so the lowest header row with a
                        // non-empty name wins. Math.max keeps row 0 probed even when the header
                        // reports no rows.
                        int lastRow = Math.max(0, ath.getAccessibleRowCount() - 1);
                        names = new String[columns];
                        for (int i = 0; i < columns; i++) {
                            String name = "Column-" + i;
                            for (int j = lastRow; j >= 0; j--) {
                                Accessible access = ath.getAccessibleAt(j, i + colOffset);
                                if (access != null) {
                                    AccessibleContext acont = access.getAccessibleContext();
                                    if (acont == null) {
                                    }
                                    String candid = access.getAccessibleContext().getAccessibleName();
                                    if ((candid != null) && (!candid.equals(""))) {
                                        name = candid;
                                        break;
                                    }
                                }
                            }
                            names[i] = name;
                        }
                    }
                }
            }
            if (names != null) {
                // make all names different
                boolean becameNonUnique[] = new boolean[columns];
                for (int i = 0; i < columns; i++) {
                    becameNonUnique[i] = false;
                }
                for (int i = 0; i < columns; i++) {
                    if (!becameNonUnique[i]) {
                        int appendIndex = 1;
                        for (int j = i + 1; j < columns; j++) {
                            if (names[j] != null) {
                                if (names[j].equals(names[i])) {
                                    names[j] = names[j] + "-" + ++appendIndex;
                                    becameNonUnique[j] = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Used when useHeaderNames is false or no header source gave names: plain "Column-0" to
        // "Column-(columns-1)".
        if (names == null) {
            names = new String[columns];
            for (int i = 0; i < columns; i++) {
                String name = "Column-" + i;
                names[i] = name;
            }
        }
        UiBotTrace.trace("GetColumnNames end");
        return names;
    }

    //
    // helper methods
    //

    /**
     * Access Bridge
     */
    private UiBotJavaBridgeImpl getAccessBridge() {
        return UiBotJavaBridgeImpl.theAccessBridge;
    }

    /**
     * Get the shared AccessibleComponentUtils from the UiBotJavaBridgeImpl.
     */
    private AccessibleComponentUtils getAccessibleComponentUtils()
    {
        return getAccessBridge().getAccComponentUtils();
    }

    /**
     * Get the shared AccessibleContextUtils from the UiBotJavaBridgeImpl.
     */
    private AccessibleContextUtils getAccessibleContextUtils()
    {
        return getAccessBridge().getAccContextUtils();
    }

    /**
     * Get the shared AccessibleSelectionUtils from the UiBotJavaBridgeImpl.
     */
    private AccessibleSelectionUtils getAccessibleSelectionUtils()
    {
        return getAccessBridge().getAccSelectionUtils();
    }

}
