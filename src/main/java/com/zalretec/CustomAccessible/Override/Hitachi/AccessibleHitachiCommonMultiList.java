/*
 * Presents a reflected list component as an accessibility table whose cells are built on demand as
 * transient children. Row and column counts, cell values, selection and geometry all come from
 * reflective method calls and field reads on the wrapped source. A flat child index maps to a cell
 * as row * columnCount + column, and the index-to-cell methods share that formula. Component-level
 * properties are passed through to the AccessibleComponent of baseAccessibleContext. Each cell
 * decides whether it is selected by asking this table about its row, and its one action sends a
 * synthetic press and release straight to the source's mouse listeners.
 */
package com.zalretec.CustomAccessible.Override.Hitachi;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleExtendedTable;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;

/**
 * Selection is tracked only by whole rows. Column selection is never reported, and every cell
 * reports a row and column extent of 1.
 */
public class AccessibleHitachiCommonMultiList extends OverridableAccessible implements AccessibleExtendedTable, AccessibleComponent {
	public AccessibleHitachiCommonMultiList(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.TABLE;
	}

	@Override
	public AccessibleTable getAccessibleTable() {
		return this;
	}

	@Override
	public AccessibleComponent getAccessibleComponent() {
		return this;
	}

	@Override
	public int getAccessibleChildrenCount() {
		// The product is 0 when either reflective count comes back null, because getRowNb and
		// getColNb map null to 0.
		return getColNb() * getRowNb();
	}

	@Override
	public Accessible getAccessibleChild(int i) {
		// Example with 3 columns: index 7 gives row 7 / 3 = 2 and column 7 % 3 = 1. With no
		// columns both values are -1, so getAccessibleAt returns null.
		int row = getAccessibleRow(i);
		int column = getAccessibleColumn(i);
		return getAccessibleAt(row, column);
	}

