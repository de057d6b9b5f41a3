// Stand-in for the Nexaweb toolkit's rich label (class name unknown): read-only styled text whose context is AccessibleNRichLabel.
package com.nexaweb.client.component;

import com.nexaweb.client.component.accessible.AccessibleNRichLabel;

import javax.accessibility.AccessibleContext;
import javax.swing.JTextPane;

public class StandInRichLabel extends JTextPane {
	public StandInRichLabel(String text) {
		setText(text);
		setEditable(false);
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleNRichLabel(this);
		}
		return accessibleContext;
	}
}
