/*
 * Adapts the tree view accessible for a function menu. Children are wrapped as nodes of the
 * function-menu type, each with the LABEL role and the same child lookup. Selection by index takes
 * effect only on nodes that are not expandable, both at the top level and within a node. Node
 * bounds are moved by fixed offsets from the base tree node's rectangle.
 */
package com.zalretec.CustomAccessible.Override.Hitachi;

import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

public class AccessibleHitachiFunctionMenuTreeView extends AccessibleHitachiTreeView {

    public AccessibleHitachiFunctionMenuTreeView(Object _source) {
        super(_source);
    }
    
    public Accessible getAccessibleChild(int i) {
        if ((i >= 0) && (i < getAccessibleChildrenCount())) {
            // With a hidden root, top-level children are the root's children. With a visible root,
            // the i-th entry is fetched through getSibling(i, root).
            if (!isVisibleRoot()) {
                return new AccessibleHitachiFunctionMenuTreeNode(getChild(getRoot(), i), i, null);
            }
            Object node = getRoot();
            if (node != null) {
                return new AccessibleHitachiFunctionMenuTreeNode(getSibling(i, node), i, null);
            }
        }
        return null;
    }

    public void addAccessibleSelection(int i) {
        // An index that names an expandable node, or that is out of range, is ignored without any
        // error.
        AccessibleHitachiTreeNode node = (AccessibleHitachiTreeNode) getAccessibleChild(i);
        if (node != null && !node.isExpandable()) {
            setSelectedNode(node.getNode());
        }
    }
    
    protected class AccessibleHitachiFunctionMenuTreeNode extends AccessibleHitachiTreeNode {
        public AccessibleHitachiFunctionMenuTreeNode(Object node, int index, AccessibleHitachiTreeNode parent) {
            super(node, index, parent);
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        public Accessible getAccessibleChild(int i) {
            if (i < 0 || i >= getAccessibleChildrenCount()) {
                return null;
            }
            // The child's index is counted within this node, and this node is passed as its
            // parent.
            return new AccessibleHitachiFunctionMenuTreeNode(AccessibleHitachiFunctionMenuTreeView.this.getChild(getNode(), i), i, this);
        }

        public Rectangle getBounds() {
            Rectangle r = super.getBounds();
            if (r != null) {
                // Expandable nodes move 12 pixels left and leaves move 16, and both move 4 pixels
                // down. Example: a leaf at (100,50) becomes (84,54).
                int x;
                if (isExpandable()) {
                    x = (int)r.getX() - 12;
                } else {
                    x = (int)r.getX() - 16;
                }
                int y = (int)r.getY() + 4;
                r.setLocation(x, y);
                return r;
            }
            return null;
        }

        public void addAccessibleSelection(int i) {
            // The same leaf-only rule applies here, with i counted among this node's children.
            AccessibleHitachiTreeNode node = (AccessibleHitachiTreeNode) getAccessibleChild(i);
            if (node != null && !node.isExpandable()) {
                AccessibleHitachiFunctionMenuTreeView.this.setSelectedNode(node.getNode());
            }
        }
    }
}
