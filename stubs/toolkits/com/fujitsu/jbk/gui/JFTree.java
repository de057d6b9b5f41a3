// Stand-in for the Fujitsu JBK toolkit's JFTree: a tree of nodes, all expanded, one row per shown
// node, with its root shown or hidden and single or multiple selection.
package com.fujitsu.jbk.gui;

import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.util.Vector;

public class JFTree extends JFContainer {
	private JFTreeNode root;
	private boolean visibleRoot;
	private boolean multipleMode;
	private boolean visibleHeader;
	private Vector<Object> selected = new Vector<Object>();
	private Vector<JFTreeNode> visibleNode = new Vector<JFTreeNode>();
	private int vertValue;
	private Scrollbar horizontalScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
	private boolean visibleButton = true;
	private int BTN_SIZE_SPACE = 12;

	public JFTree(JFTreeNode root, boolean visibleRoot) {
		this.root = root;
		this.visibleRoot = visibleRoot;
		addVisible(root);
	}

	// every node is expanded, so all are shown, the root only when visible
	private void addVisible(JFTreeNode node) {
		if (node != root || visibleRoot) {
			visibleNode.add(node);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			addVisible(node.getChild(i));
		}
	}

	public boolean isVisibleRoot() {
		return visibleRoot;
	}

	public JFTreeNode getRoot() {
		return root;
	}

	public boolean isSelected(Object node) {
		return selected.contains(node);
	}

	public void select(Object node) {
		if (!multipleMode) {
			selected.clear();
		}
		selected.add(node);
		repaint();
	}

	public void deselect(Object node) {
		selected.remove(node);
		repaint();
	}

	// scrolls the node's row to the top
	public void setTopNode(Object node) {
		vertValue = Math.max(0, visibleNode.indexOf(node)) * getRowHeight();
		repaint();
	}

	public boolean isOpened(Object node) {
		JFTreeNode n = (JFTreeNode) node;
		return n.hasChildren() && visibleNode.contains(n.getChild(0));
	}

	public boolean isMultipleMode() {
		return multipleMode;
	}

	public int getIndent() {
		return 16;
	}

	public Rectangle getViewportRect() {
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	public int getRowHeight() {
		return 18;
	}

	public int getHeaderHeight() {
		return 20;
	}

	public boolean isVisibleHeader() {
		return visibleHeader;
	}

	public int getColumnWidth(int column) {
		return getWidth();
	}

	// no item listeners are added in this stand-in; the tree shows the new selection
	protected void sendItemEvent(Object node, int state) {
		repaint();
	}

	// depth of the node, the root being 1
	protected int getHierarchy(Object node) {
		int depth = 0;
		for (JFTreeNode n = (JFTreeNode) node; n != null; n = n.parent) {
			depth++;
		}
		return depth;
	}
}
