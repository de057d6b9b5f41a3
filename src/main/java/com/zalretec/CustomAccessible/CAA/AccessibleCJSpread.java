package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.AccessibleCellTable;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.util.HashMap;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;

/**
 * Spread as a table. Its cells are its children row by row: the cell at (r, c) is child
 * r * columns + c, the context of the component the spread shows there (its AWT child at that
 * index). A cell context that is a CJSpreadCellComponent gets the spread's cell object once and is
 * kept, so the same instance answers for the cell.
 */
public class AccessibleCJSpread extends AccessibleCJContainer {

	private final HashMap<Integer, Accessible> cells = new HashMap<Integer, Accessible>();

	private final AccessibleTable table = new AccessibleCJSpreadTable(false);

	public AccessibleCJSpread(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.TABLE;
	}

	@Override
	public AccessibleTable getAccessibleTable() {
		return table;
	}

	@Override
	public int getAccessibleChildrenCount() {
		return getRowCount() * getColumnCount();
	}

	@Override
	public Accessible getAccessibleChild(int i) {
		if (i < 0 || i >= getAccessibleChildrenCount()) {
			return null;
		}
		Accessible cell = cells.get(i);
		if (cell == null) {
			cell = super.getAccessibleChild(i);
			AccessibleContext ac = (cell != null) ? cell.getAccessibleContext() : null;
			if (ac instanceof CJSpreadCellComponent) {
				int columns = getColumnCount();
				((CJSpreadCellComponent) ac).setCell(getCell(i / columns, i % columns));
			}
			cells.put(i, cell);
		}
		return cell;
	}

	private int getRowCount() {
		Number n = (Number) ReflectionHelpers.callMethod(source, "getRowCount");
		return (n != null) ? n.intValue() : 0;
	}

	private int getColumnCount() {
		Number n = (Number) ReflectionHelpers.callMethod(source, "getColumnCount");
		return (n != null) ? n.intValue() : 0;
	}

	private Object getCell(int row, int col) {
		return ReflectionHelpers.callMethod(source, "getCell", new Object[]{row, col});
	}

	private String getHeaderString(int col) {
		return (String) ReflectionHelpers.callMethod(source, "getHeaderString", new Object[]{col});
	}

	/**
	 * The body table (the cells) or, with header set, the column header table: one row whose
	 * cells are labels named by the column header texts.
	 */
	protected class AccessibleCJSpreadTable extends AccessibleCellTable {

		private final boolean header;

		AccessibleCJSpreadTable(boolean header) {
			this.header = header;
		}

		@Override
		public int getAccessibleRowCount() {
			return header ? 1 : getRowCount();
		}

		@Override
		public int getAccessibleColumnCount() {
			return getColumnCount();
		}

		@Override
		public Accessible getAccessibleAt(int r, int c) {
			if (r < 0 || r >= getAccessibleRowCount() || c < 0 || c >= getAccessibleColumnCount()) {
				return null;
			}
			if (!header) {
				return getAccessibleChild(r * getAccessibleColumnCount() + c);
			}
			final String name = getHeaderString(c);
			return new AccessibleCJComponent(null) {
				@Override
				public String getAccessibleName() {
					return name;
				}

				@Override
				public AccessibleRole getAccessibleRole() {
					return AccessibleRole.LABEL;
				}
			};
		}

		@Override
		public AccessibleTable getAccessibleColumnHeader() {
			return header ? null : new AccessibleCJSpreadTable(true);
		}
	}
}
