/*
 * Wraps an image button source as a push button or, when getButtonType reports the switch type, as
 * a check box. Its name is the image URL when one is set, else the inherited name. Action 0
 * requests focus, flips a switch's selection, and sends an ActionEvent whose command is the button
 * text to each action listener.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.accessibility.AccessibleRole;

public class AccessibleJFImageButton extends AccessibleJFToggleButton {

	/**
	 * These values are compared with the source's getButtonType result; a null type is read as
	 * PUSH_BUTTON.
	 */
	private static final int PUSH_BUTTON = 0;
	private static final int SWITCH_BUTTON = 1;

	/**
	 * Constructor.
	 * @param source the Object
	 */
	public AccessibleJFImageButton(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		AccessibleRole role = AccessibleRole.PUSH_BUTTON;

		if (getButtonType() == SWITCH_BUTTON) {
			role = AccessibleRole.CHECK_BOX;
		}
		return role;
	}

	@Override
	public String getAccessibleName() {
		URL url = getImageURL();
		return ((url != null) ? url.toString() : super.getAccessibleName());
	}

	@Override
	public boolean doAccessibleAction(int i) {

		if (i != 0) {
			return false;
		}

		if (this.isEnabled()) {
			this.requestFocus();
			if (getButtonType() == SWITCH_BUTTON) {
				// The switch is toggled before the listeners run, so they see the new state.
				this.setSelected(!isSelected());
			}
			String actionCmd = getText();
			// A null button text becomes an empty command string.
			actionCmd = actionCmd == null ? "" : actionCmd;
			ActionEvent event = new ActionEvent(source,
					ActionEvent.ACTION_PERFORMED, actionCmd);

			ActionListener[] listeners = getActionListeners();
			for (int index = 0; index < listeners.length; index++) {
				listeners[index].actionPerformed(event);
			}
		}
		// Index 0 returns true whether or not the button was enabled.
		return true;
	}

	private URL getImageURL() {
		return (URL) ReflectionHelpers.callMethod(source, "getImageURL");
	}

	private int getButtonType() {
		Integer buttonType = (Integer) ReflectionHelpers.callMethod(source, "getButtonType");
		return buttonType != null ? buttonType.intValue() : PUSH_BUTTON;
	}

	private ActionListener[] getActionListeners() {
		return (ActionListener[]) ReflectionHelpers.callMethod(source, "getActionListeners");
	}
}
