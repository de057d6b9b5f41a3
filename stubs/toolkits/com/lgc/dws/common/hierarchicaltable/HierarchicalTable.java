// Stand-in for the OpenWells toolkit's HierarchicalTable: a table of shown cells, not Accessible.
package com.lgc.dws.common.hierarchicaltable;

import java.awt.Component;

public class HierarchicalTable extends Component {
	private final String[] columnNames;
	private final Object[][] cells;

	public HierarchicalTable(String[] columnNames, Object[][] cells) {
		this.columnNames = columnNames;
		this.cells = cells;
	}

	public int getRowCount() {
		return cells.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int row, int column) {
		return cells[row][column];
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}
}
