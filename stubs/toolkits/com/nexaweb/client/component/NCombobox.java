// Stand-in for the Nexaweb toolkit's NCombobox: a combo box whose items are the top rows of its popup table; the selected row is its value.
package com.nexaweb.client.component;

import com.nexaweb.client.component.accessible.AccessibleNCombobox;
import com.nexaweb.client.component.treetable.StandInColumn;
import com.nexaweb.client.component.treetable.StandInRow;
import com.nexaweb.client.component.treetable.StandInTreeTable;

import java.awt.Dimension;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

public class NCombobox extends JComponent implements Accessible {
	private final StandInTreeTable popup;

	public NCombobox(String... items) {
		StandInRow root = new StandInRow();
		for (String item : items) {
			root.add(new StandInRow(item));
		}
		popup = new StandInTreeTable(root, new StandInColumn("Item", null));
		setPreferredSize(new Dimension(StandInTreeTable.COLUMN_WIDTH, StandInTreeTable.ROW_HEIGHT));
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleNCombobox(this);
		}
		return accessibleContext;
	}

	public StandInTreeTable getSelectionComponent() {
		return popup;
	}

	public StandInRow getSelectedTreeRow() {
		StandInRow root = popup.getRootRowData();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChild(i).isSelected()) {
				return root.getChild(i);
			}
		}
		return null;
	}
}
