// Stand-in for the Fujitsu CAA toolkit's CJSpread: a grid of cells under column headers. Its AWT
// children are the components shown for the cells, row by row; each cell has a cell object
// holding the cell's check state.
package com.fujitsu.caa;

import java.awt.GridLayout;
import java.util.HashMap;

public class CJSpread extends CJContainer {
	private final String[] headers;
	private final HashMap<Integer, Cell> cells = new HashMap<Integer, Cell>();

	public CJSpread(String... headers) {
		this.headers = headers;
		setLayout(new GridLayout(0, headers.length));
	}

	public int getRowCount() {
		return getComponentCount() / headers.length;
	}

	public int getColumnCount() {
		return headers.length;
	}

	public String getHeaderString(int col) {
		return headers[col];
	}

	public Object getCell(int row, int col) {
		return cells.computeIfAbsent(row * headers.length + col, i -> new Cell());
	}

	public static class Cell {
		private boolean state;

		public boolean getState() {
			return state;
		}

		public void setState(boolean state) {
			this.state = state;
		}
	}
}
