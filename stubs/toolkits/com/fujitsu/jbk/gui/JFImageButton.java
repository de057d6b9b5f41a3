// Stand-in for the Fujitsu JBK toolkit's JFImageButton: a button showing an image, a push button
// (type 0) or a switch (type 1), telling its action listeners when pressed.
package com.fujitsu.jbk.gui;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

public class JFImageButton extends JFToggleButton {
	private int buttonType;
	private URL imageURL;
	private Vector<ActionListener> actionListeners = new Vector<ActionListener>();

	public JFImageButton(String label, URL imageURL, int buttonType) {
		super(label, null);
		this.imageURL = imageURL;
		this.buttonType = buttonType;
	}

	public int getButtonType() {
		return buttonType;
	}

	public URL getImageURL() {
		return imageURL;
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}

	public ActionListener[] getActionListeners() {
		return actionListeners.toArray(new ActionListener[actionListeners.size()]);
	}
}
