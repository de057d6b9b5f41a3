// Stand-in for the Fujitsu JBK toolkit's JFListView: rows of text columns under a header line,
// scrolled to a top row, with selected rows and a cursor row.
package com.fujitsu.jbk.gui;

import java.util.Vector;

public class JFListView extends JFContainer {
	static final int COLUMN_WIDTH = 80;

	private String[][] rows;
	private Vector<Integer> selected = new Vector<Integer>();
	private int topIndex;
	private int cursorIndex;
	private int rowHeight = 18;
	private int headerHeight = 20;

	public JFListView(String[][] rows) {
		this.rows = rows;
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return rows[0].length;
	}

	public String getString(int row, int col) {
		return rows[row][col];
	}

	protected void selectOne(int row) {
		selected.clear();
		selected.add(row);
		repaint();
	}

	public void deselect(int row) {
		selected.remove((Integer) row);
		repaint();
	}

	public void deselectAll() {
		selected.clear();
		repaint();
	}

	public boolean isSelected(int row) {
		return selected.contains(row);
	}

	public int[] getSelectedIndexes() {
		int[] indexes = new int[selected.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = selected.get(i);
		}
		return indexes;
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public int getTopIndex() {
		return topIndex;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	// rows that fit below the header
	public int getRows() {
		return (getHeight() - headerHeight) / rowHeight;
	}

	protected int getCellPosX(int col) {
		return col * COLUMN_WIDTH;
	}

	protected void setCursorIndex(int row) {
		cursorIndex = row;
		repaint();
	}
}
