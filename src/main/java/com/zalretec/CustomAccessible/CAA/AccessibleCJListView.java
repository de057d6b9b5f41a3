package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * Exposes the list-view source as an accessible list by calling its methods through reflection. A
 * value that can't be read becomes 0, except the selected count, which becomes -1.
 */
public class AccessibleCJListView extends AccessibleCJContainer implements AccessibleSelection{
	public AccessibleCJListView(Object source){
		super(source);
	}
	
	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LIST;
	}

	@Override
	public Accessible getAccessibleChild(int i){
		// A new item is built on every call and holds only its row index. An out-of-range index
		// returns null.
		return (i>=0 && i<this.getAccessibleChildrenCount()) ? new AccessibleCJListViewItem(i) : null;
	}
	
	@Override
	public int getAccessibleChildrenCount() {
		return getRowCount();
	}
	
	// Returns the number of rows in this ListView.
	private int getRowCount(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getRowCount");
		// A null result gives 0 rows, so the list then reports no children.
		return (n!=null) ? n.intValue() : 0;
	}
	
	private int getColumnCount(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getColumnCount");
		return (n!=null) ? n.intValue() : 0;
	}

	// Sets the item at the specified 'row' index to be selected.
	private void select(int row){
		ReflectionHelpers.callMethod(source, "select", new Object[]{row});
	}
	
	private void deselect(int row){
		ReflectionHelpers.callMethod(source, "deselect", new Object[]{row});
	}

	private void deselectAll(){
		ReflectionHelpers.callDeclaredMethod(source, "deselectAll");
	}
	
	// Checks whether the 'row' item is selected
	private boolean isSelected(int row){
		Boolean b = (Boolean)ReflectionHelpers.callMethod(source, "isSelected", new Object[]{row});
		return (b!=null) ? b.booleanValue() : false;
	}
	
	//	Returns the text for a whole row. Concatenates all column texts, separated by a space.
	private String getString(int row){
		// Null column texts are skipped and add no separator. For example, "a", null, "b" gives "a
		// b". With zero columns the result is "", never null.
		String s="";
		int columns = getColumnCount();
		for(int i=0; i<columns; i++){
			String columnText = getString(row, i);
			if(columnText!=null){
				if(!(s.equals(""))) s+=" ";
				s+=columnText;
			}
		}
		return s;
	}
	
	private String getString(int row , int col){
		return (String)ReflectionHelpers.callMethod(source, "getString", new Object[]{row, col});
	}

	//  Returns an array of all of the selected indices
	public int[] getSelectedIndexes(){
		return (int[])ReflectionHelpers.callMethod(source, "getSelectedIndexes");
	}
	
	// Returns the number of selections, or -1 if it can't be read
	private int getSelectedCount(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getSelectedCount");
		// A count of -1 makes getAccessibleSelection return null for every index.
		return (n!=null) ? n.intValue() : -1;
	}
	
	// TopIndex, RowHeight, HeaderHeight and Visible rows are used for getting the bounds
	private int getTopIndex(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getTopIndex");
		return (n!=null) ? n.intValue() : 0;
	}
	
	private int getRowHeight(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getRowHeight");
		return (n!=null) ? n.intValue() : 0;
	}
	
	private int getHeaderHeight(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getHeaderHeight");
		return (n!=null) ? n.intValue() : 0;
	}
	
	private int getVisibleRows(){
		Number n = (Number)ReflectionHelpers.callMethod(source, "getRows");
		return (n!=null) ? n.intValue() : 0;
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
		// The index is checked against both the reported count and the array length, because the
		// two come from separate reflective calls.
		if(i>=0 && i<getAccessibleSelectionCount()){
			int[] sel = getSelectedIndexes();
			if(sel != null){
				if(i < sel.length){
					return new AccessibleCJListViewItem(sel[i]);
				}
			}
		}
		return null;
	}

	@Override
	public int getAccessibleSelectionCount() {
		return getSelectedCount();
	}

	@Override
	public boolean isAccessibleChildSelected(int i) {
		return isSelected(i);
	}

	@Override
	public void removeAccessibleSelection(int i) {
		deselect(i);
	}

	@Override
	public void selectAllAccessibleSelection() {
		// not allowed
	}
	
	/**
	 * Implementation of each CJListViewItem as an Accessible Component
	 */
	protected class AccessibleCJListViewItem extends AccessibleCJComponent implements AccessibleText{
		int indexInParent;
		
		public AccessibleCJListViewItem(int i){
			// Items have a null source and read everything from the enclosing list through
			// indexInParent.
			super(null);
			this.indexInParent = i;
		}

		@Override
		public String getAccessibleName() { // GENERATED NAME!!
			return "cjcell"+indexInParent;
		}

		@Override
		public Accessible getAccessibleParent() {
			return AccessibleCJListView.this;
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
			return AccessibleRole.LABEL;
		}
		
		@Override
		public AccessibleStateSet getAccessibleStateSet() {
			AccessibleStateSet s = AccessibleCJListView.this.getAccessibleStateSet();
			s.add(AccessibleState.SELECTABLE);
			if(AccessibleCJListView.this.isSelected(indexInParent)) s.add(AccessibleState.SELECTED);
			return s;
		}

		@Override
		public Rectangle getBounds() {
			Rectangle r = AccessibleCJListView.this.getBounds();
			if(r != null){
				// The y value is measured from the list's top edge and skips the header. For
				// example, row 12 with top index 10, row height 20 and header 25 gives y = 2*20+25
				// = 65 and height 20. Rows above the top index get a negative y. x is the list's
				// left edge and the width stays that of the list.
				r.x = 0;
				r.y = (indexInParent-AccessibleCJListView.this.getTopIndex())*AccessibleCJListView.this.getRowHeight()+AccessibleCJListView.this.getHeaderHeight();
				r.height = AccessibleCJListView.this.getRowHeight();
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
			// The list's screen position is shifted by the row's offset. The result is null when
			// the list isn't showing or either point is unknown.
			if(AccessibleCJListView.this != null && AccessibleCJListView.this.isShowing()){
				Point p = AccessibleCJListView.this.getLocationOnScreen();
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
			return AccessibleCJListView.this.isShowing();
		}
		
		@Override
		public boolean isEnabled() {
			return AccessibleCJListView.this.isEnabled();
		}

		@Override
		public boolean isVisible() {
			int top = AccessibleCJListView.this.getTopIndex();
			int visibleRows = AccessibleCJListView.this.getVisibleRows();
			// Only rows from top up to top+visible-1 count as visible. For example, top 10 with 5
			// visible rows gives rows 10 to 14.
			return (indexInParent>=top && indexInParent<(top+visibleRows));
		}
		
		// For AccessibleText:
		@Override
		public String getAfterIndex(int arg0, int arg1) {
			throw new UnsupportedOperationException("Not implemented yet");
		}

		@Override
		public String getAtIndex(int part, int index) {
			// WORD and SENTENCE give the word or sentence of the row text that holds index. For
			// example, "ab cd" at index 0 gives "ab". An index outside the text gives null.
			String s = AccessibleCJListView.this.getString(this.indexInParent);
			if(s!=null && index>=0 && index<s.length()){
				switch(part){
				case AccessibleText.WORD:
				case AccessibleText.SENTENCE:
					return getPartAtIndex(part, s, index);
				case AccessibleText.CHARACTER:
					return Character.toString( s.charAt(index) );
				default:
					return null;
				} // switch
			}else return null;
		}

		@Override
		public String getBeforeIndex(int arg0, int arg1) {
			throw new UnsupportedOperationException("Not implemented yet");
		}

		@Override
		public int getCaretPosition() {
			return -1; // no caret!
		}

		@Override
		public int getCharCount() {
			// getString(row) always returns a string, possibly "", so no null check is needed.
			return AccessibleCJListView.this.getString(this.indexInParent).length();
		}

		@Override
		public AttributeSet getCharacterAttribute(int arg0) {
			return null;
		}

		@Override
		public Rectangle getCharacterBounds(int arg0) {
			return null;
		}

		@Override
		public int getIndexAtPoint(Point arg0) {
			return 0;
		}

		@Override
		public String getSelectedText() {
			return null;
		}

		@Override
		public int getSelectionEnd() {
			return -1;
		}

		@Override
		public int getSelectionStart() {
			return -1;
		}

	}// AccessibleCJListViewItem class

}
