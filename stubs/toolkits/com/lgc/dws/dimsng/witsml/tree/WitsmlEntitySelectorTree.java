// Stand-in for the OpenWells toolkit's WitsmlEntitySelectorTree: a JTree whose renderer shows the node text in a textLabel.
package com.lgc.dws.dimsng.witsml.tree;

import com.lgc.dws.explorer.AbstractExplorerTree;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class WitsmlEntitySelectorTree extends JTree {
	public WitsmlEntitySelectorTree(TreeNode root) {
		super(root);
		setCellRenderer(new AbstractExplorerTree.Renderer());
	}
}
