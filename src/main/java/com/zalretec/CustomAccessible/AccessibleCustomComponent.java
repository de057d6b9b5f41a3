/*
 * Wraps any object as its own AccessibleContext, Accessible and AccessibleComponent. Queries are
 * answered by delegating to the source when it is an AWT Component or Container, and otherwise
 * fall back to null, false, zero, the default locale or white. Parent, child and hit-test lookups
 * hand AWT components to CustomTranslator.getAccessible, while the constructor links existing
 * child contexts back to this wrapper. Text, value, selection and action views appear only when a
 * subclass implements the matching interface. Mutating calls throw UnsupportedOperationException,
 * and equality and hashing follow the source.
 */
package com.zalretec.CustomAccessible;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.IllegalComponentStateException;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.BreakIterator;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * 自定义组件可访问类
 * 这个类功能实现比较简陋，当然如果想实现更丰富的功能可以直接重载这这个类
 */
public class AccessibleCustomComponent extends AccessibleContext implements Accessible,
        Serializable, AccessibleComponent, CustomAccessible {

    /**
     * The wrapped object, which may be of any type. Every query checks whether it is a Component
     * or Container before using it, and it is also the basis of equals and hashCode.
     */
    protected Object source = null;

    public AccessibleCustomComponent(Object o) {
        this.source = o;
        // Runs after source is assigned because it reads that field. Children added to the
        // container later are not linked by this step.
        this.InitializeChildrenParent();
    }

    @Override
    public Object getSource() {
        return this.source;
    }

    /**
     * Sets this wrapper as the accessible parent of each direct child that is Accessible and has
     * no parent yet. Children that already have a parent keep it, so an earlier explicit link is
     * never overwritten.
     */
    private void InitializeChildrenParent() {
        Container container = this.source instanceof Container ? (Container) this.source : null;
        if (container != null) {
            Component components[] = container.getComponents();
            if (components != null) {
                int len = components.length;
                for (int i = 0; i < len; i++) {
                    if (components[i] instanceof Accessible) {
                        AccessibleContext ac = components[i].getAccessibleContext();
                        if (ac != null && ac.getAccessibleParent() == null) {
                            ac.setAccessibleParent(this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // The wrapper is its own context, which is why it both extends AccessibleContext and
        // implements Accessible.
        return this;
    }

    @Override
    public AccessibleComponent getAccessibleComponent() {
        // Always returns this, since the class implements AccessibleComponent. The other views
        // below return null unless a subclass adds the matching interface.
        return this instanceof AccessibleComponent ? this : null;
    }

    @Override
    public AccessibleText getAccessibleText() {
        return this instanceof AccessibleText ? (AccessibleText) this : null;
    }

    @Override
    public AccessibleValue getAccessibleValue() {
        return this instanceof AccessibleValue ? (AccessibleValue) this : null;
    }

    @Override
    public AccessibleSelection getAccessibleSelection() {
        return this instanceof AccessibleSelection ? (AccessibleSelection) this : null;
    }

    @Override
    public AccessibleAction getAccessibleAction() {
        return this instanceof AccessibleAction ? (AccessibleAction) this : null;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.AWT_COMPONENT;
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {

        AccessibleStateSet states = new AccessibleStateSet();
        Component com = this.source instanceof Component ? (Component) this.source : null;
        if(com != null){

        // Climbs the ancestors to the first Window whose focus owner is the source, adds FOCUSED
        // and stops. If no such Window is found, it walks to the top and adds nothing.
        Container parent = com.getParent();
        while (parent != null) {
            if (parent instanceof Window) {
                if (((Window) parent).getFocusOwner() == com) {
                    states.add(AccessibleState.FOCUSED);
                    break;
                }
            }
            parent = parent.getParent();
        }
        if (this.isEnabled()) {
            states.add(AccessibleState.ENABLED);
        }
        if (this.isVisible()) {
            states.add(AccessibleState.VISIBLE);
        }
        if (this.isShowing()) {
            states.add(AccessibleState.SHOWING);
        }
        if (this.isFocusTraversable()) {
            states.add(AccessibleState.FOCUSABLE);
            // Returns as soon as FOCUSABLE is added, so the MenuItem branch is reached only when
            // the component is not focus traversable.
            return states;
        } else if (this.source instanceof MenuItem) {
            states.add(AccessibleState.FOCUSABLE);
        }
        } 
        // A source that is not a Component gets an empty state set.
        return states;
    }

    @Override
    public String getAccessibleName() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        // The name comes from Component.getName, so it is whatever name, possibly null, the
        // component was given.
        return com != null ? com.getName() : null;
    }

    @Override
    public Locale getLocale() throws IllegalComponentStateException {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getLocale() : Locale.getDefault();
    }

    @Override
    public Rectangle getBounds() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getBounds() : null;
    }

    @Override
    public Point getLocation() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getLocation() : null;
    }

    @Override
    public Point getLocationOnScreen() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        // Checks isShowing first, because Component.getLocationOnScreen throws
        // IllegalComponentStateException for a component that is not on screen.
        return (com != null && com.isShowing()) ? com.getLocationOnScreen() : null;
    }

    @Override
    public Dimension getSize() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getSize() : null;
    }

    @Override
    public boolean isEnabled() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.isEnabled() : false;
    }

    @Override
    public boolean isFocusTraversable() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        if (com != null) {
            try {
                return com.isFocusable();
            }
            catch (Error err) {
                return com.isFocusTraversable();
            }
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.isShowing() : false;
    }

    @Override
    public boolean isVisible() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.isVisible() : false;
    }

    @Override
    public boolean contains(Point p) {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.contains(p) : false;
    }

    @Override
    public Color getBackground() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        // A source that is not a Component reports white here, and for the foreground below as
        // well.
        return com != null ? com.getBackground() : Color.WHITE;
    }

    @Override
    public Cursor getCursor() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getCursor() : null;
    }

    @Override
    public Font getFont() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getFont() : null;
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getFontMetrics(f) : null;
    }

    @Override
    public Color getForeground() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        return com != null ? com.getForeground() : Color.WHITE;
    }

    @Override
    public void addFocusListener(FocusListener listener) {
        // Focus listeners and all the setters below throw UnsupportedOperationException, so
        // changes must be made on the source component itself.
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void removeFocusListener(FocusListener listener) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void requestFocus() {
        Component com = this.source instanceof Component ? (Component) this.source : null;
        if (com != null) {
            // Forwarded to the source; a source that is not a Component silently ignores the
            // request.
            com.requestFocus();
        }

    }

    @Override
    public void setBackground(Color c) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void setBounds(Rectangle r) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void setCursor(Cursor cursor) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void setEnabled(boolean b) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void setFont(Font f) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void setForeground(Color c) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void setLocation(Point p) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void setSize(Dimension d) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public void setVisible(boolean b) {
        throw new UnsupportedOperationException("Not implemented yet");

    }

    @Override
    public Accessible getAccessibleAt(Point p) {

        Container container = this.source instanceof Container ? (Container) this.source : null;
        Accessible accessible = null;
        if (container != null) {
            // p is in the container's coordinates. getComponentAt returns the container itself
            // when no child covers p, and in that case the container's own accessible is returned.
            Component com = container.getComponentAt(p);
            if (com != null) {
                accessible = CustomTranslator.getAccessible(com);
            }
        }
        return accessible;
    }

    @Override
    public Accessible getAccessibleParent() {

        // An explicitly set parent, such as one assigned by an enclosing wrapper's constructor,
        // takes precedence over the AWT parent.
        if (this.accessibleParent != null) {
            return this.accessibleParent;
        } else {
            Component com = this.source instanceof Component ? (Component) this.source : null;
            if (com != null) {
                Container container = com.getParent();
                if (container != null) {
                    return CustomTranslator.getAccessible(container);
                }
            }
        }
        return null;
    }

    @Override
    public Accessible getAccessibleChild(int i) {

        Container container = this.source instanceof Container ? (Container) this.source : null;
        if (container != null) {
            // getComponent throws ArrayIndexOutOfBoundsException for any i outside 0 to
            // getAccessibleChildrenCount() minus 1, so the null check does not cover a bad index.
            Component com = container.getComponent(i);
            if (com != null) {
                return CustomTranslator.getAccessible(com);
            }
        }
        return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        Container container = this.source instanceof Container ? (Container) this.source : null;
        return container != null ? container.getComponentCount() : 0;
    }

    @Override
    public int getAccessibleIndexInParent() {
        // Stays -1 when the source has no Component parent or is not among its siblings.
        int index = -1;
        Component com = this.source instanceof Component ? (Component) this.source : null;
        if (com != null) {
            Container container = com.getParent();
            if (container != null) {
                Component components[] = container.getComponents();

                for (int i =0;i< components.length ;i++) {
                    // Matches by equals and returns the first hit in the parent's component order.
                    if (components[i].equals(this.source)) {
                        return i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * The word or sentence of text that holds index, for AccessibleText.getAtIndex. index must lie
     * inside text.
     */
    public static String getPartAtIndex(int part, String text, int index) {
        // Any part value other than WORD is treated as a sentence request.
        BreakIterator parts = (part == AccessibleText.WORD) ? BreakIterator.getWordInstance() : BreakIterator.getSentenceInstance();
        parts.setText(text);
        // For "Hi there." and index 4, following(4) gives 8, the end of "there", then previous()
        // gives 3, so the substring is "there".
        int end = parts.following(index);
        return text.substring(parts.previous(), end);
    }

    @Override
    public int hashCode() {
        // Equal sources give equal wrappers, so the source's hash is theirs.
        return this.source != null ? this.source.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two wrappers are equal when the argument's source is non-null and is the same object as
        // this source or equals it. A wrapper with a null source is therefore equal only to
        // itself, through this identity check.
        if (obj == this) return true;
        if(!(obj instanceof AccessibleCustomComponent)) return false;
        AccessibleCustomComponent value = (AccessibleCustomComponent)obj;
        return  value.source != null && (value.source == this.source || value.source.equals(this.source));
    }
}
