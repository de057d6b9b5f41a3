// Stand-in for the Nexaweb toolkit's AccessibleNRichLabel: the context of a rich label, a label whose text is the label's text.
package com.nexaweb.client.component.accessible;

import javax.accessibility.AccessibleRole;
import javax.swing.text.JTextComponent;

public class AccessibleNRichLabel extends JTextComponent.AccessibleJTextComponent {
	public AccessibleNRichLabel(JTextComponent label) {
		label.super();
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LABEL;
	}
}
