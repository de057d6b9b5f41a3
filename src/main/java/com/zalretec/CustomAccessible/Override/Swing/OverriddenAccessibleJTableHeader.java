/*
 * Wraps the accessible object of a JTableHeader so that it reports a table-header role. Each child
 * the base object returns is wrapped in an entry that carries its column index and reports a
 * header-cell role. The entry names this header as its parent and takes its geometry from the
 * header's column rectangle rather than from the wrapped child. Bounds, location, size and screen
 * location all derive from that one rectangle, and they are only given while the cell's component
 * is visible.
 */
package com.zalretec.CustomAccessible.Override.Swing;

import com.zalretec.CustomAccessible.CustomAccessibleRole;
import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.Override.OverridableAccessibleWithComponent;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.swing.table.JTableHeader;

public class OverriddenAccessibleJTableHeader extends
		OverridableAccessible {

	/**
	 * Stays null when the constructor receives another type, since that case is only logged;
	 * entries read column rectangles and the screen position from it.
	 */
	JTableHeader jTableHeader;
	
	
	public OverriddenAccessibleJTableHeader(Object obj) {
		super(obj);

		if (obj instanceof JTableHeader) {
			jTableHeader = (JTableHeader) obj;
		}
		else {
			UiBotTrace.error("OverriddenAccessibleJTableHeader: obj not an instance oj JTableHeader");
		}
	}
	
	@Override
	public AccessibleRole getAccessibleRole() {
		return CustomAccessibleRole.TABLE_HEADER;
	}

	@Override
	public Accessible getAccessibleChild(int childIndex) {
		// A new entry is built on every call, so two lookups of one index give distinct objects
		// that equals() still treats as the same cell.
		Accessible accessible = super.getAccessibleChild(childIndex);
		if (accessible != null) {
			return new OverriddenAccessibleJTableHeaderEntry(accessible, childIndex);
		}
		
		return null;
	}

	
	protected class OverriddenAccessibleJTableHeaderEntry extends OverridableAccessibleWithComponent {

		int indexInParent;
		
		public OverriddenAccessibleJTableHeaderEntry(Object baseEntry, int indexInParent) {
			super(baseEntry);

			// The cell component is fetched by reflection from the wrapped context's
			// getCurrentComponent method, and isVisible() depends on it.
			source = getCellComponent();
			
			this.indexInParent = indexInParent;
		}

		public Component getCellComponent() {
			 return (Component) ReflectionHelpers.callDeclaredMethod(baseAccessibleContext, "getCurrentComponent");
		}
		
		@Override
		public int getAccessibleIndexInParent() {
			return indexInParent;
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			return CustomAccessibleRole.HEADER_CELL;
		}

		@Override
		public Accessible getAccessibleParent() {
			return OverriddenAccessibleJTableHeader.this;
		}
		
		@Override
		public boolean isVisible() {
			if (source != null && source instanceof Component) {
				return ((Component)source).isVisible();
			}

			return false;
		}

		@Override
		public Rectangle getBounds() {
			// Coordinates are relative to the header, not the table; without a visible component
			// the result is null, and location and size follow it.
			return (isVisible()) ? jTableHeader.getHeaderRect(indexInParent) : null;
		}

		@Override
		public Point getLocationOnScreen() {
			// For example, a header on screen at (100, 50) and a cell rectangle at (80, 0) give a
			// screen location of (180, 50).
			Point tableLocation = jTableHeader.getLocationOnScreen();
			 
			Point location = getLocation();
			if (location != null && tableLocation != null) {
				location.translate(tableLocation.x, tableLocation.y);
			}
			
			return location;
		}
		
		@Override
		public Point getLocation() {
			Rectangle bounds = getBounds();
			return (bounds != null) ? bounds.getLocation() : null;
		}
		
		@Override
		public Dimension getSize() {
			Rectangle bounds = getBounds();
			return (bounds != null) ? bounds.getSize() : null;
		}
		
		@Override
		public boolean equals(Object object) {
			if (object == this) {
				return true;
			}
			
			if ( !(object instanceof OverriddenAccessibleJTableHeaderEntry) ) {
				return false;
			}
			
			OverriddenAccessibleJTableHeaderEntry anotherEntry = (OverriddenAccessibleJTableHeaderEntry) object;

			// Entries match on column index plus the same parent, compared by identity first and
			// then by equals().
			if (anotherEntry.getAccessibleParent() != null && anotherEntry.indexInParent == indexInParent &&
				(anotherEntry.getAccessibleParent() == getAccessibleParent() ||
				 anotherEntry.getAccessibleParent().equals(getAccessibleParent()))) { 
				return true;
			}

			return false;
		}

		@Override
		public int hashCode() {
			// Equal entries share their index; the parent is left out, as it may be null.
			return indexInParent;
		}

	}
	
}
