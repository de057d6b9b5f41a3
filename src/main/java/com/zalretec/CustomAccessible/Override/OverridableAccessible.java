package com.zalretec.CustomAccessible.Override;

import com.zalretec.CustomAccessible.CustomAccessible;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * When overriding multiple methods in a subclass is needed,
 * use OverridableAccessible to initialize the base Accessible methods to a base object's setter and getter methods.
 * Most of these methods will simply delegate to the base object.
 * <p>
 * * Note that when specific behavior is desired, you should override the associated Accessible setter and getter methods of the subclass.
 * * ** For example, overriding getAccessibleRole() and returning static role TABLE.
 */
public class OverridableAccessible extends AccessibleContext implements Accessible, Serializable, CustomAccessible {
    /**
     * Kept even when the source is not Accessible. getSource and equals read it, but every
     * delegating method goes through baseAccessibleContext instead.
     */
    protected Object source = null;
    /**
     * Both stay null unless the source implements Accessible. The context is fetched once here, so
     * a context the source hands out later is never seen.
     */
    protected Accessible baseAccessible;
    protected AccessibleContext baseAccessibleContext;

    // 
    // Base object constructor
    // 
    public OverridableAccessible(Object src) {
        source = src;
        if (src instanceof Accessible) {
            baseAccessible = (Accessible)src;
        }
        if (baseAccessible != null) {
            baseAccessibleContext = baseAccessible.getAccessibleContext();
        }

        // This runs inside the constructor, so a subclass override is called before that
        // subclass's own fields are assigned. It must not depend on them.
        if (shouldInitializeChildrenParent()) {
            InitializeChildrenParent();
        }
    }

