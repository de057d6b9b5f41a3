/*
 * Wraps a tree's accessible context so that every non-null child it hands out is itself wrapped as
 * a node. Each node answers name, description, role, state, text, value, locale and listener calls
 * from the accessible context of the label inside the component that the tree's cell renderer
 * produces for it. A node reads its tree, model, path, node object and leaf flag from its source
 * once, through ReflectionHelpers, in its constructor. Each query renders the node again, so
 * answers follow the tree's current selection and expansion. When the path isn't visible or no
 * label is available, calls fall back to inherited behaviour or to fixed defaults.
 */
package com.zalretec.CustomAccessible.Override.OpenWells;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class OverridenAccessibleDwsTree extends OverridableAccessible {

    public OverridenAccessibleDwsTree(Object source) {
        super(source);
    }

    /**
     * A new wrapper is created on every call, so two calls for the same index return distinct
     * objects that wrap the same child.
     */
    @Override
    public Accessible getAccessibleChild(int i) {
        Accessible obj = super.getAccessibleChild(i);
        if (obj != null) {
            obj = new OverridenAccessibleDwsTreeNode(obj);
        }
        return obj;
    }
    
    /**
     * The fields below are filled once from the wrapped source, so a node keeps the path and leaf
     * flag it had when it was wrapped.
     */
    private class OverridenAccessibleDwsTreeNode extends OverridableAccessible {

        private JTree tree = null;
        private TreeModel treeModel = null;
        private Object lastPathComponent = null;
        private TreePath path = null;
        private boolean isLeaf = false;
    
        public OverridenAccessibleDwsTreeNode(Object source) {
            super(source);
            tree = (JTree)ReflectionHelpers.getDeclaredField(source, "tree");
            treeModel = (TreeModel)ReflectionHelpers.getDeclaredField(source, "treeModel");
            path = (TreePath)ReflectionHelpers.getDeclaredField(source, "path");
            lastPathComponent = ReflectionHelpers.getDeclaredField(source, "obj");
            // A missing isLeaf value leaves the node treated as a non-leaf, and
            // getAccessibleStateSet then adds EXPANDABLE to its states.
            Boolean leafValue = (Boolean)ReflectionHelpers.getDeclaredField(source, "isLeaf");
            if(leafValue != null) {
                isLeaf = leafValue;
            }
        }

        @Override
        public Accessible getAccessibleParent() {
            // The parent is resolved once and cached. A null result from super isn't cached, so it
            // is looked up again on the next call.
            if(accessibleParent == null) {
                Accessible obj = super.getAccessibleParent();
                if (obj != null) {
                    // When the parent is the JTree itself, the outer wrapper is returned rather
                    // than a node wrapper. Walking upward therefore reaches the same tree object
                    // that handed out the children.
                    if(obj == tree) {
                        accessibleParent = OverridenAccessibleDwsTree.this;
                    } else {
                        accessibleParent = new OverridenAccessibleDwsTreeNode(obj);
                    }
                }
            }
            return accessibleParent;
        }

        @Override
        public Accessible getAccessibleChild(int i) {
            Accessible obj = super.getAccessibleChild(i);
            if (obj != null) {
                obj = new OverridenAccessibleDwsTreeNode(obj);
            }
            return obj;
        }
        
        // Renders the node and returns the renderer's inner "textLabel" component
        private Component getCurrentComponent() {
            // A path under a collapsed ancestor isn't visible and yields null, which sends every
            // caller to its fallback.
            if (tree.isVisible(path)) {
                TreeCellRenderer renderer = tree.getCellRenderer();
                if (renderer == null) {
                    return null;
                }
                TreeUI treeUI = tree.getUI();
                if (treeUI != null){
                    int row = tree.getRowForPath(path);
                    boolean selected = tree.isPathSelected(path);
                    boolean expanded = tree.isExpanded(path);
                    // Rendering uses the node's current row, selection and expansion, but the node
                    // is never marked as focused.
                    boolean focused = false;

                    Component defaultComponent = renderer.getTreeCellRendererComponent(tree, lastPathComponent,
                                                                selected, expanded, isLeaf, row, focused);
                    if(defaultComponent != null) {
                        UiBotTrace.trace("DwsTreeNode defaultComponent class = " + defaultComponent.getClass().toString());
                        // The accessible data comes from the renderer component's textLabel field,
                        // not from the renderer component itself.
                        return (Component) ReflectionHelpers.getDeclaredField(defaultComponent, "textLabel");
                    } else {
                        UiBotTrace.error("DwsTreeNode getTreeCellRendererComponent returned null");
                    }
                }
            }
            return null;
        }
        
        private AccessibleContext getCurrentAccessibleContext() {
            Component defaultComponent = getCurrentComponent();
            // The instanceof test also rejects null, so a missing label gives a null context.
            if(defaultComponent instanceof Accessible) {
                return defaultComponent.getAccessibleContext();
            }
            return null;
        }
        
        @Override
        public String getAccessibleName() {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                String accessibleName = ac.getAccessibleName();
                // A null or empty label name gives null. The inherited name is used only when
                // there is no label context at all, so a label with text "" returns null, not the
                // source's name.
                if (accessibleName != null && !accessibleName.isEmpty()){
                    return accessibleName;
                } else {
                    return null;
                }
            }
            return super.getAccessibleName();
        }
        
        @Override
        public void setAccessibleName(String name) {
            // Setters make the same choice as the getters: the label's context when one exists,
            // otherwise the inherited one.
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                ac.setAccessibleName(name);
            } else {
                super.setAccessibleName(name);
            }
        }

        @Override
        public String getAccessibleDescription() {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                return ac.getAccessibleDescription();
            }
            return super.getAccessibleDescription();
        }
        
        @Override
        public void setAccessibleDescription(String desc) {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                ac.setAccessibleDescription(desc);
            } else {
                super.setAccessibleDescription(desc);
            }
        }
        
        @Override
        public AccessibleRole getAccessibleRole() {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                return ac.getAccessibleRole();
            }
            // Without a label context the role is UNKNOWN rather than the inherited role.
            return AccessibleRole.UNKNOWN;
        }
        
        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // Starts from the label's states, or an empty set, and then overrides them with facts
            // read from the tree and this node.
            AccessibleStateSet states;
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                states = ac.getAccessibleStateSet();
            } else {
                states = new AccessibleStateSet();
            }
            // SHOWING and VISIBLE are added or removed to match this node's own component,
            // overriding whatever the label reported.
            if (isShowing()) {
                states.add(AccessibleState.SHOWING);
            } else {
                if (states.contains(AccessibleState.SHOWING)) {
                    states.remove(AccessibleState.SHOWING);
                }
            }
            if (isVisible()) {
                states.add(AccessibleState.VISIBLE);
            } else {
                if (states.contains(AccessibleState.VISIBLE)) {
                    states.remove(AccessibleState.VISIBLE);
                }
            }
            // SELECTED is only ever added here, never removed, so it stays if the label's set
            // already held it.
            if (tree.isPathSelected(path)) {
                states.add(AccessibleState.SELECTED);
            }
            // ACTIVE marks the node whose path object is the tree's lead selection path.
            if (path == tree.getLeadSelectionPath()) {
                states.add(AccessibleState.ACTIVE);
            }
            if (!isLeaf) {
                states.add(AccessibleState.EXPANDABLE);
            }
            // Exactly one of EXPANDED or COLLAPSED is added, so a node that isn't expanded always
            // reports COLLAPSED.
            if (tree.isExpanded(path)) {
                states.add(AccessibleState.EXPANDED);
            } else {
                states.add(AccessibleState.COLLAPSED);
            }
            if (tree.isEditable()) {
                states.add(AccessibleState.EDITABLE);
            }
            return states;
        }
        
        /**
         * Visibility comes from getAccessibleComponent, not from the label. When there is none the
         * result is false, and VISIBLE is then removed from the state set.
         */
        public boolean isVisible() {
            AccessibleComponent ac = getAccessibleComponent();
            if(ac != null) {
                return ac.isVisible();
            }
            return false;
        }
        
        public boolean isShowing() {
            AccessibleComponent ac = getAccessibleComponent();
            if(ac != null) {
                return ac.isShowing();
            }
            return false;
        }

        @Override
        public Locale getLocale() {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                return ac.getLocale();
            } 
            // Without a label context, the tree's own locale is used.
            return tree.getLocale();
        }
        
        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            // A listener is registered on the label's context when one exists at the moment of the
            // call, otherwise on the inherited context.
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                ac.addPropertyChangeListener(listener);
            } else {
                super.addPropertyChangeListener(listener);
            }
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener listener) {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                ac.removePropertyChangeListener(listener);
            } else {
                super.removePropertyChangeListener(listener);
            }
        }
        
        @Override
        public AccessibleSelection getAccessibleSelection() {
            AccessibleContext ac = getCurrentAccessibleContext();
            // The label's selection is used only for leaf nodes. Other nodes keep the inherited
            // selection.
            if(ac != null && isLeaf) {
                return ac.getAccessibleSelection();
            }
            return super.getAccessibleSelection();
        }

        @Override
        public AccessibleText getAccessibleText() {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                return ac.getAccessibleText();
            }
            // With no label context, text and value are null rather than inherited.
            return null;
        }
        
        @Override
        public AccessibleValue getAccessibleValue() {
            AccessibleContext ac = getCurrentAccessibleContext();
            if(ac != null) {
                return ac.getAccessibleValue();
            }
            return null;
        }
    }
}
