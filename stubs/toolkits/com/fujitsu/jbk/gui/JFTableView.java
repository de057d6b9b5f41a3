// Stand-in for the Fujitsu JBK toolkit's JFTableView: a grid of text cells under header rows, with
// row-header columns on the left; the header grid counts those columns first.
package com.fujitsu.jbk.gui;

import java.awt.Rectangle;
import java.util.Arrays;

public class JFTableView extends JFContainer {
	static final int CELL_WIDTH = 80;
	static final int CELL_HEIGHT = 20;

	// a cell of the body or of the header
	public class Cell {
		private int row;
		private int column;
		private boolean header;

		Cell(int row, int column, boolean header) {
			this.row = row;
			this.column = column;
			this.header = header;
		}

		public boolean isVisible() {
			return new Rectangle(getSize()).intersects(header ? getCellRectangle(row, column) : getCellBounds(row, column));
		}

		public boolean isSelected() {
			return !header && isSelectedCell(row, column);
		}

		public Object getObject() {
			return header ? headers[row][column] : cells[row][column];
		}
	}

	private String[][] headers;
	private String[][] cells;
	private boolean[][] selected;
	private int headerColumns;

	public JFTableView(String[][] headers, String[][] cells) {
		this.headers = headers;
		this.cells = cells;
		selected = new boolean[cells.length][cells[0].length];
		headerColumns = headers[0].length - cells[0].length;
	}

	public int getRowCount() {
		return cells.length;
	}

	public int getColumnCount() {
		return cells[0].length;
	}

	public int getHeaderRows() {
		return headers.length;
	}

	public int getHeaderColumns() {
		return headerColumns;
	}

	public String getCellString(int r, int c) {
		return cells[r][c];
	}

	public void setCellString(int r, int c, String s) {
		cells[r][c] = s;
		repaint();
	}

	public String getHeaderCellString(int r, int c) {
		return headers[r][c];
	}

	public void setHeaderCellString(int r, int c, String s) {
		headers[r][c] = s;
		repaint();
	}

	public Cell getCell(int r, int c) {
		return new Cell(r, c, false);
	}

	public Cell getHeaderCell(int r, int c) {
		return new Cell(r, c, true);
	}

	public boolean isSelectedCell(int r, int c) {
		return selected[r][c];
	}

	public void selectCell(int r, int c) {
		selected[r][c] = true;
		repaint();
	}

	public void deselectCell(int r, int c) {
		selected[r][c] = false;
		repaint();
	}

	public void allCellSelect() {
		for (int r = 0; r < selected.length; r++) {
			Arrays.fill(selected[r], true);
		}
		repaint();
	}

	public void allCellDeselect() {
		for (int r = 0; r < selected.length; r++) {
			Arrays.fill(selected[r], false);
		}
		repaint();
	}

	protected Rectangle getCellBounds(int r, int c) {
		return new Rectangle((headerColumns + c) * CELL_WIDTH, (headers.length + r) * CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT);
	}

	protected Rectangle getCellRectangle(int r, int c) {
		return new Rectangle(c * CELL_WIDTH, r * CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT);
	}
}
