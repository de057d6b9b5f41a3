package com.zalretec.CustomAccessible.Swing;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.Accessible;
import javax.swing.JButton;

/**
 * A JInternalFrame's title pane, which Swing does not make accessible: the frame's extra last
 * child, whose children are the pane's buttons (close, maximize, iconify).
 */
public class AccessibleBasicInternalFrameTitlePane extends AccessibleCustomComponent {

	private int index;

	public AccessibleBasicInternalFrameTitlePane(Component titlePane, int index) {
		super(titlePane);
		this.index = index;
	}

	@Override
	public int getAccessibleIndexInParent() {
		return index;
	}

	@Override
	public Accessible getAccessibleChild(int i) {
		List<JButton> buttons = getButtons();
		return (i >= 0 && i < buttons.size()) ? buttons.get(i) : null;
	}

	@Override
	public int getAccessibleChildrenCount() {
		return getButtons().size();
	}

	private List<JButton> getButtons() {
		List<JButton> buttons = new ArrayList<JButton>();
		for (Component component : ((Container) source).getComponents()) {
			if (component instanceof JButton) {
				buttons.add((JButton) component);
			}
		}
		return buttons;
	}
}
