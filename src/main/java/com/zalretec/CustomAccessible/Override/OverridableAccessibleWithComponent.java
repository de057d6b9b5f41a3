package com.zalretec.CustomAccessible.Override;

import com.zalretec.UiBotTrace;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;

public class OverridableAccessibleWithComponent extends OverridableAccessible implements AccessibleComponent {
    /**
     * Assigned only after the superclass constructor finishes, so it is still null while that
     * constructor calls the overridable hooks.
     */
    private AccessibleComponent baseAccessibleComponent;

    public OverridableAccessibleWithComponent(Object src) {
        super(src);

        if (baseAccessibleContext != null) {
            // Prefer the component that the base context advertises over the context itself.
            baseAccessibleComponent = baseAccessibleContext.getAccessibleComponent();
        }
        // Fall back to the context itself when it implements AccessibleComponent
        if ((baseAccessibleComponent == null) && (baseAccessibleContext instanceof AccessibleComponent)) {
            baseAccessibleComponent = (AccessibleComponent)baseAccessibleContext;
        }
        // Construction still succeeds when neither source yields a component. Every delegating
        // method below then needs this field to be non-null and fails on the first call otherwise.
        if (baseAccessibleComponent == null) {
            UiBotTrace.error("OverridableAccessibleWithComponent: baseAccessibleComponent could not be initialized");
        }
    }

    @Override
    public AccessibleComponent getAccessibleComponent() {
        // Returning this routes callers through the methods of this class. Subclasses can then
        // override a single getter, such as getBounds, and still delegate the rest.
        return this;
    }

    // 
    // METHODS TO DELEGATE
    // 

    /**
     * Get the background color of this object.
     * @return the background color, if supported, of the object; otherwise, null
     */
    public Color getBackground() {
        // All methods below forward to the base component unchanged, with no checks or conversion
        // added here.
        return baseAccessibleComponent.getBackground();
    }

    /**
     * Set the background color of this object.
     * @param c the new Color for the background
     */
    public void setBackground(Color c) {
        baseAccessibleComponent.setBackground(c);
    }

    /**
     * Get the foreground color of this object.
     * @return the foreground color, if supported, of the object; otherwise, null
     */
    public Color getForeground() {
        return baseAccessibleComponent.getForeground();
    }

    /**
     * Set the foreground color of this object.
     * @param c the new Color for the foreground
     */
    public void setForeground(Color c) {
        baseAccessibleComponent.setForeground(c);
    }

    /**
     * Get the Cursor of this object.
     * @return the Cursor, if supported, of the object; otherwise, null
     */
    public Cursor getCursor() {
        return baseAccessibleComponent.getCursor();
    }

    /**
     * Set the Cursor of this object.
     *
     * @param cursor the new Cursor for the object
     */
    public void setCursor(Cursor cursor) {
        baseAccessibleComponent.setCursor(cursor);
    }

    /**
     * Get the Font of this object.
     * @return the Font,if supported, for the object; otherwise, null
     */
    public Font getFont() {
        return baseAccessibleComponent.getFont();
    }

    /**
     * Set the Font of this object.
     * @param f the new Font for the object
     */
    public void setFont(Font f) {
        baseAccessibleComponent.setFont(f);
    }

    /**
     * Get the FontMetrics of this object.
     * @param f the Font
     * @return the FontMetrics, if supported, the object; otherwise, null
     * @see #getFont
     */
    public FontMetrics getFontMetrics(Font f) {
        return baseAccessibleComponent.getFontMetrics(f);
    }

    /**
     * Determine if the object is enabled.
     */
    public boolean isEnabled() {
        return baseAccessibleComponent.isEnabled();
    }

    /**
     * Set the enabled state of the object.
     * @param b if true, enables this object; otherwise, disables it
     */
    public void setEnabled(boolean b) {
        baseAccessibleComponent.setEnabled(b);
    }

