/*
 * Reads and changes what is selected in accessible components. Thin wrappers around a context's
 * AccessibleSelection sit beside helpers for combo boxes, tab groups and trees. The combo helper
 * reaches the JComboBox through AccessibleComponentUtils. The tab helper tries SwingUtils first
 * and falls back to the accessible children. The tree helper searches the subtree through the
 * bridge's element collection. All helpers come from the shared
 * UiBotJavaBridgeImpl.theAccessBridge.
 */
package com.zalretec.AccessibleUtils;

import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.SwingUtils;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComboBox;

public class AccessibleSelectionUtils 
{
	/**
	 * setSelectedTabPage compares the SwingUtils result against these codes, so both use the same
	 * numbering.
	 */
	public static final int SELECT_FAILURE = 0;
	public static final int SELECT_SUCCESS = 1;
	public static final int SELECT_NOT_SUPPORTED = 2;
	public static final int SELECT_ITEMS_NOT_FOUND = 3;
		

	/**
	 * Also returns null when the context has no selection support.
	 */
	public AccessibleSelection getAccessibleSelectionFromContext(AccessibleContext ac)
	{	
		if(ac != null) {
			AccessibleSelection accSel = ac.getAccessibleSelection();
			if(accSel != null) {
				UiBotTrace.debug("returning AccessibleSelection Context=" + accSel.getClass());
				return accSel;
			}
		}
		else{
			UiBotTrace.debug("getAccessibleSelectionFromContext; ac = null");
		}
		return null;
	}
	
	
	/**
	 * ordAttr is a child index passed straight to addAccessibleSelection. When the context lacks
	 * selection support, nothing happens and nothing reports it.
	 */
	public void addAccessibleSelectionFromContext(AccessibleContext ac, int ordAttr)
	{
		if(ac != null) {	
			AccessibleSelection accSel = ac.getAccessibleSelection();
			if(accSel != null) {
				accSel.addAccessibleSelection(ordAttr);
			}
		}
		else{
			UiBotTrace.debug("addAccessibleSelectionFromContext; ac = null");
		}
	}
	
	
	public void clearAccessibleSelectionFromContext(AccessibleContext ac)
	{
		if(ac != null) {
			AccessibleSelection accSel = ac.getAccessibleSelection();
			if(accSel != null) {
				accSel.clearAccessibleSelection();
			} 
		}
		else{
			UiBotTrace.debug("clearAccessibleSelectionFromContext; ac = null");
		}
	}
	
	
	/**
	 * iSelectedChild counts among the selected children only. Example: with children 0 to 4 and
	 * children 1 and 3 selected, index 1 returns child 3.
	 */
	public AccessibleContext getAccessibleSelectionFromContext(AccessibleContext ac, int iSelectedChild)
	{
		if(ac != null){	
			AccessibleSelection accSel = ac.getAccessibleSelection();
			if(accSel != null) {
				Accessible selChild = accSel.getAccessibleSelection(iSelectedChild);
				if(selChild != null) {
					return selChild.getAccessibleContext();
				}
			}
		}
		else{
			UiBotTrace.debug("getAccessibleSelectionFromContext; ac = null");
		}
		return null;
	}
	
	
	/**
	 * Returns -1 for a null context or one without selection support, which callers can tell apart
	 * from 0 selected.
	 */
	public int getAccessibleSelectionCountFromContext(AccessibleContext ac)
	{
		if(ac != null) {
			AccessibleSelection accSel = ac.getAccessibleSelection();
			if(accSel != null) {
				return accSel.getAccessibleSelectionCount();
			}
		}
		else{
			UiBotTrace.debug("getAccessibleSelectionFromContext; ac = null");
		}
		return -1;
	}
	
	
	/**
	 * Returns the selected item's text only when the role is COMBO_BOX and the resolved component
	 * is a JComboBox. It returns null for a null selection, another component type, or a caught
	 * exception.
	 */
	public String getSelectedItemCombo(AccessibleContext ac)
	{
		if(ac != null && (ac.getAccessibleRole() == AccessibleRole.COMBO_BOX)) {
	    	String selectedItem = null;
	    	{ 
	    		Component c = getAccessibleComponentUtils().getComponentFromAccessibleContext(ac);
	    		if (c instanceof JComboBox) {
	    			JComboBox combo = (JComboBox) c;
	    			try {
	    				UiBotTrace.trace("getSelectedItemCombo getting selected item");
	    				Object selectedItemObject = combo.getSelectedItem();
	    				if (selectedItemObject!=null) {
	    					selectedItem = selectedItemObject.toString(); 
	    					// The default Object.toString text starts with the class name, such as
	    					// "Item@1a2b". When the class name appears in the text, a reflective
	    					// getLabel call is tried, and its result is used if it is not null.
	    					if ((selectedItem!=null)&&(selectedItem.indexOf(selectedItemObject.getClass().getName().toString())>=0)) {
	    						// in case toString is not implemented try calling getLabel
	    						UiBotTrace.warning("getSelectedItemCombo toString not implemented, tryin to call getLabel on selected item");

	    						String labelStr = (String)ReflectionHelpers.callMethod(selectedItemObject,"getLabel");
	    						if(labelStr != null)
	    							selectedItem = labelStr; 
	    					}

	    				} else
	    					UiBotTrace.trace("getSelectedItemCombo null selection");
	    			} catch (Exception e) {
	    				UiBotTrace.error("getSelectedItemCombo: "+e);
	    			}
	    		} 
	    	}
	    	return selectedItem;
		}
		else{
			UiBotTrace.trace("getSelectedItemCombo: invalid obj or not a combo");
			return null;
		}
	}
	
	
	/**
	 * Returns the SwingUtils result unless that result is SELECT_FAILURE. In that case a PAGE_TAB
	 * child whose accessible name equals str exactly is selected by its child index. If no tab
	 * matches, SELECT_FAILURE is returned.
	 */
	public int setSelectedTabPage(AccessibleContext accTabGroup, String str)
	{
		UiBotTrace.trace("Start setSelectedTabPage");
	    //nastavim vybratu tab stranu pomocou swingu
	    int rValInt = SwingUtils.setSelectedTabPageSwingJTabbedPane(accTabGroup, str);
	
	    if (rValInt == SELECT_FAILURE) {
	        //ak sa to nepodarilo cez swing
	        //tak vyuzijem string som poslal
	        //prechadzam podriadene elementy m getAccessibleChildrenCount()y
	        //zistujem PAGE_TAB
	        //porovnavam jej jej nazov s nazvom hladanym
	        AccessibleSelection accSeltabGroup = accTabGroup
	                .getAccessibleSelection();
	        // The selection takes the tab's child index. Example: children [label, tab A, tab B]
	        // selecting "tab B" adds selection 2.
	        int cntTab = 0;
	        int cntChild = this.getAccessibleContextUtils()
	                .getAccessibleChildrenCountFromContext(accTabGroup);
	        for (int i = 0; i < cntChild; i++) {
	            // Children that come back null are skipped, not treated as errors.
	            AccessibleContext testTab = getAccessibleContextUtils()
	                    .getChildFromContextSafe(accTabGroup, i);
	            if (testTab != null) {
	                AccessibleRole testRole = testTab.getAccessibleRole();
	                if (testRole == AccessibleRole.PAGE_TAB) {
	                    String testName = testTab.getAccessibleName();
	                    if ((testName != null) && (testName.equals(str))) {
	                        if (accSeltabGroup != null) {
	                            accSeltabGroup.addAccessibleSelection(i);
	                            rValInt = SELECT_SUCCESS;
	                        } else {
	                            // The name matched, but the tab group has no AccessibleSelection
	                            // to act on.
	                            rValInt = SELECT_NOT_SUPPORTED;
	                        }
	                        break;
	                    }
	                    cntTab++;
	                }
	            }
	
	        }
	    }
	
	    UiBotTrace.trace("End setSelectedTabPage");
	    return rValInt;
	}
	