    /**
     * Sets this object as the accessible parent of each child of the base context.
     * ** Subclasses can skip this by overriding shouldInitializeChildrenParent() to return false.
     */
    private void InitializeChildrenParent() {
        // Walks the base context's children once, at construction, so children added later keep
        // whatever parent they had. A NullPointerException from the base context ends the walk
        // silently, and children already visited stay reparented.
        try {
            if (baseAccessibleContext != null) {
                int count = baseAccessibleContext.getAccessibleChildrenCount();
                for (int index = 0; index < count; index++) {
                    Accessible child = baseAccessibleContext.getAccessibleChild(index);
                    if (child != null) {
                        AccessibleContext acSubChild = child.getAccessibleContext();
                        if (acSubChild != null) {
                            // After this, a child's getAccessibleParent reports this wrapper
                            // rather than the base object, so walking up from a child reaches the
                            // overrides here.
                            acSubChild.setAccessibleParent(this);
                        }
                    }
                }
            }
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * Hook for subclasses. Returning false leaves the parents of the base context's children
     * untouched.
     */
    protected boolean shouldInitializeChildrenParent() {
        return true;
    }

    public Object getSource() {
        return source;
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Returning this, not the base context, is what lets callers see getters overridden in
        // subclasses.
        return this;
    }

    // 
    // METHODS TO DELEGATE
    // 

    /**
     * Adds a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     * The same listener object may be added more than once.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Every delegating method below requires baseAccessibleContext to be non-null. That holds
        // only when the source implements Accessible and its getAccessibleContext returned a
        // context.
        baseAccessibleContext.addPropertyChangeListener(listener);
    }

    /**
     * Support for reporting bound property changes.
     */
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Listeners added through this wrapper are registered on the base context, so events fired
        // here reach the same list as events fired by the base object.
        baseAccessibleContext.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Get the AccessibleAction associated with this object.
     */
    @Override
    public AccessibleAction getAccessibleAction() {
        return baseAccessibleContext.getAccessibleAction();
    }

    /**
     * Return the specified Accessible child of the object.
     */
    @Override
    public Accessible getAccessibleChild(int i) {
        // The child comes straight from the base context and is not wrapped. Only the parent link
        // set at construction points back at this wrapper.
        return baseAccessibleContext.getAccessibleChild(i);
    }

    /**
     * Returns the number of accessible children in the object.
     * ** If all of the children of an object are AccessibleComponent children, then this number is the total number of components in the Container.
     * ** If some of the children are non-components, then they must implement Accessible for this method to include them in the reported total.
     */
    @Override
    public int getAccessibleChildrenCount() {
        return baseAccessibleContext.getAccessibleChildrenCount();
    }

    /**
     * Get the AccessibleComponent associated with this object if one exists.
     * Otherwise return null.
     */
    @Override
    public AccessibleComponent getAccessibleComponent() {
        return baseAccessibleContext.getAccessibleComponent();
    }

    /**
     * Gets the accessible description of this object.
     * This should be a concise, localized description of what this object is.
     */
    @Override
    public String getAccessibleDescription() {
        return baseAccessibleContext.getAccessibleDescription();
    }

    /**
     * Get the AccessibleEditableText associated with this object (if implemented).
     * Otherwise return null.
     */
    @Override
    public AccessibleEditableText getAccessibleEditableText() {
        return baseAccessibleContext.getAccessibleEditableText();
    }

    /**
     * Gets the AccessibleIcons  associated with an accessible object.
     * Only hyperlinks and, in rare cases, compound collections of simpler Swing components have AccessibleIcons.
     */
    @Override
    public AccessibleIcon[] getAccessibleIcon() {
        return baseAccessibleContext.getAccessibleIcon();
    }

    /**
     * Gets the index of this object in its accessible parent.
     */
    @Override
    public int getAccessibleIndexInParent() {
        return baseAccessibleContext.getAccessibleIndexInParent();
    }

    /**
     * Gets the accessible name of this object.
     * This should be a concise, localized description of what this object is,  not a representation of the object's state.
     * This is intended "for the visually impaired" and does not need to have a hierarchical name, e.g.: "Product Description Text Field".
     */
    @Override
    public String getAccessibleName() {
        return baseAccessibleContext.getAccessibleName();
    }

    /**
     * Gets the Accessible parent of this object.
     */
    @Override
    public Accessible getAccessibleParent() {
        // Reads the base context's parent. setAccessibleParent below also writes to the base, so
        // setting and reading stay consistent.
        return baseAccessibleContext.getAccessibleParent();
    }

    /**
     * Gets the AccessibleRelationSet of this object, which contains relations that this object has with other objects.
     */
    @Override
    public AccessibleRelationSet getAccessibleRelationSet() {
        return baseAccessibleContext.getAccessibleRelationSet();
    }

    /**
     * Gets the role of this object.
     */
    @Override
    public AccessibleRole getAccessibleRole() {
        return baseAccessibleContext.getAccessibleRole();
    }

    /**
     * Get the AccessibleSelection associated with this object (if implemented).
     * Otherwise, return null.
     */
    @Override
    public AccessibleSelection getAccessibleSelection() {
        return baseAccessibleContext.getAccessibleSelection();
    }

    /**
     * Gets the state set of this object.
     */
    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        return baseAccessibleContext.getAccessibleStateSet();
    }

    /**
     * Get the AccessibleTable associated with this object (if implemented).
     * Otherwise return null.
     */
    @Override
    public AccessibleTable getAccessibleTable() {
        return baseAccessibleContext.getAccessibleTable();
    }

    /**
     * Get the AccessibleText associated with this object (if implemented).
     * Otherwise return null.
     */
    @Override
    public AccessibleText getAccessibleText() {
        return baseAccessibleContext.getAccessibleText();
    }

    /**
     * Get the AccessibleValue associated with this object (if implemented).
     * Otherwise return null.
     */
    @Override
    public AccessibleValue getAccessibleValue() {
        return baseAccessibleContext.getAccessibleValue();
    }

    /**
     * Gets the locale of the component.
     * If the component does not have a locale, then the locale of its parent is returned.
     *
     * @return this component's locale
     *
     * @exception IllegalComponentStateException
     * 				If the Component does not have its own locale and has not yet been added to a containment hierarchy such that the locale can be determined from the containing parent.
     */
    @Override
    public Locale getLocale() {
        return baseAccessibleContext.getLocale();
    }

    /**
     * Removes a PropertyChangeListener from the listener list. This removes a PropertyChangeListener that was registered for all properties.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        baseAccessibleContext.removePropertyChangeListener(listener);
    }

    /**
     * Sets the accessible description of this object.
     */
    @Override
    public void setAccessibleDescription(String s) {
        baseAccessibleContext.setAccessibleDescription(s);
    }

    /**
     * Sets the localized accessible name of this object.
     */
    @Override
    public void setAccessibleName(String s) {
        baseAccessibleContext.setAccessibleName(s);
    }

    /**
     * Sets the Accessible parent of this object (if it was not set on construction).
     */
    @Override
    public void setAccessibleParent(Accessible a) {
        baseAccessibleContext.setAccessibleParent(a);
    }

    /**
     * Overrides base accessible's equals()
     * @return true if the source of the base accessible equals, false otherwise
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any subclass instance can match, so wrappers of different subclasses around the same
        // source compare equal.
        if (!(other instanceof OverridableAccessible)) {
            return false;
        }
        OverridableAccessible otherAccessible = (OverridableAccessible)other;
        // Equality is by source: either the same reference or the other source's equals. When the
        // other wrapper's source is null, the result is false unless it is this object, which the
        // first check already covered.
        return ((otherAccessible.source != null)) && ((otherAccessible.source == source) || (otherAccessible.source.equals(source)));
    }

    /**
     * Wrappers equal by source hash as their source does.
     */
    @Override
    public int hashCode() {
        return (source != null) ? source.hashCode() : super.hashCode();
    }

}
