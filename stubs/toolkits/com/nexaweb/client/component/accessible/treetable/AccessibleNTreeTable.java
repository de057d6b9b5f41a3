// Stand-in for the Nexaweb toolkit's AccessibleNTreeTable: the context of a tree-table component, answering its component calls from the component itself.
package com.nexaweb.client.component.accessible.treetable;

import javax.swing.JComponent;

public class AccessibleNTreeTable extends JComponent.AccessibleJComponent {
	public AccessibleNTreeTable(JComponent component) {
		component.super();
	}
}
