/*
 * Makes a choice's accessible context act as its own AccessibleSelection. Queries, removal,
 * clearing and select-all are forwarded to the selection of the component held in the choice's
 * _list field. That selection comes from the component's accessible context, or from the context
 * itself when it implements AccessibleSelection. With no such selection, counts are 0, lookups
 * return null and changes do nothing. Adding a selection goes to the choice itself through
 * reflective calls instead.
 */
package com.zalretec.CustomAccessible.Override.Oracle;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleSelection;

public class OverridenLWChoiceImpl extends OverridableAccessible implements AccessibleSelection {
	
	public OverridenLWChoiceImpl(Object source) {
		  super(source);
		 }
	
	@Override
	public AccessibleSelection getAccessibleSelection() {
		return this;
	}

	// Selection of the choice's internal "_list" component
	private AccessibleSelection getAccessibleSelectionInternal() {
        // The _list lookup is repeated on every call, so it always reflects the component
        // currently stored in that field.
        AccessibleSelection as = null;
        Object list = ReflectionHelpers.getDeclaredField(source, "_list");
        if (list != null && list instanceof Component) {
            AccessibleContext ac = ((Component) list).getAccessibleContext();
            if (ac != null) {
                as = ac.getAccessibleSelection();
                if (as == null && ac instanceof AccessibleSelection) {
                    as = (AccessibleSelection) ac;
                }
            }
        }
        return as;
    }
	
	@Override
	public int getAccessibleSelectionCount() {
		 AccessibleSelection as = getAccessibleSelectionInternal();
		 if (as != null) {
			 return as.getAccessibleSelectionCount();
		 }
		 return 0;
	}

	@Override
	public Accessible getAccessibleSelection(int i) {
		 AccessibleSelection as = getAccessibleSelectionInternal();
		 if (as != null) {
			 return as.getAccessibleSelection(i);
		 }
		 return null;
	}

	@Override
	public boolean isAccessibleChildSelected(int i) {
		 AccessibleSelection as = getAccessibleSelectionInternal();
		 if (as != null) {
			 return as.isAccessibleChildSelected(i);
		 }
		 return false;
	}

	@Override
	public void addAccessibleSelection(int i) {
		// Indexes outside 0 to count-1 are ignored: with 3 items, i = 3 or i = -1 does nothing. If
		// the item count can't be read it is 0, and every index is ignored.
		if (i < 0 || i >= getItemCount()) {
           return;
		}
		// The choice is told to select the item first, then an item event with SELECTED is fired
		// for that same index.
		ReflectionHelpers.callDeclaredMethod(source, "select", new Object[] {Integer.valueOf(i)});
		ReflectionHelpers.callDeclaredMethod(source, "fireItemEvent", new Object[] {Integer.valueOf(i), Integer.valueOf(ItemEvent.SELECTED)});
	}

	@Override
	public void removeAccessibleSelection(int i) {
		 AccessibleSelection as = getAccessibleSelectionInternal();
		 if (as != null) {
			 as.removeAccessibleSelection(i);
		 }
	}

	@Override
	public void clearAccessibleSelection() {
		 AccessibleSelection as = getAccessibleSelectionInternal();
		 if (as != null) {
			 as.clearAccessibleSelection();
		 }
	}

	@Override
	public void selectAllAccessibleSelection() {
		 AccessibleSelection as = getAccessibleSelectionInternal();
		 if (as != null) {
			 as.selectAllAccessibleSelection();
		 }
	}
	
	private int getItemCount() {
		Integer count = (Integer) ReflectionHelpers.callDeclaredMethod(source, "getItemCount");
		// A null result from the reflective call counts as zero items.
		return count != null ? count.intValue() : 0;
    }
}
