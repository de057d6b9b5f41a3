package com.zalretec.CustomAccessible.Override.Swing;

import com.zalretec.CustomAccessible.CustomSelectableCell;
import com.zalretec.CustomAccessible.Override.OverridableAccessibleWithComponent;
import com.zalretec.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Wraps a JTable's accessible context so every cell comes back as an OverridenAccessibleJTableCell
 * that knows its row, column and flat index.
 */
public class OverridenAccessibleJTable extends
		OverridableAccessibleWithComponentAndTable {

	JTable jTable;
	
	public OverridenAccessibleJTable(Object obj) {
		super(obj);

		if (obj instanceof JTable) {
			jTable = (JTable) obj;
		}
		else {
			UiBotTrace.error("OverriddenAccessibleJTable: obj not an instance of JTable");
		}
	}
	
	@Override
	public Accessible getAccessibleAt(int row, int column) {
		Accessible childAccessible = null;
		// The index is computed before the try block so the NullPointerException fallback can use
		// it.
		int indexInParent = getAccessibleIndex(row, column);

		try {		
			childAccessible = super.getAccessibleAt(row, column);
			
			if (childAccessible != null) {
				return new OverridenAccessibleJTableCell(childAccessible, row, column, indexInParent);
			}
			
			return null;			
		}
		catch(NullPointerException e){
			//getAccessibleAt may throw a NullPointerException,
			// fall back to the accessible child at the cell's index
			
			return getAccessibleChild(indexInParent);
		}

	}
	
	@Override
	public Accessible getAccessibleAt(Point point) {
		Accessible childAccessible = null;
		// A point outside every cell makes the row or column -1, and the index derived from them
		// is then not a valid child index.
		int column = jTable.columnAtPoint(point);
		int row = jTable.rowAtPoint(point);
		
		int indexInParent = getAccessibleIndex(row, column);
		
		try {
			childAccessible = super.getAccessibleAt(point);

			if (childAccessible != null) {
				return new OverridenAccessibleJTableCell(childAccessible, row, column, indexInParent);
			}
			
			return null;
		}
		catch(NullPointerException e) {				
			//fall back to the accessible child of the cell under the point
			childAccessible = getAccessibleChild(indexInParent);
		}
		
		return childAccessible;
	}

	public int getAccessibleRow(int indexInParent){
		// Requires at least one column; with none, the division throws ArithmeticException, unlike
		// getAccessibleRowAtIndex, which returns -1.
		return indexInParent/getAccessibleColumnCount();
	}
	
	public int getAccessibleColumn(int indexInParent){
		return indexInParent%getAccessibleColumnCount();
	}
	
	@Override
	public Accessible getAccessibleChild(int indexInParent) {
		Accessible childAccessible = null;
		// The flat index is split by column count, e.g. index 7 in a 3-column table gives row 2,
		// column 1; both are -1 when the table has no columns.
		int row = getAccessibleRowAtIndex(indexInParent);
		int column = getAccessibleColumnAtIndex(indexInParent);

		try {
			childAccessible = super.getAccessibleChild(indexInParent);
			
			if (childAccessible != null) {
				return new OverridenAccessibleJTableCell(childAccessible, row, column, indexInParent);
			}
			
			return null;
			
		}
		catch(NullPointerException e){
			//getAccessibleChild may throw a NullPointerException,
			//	so create the AccessibleJTableCell ourselves, using the constructor
			//	in javax.swing.JTable.java: 
			//		AccessibleJTableCell(JTable t, int r, int c, int i) 
			//
			//	and wrap it in our cell class
			
			Class c;

			try {
				// The inner class is found by its binary name, and its constructor takes the
				// enclosing AccessibleJTable instance first, as inner-class constructors do,
				// followed by the JTable, row, column and index.
				c = Class.forName("javax.swing.JTable$AccessibleJTable$AccessibleJTableCell");
				Accessible createdCell = (Accessible) ReflectionHelpers.callDeclaredConstructor(c, new Object[] {
								baseAccessibleContext, jTable, new Integer(row), new Integer(column), new Integer(indexInParent) }); 

				if (createdCell != null) {
					return new OverridenAccessibleJTableCell(createdCell, row, column, indexInParent);
				}
			} catch (ClassNotFoundException e1) {
				UiBotTrace.exception("OverridenAccessibleJTable: error creating AccessibleJTableCell ", e1);
			} catch (SecurityException e1) {
				UiBotTrace.exception("OverridenAccessibleJTable: error creating AccessibleJTableCell ", e1);
			} catch (IllegalArgumentException e1) {
				UiBotTrace.exception("OverridenAccessibleJTable: error creating AccessibleJTableCell ", e1);
			}
			
			// Reached when the reflective lookup throws one of the caught exceptions or yields
			// null.
			return null;
		}
	}

	public int getAccessibleIndex(int row, int column) {
		// Row-major flat index, e.g. row 2, column 1 in a 3-column table gives 7; this is the
		// inverse of the two AtIndex methods below.
		return row * getAccessibleColumnCount() + column;
	}
	
	public int getAccessibleColumnAtIndex(int index) {
		int columnCount = getAccessibleColumnCount();
	 	return (columnCount == 0) ? -1 : index % columnCount;
	}

	public int getAccessibleRowAtIndex(int index) {
		int columnCount = getAccessibleColumnCount();
		return (columnCount == 0) ? -1 : index / columnCount;
	}


	
	/**
	 * One table cell: name, role, states, text, value and action come from the cell's current
	 * renderer context, while a combo-box editor's items are exposed as its children and
	 * selection.
	 */
	public class OverridenAccessibleJTableCell extends OverridableAccessibleWithComponent implements CustomSelectableCell, AccessibleValue {

		int indexInParent;
		int row;
		int column;

		Component currentComponent;
		
		public OverridenAccessibleJTableCell(Accessible baseCell, int row, int column, int indexInParent) {
			super(baseCell);

			// The component is captured once; the check-box branch of setCurrentAccessibleValue
			// uses this snapshot.
			currentComponent = getCurrentComponent();
			this.indexInParent = indexInParent;
			this.row = row;	
			this.column = column;
		}
		
		@Override
		public Accessible getAccessibleParent() {
			return OverridenAccessibleJTable.this;
		}

		@Override
		protected boolean shouldInitializeChildrenParent() {
			return false;
		}
		
		public Component getCurrentComponent() {
			try {
				// getCurrentComponent is a declared method of the wrapped cell context, reached by
				// reflection; any failure is logged and yields null.
				return (Component) ReflectionHelpers.callDeclaredMethod(baseAccessibleContext, "getCurrentComponent");
			} catch (Exception e) {
				UiBotTrace.error("OverridenAccessibleJTableCell: error calling getCurrentComponent " + e.getMessage());
			}

			return null;
		}
		
		public TableCellEditor getCellEditor() {
			TableCellEditor cellEditor = jTable.getCellEditor(row, column);
			// The instanceof test also maps a null editor to null.
			return ( (cellEditor instanceof TableCellEditor) ? cellEditor : null);
		}


		public JComboBox getJComboBox() {
			TableCellEditor cellEditor = getCellEditor();

			if (cellEditor == null) {
				return null;
			}

			try {
				// Only an editor whose component is a JComboBox counts; anything the editor throws
				// is logged and treated as no combo box.
				// While the table is editing, only the cell being edited answers its live editor,
				// so that a read leaves the user's edit as it is.
				Component component = !jTable.isEditing() ? cellEditor.getTableCellEditorComponent(jTable, jTable.getValueAt(row, column), true, row, column)
					: ((jTable.getEditingRow() == row) && (jTable.getEditingColumn() == column)) ? jTable.getEditorComponent() : null;
				
				if ( !(component instanceof JComboBox) ) {
					return null;
				}
				
				return (JComboBox) component;
			}
			catch(Exception e) {
				UiBotTrace.warning("OverridenAccessibleJTableCell: getJComboBox exception ex = " + e.getMessage());
			}

			return null;
		}
		

		public AccessibleSelection getAccSelectionJComboBox() {
			AccessibleSelection accSelection = null;
			JComboBox jComboBox = getJComboBox();
					
			if (jComboBox != null) {
				AccessibleContext accessibleContext = jComboBox.getAccessibleContext();
				if (accessibleContext != null) {
					accSelection = accessibleContext.getAccessibleSelection();
					
					// Falls back to the context itself when it implements AccessibleSelection but
					// getAccessibleSelection returned null.
					if (accSelection == null && accessibleContext instanceof AccessibleSelection) {
						accSelection = (AccessibleSelection) accessibleContext;
					}
				}
			}
			return accSelection;
		}
		
			
		/**
		 * Returns the number of Accessible children currently selected.
		 * If the current cell contains a combo box, we get number of selected items in the combo box.
		 * Otherwise return zero.
		 */
		@Override
		public int getAccessibleSelectionCount() {
			AccessibleSelection accSelection = getAccSelectionJComboBox();
			
			return (accSelection != null) ? accSelection.getAccessibleSelectionCount() : 0;
		}

		/**
		 * Returns an Accessible representing the specified selected child in the object.
		 */
		@Override
		public Accessible getAccessibleSelection(int i) {
			AccessibleSelection accSelection = getAccSelectionJComboBox();
			
			return (accSelection != null) ? accSelection.getAccessibleSelection(i) : null;
		}

		/**
		 * Determines if the current child of this object is selected.
		 */
		@Override
		public boolean isAccessibleChildSelected(int i) {
			AccessibleSelection accSelection = getAccSelectionJComboBox();

			return (accSelection != null) ? accSelection.isAccessibleChildSelected(i) : false;
		}

		/**
		 * Adds the specified Accessible child of the object to the object's selection.
		 */
		@Override
		public void addAccessibleSelection(int i) {
			AccessibleSelection accSelection = getAccSelectionJComboBox();
		
			if (accSelection != null) {
				UiBotTrace.trace("OverridenAccessibleJTableCell: addAccessibleSelection combobox" + accSelection.toString());
				// Editing starts first so the combo box is the table's live editor before its
				// selected index is set; the combo box is looked up again for this.
				jTable.editCellAt(row, column);
				getJComboBox().setSelectedIndex(i);
			}
		}

		/**
		 * Removes the specified child of the object from the object's selection.
		 */
		@Override
		public void removeAccessibleSelection(int i) {
			AccessibleSelection accSelection = getAccSelectionJComboBox();
			if (accSelection != null) {
				accSelection.removeAccessibleSelection(i);
			}
		}
		
		/**
		 * Clears the selection in the object, so that nothing in the object is selected.
		 */
		@Override
		public void clearAccessibleSelection() {
			AccessibleSelection accSelection = getAccSelectionJComboBox();
			if (accSelection != null) {
				accSelection.clearAccessibleSelection();
			}
		}

		/**
		 * Causes every selectable child of the object to be selected if the object supports multiple selections.
		 */
		@Override
		public void selectAllAccessibleSelection() {
			AccessibleSelection accSelection = getAccSelectionJComboBox();
			if (accSelection != null) {
				accSelection.selectAllAccessibleSelection();
			}
		}

		
		
		public AccessibleContext getCurrentAccessibleContext() {
			//called by reflection on the wrapped cell context
			try {
				// Null when the wrapped context lacks this method or the call fails.
				return (AccessibleContext) ReflectionHelpers.callDeclaredMethod(baseAccessibleContext, "getCurrentAccessibleContext");
			} catch (Exception e) {
				//no current context available
			}

			return null;
		}
		
		@Override
		public String getAccessibleName() {
			String accessibleName = null;
			// Name order: a non-empty renderer name, then this wrapper's own non-empty name, then
			// the table's ACCESSIBLE_NAME_PROPERTY client property, which may itself be null.
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
			
			if (currentAccessibleContext != null) {
				accessibleName = currentAccessibleContext.getAccessibleName();
				
				if (accessibleName != null && !accessibleName.isEmpty()) {
					return accessibleName;
				}
			}

			if (this.accessibleName != null && !this.accessibleName.isEmpty()) {
				return this.accessibleName;
			}
			
			return (String) jTable.getClientProperty(AccessibleContext.ACCESSIBLE_NAME_PROPERTY);
		}

		@Override
		public String getAccessibleDescription() {
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
			
			if (currentAccessibleContext != null) {
				return currentAccessibleContext.getAccessibleDescription();
			}
			
			return super.getAccessibleDescription();
		}
		
		/**
		 * Gets the role of this object.
		 */
		@Override
		public AccessibleRole getAccessibleRole() {
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
		
			if (currentAccessibleContext != null) {
				return currentAccessibleContext.getAccessibleRole();
			}
			
			return AccessibleRole.UNKNOWN;
		}
		
		/**
		 * get the stateset of current cell
		 * If the row and column is visible(inside the visible rect of the table), return the state as SHOWING
		 * If the row and column is selected, return the state as SELECTED
		 * If this cell(row, column) is the table's selected row and column, return the state as ACTIVE 
		*/
		@Override
		public AccessibleStateSet getAccessibleStateSet() {
			AccessibleStateSet accessibleStateSet = null;
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();

			if (currentAccessibleContext != null) {
				accessibleStateSet = currentAccessibleContext.getAccessibleStateSet();
			}
			
			// Starts from the renderer's state set, or an empty one; SHOWING and SELECTED are then
			// recomputed from the table on every call, overriding what the renderer reported.
			if (accessibleStateSet == null) {
				accessibleStateSet = new AccessibleStateSet();
			}
			
			//set visibility
			Rectangle visibleRect = jTable.getVisibleRect();
			// The rectangle excludes intercell spacing, so a cell only partly in view still counts
			// as showing.
			Rectangle cellRect = jTable.getCellRect(row, column ,false);
			if (visibleRect.intersects(cellRect)){
				accessibleStateSet.add(AccessibleState.SHOWING);
			}
			else if (accessibleStateSet.contains(AccessibleState.SHOWING))
				accessibleStateSet.remove(AccessibleState.SHOWING);
			
			//set selectable
			if (jTable.isCellSelected(row, column)){
				accessibleStateSet.add(AccessibleState.SELECTED);
			}
			else if (accessibleStateSet.contains(AccessibleState.SELECTED))
				accessibleStateSet.remove(AccessibleState.SELECTED);
			
			//set active for the selected row and column
			if (row == jTable.getSelectedRow() && column == jTable.getSelectedColumn()) {
				// getSelectedRow and getSelectedColumn return the first selected index, so with a
				// multi-cell selection ACTIVE marks its top-left cell; ACTIVE is only ever added
				// here, never removed.
				accessibleStateSet.add(AccessibleState.ACTIVE);
			}
			
			// TRANSIENT is added to every cell's state set.
			accessibleStateSet.add(AccessibleState.TRANSIENT);
			
			return accessibleStateSet;
		}
		
		
		/**
		 * Returns the number of Accessible children of the object.
		 * If this method is called on a cell with a combo box, we return the number of items in the combobox
		 */
		@Override
		public int getAccessibleChildrenCount() {
			int cellChildCount = 0;
			JComboBox jComboBox = getJComboBox();
			
			if ( jComboBox != null) {
				// When a combo-box editor is present, its item count takes precedence over the
				// renderer's children.
				cellChildCount =jComboBox.getAccessibleContext().getAccessibleChildrenCount();
			}
			
			else {
				AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
				if (currentAccessibleContext != null) {
					cellChildCount = currentAccessibleContext.getAccessibleChildrenCount();
				}
			}
			
			return cellChildCount;
		}

		/**
		 *get the i-th AccessibleChild of the current context
		 *- when a combobox is active in this cell, return the i-th item of the combobox
		 *- otherwise, return the i-th child of the cell's current accessibleContext
		 */
		@Override
		public Accessible getAccessibleChild(int i) {
			JComboBox jComboBox = getJComboBox();

			if (jComboBox != null) {
				Accessible childAtIndex = jComboBox.getAccessibleContext().getAccessibleChild(i);

				// The instanceof test also rejects null, so a missing combo item falls through to
				// the renderer context.
				if (childAtIndex instanceof Accessible) {
					return childAtIndex;
				}
			}
			

			//return the i-th accessible children of the current accessible		
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
			if (currentAccessibleContext != null) {
				Accessible childAtIndex = currentAccessibleContext.getAccessibleChild(i);
				// The renderer context is reparented to this cell on every child lookup, not once
				// at construction.
				currentAccessibleContext.setAccessibleParent(this);
				
				return childAtIndex;
			}
			
			return null;
		}
		
		/**
		 * Get AccessibleAction
		 */
		@Override
		public AccessibleAction getAccessibleAction() {
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
		
			// Requires a current renderer context; the same precondition holds for
			// getAccessibleSelection without a combo box, getAccessibleText and
			// getAccessibleValueInternal.
			return currentAccessibleContext.getAccessibleAction();
		}
/*
If the cell contains a combo box, we use the selection 
support of the combo box, that is, for example, when you
want to set some selectable elements from the combobox
you should call them directiy, the same as calling the selection 
acessibility support of the combo box.
*/		
		/**
		 * Get AccessibleSelection 
		 * 
		 */
		@Override
		public AccessibleSelection getAccessibleSelection() {
			// With a combo box, this cell itself is returned so the selection methods above
			// forward to the combo box.
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
			return getAccSelectionJComboBox() != null ? this : (currentAccessibleContext != null ? currentAccessibleContext.getAccessibleSelection() : null);
		}
	
		/**
		 * Get AccessibleText
		 */
		@Override
		public AccessibleText getAccessibleText() {
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
			
			return (currentAccessibleContext != null) ? currentAccessibleContext.getAccessibleText() : null;
		}

		private AccessibleValue getAccessibleValueInternal() {
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
			
			return (currentAccessibleContext != null) ? currentAccessibleContext.getAccessibleValue() : null;
		}
		
		/**
		 * Get AccessibleValue
		 */
		@Override
		public AccessibleValue getAccessibleValue() {
			// Returns this cell rather than the renderer's value so setCurrentAccessibleValue can
			// route check boxes through the table model.
			return getAccessibleValueInternal() != null ? this : null;
		}

		/**
		 * Returns the accessible at a point inside this cell (i. e. the client bounds).
		 */
		@Override
		public Accessible getAccessibleAt(Point point) {
			AccessibleContext currentAccessibleContext = getCurrentAccessibleContext();
			
			return (currentAccessibleContext instanceof AccessibleComponent) ? 
					((AccessibleComponent)currentAccessibleContext).getAccessibleAt(point) : null;
		}

		@Override
		public boolean equals(Object object) {
			if (object == this) {
				return true;
			}
			
			if ( !(object instanceof OverridenAccessibleJTableCell) ) {
				return false;
			}
			
			OverridenAccessibleJTableCell anotherCell = (OverridenAccessibleJTableCell) object;

			// Equality compares only index, row and column; the owning table is not compared.
			if (indexInParent != anotherCell.indexInParent) {
				return false;
			}
			
			if (row != anotherCell.row) {
				return false;
			}
			
			if (column != anotherCell.column) {
				return false;
			}
		
			return true;
		}

		@Override
		public int hashCode() {
			return (indexInParent * 31 + row) * 31 + column;
		}
		
		@Override
		public void requestFocus() {
			//tell jtable to select the cell when we try to focus the cell accessible
			jTable.changeSelection(row, column, false, false);

			super.requestFocus();
		}
		

		
		@Override
		public Number getCurrentAccessibleValue() {
			AccessibleValue accessibleValue = getAccessibleValueInternal();

			return (accessibleValue != null) ? accessibleValue.getCurrentAccessibleValue() : null;
		}

		@Override
		public boolean setCurrentAccessibleValue(Number value) {
			AccessibleValue accessibleValue = getAccessibleValueInternal();
			
			if (accessibleValue != null) {
				
				if (! (currentComponent instanceof JCheckBox) ) {
					return accessibleValue.setCurrentAccessibleValue(value);
				}
				else {
					// The value is truncated by intValue first, so 1.5 counts as checked; only 0
					// and 1 are accepted.
					if (value.intValue() < 0 || value.intValue() > 1) {
						return false;
					}
					
					boolean checked = value.intValue() == 1;
						
					TableModel tableModel = jTable.getModel();
					if (tableModel != null) {
						//check boxes are set through the table model, at the model's row and column
						int modelRow = jTable.convertRowIndexToModel(row);
						int modelColumn = jTable.convertColumnIndexToModel(column);
						tableModel.setValueAt(checked, modelRow, modelColumn);

						// Only AbstractTableModel subclasses get an explicit cell-updated event
						// here; other models must notify their own listeners.
						if (tableModel instanceof AbstractTableModel) {
							((AbstractTableModel)tableModel).fireTableCellUpdated(modelRow, modelColumn);
						}
						
						return true;
					}
				}
			}
			
			return false;
		}

		@Override
		public Number getMinimumAccessibleValue() {
			AccessibleValue accessibleValue = getAccessibleValueInternal();

			return (accessibleValue != null) ? accessibleValue.getMinimumAccessibleValue() : null;
		}

		@Override
		public Number getMaximumAccessibleValue() {
			AccessibleValue accessibleValue = getAccessibleValueInternal();
			
			return (accessibleValue != null) ? accessibleValue.getMaximumAccessibleValue() : null;
		}

	}
	
}
