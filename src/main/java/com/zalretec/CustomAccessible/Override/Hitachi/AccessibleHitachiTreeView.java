/*
 * Exposes a tree component, reached only by reflection on source, to the Java Accessibility API as
 * a single-selection TREE. Tree nodes form linked lists through their "child" and "sibling"
 * fields. The top level is the root plus its siblings when the root is visible, or the root's
 * children otherwise. Each requested child is a fresh AccessibleHitachiTreeNode holding the raw
 * node, its index and its parent wrapper, so wrappers compare by raw node. Selection reads and
 * writes the component's selected node, and clicks are simulated by sending press and release
 * events to the node at a computed cell position.
 */
package com.zalretec.CustomAccessible.Override.Hitachi;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.CustomAccessible.CustomSelectableNode;
import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * No tree state is cached in this object; every query re-reads the wrapped component by
 * reflection, so results follow the component's current tree.
 */
public class AccessibleHitachiTreeView extends OverridableAccessible implements AccessibleSelection {

	public AccessibleHitachiTreeView(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.TREE;
	}
	
	@Override
	public AccessibleSelection getAccessibleSelection() {
		return this;
	}

	@Override
	public int getAccessibleSelectionCount() {
		Object selectedNode = getSelectedNode();
		// Searches the same sibling chain that getAccessibleChild indexes, so the count is 1 only
		// when the selected node is a direct top-level entry; a selection deeper in the tree gives
		// 0.
		int index = -1;
		if (isVisibleRoot()) 
			index = getIndexInNodeList(getRoot(), selectedNode);
		else 
			index = getIndexInNodeList(getChild(getRoot(), 0), selectedNode);
		return (index > -1) ? 1:0;
	}
	
	@Override
	public Accessible getAccessibleSelection(int i) {
		if (i ==0) {
			Object selected = getSelectedNode();
			int selectedIndex;
			// The position found matches getAccessibleChild's numbering, so it can be passed to it
			// directly.
			if (isVisibleRoot()) 
				selectedIndex = getIndexInNodeList(getRoot(), selected);
			else
				selectedIndex  = getIndexInNodeList(getChild(getRoot(), 0), selected);

			if (selectedIndex > -1) {
				return getAccessibleChild(selectedIndex);
			}
		}
		return null;
	}

	@Override
	public boolean isAccessibleChildSelected(int i) {
		Object selected = getSelectedNode();
		AccessibleHitachiTreeNode child = (AccessibleHitachiTreeNode) getAccessibleChild(i);
		// Raw nodes are compared because wrappers are rebuilt on every call and are never the same
		// object twice.
		return selected != null && child != null ? selected.equals(child.getNode()) : false;
	}

	@Override
	public void addAccessibleSelection(int i) {
		AccessibleHitachiTreeNode node = (AccessibleHitachiTreeNode) getAccessibleChild(i);
		if (node != null) {
			setSelectedNode(node.getNode());
		}
		
	}

	@Override
	public void removeAccessibleSelection(int i) {
		// Clears the selection only when child i is the selected one; otherwise nothing changes.
		if (isAccessibleChildSelected(i))
			setSelectedNode(null);
	}

	@Override
	public void clearAccessibleSelection() {
		setSelectedNode(null);		
	}

	@Override
	public void selectAllAccessibleSelection() {
		// Don't implement this one, multiple selection is not supported
	}

	@Override
	public int getAccessibleChildrenCount() {
		// Example: a visible root with two following siblings gives 1 + 2 = 3; a hidden root with
		// four children gives 4.
		return isVisibleRoot() ? 1 + getSiblingNb(getRoot()) : getChildrenNb(getRoot());
	}

	@Override
	public Accessible getAccessibleChild(int i) {
		if (i < 0 || i >= getAccessibleChildrenCount())
			return null;
		
		if (! isVisibleRoot()) {
			// Top-level wrappers get a null parent, so their getAccessibleParent returns this
			// view.
			return new AccessibleHitachiTreeNode(getChild(getRoot(), i), i, null);
		} else {
			// With a visible root, index 0 is the root itself and index i is its i-th following
			// sibling.
			Object selectedNode = getRoot();
			if (selectedNode != null)
				return new AccessibleHitachiTreeNode(getSibling(i, selectedNode), i, null);
			else 
				return null;	
		}
	}

	// Reflection methods
	protected Object getRoot() {
		return ReflectionHelpers.callMethod(source, "getRootNode");
	}

	private Object getSelectedNode() {
		return ReflectionHelpers.callMethod(source, "getSelectedNode");
	}
	
