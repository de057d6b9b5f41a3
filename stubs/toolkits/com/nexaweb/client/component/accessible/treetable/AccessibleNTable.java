// Stand-in for the Nexaweb toolkit's AccessibleNTable: the context of a table component, answering its component calls from the component itself.
package com.nexaweb.client.component.accessible.treetable;

import javax.swing.JComponent;

public class AccessibleNTable extends JComponent.AccessibleJComponent {
	public AccessibleNTable(JComponent component) {
		component.super();
	}
}
