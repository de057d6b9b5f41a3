// Stand-in for the OpenWells toolkit's AbstractExplorerTree: a JTree whose renderer shows the node text in a textLabel.
package com.lgc.dws.explorer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

public class AbstractExplorerTree extends JTree {
	public AbstractExplorerTree(TreeNode root) {
		super(root);
		setCellRenderer(new Renderer());
	}

	/** Renders a node as a panel whose textLabel shows the node's text. */
	public static class Renderer extends JPanel implements TreeCellRenderer {
		private final JLabel textLabel = new JLabel();

		public Renderer() {
			super(new BorderLayout());
			add(textLabel);
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			textLabel.setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
			return this;
		}
	}
}
