/*
 * Wraps an AWT List so its accessible children become wrappers that report the item text as their
 * name, LABEL as their role, the list wrapper as their parent and bounds computed from row height.
 * Selection calls are forwarded to the selection of the base context, captured once in the
 * constructor. When that is missing, they log an error and return 0 or false, or do nothing.
 * getAccessibleSelection alone instead maps into the List's selected indexes and returns a wrapped
 * child. Each child passes colours, fonts, cursor and enabled state to the base child's component,
 * and reports itself visible and showing without checking.
 */
package com.zalretec.CustomAccessible.Override.AWT;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.UiBotTrace;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;

public class OverridenAccessibleAwtList extends OverridableAccessible 
	implements AccessibleSelection
{
	List list = null;
	/**
	 * Captured once at construction, so it is null when there is no base context or it has no
	 * selection, and every selection method below checks it.
	 */
	AccessibleSelection baseAccessibleSelection;
	
	public OverridenAccessibleAwtList(Object obj) 
	{
		super(obj);
		
		if (obj instanceof List) 
		{
			list = (List)obj;
		}
		else 
		{
			UiBotTrace.error("OverridenAccessibleAwtList: obj is not java.awt.List");
		}
		
		if(baseAccessibleContext != null)
		{
			baseAccessibleSelection = baseAccessibleContext.getAccessibleSelection();
		}
		
	}
	
	@Override
	public AccessibleSelection getAccessibleSelection() 
	{
		return this;
	}
	
	@Override
	public Accessible getAccessibleChild(int i) 
	{
		// The base child keeps the same index in its wrapper, and a null base child gives null.
		Accessible baseItem = super.getAccessibleChild(i);
		return baseItem != null ? new OverridenAccessibleAWTListChild(baseItem, i) : null;
	}
	
	private class OverridenAccessibleAWTListChild extends OverridableAccessible
		implements AccessibleComponent 
	{
		
		/**
		 * Drives the item text, the row bounds and the makeVisible call, all keyed by this index.
		 */
		private int indexInParent;
		private AccessibleComponent baseAccessibleComponent;
		
		/**
		 * The base object is cast directly to AccessibleComponent, so the component pass-through
		 * methods below rely on that cast succeeding.
		 */
		public OverridenAccessibleAWTListChild(Object obj, int i) 
		{
			super(obj);
			indexInParent = i;
			
			//we know that base object of AccessibleAWTListChild is actually its AccessibleContext
			baseAccessibleComponent = (AccessibleComponent)baseAccessibleContext;
		}
		
		@Override
		public String getAccessibleName() 
		{
			// The name is read from the List on each call, not from the base child, so it follows
			// changes to the item text.
			return OverridenAccessibleAwtList.this.list.getItem(indexInParent);
		}
		
		@Override
		public AccessibleComponent getAccessibleComponent() 
		{
			return this;
		}
		
		@Override
		public Accessible getAccessibleParent() 
		{
			return OverridenAccessibleAwtList.this;
		}
		
		@Override
		public AccessibleRole getAccessibleRole() 
		{
			return AccessibleRole.LABEL;
		}
		
		@Override
		public Color getBackground() 
		{
			return baseAccessibleComponent.getBackground();
		}
		
		@Override
		public void setBackground(Color color) 
		{
			baseAccessibleComponent.setBackground(color);
		}

		@Override
		public Color getForeground() 
		{
			return baseAccessibleComponent.getForeground();
		}
		
		@Override
		public void setForeground(Color color)
		{
			baseAccessibleComponent.setForeground(color);
		}
		
		@Override
		public Cursor getCursor() 
		{
			return baseAccessibleComponent.getCursor();
		}
		
		@Override
		public void setCursor(Cursor cursor)
		{
			baseAccessibleComponent.setCursor(cursor);
		}
		
		@Override
		public Font getFont() 
		{
			return baseAccessibleComponent.getFont();
		}
		
		@Override
		public void setFont(Font font)
		{
			baseAccessibleComponent.setFont(font);
		}
		
		@Override
		public FontMetrics getFontMetrics(Font font)
		{
			return baseAccessibleComponent.getFontMetrics(font);
		}
		
		@Override
		public boolean isEnabled() 
		{
			return baseAccessibleComponent.isEnabled();
		}
		
		@Override
		public void setEnabled(boolean flag) 
		{
			baseAccessibleComponent.setEnabled(flag);
		}
		
		@Override
		public boolean isVisible() 
		{
			return true;
		}
		
		@Override
		public void setVisible(boolean flag) 
		{
			// The flag is ignored: any call scrolls the List so that this row comes into view.
			OverridenAccessibleAwtList.this.list.makeVisible(indexInParent);
		}
		
		@Override
		public boolean isShowing() 
		{
			return true;
		}
		
		@Override
		public boolean contains(Point point) 
		{
			// The point is tested against row bounds that are relative to the list, as produced by
			// getCellBounds.
			Rectangle rect = getBounds();
			return rect != null ? rect.contains(point) : false;
		}
		
		@Override
		public Point getLocationOnScreen() 
		{
			// The screen position is the list's screen origin plus the row offset; with the list
			// at (100,200) and row 2 of height 15, the row's location (4,30) gives (104,230).
			if (OverridenAccessibleAwtList.this.getAccessibleComponent().isShowing()) 
			{
				Point ppoint = OverridenAccessibleAwtList.this.getAccessibleComponent().getLocationOnScreen();
				Point point = getLocation();
				if (ppoint != null && point != null) 
				{
					ppoint.translate(point.x, point.y);
					return ppoint;
				}
			}
			return null;
		}
		
		@Override
		public Point getLocation() 
		{
			Rectangle rect = getBounds();
			return rect != null ? rect.getLocation() : null;
		}
		
		@Override
		public void setLocation(Point point) 
		{
			throw new UnsupportedOperationException("Not implemented yet");
		}
		
		@Override
		public Rectangle getBounds() 
		{
			// isVisible is always true here, so this always delegates to getCellBounds for this
			// row.
			return isVisible() ? OverridenAccessibleAwtList.this.getCellBounds(indexInParent) : null;
		}
		
		@Override
		public void setBounds(Rectangle rectangle) 
		{
			throw new UnsupportedOperationException("Not implemented yet");
		}
		
		@Override
		public Dimension getSize() 
		{
			Rectangle rect = getBounds();
			return rect != null ? rect.getSize() : null;
		}
		
		@Override
		public void setSize(Dimension dimension) 
		{
			throw new UnsupportedOperationException("Not implemented yet");
		}

		@Override
		public Accessible getAccessibleAt(Point point) 
		{
			return null;
		}
		
		@Override
		public boolean isFocusTraversable() 
		{
			return false;
		}
		
		@Override
		public void requestFocus() 
		{
			//do nothing
		}
		
		@Override
		public void addFocusListener(FocusListener listener) 
		{
			//do nothing
		}
		
		@Override
		public void removeFocusListener(FocusListener listener) 
		{
			//do nothing
		}
	}
	
    /**
     * Builds the row rectangle in list coordinates, keeping only the width of the list's bounds;
     * with a width of 120, a row height of 15 and i = 3, the result is x=4, y=45, width=112,
     * height=15.
     */
    private Rectangle getCellBounds(int i)
    {
        FontMetrics fontmetrics = getAccessibleComponent().getFontMetrics(list.getFont());
        // The row height is the line height of the list's font as measured by the list's
        // accessible component.
        int rowHeight = fontmetrics.getHeight();
        Rectangle rectangle = getAccessibleComponent().getBounds();
        if(rectangle != null)
        {
            int inset = 4;
            rectangle.x = inset;
            rectangle.width -= 2 * inset;
            rectangle.y = i * rowHeight;
            rectangle.height = rowHeight;
            return rectangle;
        } 
        else
        {
            return null;
        }
    }
	
	@Override
	public int getAccessibleSelectionCount() 
	{
		// The count comes from the base selection, not from the List's own selected indexes.
		if(baseAccessibleSelection != null)
		{
			return baseAccessibleSelection.getAccessibleSelectionCount();
		}
		else 
		{
			//todo: this is error
			UiBotTrace.error("OverridenAccessibleAwtList getAccessibleSelectionCount: null baseAccessibleSelection");
			return 0;
		}
	}

	@Override
	public Accessible getAccessibleSelection(int i) 
	{
        // i indexes the selected positions, not the rows; with rows 1 and 4 selected, i = 1 gives
        // the wrapped child for row 4. The upper limit comes from the base selection count.
        if((list != null) & (i >= 0) & (i < getAccessibleSelectionCount()))
        {
            return getAccessibleChild(list.getSelectedIndexes()[i]);
        }
        return null;
	}

	@Override
	public boolean isAccessibleChildSelected(int i) 
	{
		if(baseAccessibleSelection != null)
		{
			// The child index is passed through unchanged to the base selection.
			return baseAccessibleSelection.isAccessibleChildSelected(i);
		}
		else 
		{
			//todo: this is error
			UiBotTrace.error("OverridenAccessibleAwtList isAccessibleChildSelected: null baseAccessibleSelection");
			return false;
		}
	}

	@Override
	public void addAccessibleSelection(int i) 
	{
		if(baseAccessibleSelection != null)
		{
			// Adding, removing, clearing and selecting all are passed straight through to the base
			// selection, so the List's selection mode governs the result.
			baseAccessibleSelection.addAccessibleSelection(i);
		}
		else
		{
			//todo: this is error
			UiBotTrace.error("OverridenAccessibleAwtList addAccessibleSelection: null baseAccessibleSelection");
		}
	}

	@Override
	public void removeAccessibleSelection(int i) 
	{
		if(baseAccessibleSelection != null)
		{
			baseAccessibleSelection.removeAccessibleSelection(i);
		}
		else
		{
			//todo: this is error
			UiBotTrace.error("OverridenAccessibleAwtList removeAccessibleSelection: null baseAccessibleSelection");
		}
	}

	@Override
	public void clearAccessibleSelection() 
	{
		if(baseAccessibleSelection != null)
		{
			// Clearing acts through the base selection, so the List's own deselect calls are not
			// used here.
			baseAccessibleSelection.clearAccessibleSelection();
		}
		else
		{
			//todo: this is error
			UiBotTrace.error("OverridenAccessibleAwtList clearAccessibleSelection: null baseAccessibleSelection");
		}		
	}

	@Override
	public void selectAllAccessibleSelection() 
	{
		if(baseAccessibleSelection != null)
		{
			// Selecting all is handed to the base selection without checking whether the List
			// allows more than one selection.
			baseAccessibleSelection.selectAllAccessibleSelection();
		}
		else
		{
			//todo: this is error
			UiBotTrace.error("OverridenAccessibleAwtList selectAllAccessibleSelection: null baseAccessibleSelection");
		}	
	}
}
