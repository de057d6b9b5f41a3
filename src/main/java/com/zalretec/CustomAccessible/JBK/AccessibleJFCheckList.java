/*
 * Exposes a reflectively accessed check list as an accessible list of check-box items. Item count,
 * texts, selection, check states and row geometry are all read on the wrapped source, either by
 * calling its methods or by reading its declared fields. Each child is a small inner item that
 * holds only its index and sends its queries back to this list. Checking an item through the value
 * or action interface first sets the state on the source, then builds a check event and dispatches
 * it so the list's listeners run.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;

public class AccessibleJFCheckList extends AccessibleJFContainer implements AccessibleSelection{
	public AccessibleJFCheckList(Object source){
		super(source);
	}
	
	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LIST;
	}
	
	@Override
	public Accessible getAccessibleChild(int i){
		// A new item wrapper is built on each call, so two calls for the same index return
		// different objects. Indices outside 0 to count-1 give null.
		return (i>=0 && i<this.getAccessibleChildrenCount()) ? new AccessibleJFCheckListItem(i) : null;
	}
	
	@Override
	public int getAccessibleChildrenCount() {
		return getItemCount();
	}
	
	// Returns the number of items on a list, or 0 if it can't be read
	private int getItemCount(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getItemCount");
		// A null result counts as zero items, so the list then exposes no children.
		return (n!=null) ? n.intValue() : 0;
	}
	
	// Returns the text for the item at a specific index in the Checklist
	private String getItem(int index){
		return (String)ReflectionHelpers.callMethod(source, "getItem", new Object[]{index});
	}

	// Sets the item at the specified 'index' index to be selected.
	private void select(int index){
		ReflectionHelpers.callMethod(source, "select", new Object[]{index});
	}

	private void deselectAll(){
		ReflectionHelpers.callMethod(source, "deselectAll");
	}
	
	// Returns the index of the currently selected item in the checklist, or -1
	private int getSelectedIndex(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getSelectedIndex");
		// -1 stands for no selection. The selection methods below rely on this, since the list
		// reports at most one selected item.
		return (n!=null) ? n.intValue() : -1;
	}
	
	private int getTopIndex(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getTopIndex");
		return (n!=null) ? n.intValue() : 0;
	}
	
	private int getRowHeight(){
		// The row height and the number of visible rows are read from private fields, because
		// these getters call no method for them.
		Number n = (Number)ReflectionHelpers.getDeclaredField(source, "rowHeight");
		return (n!=null) ? n.intValue() : 0;
	}
	
	private int getVisibleRows(){
		Number n = (Number)ReflectionHelpers.getDeclaredField(source, "visibleRows");
		return (n!=null) ? n.intValue() : 0;
	}
	
	private Rectangle getViewportRect(){
		return (Rectangle)ReflectionHelpers.callMethod(source, "getViewportRect");
	}
	
	// Returns the value of the item corresponding to 'index'
	private boolean getState(int index){
		Boolean b = (Boolean)ReflectionHelpers.callMethod(source, "getState", new Object[]{index});
		return (b!=null) ? b.booleanValue() : false;
	}
	
	// Item objects, used for notifying the listeners of a state change:
	private Vector getItemObjects(){
		// The elements of this vector are the per-item objects, and each one's label field is
		// passed into the check event.
		return (Vector)ReflectionHelpers.getDeclaredField(source, "items");
	}
	
	private Object getItemObjectAt(int i){
		Vector v = getItemObjects();
		if(v!=null)
		{
			// An index outside the vector throws here. During notification that exception is
			// caught and logged by the caller.
			return v.elementAt(i);
		}else{
			UiBotTrace.error("AccessibleJFChecklist getItemObjectAt: failed to fetch the items");
			return null;
		}
	}
	
	/**
	 * Rebuilds the event that a click would produce and hands it to the source's own event
	 * processing, so listeners also see checks made here. It returns early for a source that isn't
	 * a Component or for a missing item. Any reflection failure is logged rather than thrown.
	 */
	private void notifyItemValueChanged(int index, boolean checked){
		try{
			Class checkEventClass = null;
			if(!(source instanceof Component)) return;
			Component c = (Component)source;
			ClassLoader cl = c.getClass().getClassLoader();
			// A class loaded by the bootstrap loader reports a null loader, so the event class is
			// looked up through the parent of the system loader instead.
			if(cl==null) {
				ClassLoader scl = ClassLoader.getSystemClassLoader();
				cl = scl.getParent();
			}
			checkEventClass = cl.loadClass("com.fujitsu.jbk.gui.JFCheckEvent");
			Integer id = new Integer(1005);
			Integer checkState = new Integer(checked ? 0 : 1); // 0 = checked, 1=unchecked
			Object item = getItemObjectAt(index);
			if(item==null) return;
			
			Object label = ReflectionHelpers.getDeclaredField(item, "label");
			
			// The argument order must match the event constructor: source, event id, item label,
			// check-state code, then index.
			Object e = ReflectionHelpers.callDeclaredConstructor(checkEventClass, new Object[]{source, id, label, checkState, index});// JFCheckEvent
			ReflectionHelpers.callDeclaredMethod(source, "processCheckEvent", new Object[]{e});
			
		}catch(Exception e){
			UiBotTrace.exception("AccessibleJFChecklist setCheckedState: calling listeners failed", e);
		}
	}
	
	private void setState(int index, boolean b){
		// The state is written before listeners are notified, so a listener that reads the state
		// sees the new value.
		ReflectionHelpers.callMethod(source, "setState", new Object[]{index, b});
		notifyItemValueChanged(index, b);
	}
	
	@Override
	public void addAccessibleSelection(int i) {
		if(i>=0 && i<getAccessibleChildrenCount()){
			select(i);
		}
	}

	@Override
	public void clearAccessibleSelection() {
		deselectAll();
	}

	@Override
	public Accessible getAccessibleSelection(int i) {
		// Only index 0 can name the single selection. With nothing selected, the -1 index makes
		// getAccessibleChild return null.
		return (i==0) ? getAccessibleChild(getSelectedIndex()) : null;
	}

	@Override
	public int getAccessibleSelectionCount() {
		return (getSelectedIndex()<0) ? 0 : 1;
	}

	@Override
	public boolean isAccessibleChildSelected(int i) {
		// The i>=0 test keeps -1 from ever matching the "nothing selected" result.
		return (getSelectedIndex()==i && i>=0);
	}

	@Override
	public void removeAccessibleSelection(int i) {
		// The list has at most one selection, so clearing everything only when i is the selected
		// index removes exactly that item's selection.
		if(isAccessibleChildSelected(i)){
			deselectAll();
		}
	}

	@Override
	public void selectAllAccessibleSelection() {
		// not allowed
	}
	
	/**
	 * Implementation of each JFChecklistItem as an Accessible Component
	 */
	protected class AccessibleJFCheckListItem extends AccessibleJFComponent implements AccessibleValue, AccessibleAction{
		/**
		 * The index is fixed when the wrapper is built; every later query reads whatever item sits
		 * at that index on the source.
		 */
		int indexInParent;
		
		public AccessibleJFCheckListItem(int i){
			// The item has no source of its own; all of its data comes from the enclosing list.
			super(null);
			this.indexInParent = i;
		}

		@Override
		public String getAccessibleName() { // EXTRACT THE TEXT
			return AccessibleJFCheckList.this.getItem(indexInParent);
		}

		@Override
		public Accessible getAccessibleParent() {
			return AccessibleJFCheckList.this;
		}

		@Override
		public Accessible getAccessibleChild(int i) {
			return null; // no children
		}

		@Override
		public int getAccessibleChildrenCount() {
			return 0; // no children
		}

		@Override
		public int getAccessibleIndexInParent() {
			return indexInParent;
		}
		
		@Override
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.CHECK_BOX;
		}
		
		@Override
		public AccessibleStateSet getAccessibleStateSet() {
			// The item starts from the list's state set and adds CHECKED only when the source
			// reports the item as checked.
			AccessibleStateSet s = AccessibleJFCheckList.this.getAccessibleStateSet();
			// MAKE INTO CHECKED FLAG:
			if(AccessibleJFCheckList.this.getState(indexInParent)) s.add(AccessibleState.CHECKED);
			return s;
		}

		@Override
		public Rectangle getBounds() {
			Rectangle r = AccessibleJFCheckList.this.getViewportRect();
			if(r != null){
				// The row's offset from the top item is added to the viewport's y. For example, item 7
				// with top 5 and row height 18 gives y = viewport y + 36 and height 18.
				r.y += (indexInParent-AccessibleJFCheckList.this.getTopIndex())*AccessibleJFCheckList.this.getRowHeight();
				r.height = AccessibleJFCheckList.this.getRowHeight();
				return r;
			}
			return null;
		}
		
		@Override
		public Point getLocation() {
			Rectangle r = getBounds();
			return (r!=null) ? r.getLocation() : null;
		}
		
		@Override
		public Point getLocationOnScreen() { // we calculate this as location of component + offset
			// The screen position is the list's screen origin shifted by the item's location. It
			// is null when the list isn't showing or when either point is missing.
			if(AccessibleJFCheckList.this != null && AccessibleJFCheckList.this.isShowing()){
				Point p = AccessibleJFCheckList.this.getLocationOnScreen();
				Point p2 = this.getLocation();
				if(p!=null && p2!=null){
					p.translate(p2.x, p2.y);
					return p;
				}else return null;
			}
			return null;
		}

		@Override
		public Dimension getSize() {
			Rectangle r = getBounds();
			if(r!=null) return new Dimension(r.width, r.height);
			else return null;
		}

		@Override
		public boolean isShowing(){
			return AccessibleJFCheckList.this.isShowing();
		}
		
		@Override
		public boolean isEnabled() {
			return AccessibleJFCheckList.this.isEnabled();
		}

		@Override
		public boolean isVisible() {
			int top = AccessibleJFCheckList.this.getTopIndex();
			int visibleRows = AccessibleJFCheckList.this.getVisibleRows();
			// With top 5 and 4 visible rows, items 5 to 8 count as visible and item 9 does not.
			return (indexInParent>=top && indexInParent<(top+visibleRows));
		}
		
		// IMPLEMENT THE CHECKMARK INTERFACE:
		@Override
		public Number getCurrentAccessibleValue() {
			return AccessibleJFCheckList.this.getState(indexInParent) ? 1 : 0; // checked or unchecked
		}

		@Override
		public boolean setCurrentAccessibleValue(Number arg0) {
			// A null value changes nothing and returns false. Any other value returns true after
			// the state is written.
			if(arg0==null) return false;
			int val = arg0.intValue();
			if(val==0){
				AccessibleJFCheckList.this.setState(indexInParent, false);
			}else{ // ONLY 1 is allowed; other values are clipped
				AccessibleJFCheckList.this.setState(indexInParent, true);
			}
			return true;
		}

		@Override
		public Number getMinimumAccessibleValue() {
			return 0; // unchecked
		}

		@Override
		public Number getMaximumAccessibleValue() {
			return 1; // checked
		}
		
		@Override
		public int getAccessibleActionCount() {
			return 1;
		}
		
		@Override
		public String getAccessibleActionDescription(int i) {
			// Only action 0 has a description.
			if(i!=0) return null;
			else return "click";
		}
		
		@Override
		public boolean doAccessibleAction(int i) { // CLICK
			// The click toggles the item by reading its state and writing the opposite, so
			// listeners are notified through setState. Any action index, not only 0, does the
			// toggle.
			AccessibleJFCheckList.this.setState(indexInParent, !(AccessibleJFCheckList.this.getState(indexInParent)));
			return true;
		}

	}// AccessibleJFCheckListItem class

}
