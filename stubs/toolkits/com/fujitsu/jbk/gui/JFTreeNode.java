// Stand-in for the node of the Fujitsu JBK toolkit's JFTree: column values and child nodes.
package com.fujitsu.jbk.gui;

import java.util.Vector;

public class JFTreeNode {
	private Object[] columnObjects;
	private Vector<JFTreeNode> children = new Vector<JFTreeNode>();
	JFTreeNode parent;

	public JFTreeNode(Object... columnObjects) {
		this.columnObjects = columnObjects;
	}

	public JFTreeNode add(JFTreeNode child) {
		children.add(child);
		child.parent = this;
		return this;
	}

	public int getChildCount() {
		return children.size();
	}

	public JFTreeNode getChild(int index) {
		return children.get(index);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public Object[] getChildren() {
		return children.toArray();
	}

	public Object[] getColumnObjects() {
		return columnObjects;
	}
}
