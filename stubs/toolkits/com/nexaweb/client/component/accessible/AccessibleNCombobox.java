// Stand-in for the Nexaweb toolkit's AccessibleNCombobox: the context of a combo box, one item per top row of its popup, the selection being the selected row.
package com.nexaweb.client.component.accessible;

import com.nexaweb.client.component.NCombobox;
import com.nexaweb.client.component.accessible.treetable.AccessibleComboBoxCell;
import com.nexaweb.client.component.treetable.StandInRow;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.swing.JComponent;

public class AccessibleNCombobox extends JComponent.AccessibleJComponent implements AccessibleSelection {
	private final NCombobox combo;

	public AccessibleNCombobox(NCombobox combo) {
		combo.super();
		this.combo = combo;
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.COMBO_BOX;
	}

	public AccessibleSelection getAccessibleSelection() {
		return this;
	}

	int getItemCount() {
		return combo.getSelectionComponent().getRootRowData().getChildCount();
	}

	public int getAccessibleSelectionCount() {
		return combo.getSelectedTreeRow() != null ? 1 : 0;
	}

	public Accessible getAccessibleSelection(int i) {
		StandInRow row = combo.getSelectedTreeRow();
		return row != null ? new AccessibleComboBoxCell(row, combo.getSelectionComponent()) : null;
	}

	public boolean isAccessibleChildSelected(int i) {
		return combo.getSelectionComponent().getRootRowData().getChild(i).isSelected();
	}

	// the selection changes through the rows
	public void addAccessibleSelection(int i) { }
	public void removeAccessibleSelection(int i) { }
	public void clearAccessibleSelection() { }
	public void selectAllAccessibleSelection() { }
}
