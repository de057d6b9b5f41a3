// Stand-in for the Nexaweb toolkit's AccessibleComboBoxCell: one item of a combo box, a label named with its row's text in the popup table.
package com.nexaweb.client.component.accessible.treetable;

import com.nexaweb.client.component.treetable.StandInRow;
import com.nexaweb.client.component.treetable.StandInTreeTable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

public class AccessibleComboBoxCell extends JComponent.AccessibleJComponent implements Accessible {
	private final String text;

	public AccessibleComboBoxCell(StandInRow row, StandInTreeTable popup) {
		popup.super();
		text = popup.getCellText(row, popup.getColumn(0));
	}

	public AccessibleContext getAccessibleContext() {
		return this;
	}

	public String getAccessibleName() {
		return text;
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LABEL;
	}
}
