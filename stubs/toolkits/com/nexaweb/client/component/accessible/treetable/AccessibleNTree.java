// Stand-in for the Nexaweb toolkit's AccessibleNTree: the context of a tree component, answering its component calls from the component itself.
package com.nexaweb.client.component.accessible.treetable;

import javax.swing.JComponent;

public class AccessibleNTree extends JComponent.AccessibleJComponent {
	public AccessibleNTree(JComponent component) {
		component.super();
	}
}