	@Override
	public Accessible getAccessibleCaption() {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public void setAccessibleCaption(Accessible a) {

	}

	@Override
	public Accessible getAccessibleSummary() {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public void setAccessibleSummary(Accessible a) {

	}

	@Override
	public int getAccessibleRowCount() {
		return getRowNb();
	}

	@Override
	public int getAccessibleColumnCount() {
		return getColNb();
	}

	@Override
	public Accessible getAccessibleAt(int r, int c) {
		// Out-of-range coordinates give null. Each call builds a new cell object, so identity
		// differs between lookups. The cell's bounds may be null if the reflective geometry read
		// failed.
		return r >= 0 && r < getRowNb() && c >= 0 && c < getColNb()
				? new AccessibleHitachiCommonMultiListCell(getCell(r, c), getAccessibleIndex(r, c), r, getCellBounds(r, c))
				: null;
	}

	@Override
	public Accessible getAccessibleAt(Point p) {
		// The point is in list coordinates. Either lookup returns -1 when the point falls off the
		// grid, and the range check in getAccessibleAt then yields null.
		int column = getColFromXCoordinate((int) p.getX());
		int row = getRowFromYCoordinate((int) p.getY());
		return getAccessibleAt(row, column);
	}

	@Override
	public int getAccessibleRowExtentAt(int r, int c) {
		return 1;
	}

	@Override
	public int getAccessibleColumnExtentAt(int r, int c) {
		return 1;
	}

	@Override
	public AccessibleTable getAccessibleRowHeader() {
		return null;
	}

	@Override
	public void setAccessibleRowHeader(AccessibleTable table) {

	}

	@Override
	public AccessibleTable getAccessibleColumnHeader() {
		return null;
	}

	@Override
	public void setAccessibleColumnHeader(AccessibleTable table) {

	}

	@Override
	public Accessible getAccessibleRowDescription(int r) {
		return null;
	}

	@Override
	public void setAccessibleRowDescription(int r, Accessible a) {

	}

	@Override
	public Accessible getAccessibleColumnDescription(int c) {
		return null;
	}

	@Override
	public void setAccessibleColumnDescription(int c, Accessible a) {

	}

	@Override
	public boolean isAccessibleSelected(int r, int c) {
		// The column is ignored, so every cell in a selected row counts as selected.
		return isAccessibleRowSelected(r);
	}

	@Override
	public boolean isAccessibleRowSelected(int r) {
		// A null selection array from reflection is treated as no selected rows.
		int[] sel = getSelectedRowsIndexes();
		if (sel != null) {
			for (int i = 0; i < sel.length; i++) {
				if (sel[i] == r) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isAccessibleColumnSelected(int c) {
		return false;
	}

	@Override
	public int[] getSelectedAccessibleRows() {
		// This can return null when the reflective getSelectedRows call returns null.
		return getSelectedRowsIndexes();
	}

	@Override
	public int[] getSelectedAccessibleColumns() {
		return null;
	}

	public int getAccessibleRow(int index) {
		int nbCol = getAccessibleColumnCount();
		// The zero check avoids dividing by zero when the source reports no columns.
		return nbCol == 0 ? -1 : index / nbCol;
	}

	public int getAccessibleColumn(int index) {
		int nbCol = getAccessibleColumnCount();
		return nbCol == 0 ? -1 : index % nbCol;
	}

	/**
	 * This is the inverse of getAccessibleRow and getAccessibleColumn. With 3 columns, r=2 and c=1
	 * give 2 * 3 + 1 = 7.
	 */
	public int getAccessibleIndex(int r, int c) {
		int nbCol = getAccessibleColumnCount();
		return r * nbCol + c;
	}

	// AccessibleComponent methods

	@Override
	public Color getBackground() {
		// Every AccessibleComponent method from here on is passed through unchanged to the
		// component of baseAccessibleContext.
		return baseAccessibleContext.getAccessibleComponent().getBackground();
	}

	@Override
	public void setBackground(Color color) {
		baseAccessibleContext.getAccessibleComponent().setBackground(color);
	}

	@Override
	public Color getForeground() {
		return baseAccessibleContext.getAccessibleComponent().getForeground();
	}

	@Override
	public void setForeground(Color color) {
		baseAccessibleContext.getAccessibleComponent().setForeground(color);
	}

	@Override
	public Cursor getCursor() {
		return baseAccessibleContext.getAccessibleComponent().getCursor();
	}

	@Override
	public void setCursor(Cursor cursor) {
		baseAccessibleContext.getAccessibleComponent().setCursor(cursor);
	}

	@Override
	public Font getFont() {
		return baseAccessibleContext.getAccessibleComponent().getFont();
	}

	@Override
	public void setFont(Font font) {
		baseAccessibleContext.getAccessibleComponent().setFont(font);
	}

	@Override
	public FontMetrics getFontMetrics(Font font) {
		return baseAccessibleContext.getAccessibleComponent().getFontMetrics(font);
	}

	@Override
	public boolean isEnabled() {
		return baseAccessibleContext.getAccessibleComponent().isEnabled();
	}

	@Override
	public void setEnabled(boolean enabled) {
		baseAccessibleContext.getAccessibleComponent().setEnabled(enabled);
	}

	@Override
	public boolean isVisible() {
		return baseAccessibleContext.getAccessibleComponent().isVisible();
	}

	@Override
	public void setVisible(boolean visible) {
		baseAccessibleContext.getAccessibleComponent().setVisible(visible);
	}

	@Override
	public boolean isShowing() {
		return baseAccessibleContext.getAccessibleComponent().isShowing();
	}

	@Override
	public boolean contains(Point p) {
		return baseAccessibleContext.getAccessibleComponent().contains(p);
	}

	@Override
	public Point getLocationOnScreen() {
		return baseAccessibleContext.getAccessibleComponent().getLocationOnScreen();
	}

	@Override
	public Point getLocation() {
		return baseAccessibleContext.getAccessibleComponent().getLocation();
	}

	@Override
	public void setLocation(Point p) {
		baseAccessibleContext.getAccessibleComponent().setLocation(p);
	}

	@Override
	public Rectangle getBounds() {
		return baseAccessibleContext.getAccessibleComponent().getBounds();
	}

	@Override
	public void setBounds(Rectangle r) {
		baseAccessibleContext.getAccessibleComponent().setBounds(r);
	}

	@Override
	public Dimension getSize() {
		return baseAccessibleContext.getAccessibleComponent().getSize();
	}

	@Override
	public void setSize(Dimension d) {
		baseAccessibleContext.getAccessibleComponent().setSize(d);
	}

	@Override
	public boolean isFocusTraversable() {
		return baseAccessibleContext.getAccessibleComponent().isFocusTraversable();
	}

	@Override
	public void requestFocus() {
		baseAccessibleContext.getAccessibleComponent().requestFocus();
	}

	@Override
	public void addFocusListener(FocusListener l) {
		baseAccessibleContext.getAccessibleComponent().addFocusListener(l);
	}

	@Override
	public void removeFocusListener(FocusListener l) {
		baseAccessibleContext.getAccessibleComponent().removeFocusListener(l);
	}

	private Object getCell(int r, int c) {
		// Indices are boxed into an Object array because the reflective call takes its arguments
		// that way.
		return ReflectionHelpers.callMethod(source, "getCell", new Object[] { new Integer(r), new Integer(c) });
	}

	private int getRowNb() {
		// A null reflective result counts as zero rows, which also makes the child count 0.
		Integer rowNb = (Integer) ReflectionHelpers.callMethod(source, "getNumberOfRows");
		return rowNb != null ? rowNb.intValue() : 0;
	}

	private int getColNb() {
		Integer colNb = (Integer) ReflectionHelpers.callMethod(source, "getNumberOfCols");
		return colNb != null ? colNb.intValue() : 0;
	}

	private Rectangle getCellBounds(int r, int c) {
		try {
			// The splitters array holds column edge x positions, so column c spans splitters[c] to
			// splitters[c+1]; x is also shifted left by 3 and by the horizontal scroll. y starts
			// below the heading, one pixel lower when there is no heading, and counts rows from
			// sbVPosition. Example: h=20, hh=25, hp=2, r=5 gives y=25+0+3*20=85. Any exception is
			// traced and null is returned. This includes null unboxing, a missing field, or c+1
			// past the end of splitters.
			int h = ((Integer) ReflectionHelpers.callMethod(source, "getCellHeight")).intValue();
			int hh = ((Integer) ReflectionHelpers.getDeclaredField(source, "headingHeight")).intValue();
			int[] splitters = (int[]) ReflectionHelpers.getDeclaredField(source, "splitters");
			int hp = ((Integer) ReflectionHelpers.getDeclaredField(source, "sbVPosition")).intValue();
			int x = splitters[c] - 3 - ((Integer) ReflectionHelpers.getDeclaredField(source, "sbHPosition")).intValue();
			int y = hh + (hh > 0 ? 0 : 1) + (r - hp) * h;
			int w = splitters[c + 1] - splitters[c];
			return new Rectangle(x, y, w, h);
		} catch (Exception e) {
			UiBotTrace.exception(e.getMessage(), e);
		}
		return null;
	}

	private int getRowFromYCoordinate(int y) {
		Integer heightItem = (Integer) ReflectionHelpers.callMethod(source, "getCellHeight");
		Integer headingHeight = (Integer) ReflectionHelpers.getDeclaredField(source, "headingHeight");
		Integer topRow = (Integer) ReflectionHelpers.getDeclaredField(source, "topRow");
		if (heightItem != null && headingHeight != null && topRow != null) {
			// Example: y=85, headingHeight=25, cell height 20, topRow=2 gives (85-25)/20+2=5. Any
			// result outside 0 to rowNb-1 falls through to -1.
			int result = (y - headingHeight.intValue()) / heightItem.intValue() + topRow.intValue();
			if (result >= 0 && result < getRowNb()) {
				return result;
			}
		}
		return -1;
	}

	private int getColFromXCoordinate(int x) {
		int[] splitters = (int[]) ReflectionHelpers.getDeclaredField(source, "splitters");
		Integer sbHPosition = (Integer) ReflectionHelpers.getDeclaredField(source, "sbHPosition");
		if (splitters != null && sbHPosition != null) {
			int shift = sbHPosition.intValue();
			// With n splitters there are n-1 column intervals, each with an inclusive left edge
			// and an exclusive right edge after the scroll shift. Example: splitters {0,100,250},
			// shift 50, x=60 gives intervals [-50,50) and [50,200), so x falls in column 1.
			for (int i = 0; i < splitters.length - 1; i++) {
				if (x >= splitters[i] - shift && x < splitters[i + 1] - shift) {
					return i;
				}
			}
		}
		return -1;
	}

	private int[] getSelectedRowsIndexes() {
		// This may return null. isAccessibleRowSelected checks for that case.
		return (int[]) ReflectionHelpers.callMethod(source, "getSelectedRows");
	}

	/**
	 * A cell wraps the cell value object from getCell. Its bounds are in list coordinates and are
	 * fixed when the cell is created, so they do not follow later scrolling.
	 */
	protected class AccessibleHitachiCommonMultiListCell extends AccessibleCustomComponent
			implements AccessibleAction {
		protected final Rectangle bounds;

		protected final int index;

		protected final int row;

		public AccessibleHitachiCommonMultiListCell(Object _source, int index, int row, Rectangle bounds) {
			super(_source);
			this.bounds = bounds;
			this.index = index;
			this.row = row;
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.LABEL;
		}

		@Override
		public Accessible getAccessibleParent() {
			return AccessibleHitachiCommonMultiList.this;
		}

		@Override
		public int getAccessibleIndexInParent() {
			return this.index;
		}

		@Override
		public String getAccessibleName() {
			// The name is the reflective getText result cast to String, and is null if that call
			// returns null.
			return (String) ReflectionHelpers.callMethod(source, "getText");
		}

		public AccessibleStateSet getAccessibleStateSet() {
			// The cell starts from the list's state set, then adds or removes SELECTED according
			// to its row. It adds TRANSIENT because a new cell object is built on every lookup.
			AccessibleStateSet result = AccessibleHitachiCommonMultiList.this.getAccessibleStateSet();

			if (AccessibleHitachiCommonMultiList.this.isAccessibleSelected(this.row, 0)) {
				result.add(AccessibleState.SELECTED);
			} else if (result.contains(AccessibleState.SELECTED)) {
				result.remove(AccessibleState.SELECTED);
			}

			result.add(AccessibleState.TRANSIENT);

			return result;
		}

		@Override
		public Rectangle getBounds() {
			// A copy is returned so that callers who change the rectangle cannot alter the cell's
			// stored bounds.
			return (this.bounds != null) ? new Rectangle(this.bounds) : null;
		}

		@Override
		public Point getLocation() {
			Rectangle cellBounds = getBounds();
			return (cellBounds != null) ? cellBounds.getLocation() : null;
		}

		@Override
		public Dimension getSize() {
			return getBounds().getSize();
		}

		@Override
		public Point getLocationOnScreen() {
			// The screen position is the list's screen origin translated by the cell's
			// list-relative location. It is null when the list is not showing or has no screen
			// origin. Example: list at (200,300) and cell at (10,45) give (210,345).
			if (isShowing()) {
				Point point = AccessibleHitachiCommonMultiList.this.getAccessibleComponent().getLocationOnScreen();

				Point location = getLocation();

				if (point != null) {
					point.translate(location.x, location.y);
					return point;
				}
			}

			return null;
		}

		@Override
		public boolean isVisible() {
			return AccessibleHitachiCommonMultiList.this.getAccessibleComponent().isVisible();
		}

		@Override
		public boolean isShowing() {
			return AccessibleHitachiCommonMultiList.this.getAccessibleComponent().isShowing();
		}

		@Override
		public int getAccessibleActionCount() {
			return 1;
		}

		@Override
		public String getAccessibleActionDescription(int i) {
			// Only index 0 has a description, which matches the action count of 1.
			return i == 0 ? "click" : null;
		}

		// Perform a click on the cell
		@Override
		public boolean doAccessibleAction(int i) {
			// Only action 0 clicks. Press and release go straight to the list's mouse listeners,
			// not through the event queue. It returns true once both are delivered.
			if (i == 0) {
				// The click point is the cell's top-left corner plus one pixel in each direction,
				// in the list's coordinates, so it lands inside the cell.
				Point location = this.getLocation();
				if (location != null) {
					Component comp = (Component) AccessibleHitachiCommonMultiList.this.source;
					if (comp != null) {
						MouseListener[] listeners = comp.getMouseListeners();

						if (listeners != null) {
							// Mouse button pressed
							MouseEvent mouseEvent = new MouseEvent(comp, MouseEvent.MOUSE_PRESSED,
									System.currentTimeMillis(), 0, location.x + 1, location.y + 1, 1, false,
									MouseEvent.BUTTON1);

							// Every listener receives the press before any listener receives the
							// release, copying the order of a real click.
							for (int j = 0; j < listeners.length; j++) {
								UiBotTrace.trace("AccessibleHitachiCommonMultiListCell click location: " + location);
								MouseListener listener = listeners[j];
								listener.mousePressed(mouseEvent);
							}

							// Mouse button released
							mouseEvent = new MouseEvent(comp, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
									0, location.x + 1, location.y + 1, 1, false, MouseEvent.BUTTON1);

							for (int j = 0; j < listeners.length; j++) {
								UiBotTrace.trace("AccessibleHitachiCommonMultiListCell release location: " + location);
								MouseListener listener = listeners[j];
								listener.mouseReleased(mouseEvent);
							}
							// true is returned even when the listener array is empty, since only a
							// null array stops delivery.
							return true;
						}
					}
				}
			}
			// false results from any action index other than 0, a null location, a null component,
			// or a null listener array.
			return false;
		}
	}

}
