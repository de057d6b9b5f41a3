// Stand-in for the Nexaweb toolkit's table component (class name unknown): a tree table whose context is AccessibleNTable.
package com.nexaweb.client.component.treetable;

import com.nexaweb.client.component.accessible.treetable.AccessibleNTable;

import javax.accessibility.AccessibleContext;

public class StandInTable extends StandInTreeTable {
	public StandInTable(StandInRow root, StandInColumn... columns) {
		super(root, columns);
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleNTable(this);
		}
		return accessibleContext;
	}
}
