/*
 * Adds the Swing title pane of a JInternalFrame as one extra accessible child after those the base
 * object reports. The count grows by one only when a BasicInternalFrameTitlePane is found among
 * the frame's components. Lookup returns that pane at the index equal to the base count, so a base
 * count of 3 gives children 0–2 from the base, 3 for the pane, and a count of 4.
 */
package com.zalretec.CustomAccessible.Override.Swing;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.Swing.AccessibleBasicInternalFrameTitlePane;
import com.zalretec.UiBotTrace;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class OverridenJInternalFrame extends OverridableAccessible{

	JInternalFrame jInternalFrame;
	
	public OverridenJInternalFrame(Object obj) {
		super(obj);

		if (obj instanceof JInternalFrame) {
			jInternalFrame = (JInternalFrame) obj; 
		}
		else {
			UiBotTrace.error("javax.swing.JInternalFrame");
		}
	}

	
	@Override
	public Accessible getAccessibleChild(int i) {
		// Indexes below 0 or above the base count return null.
		int accessibleChildrenCount = super.getAccessibleChildrenCount();
		
		if (i >= 0 && i < accessibleChildrenCount) {
			return super.getAccessibleChild(i);
		}
		else if (i == accessibleChildrenCount) {
			return getAccessibleTitlePane();
		}
		return null;
	}

	@Override
	public int getAccessibleChildrenCount() {
		Accessible titlePane = getAccessibleTitlePane();
		
		return (titlePane != null) ? super.getAccessibleChildrenCount() + 1 : super.getAccessibleChildrenCount();
	}

	/**
	 * Builds a new wrapper on each call, indexed by the base child count and re-parented to this
	 * frame; only the first matching component is used.
	 */
	private Accessible getAccessibleTitlePane() {
		Accessible accessible = null;
		
		if (jInternalFrame == null) {
			return null;
		}

		Component[] components = jInternalFrame.getComponents();
		
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof BasicInternalFrameTitlePane) {
				accessible = new AccessibleBasicInternalFrameTitlePane(components[i], super.getAccessibleChildrenCount());
				
				AccessibleContext accessibleContext = accessible.getAccessibleContext();
				if (accessibleContext != null) {
					accessibleContext.setAccessibleParent(this);
				}
				
				break;
			}
		}
		
		return accessible;
	}
	
}
