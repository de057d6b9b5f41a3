/*
 * Reports its source with the plain PANEL role in place of the inherited JBK_CONTAINER role.
 */
package com.zalretec.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

public class AccessibleJFLightPanel extends AccessibleJFContainer {

	public AccessibleJFLightPanel(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PANEL;
	}

}
