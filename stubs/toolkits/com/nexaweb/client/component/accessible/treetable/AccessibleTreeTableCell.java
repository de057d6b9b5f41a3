// Stand-in for the Nexaweb toolkit's AccessibleTreeTableCell: one cell of a tree table, a label named with the cell's text, placed in the main view by its index (row by row) and SELECTED while it is the active cell.
package com.nexaweb.client.component.accessible.treetable;

import com.nexaweb.client.component.treetable.StandInColumn;
import com.nexaweb.client.component.treetable.StandInRow;
import com.nexaweb.client.component.treetable.StandInTreeTable;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

public class AccessibleTreeTableCell extends JComponent.AccessibleJComponent implements Accessible {
	private final StandInRow nrow;
	private final StandInColumn ncolumn;
	private final int index;
	private final String text;
	private final StandInTreeTable table;

	AccessibleTreeTableCell(StandInRow nrow, StandInColumn ncolumn, int index, String text, StandInTreeTable table) {
		table.getMainView().super();
		this.nrow = nrow;
		this.ncolumn = ncolumn;
		this.index = index;
		this.text = text;
		this.table = table;
	}

	public AccessibleContext getAccessibleContext() {
		return this;
	}

	public String getAccessibleName() {
		return text;
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LABEL;
	}

	public int getAccessibleIndexInParent() {
		return index;
	}

	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet states = super.getAccessibleStateSet();
		if (table.isActiveCell(nrow, ncolumn)) {
			states.add(AccessibleState.SELECTED);
		}
		return states;
	}

	public Rectangle getBounds() {
		int columns = table.getColumnCount();
		return new Rectangle(index % columns * StandInTreeTable.COLUMN_WIDTH, index / columns * StandInTreeTable.ROW_HEIGHT,
				StandInTreeTable.COLUMN_WIDTH, StandInTreeTable.ROW_HEIGHT);
	}

	public Point getLocationOnScreen() {
		Point location = table.getMainView().getLocationOnScreen();
		Rectangle bounds = getBounds();
		location.translate(bounds.x, bounds.y);
		return location;
	}
}
