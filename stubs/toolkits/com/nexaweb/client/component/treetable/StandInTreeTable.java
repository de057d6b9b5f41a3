// Stand-in for the Nexaweb toolkit's tree-table component (class name unknown): rows under a hidden root, shown while their ancestors are expanded, one line each, in a main view below a column header; it has an active cell, which a mouse press in the main view moves, and edits a cell through its column's editor.
package com.nexaweb.client.component.treetable;

import com.nexaweb.client.component.accessible.treetable.AccessibleNTreeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class StandInTreeTable extends JComponent implements Accessible {
	public static final int ROW_HEIGHT = 18;
	public static final int COLUMN_WIDTH = 80;
	private final StandInRow root;
	private final StandInColumn[] columns;
	private final JComponent header = new JComponent() {
		public Dimension getPreferredSize() {
			return new Dimension(columns.length * COLUMN_WIDTH, ROW_HEIGHT);
		}
	};
	private final MainView mainView = new MainView();
	private StandInRow activeRow;
	private StandInColumn activeColumn;
	private StandInRow shiftRootRow;
	private StandInRow editingRow;
	private int editingColumn;

	public StandInTreeTable(StandInRow root, StandInColumn... columns) {
		this.root = root;
		this.columns = columns;
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(mainView, BorderLayout.CENTER);
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleNTreeTable(this);
		}
		return accessibleContext;
	}

	public StandInRow getRootRowData() {
		return root;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public StandInColumn getColumn(int index) {
		return columns[index];
	}

	public String getCellText(StandInRow row, StandInColumn column) {
		return row.getValue(Arrays.asList(columns).indexOf(column));
	}

	public JComponent getColumnHeader() {
		return header;
	}

	public JComponent getMainView() {
		return mainView;
	}

	public boolean isActiveCell(StandInRow row, StandInColumn column) {
		return row == activeRow && column == activeColumn;
	}

	public void setActiveRow(StandInRow row) {
		activeRow = row;
	}

	public void setActiveColumn(StandInColumn column) {
		activeColumn = column;
	}

	/** The active cell becomes the start of a range that a shift-click would select. */
	public void setShiftRootCell() {
		shiftRootRow = activeRow;
	}

	public void startEditing(StandInRow row, int column) {
		editingRow = row;
		editingColumn = column;
		columns[column].getEditor().setText(row.getValue(column));
	}

	public void finishEditing(JTextField editor, boolean cancel) {
		if (!cancel) {
			editingRow.setValue(editingColumn, editor.getText());
		}
		editingRow = null;
	}

	List<StandInRow> getVisibleRows() {
		List<StandInRow> rows = new ArrayList<StandInRow>();
		root.addVisible(rows);
		return rows;
	}

	class MainView extends JComponent {
		public Dimension getPreferredSize() {
			return new Dimension(columns.length * COLUMN_WIDTH, getVisibleRows().size() * ROW_HEIGHT);
		}

		/** A press makes the cell under it active. */
		protected void processMouseEvent(MouseEvent e) {
			List<StandInRow> rows = getVisibleRows();
			int row = e.getY() / ROW_HEIGHT;
			int column = e.getX() / COLUMN_WIDTH;
			if (e.getID() == MouseEvent.MOUSE_PRESSED && row < rows.size() && column < columns.length) {
				setActiveRow(rows.get(row));
				setActiveColumn(columns[column]);
			}
			super.processMouseEvent(e);
		}
	}
}