    /**
     * Determine if the object is visible.
     * Note: this means that the object intends to be visible; however, it may not in fact be showing on the screen because one of the objects that this object is contained by is not visible.
     * To determine if an object is showing on the screen, use 'isShowing'.
     */
    public boolean isVisible() {
        return baseAccessibleComponent.isVisible();
    }

    /**
     * Set the visible state of the object.
     * @param b if true, shows this object; otherwise, hides it
     */
    public void setVisible(boolean b) {
        baseAccessibleComponent.setVisible(b);
    }

    /**
     * Determine if the object is showing.
     * This is determined by checking the visibility of the object and ancestors of the object.
     * Note: this will return true even if the object is obscured by another (for example, it happens to be underneath a menu that was pulled down).
     */
    public boolean isShowing() {
        return baseAccessibleComponent.isShowing();
    }

    /**
     * Checks whether the specified point is within this object's bounds, where the point's x and y coordinates are defined to be relative to the coordinate system of the object.
     * @param p the Point relative to the coordinate system of the object
     */
    public boolean contains(Point p) {
        // The point is relative to this object, not the screen. The base component decides the
        // answer, so an override of getBounds in a subclass does not change it.
        return baseAccessibleComponent.contains(p);
    }

    /**
     * Returns the location of the object on the screen.
     */
    public Point getLocationOnScreen() {
        return baseAccessibleComponent.getLocationOnScreen();
    }


    /**
     * Gets the location of the object relative to the parent in the form of a point specifying the object's top-left corner in the parent's coordinate space.
     */
    public Point getLocation() {
        return baseAccessibleComponent.getLocation();
    }

    /**
     * Sets the location of the object relative to the parent.
     */
    public void setLocation(Point p) {
        baseAccessibleComponent.setLocation(p);
    }

    /**
     * Gets the bounds of this object in the form of a Rectangle object.
     * The bounds specify this object's width, height, and location relative to its parent.
     */
    public Rectangle getBounds() {
        // getLocation, getSize, contains and getLocationOnScreen each go to the base separately. A
        // subclass that overrides one geometry method has to override the others to keep them
        // consistent.
        return baseAccessibleComponent.getBounds();
    }

    /**
     * Sets the bounds of this object in the form of a Rectangle object.
     * The bounds specify this object's width, height, and location relative to its parent.
     */
    public void setBounds(Rectangle r) {
        baseAccessibleComponent.setBounds(r);
    }

    /**
     * Returns the size of this object in the form of a Dimension object.
     * The height field of the Dimension object contains this object's height, and the  width field of the Dimension object contains this object's width.
     */
    public Dimension getSize() {
        return baseAccessibleComponent.getSize();
    }

    /**
     * Resizes this object so that it has width and height.
     * */
    public void setSize(Dimension d) {
        baseAccessibleComponent.setSize(d);
    }


    /**
     * Returns the Accessible child, if one exists, contained at the local coordinate Point.
     * @param p the Point relative to the coordinate system of the object
     */
    public Accessible getAccessibleAt(Point p) {
        // The point is in this object's coordinates. The child returned comes from the base
        // component and is not wrapped.
        return baseAccessibleComponent.getAccessibleAt(p);
    }

    /**
     * Returns whether this object can accept focus or not.
     */
    public boolean isFocusTraversable() {
        return baseAccessibleComponent.isFocusTraversable();
    }

    /**
     * Requests focus for this object.
     */
    public void requestFocus() {
        baseAccessibleComponent.requestFocus();
    }

    /**
     * Adds the specified focus listener to receive focus events from this component.
     * @param l the focus listener
     */
    public void addFocusListener(FocusListener l) {
        // The listener is held by the base component, so focus events come from the base
        // component, and removeFocusListener removes it there.
        baseAccessibleComponent.addFocusListener(l);
    }

    /**
     * Removes the specified focus listener so it no longer receives focus events from this component.
     */
    public void removeFocusListener(FocusListener l) {
        baseAccessibleComponent.removeFocusListener(l);
    }
}
