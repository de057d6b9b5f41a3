/*
 * Adapts a tabbed panel for accessibility by reusing the inherited tab-panel logic and replacing
 * how the tab count and tab rows are read. Both now come from reflective calls on declared methods
 * of the wrapped source. Children and the selection are wrapped in an inner tab type whose parent
 * is this panel.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;

import javax.accessibility.Accessible;

public class AccessibleJFCTabbedPanel extends AccessibleJFTabPanel {
	public AccessibleJFCTabbedPanel(Object source){
		super(source);
	}
	
	@Override
	public Accessible getAccessibleChild(int i){
		int tab_count = this.getAccessibleChildrenCount();
		return (i>=0 && i<tab_count) ? new AccessibleJFCTabbedPanelTab(i) : null;
	}
	
	@Override
	public Accessible getAccessibleSelection(int i){
		int index = this.getSelectedIndex();
		// A selected index of -1 means no tab is selected, so there is no selection object.
		return (index==-1) ? null : new AccessibleJFCTabbedPanelTab(index);
	}
	
	@Override
	protected int calcTabRows(){
		Dimension d = getDimension();
		// The current width decides how many tab rows are needed, and a missing dimension gives 0
		// rows.
		return (d!=null) ? (Integer)ReflectionHelpers.callDeclaredMethod(this.source, "calcTabRows", new Object[]{d.width}) : 0;
	}
	
	@Override
	protected int getTabCount(){
		return (Integer)ReflectionHelpers.callDeclaredMethod(this.source, "length", null);
	}
	
	// For tabs:
	protected class AccessibleJFCTabbedPanelTab extends AccessibleJFTabPanelTab{
		public AccessibleJFCTabbedPanelTab(int i){
			super(i);
		}
		
		@Override
		public Accessible getAccessibleParent(){
			return AccessibleJFCTabbedPanel.this;
		}
	}
}
