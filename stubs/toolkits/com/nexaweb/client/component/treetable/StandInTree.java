// Stand-in for the Nexaweb toolkit's tree component (class name unknown): a one-column tree table whose context is AccessibleNTree.
package com.nexaweb.client.component.treetable;

import com.nexaweb.client.component.accessible.treetable.AccessibleNTree;

import javax.accessibility.AccessibleContext;

public class StandInTree extends StandInTreeTable {
	public StandInTree(StandInRow root, StandInColumn column) {
		super(root, column);
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleNTree(this);
		}
		return accessibleContext;
	}
}
