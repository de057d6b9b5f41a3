// Stand-in for the Fujitsu CAA toolkit's CJListView: a list of rows of column texts under a header
// line, with a selection of rows.
package com.fujitsu.caa;

import java.util.TreeSet;

public class CJListView extends CJContainer {
	private final String[][] rows;
	private final TreeSet<Integer> selected = new TreeSet<Integer>();

	public CJListView(String[]... rows) {
		this.rows = rows;
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return (rows.length > 0) ? rows[0].length : 0;
	}

	public String getString(int row, int col) {
		return rows[row][col];
	}

	public void select(int row) {
		selected.add(row);
	}

	public void deselect(int row) {
		selected.remove((Integer) row);
	}

	public void deselectAll() {
		selected.clear();
	}

	public boolean isSelected(int row) {
		return selected.contains(row);
	}

	public int[] getSelectedIndexes() {
		return selected.stream().mapToInt(Integer::intValue).toArray();
	}

	public int getSelectedCount() {
		return selected.size();
	}

	// the rows are shown from the first one: this list does not scroll
	public int getTopIndex() {
		return 0;
	}

	public int getRowHeight() {
		return 20;
	}

	public int getHeaderHeight() {
		return 24;
	}

	public int getRows() {
		return (getHeight() - getHeaderHeight()) / getRowHeight();
	}
}
