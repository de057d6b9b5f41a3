// Stand-in for the Nexaweb toolkit's AccessibleTableHeader: a tree table's column header as a table of one row, each cell named with its column's name.
package com.nexaweb.client.component.accessible.treetable;

import com.nexaweb.client.component.treetable.StandInTreeTable;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleTable;
import javax.swing.JLabel;

public class AccessibleTableHeader implements AccessibleTable {
	private final StandInTreeTable table;

	/** Only a horizontal header is made. */
	AccessibleTableHeader(Component header, String orientation) {
		table = (StandInTreeTable)header.getParent();
	}

	public int getAccessibleRowCount() {
		return 1;
	}

	public int getAccessibleColumnCount() {
		return table.getColumnCount();
	}

	public Accessible getAccessibleAt(int r, int c) {
		return new JLabel(table.getColumn(c).getName());
	}

	public Accessible getAccessibleCaption() { return null; }
	public void setAccessibleCaption(Accessible a) { }
	public Accessible getAccessibleSummary() { return null; }
	public void setAccessibleSummary(Accessible a) { }
	public int getAccessibleRowExtentAt(int r, int c) { return 1; }
	public int getAccessibleColumnExtentAt(int r, int c) { return 1; }
	public AccessibleTable getAccessibleRowHeader() { return null; }
	public void setAccessibleRowHeader(AccessibleTable table) { }
	public AccessibleTable getAccessibleColumnHeader() { return null; }
	public void setAccessibleColumnHeader(AccessibleTable table) { }
	public Accessible getAccessibleRowDescription(int r) { return null; }
	public void setAccessibleRowDescription(int r, Accessible a) { }
	public Accessible getAccessibleColumnDescription(int c) { return null; }
	public void setAccessibleColumnDescription(int c, Accessible a) { }
	public boolean isAccessibleSelected(int r, int c) { return false; }
	public boolean isAccessibleRowSelected(int r) { return false; }
	public boolean isAccessibleColumnSelected(int c) { return false; }
	public int[] getSelectedAccessibleRows() { return new int[0]; }
	public int[] getSelectedAccessibleColumns() { return new int[0]; }
}
