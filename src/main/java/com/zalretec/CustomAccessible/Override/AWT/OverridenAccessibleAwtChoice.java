/*
 * Presents an AWT Choice as an accessible container with single selection. Each item becomes a
 * child built on demand: a new Label holding the item text, wrapped with its index. Selection
 * queries read the Choice's selected index, so at most one child counts as selected. Adding a
 * selection calls select on the Choice, while removing, clearing and selecting all leave it
 * unchanged. Children are new objects on every call, so two calls for the same index never return
 * the same instance.
 */
package com.zalretec.CustomAccessible.Override.AWT;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.UiBotTrace;

import java.awt.Choice;
import java.awt.Label;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleSelection;

public class OverridenAccessibleAwtChoice extends OverridableAccessible
	implements AccessibleSelection 
{
	Choice combobox = null;
	
	public OverridenAccessibleAwtChoice(Object obj) 
	{
		super(obj);
		
		if (obj instanceof Choice) 
		{
			combobox = (Choice)obj;
		}
		else 
		{
			UiBotTrace.error("OverridenAccessibleAwtChoice: obj is not java.awt.Choice");
		}
	}
	
	@Override
	public AccessibleSelection getAccessibleSelection() 
	{
		return this;
	}
	
	@Override
	public int getAccessibleChildrenCount() 
	{
		return combobox.getItemCount();
	}
	
	@Override
	public Accessible getAccessibleChild(int i) 
	{
		// An index outside 0..count-1, such as -1 or the item count itself, yields null; any other
		// index gets a fresh child for the item text at that position.
		return (i >= 0) && (i < getAccessibleChildrenCount()) ? new AccessibleAwtChoiceItem(createChildComponent(combobox.getItem(i)), i) : null;
	}
	
    public int getAccessibleSelectionCount() 
    {
        // getSelectedIndex returns -1 when nothing is selected, so the count is either 0 or 1.
        return combobox.getSelectedIndex() >= 0 ? 1 : 0;
    }

    public Accessible getAccessibleSelection(int i) 
    {
        // Only i == 0 passes when an item is selected, and the child returned carries the Choice's
        // selected index rather than i.
        return i >= 0 && i < getAccessibleSelectionCount() ?
        		new AccessibleAwtChoiceItem(createChildComponent(combobox.getSelectedItem()), combobox.getSelectedIndex()) : null;
    }

    public boolean isAccessibleChildSelected(int i) 
    {
        // The i >= 0 test stops a query for -1 from matching the -1 that getSelectedIndex returns
        // when nothing is selected.
        return combobox.getSelectedIndex() == i && i >= 0;
    }

    public void addAccessibleSelection(int i) 
    {
        // Indexes out of range are ignored here, because Choice.select rejects them with an
        // exception.
        if (i >= 0 && i < getAccessibleChildrenCount())
        {
        	combobox.select(i);
        }
    }

    public void removeAccessibleSelection(int i) 
    {
    	//does nothing as a Choice always keeps one item selected
    }

    public void clearAccessibleSelection() 
    {
    	//does nothing as a Choice always keeps one item selected
    }

    public void selectAllAccessibleSelection()
    {
    	//does nothing as this is single select
    }

    /**
     * The Label is never added to a container; it only carries the item text into the child
     * wrapper.
     */
    private Label createChildComponent(final String s) 
    {
        return new Label(s);
    }
    
    /**
     * Child wrapper that reports the enclosing Choice wrapper as its parent and keeps the index it
     * was created with.
     */
    protected class AccessibleAwtChoiceItem extends OverridableAccessible 
    {
        public AccessibleAwtChoiceItem(Object o, int i) 
        {
            super(o);
            indexInParent = i;
        }

        public Accessible getAccessibleParent() 
        {
            return OverridenAccessibleAwtChoice.this;
        }

        public int getAccessibleIndexInParent() 
        {
            return indexInParent;
        }

        private int indexInParent;
    }
}