	public String getSelectedTreeItem(AccessibleContext accTree)
	{	
		UiBotTrace.trace("Start getSelectedTreeItem");
	
		String rVal = null;
			
		UiBotJavaBridgeImpl ab = getAccessBridge();
		// Gathers every "label" element under the tree; the tree's nodes are recognized by their
		// SELECTED state below.
		AccessibleContext[] accLabels =  ab.getElemCollectionInContainer(1, 0,
				accTree, "label", "", "", "", "", "", -1, -1,
				Integer.MAX_VALUE);
		
		if (accLabels==null||accLabels.length==0) {
			UiBotTrace.trace("getSelectedTreeItem: getElemCollectionInContainer returns null or emtpy array");
			return rVal;
		}
	
		
		for(int i = 0; i < accLabels.length; i++)
		{
			AccessibleContext ac = accLabels[i];
			AccessibleStateSet ass = getAccessibleContextUtils().getAccessibleStateSetFromContext(ac);
			// The first selected label wins, so with multi-selection only one name is returned.
			if(ass.contains(AccessibleState.SELECTED))
			{
				rVal = getAccessibleContextUtils().getAccessibleNameFromContext(ac);
				break;
				
			}
		}
	
	
	
		// An empty string means labels exist but none is selected or the name is null. null is
		// kept only for the case of no labels at all.
		if(rVal == null)
			rVal = "";
		
		UiBotTrace.trace("End getSelectedTreeItem");
		return rVal;
	}

	private UiBotJavaBridgeImpl getAccessBridge()
	{
		return UiBotJavaBridgeImpl.theAccessBridge;
	}

	private AccessibleComponentUtils getAccessibleComponentUtils()
	{
		return getAccessBridge().getAccComponentUtils();
	}

	private AccessibleContextUtils getAccessibleContextUtils()
	{
		return getAccessBridge().getAccContextUtils();
	}

	private AccessibleChildrenUtils getAccessibleChildrenUtils()
	{
		return getAccessBridge().getAccChildrenUtils();
	}
}