	protected void setSelectedNode(Object node) {
		// A null argument has no runtime class to find the method by, so the current selection's
		// class is passed as the parameter type; when nothing is selected no call is made.
		if (node == null) {
			Object currentSelected = getSelectedNode();
			if (currentSelected != null) {
				ReflectionHelpers.callDeclaredMethod(source, "setSelectedNode", new Object[] { node }, new Class[] {currentSelected.getClass() });
			}
		} else {
			UiBotTrace.trace("AccessibleHitachiTreeView setSelectedNode " + node.toString());
			ReflectionHelpers.callDeclaredMethod(source, "setSelectedNode", new Object[] { node });
		}
	}
	
	private int getNodeIndexInVector(Object node) {
		int index = -1;
		// The node's position in the component's field "v" is used by getBounds as its row number;
		// -1 when the field is absent or the node is not in it.
		Vector v = (Vector) ReflectionHelpers.getDeclaredField(source, "v");
		if (v != null) {
			index = v.indexOf(node);
		}
		return index;
	}

	protected boolean isVisibleRoot() {
		Object root = getRoot();
		if (root != null) {
			// The root counts as visible only when both its hidden flag and its text can be read
			// and the flag is false; any other case is treated as hidden.
			Boolean isHidden = (Boolean) ReflectionHelpers.getDeclaredField(root, "hidden");
			Object text = ReflectionHelpers.callMethod(root, "getText");
			if (isHidden != null && text != null) {
				return !isHidden;
			}
		}
		return false;
	}
	
	protected Object getChild(Object treeNode, int index) {
		if (treeNode == null) {
			UiBotTrace.trace("AccessibleHitachiTreeView getChild called treeNode = null");
			return null;
		} else {
			// "child" holds only the first child, and the rest are reached through the sibling
			// chain.
			Object child = ReflectionHelpers.getDeclaredField(treeNode, "child");
			return getSibling(index, child);
		}
	}

	protected Object getSibling(int index, Object child) {
		// Follows "sibling" index times: index 2 moves two links along, and index 0 returns the
		// argument unchanged, even when it is null. A chain that is too short gives null.
		for (int i = 0; i < index; ++i) {
			child = ReflectionHelpers.getDeclaredField(child, "sibling");
			if (child == null) {
				UiBotTrace.trace("AccessibleHitachiTreeView getChild invalid tree structure, cannot find child " + index);
				return null;
			} 
		}
		return child;
	}

	private int getChildrenNb(Object treeNode) {
		Object child = ReflectionHelpers.getDeclaredField(treeNode, "child");
		if (child != null) {
			return 1 + getSiblingNb(child);			
		} else
			return 0;
	}
	
	private int getSiblingNb(Object child) {
		int index = 0;
		// Counts only the nodes after the given one: for a chain of three nodes starting here the
		// result is 2, which is why callers add 1.
		Object sibling = ReflectionHelpers.getDeclaredField(child, "sibling");
		while (sibling != null) {
			index++;
			sibling = ReflectionHelpers.getDeclaredField(sibling, "sibling");
		}
		return index;
	}

	private int getIndexInNodeList(Object firstNode, Object node) {
		if (firstNode == null || node == null) return -1;
		int index = 0;
		Object currentNode = firstNode;
		// Example: for the chain A, B, C and node C, the loop returns 2; it returns -1 when the
		// chain ends without a match, using equals for the comparison.
		while (currentNode != null) {			
			if (node.equals(currentNode)) 
				return index;
			currentNode = ReflectionHelpers.getDeclaredField(currentNode, "sibling");
			index++;
		}
		return -1;
	}
	
	


