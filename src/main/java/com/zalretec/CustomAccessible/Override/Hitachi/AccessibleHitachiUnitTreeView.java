/*
 * Reuses the tree accessibility adapter unchanged, adding only a constructor.
 */
package com.zalretec.CustomAccessible.Override.Hitachi;

public class AccessibleHitachiUnitTreeView extends AccessibleHitachiTreeView {

	public AccessibleHitachiUnitTreeView(Object source) {
		super(source);
	}

	
}
