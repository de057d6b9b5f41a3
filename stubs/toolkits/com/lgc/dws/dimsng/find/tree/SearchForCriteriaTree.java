// Stand-in for the OpenWells toolkit's SearchForCriteriaTree: a JTree whose renderer shows the node text in a textLabel.
package com.lgc.dws.dimsng.find.tree;

import com.lgc.dws.explorer.AbstractExplorerTree;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class SearchForCriteriaTree extends JTree {
	public SearchForCriteriaTree(TreeNode root) {
		super(root);
		setCellRenderer(new AbstractExplorerTree.Renderer());
	}
}