	/**
	 * Wraps one raw tree node. Its own children and selection are found through the outer view's
	 * reflection helpers, starting from this node's "child" chain.
	 */
	protected class AccessibleHitachiTreeNode extends AccessibleCustomComponent
			implements AccessibleAction, AccessibleSelection, CustomSelectableNode {

		/**
		 * Zero-based position among the parent's children, fixed when the wrapper is created.
		 */
		private int indexInParent;
		/**
		 * Null for top-level nodes, which makes the outer view their parent.
		 */
		private AccessibleHitachiTreeNode parent;
		private Object node;

		public AccessibleHitachiTreeNode(Object treeNode, int indexInParent, AccessibleHitachiTreeNode treeNodeParent) {
			super(null);
			this.node = treeNode;
			this.indexInParent = indexInParent;
			this.parent = treeNodeParent;
		}

		public Object getNode() {
			return node;
		}

		@Override
		public Accessible getAccessibleParent() {
			return parent != null ? parent : AccessibleHitachiTreeView.this;
		}

		@Override
		public Accessible getAccessibleChild(int i) {
			if (i < 0 || i >= getAccessibleChildrenCount()) {
				return null;
			} else {
				// A new wrapper is created on every call, with this wrapper as its parent.
				return new AccessibleHitachiTreeNode(AccessibleHitachiTreeView.this.getChild(node, i), i, this);
			}
		}

		@Override
		public int getAccessibleChildrenCount() {
			return AccessibleHitachiTreeView.this.getChildrenNb(node);
		}

		@Override
		public int getAccessibleActionCount() {
			return 1;
		}

		@Override
		public String getAccessibleActionDescription(int i) {
			return i == 0 ? "click" : null;
		}

		@Override
		public int getAccessibleIndexInParent() {
			return indexInParent;
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.LABEL;
		}

		@Override
		public String getAccessibleName() {
			return (String) ReflectionHelpers.callMethod(node, "getText");
		}
		
		@Override
		public boolean doAccessibleAction(int i) {
			if (i == 0) {
				// getLocation is null when the node is hidden, and then no events are sent and
				// false is returned.
				Point loc = getLocation();
				if (loc != null) {
					// Press and release land one pixel inside the node's top-left corner, in the
					// tree component's own coordinates.
					MouseEvent mouseEvent = new MouseEvent((Component) AccessibleHitachiTreeView.this.source, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
							loc.x + 1, loc.y + 1, 1, false, MouseEvent.BUTTON1);

					UiBotTrace.trace("AccesibleHitachiTreenNode click location: " + loc);
					ReflectionHelpers.callDeclaredMethod(node, "handleMousePressed", new Object[] { mouseEvent });

					mouseEvent = new MouseEvent((Component) AccessibleHitachiTreeView.this.source, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
							loc.x + 1, loc.y + 1, 1, false, MouseEvent.BUTTON1);
					ReflectionHelpers.callDeclaredMethod(node, "handleMouseReleased", new Object[] { mouseEvent });
					return true;
				}
			}
			return false;
		}

		@Override
		public void requestFocus() {
			AccessibleHitachiTreeView.this.setSelectedNode(node);	
		}

		@Override
		public Rectangle getBounds() {
			// Hidden nodes have no bounds, which also makes getSize, getLocation and
			// getLocationOnScreen return null.
			if (isShowing()) {
				int depth = (Integer) ReflectionHelpers.callMethod(node, "getDepth");
				int cellSize = (Integer) ReflectionHelpers.getDeclaredField(AccessibleHitachiTreeView.this.source, "cellSize");
				int textInset = (Integer) ReflectionHelpers.getDeclaredField(AccessibleHitachiTreeView.this.source, "textInset");
				int sbVPosition = (Integer) ReflectionHelpers.getDeclaredField(AccessibleHitachiTreeView.this.source, "sbVPosition");
				Object image = ReflectionHelpers.callMethod(node, "getImage");
				FontMetrics fm = (FontMetrics) ReflectionHelpers.getDeclaredField(AccessibleHitachiTreeView.this.source, "fm");
				String text = (String) ReflectionHelpers.callMethod(node, "getText");
				// Example: depth 2, cellSize 16 and textInset 4 give 3*16 + 16 + 4 = 68; without
				// an image 12 is subtracted, giving 56.
				int x = ((depth + 1) * cellSize + cellSize + textInset) - (image == null ? 12 : 0);
				// Row number minus the scroll position gives the visible row: row 5 scrolled by 2
				// with cellSize 16 gives y = 48.
				int y = (AccessibleHitachiTreeView.this.getNodeIndexInVector(node) - sbVPosition) * cellSize;
				// Width is 100 when no font metrics are available; otherwise it is the text width
				// plus 4. Height is one pixel less than a cell.
				int width = fm == null ? 100 : fm.stringWidth(text) + 4;
				int height = cellSize - 1;
				Rectangle rect = new Rectangle(x,y,width,height);
				UiBotTrace.trace("AccesibleHitachiTreenNode getBounds depth: " + depth + "; rect: " + rect);
				return rect;
			} else
				return null;
		}

		@Override
		public Dimension getSize() {
			Rectangle rect = getBounds();
			return rect != null ? rect.getSize() : null;
		}

		@Override
		public Point getLocation() {
			Rectangle rect = getBounds();
			return rect != null ? rect.getLocation() : null;
		}

		@Override
		public Point getLocationOnScreen() {
			// Translates the view's screen origin by the node's local offset; null if the view is
			// not showing or the node is hidden.
			if (AccessibleHitachiTreeView.this.getAccessibleComponent().isShowing()) {
				Point locationOnScreen = AccessibleHitachiTreeView.this.getAccessibleComponent().getLocationOnScreen();
				Point treeNodeLocation = getLocation();
				if (locationOnScreen != null && treeNodeLocation != null) {
					locationOnScreen.translate(treeNodeLocation.x, treeNodeLocation.y);
					UiBotTrace.trace("AccessibleHitachiTreeNode getLocationOnScreen locationOnScreen: " + locationOnScreen);
					return locationOnScreen;
				} 
			}
			return null;
		}

		@Override
		public AccessibleStateSet getAccessibleStateSet() {
			// Starts from the view's state set, then sets SHOWING and VISIBLE for this node and
			// adds selection and expansion states.
			AccessibleStateSet stateSet = AccessibleHitachiTreeView.this.getAccessibleStateSet();
			if (this.isShowing()) {
				stateSet.add(AccessibleState.SHOWING);
			} else if (stateSet.contains(AccessibleState.SHOWING)) {
				stateSet.remove(AccessibleState.SHOWING);
			}
			if (this.isVisible()) {
				stateSet.add(AccessibleState.VISIBLE);
			} else if (stateSet.contains(AccessibleState.VISIBLE)) {
				stateSet.remove(AccessibleState.VISIBLE);
			}
			if (node.equals(AccessibleHitachiTreeView.this.getSelectedNode())) {
				stateSet.add(AccessibleState.SELECTED);
			}
			if (this.isExpandable()) {
				stateSet.add(AccessibleState.EXPANDABLE);
			}
			// Any node not reported as expanded, including a leaf, is marked COLLAPSED.
			if (this.isExpanded()) {
				stateSet.add(AccessibleState.EXPANDED);
			} else {
				stateSet.add(AccessibleState.COLLAPSED);
			}
			return stateSet;
		}

		@Override
		public AccessibleSelection getAccessibleSelection() {
			return this;
		}

		@Override
		public int getAccessibleSelectionCount() {
			Object selectedNode = AccessibleHitachiTreeView.this.getSelectedNode();
			// Unlike the view, a node's selection is counted only among its own direct children.
			int index = AccessibleHitachiTreeView.this.getIndexInNodeList(AccessibleHitachiTreeView.this.getChild(node, 0), selectedNode);
			return (index > -1) ? 1 : 0;
		}

		@Override
		public Accessible getAccessibleSelection(int i) {
			if (i == 0) {
				Object selected = AccessibleHitachiTreeView.this.getSelectedNode();
				int selectedIndex = AccessibleHitachiTreeView.this.getIndexInNodeList(AccessibleHitachiTreeView.this.getChild(node, 0), selected);
				if (selectedIndex > -1) {
					return getAccessibleChild(selectedIndex);
				}
			}
			return null;
		}

		@Override
		public boolean isAccessibleChildSelected(int i) {
			if (i < 0 || i >= getAccessibleChildrenCount())
				return false;
			
			Object selected = AccessibleHitachiTreeView.this.getSelectedNode();
			// Compares raw nodes, so i must first be in range for getChild to resolve an existing
			// child.
			return selected != null ? selected.equals(AccessibleHitachiTreeView.this.getChild(node, i)) : false;
		}

		@Override
		public void addAccessibleSelection(int i) {
			AccessibleHitachiTreeNode node = (AccessibleHitachiTreeNode) getAccessibleChild(i);
			if (node != null) {
				AccessibleHitachiTreeView.this.setSelectedNode(node.getNode());
			}
			
		}

		@Override
		public void removeAccessibleSelection(int i) {
			if (isAccessibleChildSelected(i))
				AccessibleHitachiTreeView.this.setSelectedNode(null);			
		}

		@Override
		public void clearAccessibleSelection() {
			// Clears the whole tree's selection, not just a selection among this node's children.
			AccessibleHitachiTreeView.this.clearAccessibleSelection();
		}

		@Override
		public void selectAllAccessibleSelection() {
			// Only single selection is implemented
		}

		@Override
		public boolean isShowing() {
			// A node whose hidden flag cannot be read is treated as not showing.
			Boolean isHidden = (Boolean) ReflectionHelpers.getDeclaredField(node, "hidden");
			if (isHidden != null)
				return !isHidden;
			else 
				return false;
		}

		@Override
		public boolean isVisible() {
			// Visibility and showing share the same hidden-flag test.
			return isShowing();
		}
		
		protected boolean isExpandable() {
			// A missing or unreadable result counts as false.
			Boolean isExpandable = (Boolean) ReflectionHelpers.callDeclaredMethod(node, "isExpandable");
			return isExpandable != null ? isExpandable.booleanValue() : false;
		}

		protected boolean isExpanded() {
			Boolean isExpanded = (Boolean) ReflectionHelpers.callDeclaredMethod(node, "isExpanded");
			return isExpanded != null ? isExpanded.booleanValue() : false;
		}

		@Override
		public boolean equals(Object node) {

			if (node == this)
				return true;

			if (!(node instanceof AccessibleHitachiTreeNode))
				return false;

			AccessibleHitachiTreeNode other = (AccessibleHitachiTreeNode)node;
			// Equality follows the wrapped raw node, so two wrappers built separately for the same
			// node are equal.
			return other!=null && this.node.equals(other.getNode()); 
		}
	}
}
