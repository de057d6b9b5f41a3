/*
 * Each pane is an inner item holding only its pane index. It gets its name, text and visibility
 * from the enclosing status bar, which calls the wrapped object reflectively on every query. The
 * pane count bounds child lookup, and a null count means no panes. Panes share the bar's state set
 * and its showing and enabled flags. Their bounds come per pane from the source and are treated as
 * relative to the bar when placing them on screen.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * AccessibleJFStatusbar exposes the panes of a status bar as accessible children.
 * Pane count, text, visibility and bounds are read from the wrapped object
 * through reflection.
 */
public class AccessibleJFStatusbar extends AccessibleJFContainer {
    /**
     * @param fc - the wrapped status bar object
     */
    public AccessibleJFStatusbar(Object fc) {
        super(fc);
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // Each valid index builds a new pane item; other indexes give null.
        if (i >= 0 && i < getAccessibleChildrenCount())
            return new AccessibleStatusbarPane(i);
        else
            return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return getParts();
    }

    private int getParts() {
        // The result is cast to Integer, and null gives zero panes.
        Integer n = (Integer)ReflectionHelpers.callMethod(this.source, "getParts");
        if (n != null)
            return n.intValue();
        else
            return 0;
    }

    private String getText(int i) {
        // Pane text is fetched on each call, so name and text queries see the current contents.
        return (String)ReflectionHelpers.callMethod(this.source, "getText", i);
    }

    private boolean isPaneVisible(int i) {
        // Null counts as hidden.
        Boolean b = (Boolean)ReflectionHelpers.callMethod(this.source, "isPaneVisible", i);
        if (b != null)
            return b.booleanValue();
        else
            return false;
    }

    private Rectangle getPaneBounds(int i) {
        // Bounds from the source are returned as given and may be null, which then makes the
        // pane's location and size null too.
        return (Rectangle)ReflectionHelpers.callMethod(this.source, "getPaneBounds", i);
    }

    /**
     * One status-bar pane, exposed as a read-only LABEL with no children and no selection state.
     */
    protected class AccessibleStatusbarPane extends AccessibleJFComponent implements AccessibleText {
        int         indexInParent;

        public AccessibleStatusbarPane(int n) {
            // Wraps no object; all data is read through the enclosing status bar by pane index.
            super(null);
            this.indexInParent = n;
        }

        @Override
        public String getAccessibleName() {
            return getText(this.indexInParent);
        }

        @Override
        public Accessible getAccessibleParent() {
            return AccessibleJFStatusbar.this;
        }

        @Override
        public Accessible getAccessibleChild(int i) {
            return null;
        }

        @Override
        public int getAccessibleChildrenCount() {
            return 0;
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
        public AccessibleStateSet getAccessibleStateSet() {
            // The pane reports its bar's state set unchanged.
            return AccessibleJFStatusbar.this.getAccessibleStateSet();
        }

        @Override
        public Rectangle getBounds() {
            return getPaneBounds(indexInParent);
        }

        @Override
        public Point getLocation() {
            Rectangle rect = getBounds();
            if (rect != null)
                return rect.getLocation();
            else
                return null;
        }

        @Override
        public Point getLocationOnScreen() {
            if (AccessibleJFStatusbar.this == null || AccessibleJFStatusbar.this.isShowing() == false)
                return null;

            Point pt1 = AccessibleJFStatusbar.this.getLocationOnScreen();
            Point pt2 = getLocation();

            // The pane's bounds location is added to the bar's screen position; for example, a bar
            // at (100, 500) and a pane at (40, 2) give (140, 502).
            if (pt1 != null && pt2 != null) {
                pt1.translate(pt2.x, pt2.y);

                return pt1;
            }

            return null;
        }

        @Override
        public Dimension getSize() {
            Rectangle rect = getBounds();
            if (rect != null)
                return new Dimension(rect.width, rect.height);
            else
                return null;
        }

        @Override
        public boolean isShowing() {
            return AccessibleJFStatusbar.this.isShowing();
        }

        @Override
        public boolean isEnabled() {
            return AccessibleJFStatusbar.this.isEnabled();
        }

        @Override
        public boolean isVisible() {
            // Visibility is decided per pane by the source, whereas showing follows the whole bar.
            return AccessibleJFStatusbar.this.isPaneVisible(indexInParent);
        }

        @Override
        public String getAfterIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public String getAtIndex(int part, int index) {
            String name = getText(indexInParent);

            if (name == null ||     index < 0 || index >= name.length())
                return null;

            switch (part) {
                case AccessibleText.CHARACTER:
                    return Character.toString(name.charAt(index));
                case AccessibleText.SENTENCE:
                case AccessibleText.WORD:
                    // WORD and SENTENCE give the word or sentence that holds index. Other parts
                    // and out-of-range indexes give null.
                    return getPartAtIndex(part, name, index);
                default:
                    break;
            }

            return null;
        }

        @Override
        public String getBeforeIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public int getCaretPosition() {
            // Caret and both selection ends are fixed at 0.
            return 0;
        }

        @Override
        public int getCharCount() {
            String text = getText(indexInParent);
            // A null pane text counts as zero characters.
            return text != null ? text.length() : 0;
        }

        @Override
        public AttributeSet getCharacterAttribute(int index) {
            return null;
        }

        @Override
        public Rectangle getCharacterBounds(int index) {
            return null;
        }

        @Override
        public int getIndexAtPoint(Point point) {
            // Every point maps to offset 0.
            return 0;
        }

        @Override
        public String getSelectedText() {
            return null;
        }

        @Override
        public int getSelectionEnd() {
            return 0;
        }

        @Override
        public int getSelectionStart() {
            return 0;
        }

    }
}
