// Stand-in for the OpenWells toolkit's BusObjSelectorTree: a JTree whose renderer shows the node text in a textLabel.
package com.lgc.dws.dimsng.busobjselector;

import com.lgc.dws.explorer.AbstractExplorerTree;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class BusObjSelectorTree extends JTree {
	public BusObjSelectorTree(TreeNode root) {
		super(root);
		setCellRenderer(new AbstractExplorerTree.Renderer());
	}
}
