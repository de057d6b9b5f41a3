package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.CustomTranslator;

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
 * Accessibility context that wraps an arbitrary object and answers AccessibleContext and
 * AccessibleComponent queries from it. Most getters only work when the source is a
 * java.awt.Component, or a Container for child queries. Any other source gets neutral values such
 * as null, false, zero or an empty state set instead of an exception.
 */
public class AccessibleCustomComponent extends AccessibleContext implements Accessible, Serializable,
		AccessibleComponent {

	/**
	 * Custom object source
	 */
	protected Object source = null;

	/**
	 * Constructor based on <code>AccessibleContext</code>
	 * 
	 * @param source
	 *            the wrapped object
	 */
	public AccessibleCustomComponent(Object source) {
		super();
		this.source = source;
		// Runs after source is assigned because it reads it. It walks the direct children once, at
		// construction, so children added to the container later are not touched.
		InitializeChildrenParent();
	}

	/**
	 * 
	 * @return the wrapped object
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * Sets this context as accessible parent of the source's children that
	 * have none yet.
	 */
	private void InitializeChildrenParent() {
		Component currentComponent = null;
		Container obj = source instanceof Container ? (Container) source : null;
		if (obj != null) {
			Component[] members = obj.getComponents();
			if (members != null) {
				int count = members.length;
				for (int i = 0; i < count; i++) {
					currentComponent = members[i];
					if (currentComponent instanceof Accessible) {
						AccessibleContext childContext = currentComponent
								.getAccessibleContext();
						// Only children whose context has no parent yet are claimed. The first
						// wrapper built for a container therefore wins, and an existing parent is
						// never overwritten.
						if (childContext != null
								&& childContext.getAccessibleParent() == null) {
							childContext.setAccessibleParent(this);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns an <code>AccessibleContext</code> for this component.
	 * 
	 * @see javax.accessibility.Accessible#getAccessibleContext()
	 * @return an <code>AccessibleContext</code> for this component
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		return this;
	}

	/**
	 * Returns the AccessibleComponent interface for this component.
	 * 
	 * @see javax.accessibility.AccessibleContext#getAccessibleComponent()
	 * @return an <code>AccessibleComponent</code> if this component supports
	 *         the <code>AccessibleComponent</code> interface
	 */
	@Override
	public AccessibleComponent getAccessibleComponent() {
		// This class implements AccessibleComponent, so this always returns this.
		return this instanceof AccessibleComponent ? this : null;
	}

	/**
	 * Returns the AccessibleText interface for this component.
	 * 
	 * @see javax.accessibility.AccessibleContext#getAccessibleText()
	 * @return an <code>AccessibleText</code> if this component supports the
	 *         <code>AccessibleText</code> interface
	 */
	@Override
	public AccessibleText getAccessibleText() {
		// These checks use the runtime class, so a subclass exposes text, value, selection or
		// action support just by implementing the interface. This class alone returns null for all
		// four.
		return this instanceof AccessibleText ? (AccessibleText) this : null;
	}

	/**
	 * Returns the AccessibleValue interface for this component.
	 * 
	 * @see javax.accessibility.AccessibleContext#getAccessibleValue()
	 * @return an <code>AccessibleValue</code> if this component supports the
	 *         <code>AccessibleValue</code> interface
	 */
	@Override
	public AccessibleValue getAccessibleValue() {
		return this instanceof AccessibleValue ? (AccessibleValue) this : null;
	}

	/**
	 * Returns the AccessibleSelection interface for this component.
	 * 
	 * @see javax.accessibility.AccessibleContext#getAccessibleSelection()
	 * @return an <code>AccessibleSelection</code> if this component supports
	 *         the <code>AccessibleSelection</code> interface
	 */
	@Override
	public AccessibleSelection getAccessibleSelection() {
		return this instanceof AccessibleSelection ? (AccessibleSelection) this
				: null;
	}

	/**
	 * Returns the AccessibleAction interface for this component.
	 * 
	 * @see javax.accessibility.AccessibleContext#getAccessibleAction()
	 * @return an <code>AccessibleAction</code> if this component supports the
	 *         <code>AccessibleAction</code> interface
	 */
	@Override
	public AccessibleAction getAccessibleAction() {
		return this instanceof AccessibleAction ? (AccessibleAction) this
				: null;
	}

	/**
	 * Returns the AccessibleRole of this object, which is
	 * <code>AccessibleRole.AWT_COMPONENT</code>.
	 * 
	 * @see javax.accessibility.AccessibleRole
	 * @see javax.accessibility.AccessibleContext#getAccessibleRole()
	 * @return the accessible role of this object
	 */
	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.AWT_COMPONENT;
	}

	/**
	 * Returns the accessible state of this component. The
	 * <code>AccessibleStateSet</code> is calculated.
	 * 
	 * @see javax.accessibility.AccessibleStateSet
	 * @see AccessibleState
	 * @see javax.accessibility.AccessibleContext#getAccessibleStateSet()
	 * 
	 * @return the accessible state set of this object
	 */
	@Override
	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet states = new AccessibleStateSet();

		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		// A source that is not a Component yields an empty set, not null.
		if (obj == null) {
			return states;
		}

		// Walks up through all ancestors and marks FOCUSED if any enclosing Window reports the
		// source as its focus owner. The walk stops at the first match.
		Container parent = obj.getParent();
		while (parent != null) {
			if (parent instanceof Window
					&& ((Window) parent).getFocusOwner() == obj) {
				states.add(AccessibleState.FOCUSED);
				break;
			}

			parent = parent.getParent();
		}

		if (isEnabled()) {
			states.add(AccessibleState.ENABLED);
		}

		if (isVisible()) {
			states.add(AccessibleState.VISIBLE);
		}
		if (isShowing()) {
			states.add(AccessibleState.SHOWING);
		}

		if (isFocusTraversable()) {
			states.add(AccessibleState.FOCUSABLE);
		} else if (this.source instanceof MenuItem) {
			states.add(AccessibleState.FOCUSABLE);
		}
		return states;
	}

	/**
	 * Gets the accessible name of this object.
	 * 
	 * @see javax.accessibility.AccessibleContext#getAccessibleName()
	 * @return the AccessibleName property of this
	 */
	@Override
	public String getAccessibleName() {
		String name = null;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;

		if (obj != null) {
			// Null when the source is not a Component or has no name set.
			name = obj.getName();
		}
		return name;
	}

	/**
	 * Returns the locale of this object.
	 * 
	 * @see javax.accessibility.AccessibleContext#getLocale()
	 */
	@Override
	public Locale getLocale() throws IllegalComponentStateException {
		Locale locale = null;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			// Component.getLocale throws IllegalComponentStateException when the component has no
			// locale of its own and no parent, hence the declared exception.
			locale = obj.getLocale();
		} else {
			// Non-component sources fall back to the JVM default locale.
			locale = Locale.getDefault();
		}
		return locale;
	}

	/**
	 * Returns the bounds of this component.
	 * 
	 * @see javax.accessibility.AccessibleComponent#getBounds()
	 * 
	 * @return the rectangle bounding this component, or <code>null</code> if
	 *         the source is not a component
	 */
	@Override
	public Rectangle getBounds() {
		java.awt.Rectangle r = null;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			r = obj.getBounds();
		}
		return r;
	}

	/**
	 * Returns the location of this component in its parent's coordinate space.
	 * 
	 * @see javax.accessibility.AccessibleComponent#getLocation()
	 * 
	 * @return the point of the component in its parent's coordinate space.
	 */
	@Override
	public Point getLocation() {
		Point p = null;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			p = obj.getLocation();
		}
		return p;
	}

	/**
	 * Returns the location of this component on the screen.
	 * 
	 * @see javax.accessibility.AccessibleComponent#getLocationOnScreen()
	 * 
	 * @return a <code>Point</code> describing the location of this component on
	 *         the screen. <code>null</code> if the object is not on the screen
	 */
	@Override
	public Point getLocationOnScreen() {
		Point p = null;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		// Component.getLocationOnScreen throws IllegalComponentStateException when the component
		// is not showing, so that case returns null instead.
		if (obj != null && obj.isShowing()) {
			p = obj.getLocationOnScreen();
		}
		return p;
	}

	/**
	 * Returns the size of this component in the form of a
	 * <code>Dimension</code> object. The height field of the
	 * <code>Dimension</code> object contains this component's height, and the
	 * width field of the <code>Dimension</code> object contains this
	 * component's width.
	 * 
	 * @see javax.accessibility.AccessibleComponent#getSize()
	 * 
	 * @return A <code>Dimension</code> object that indicates the size of this
	 *         component; <code>null</code> if the source is not a component
	 */
	@Override
	public Dimension getSize() {
		Dimension d = null;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			d = obj.getSize();
		}
		return d;
	}

	/**
	 * Determines if the object is enabled.
	 * 
	 * @see javax.accessibility.AccessibleComponent#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		boolean enabled = false;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			enabled = obj.isEnabled();
		}
		return enabled;

	}
	
	/**
	 * Determines whether the object can accept focus.
	 * 
	 * @see javax.accessibility.AccessibleComponent#isFocusTraversable()
	 * @return <code>true</code> if the object can accept focus;
	 *         <code>false</code> otherwise
	 */
	@Override
	public boolean isFocusTraversable() {
		boolean focusable = false;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			try {
				// If isFocusable fails with an Error, for example NoSuchMethodError on a runtime
				// that lacks it, the older isFocusTraversable is used. Only Error is caught;
				// runtime exceptions still propagate.
				focusable = obj.isFocusable();
			} catch (java.lang.Error ex) {
				focusable = obj.isFocusTraversable();
			}
		}
		return focusable;
	}

	/**
	 * Determines if the object is showing.
	 * 
	 * @see javax.accessibility.AccessibleComponent#isShowing()
	 */
	@Override
	public boolean isShowing() {
		boolean showing = false;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			showing = obj.isShowing();
		}
		return showing;
	}

	/**
	 * Determines if the object is visible.
	 * 
	 * @see javax.accessibility.AccessibleComponent#isVisible()
	 */
	@Override
	public boolean isVisible() {
		boolean visible = false;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			visible = obj.isVisible();
		}
		return visible;
	}
	
	/**
	 * Checks whether the specified point is within this object's bounds, where
	 * the point's x and y coordinates are defined to be relative to the
	 * coordinate system of the object.
	 * 
	 * @see javax.accessibility.AccessibleComponent#contains(Point p)
	 * 
	 * @param p
	 *            the <code>Point</code> relative to the object's coordinate
	 *            system
	 * @return <code>true</code> if the object contains <code>p</code>;
	 *         <code>false</code> otherwise
	 */
	@Override
	public boolean contains(Point p) {
		boolean contains = false;

		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			// The point is passed unchanged, so it must already be in the source's own coordinate
			// space.
			contains = obj.contains(p);
		}

		return contains;
	}

	@Override
	public Color getBackground() {
		Color c = null;

		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			c = obj.getBackground();
		} else {
			// Non-component sources report white as background.
			c = Color.WHITE;
		}
		return c;
	}

	@Override
	public Cursor getCursor() {
		Cursor c = null;

		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			c = obj.getCursor();
		}
		return c;
	}

	@Override
	public Font getFont() {
		Font f = null;

		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			f = obj.getFont();
		}
		return f;
	}

	@Override
	public FontMetrics getFontMetrics(Font font) {
		FontMetrics fm = null;

		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			// Null when the source is not a Component.
			fm = obj.getFontMetrics(font);
		}
		return fm;
	}

	@Override
	public Color getForeground() {
		Color f = null;

		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			f = obj.getForeground();
		} else {
			// Non-component sources also report white as foreground, the same color as the
			// background fallback.
			f = Color.WHITE;
		}
		return f;
	}

	/**
	 * Not supported.
	 * 
	 * @see javax.accessibility.AccessibleComponent#addFocusListener(FocusListener
	 *      l)
	 * @param l
	 *            The focus listener
	 */
	@Override
	public void addFocusListener(FocusListener l) {

		// Focus listeners cannot be registered through this context; callers get an
		// UnsupportedOperationException rather than a silent no-op.
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public void removeFocusListener(FocusListener l) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * Gives the focus to this component.
	 */
	@Override
	public void requestFocus() {
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		if (obj != null) {
			obj.requestFocus();
		}
	}

	/**
	 * Not supported.
	 * 
	 * @see javax.accessibility.AccessibleComponent#setBackground(Color c)
	 * @param c
	 *            the new color for the background
	 */
	@Override
	public void setBackground(Color c) {
		// All setters in this class throw UnsupportedOperationException; the wrapped component can
		// only be read and focused through this context.
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * Not supported.
	 * 
	 * @see javax.accessibility.AccessibleComponent#setBounds(Rectangle r)
	 * @param r
	 *            the new bounds of this component
	 */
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

	/**
	 * Gets the accessible child at point p. Returns null if there is no
	 * component at that point.
	 * 
	 * @see javax.accessibility.AccessibleComponent#getAccessibleAt(Point p)
	 * @param p
	 * @return the <code>Accessible</code> object at point p
	 */
	@Override
	public Accessible getAccessibleAt(Point p) {
		Accessible acc = null;
		Container obj = this.source instanceof Container ? (Container) this.source
				: null;
		if (obj != null) {
			// Container.getComponentAt returns the container itself when the point is inside it
			// but on no child, and null when the point is outside it. The result may therefore be
			// the accessible of the source itself.
			Component target = obj.getComponentAt(p);
			if (target != null) {
				acc = CustomTranslator.getAccessible(target);
			}
		}
		return acc;
	}

	/**
	 * Gets the accessible parent of this object.
	 * 
	 * @see javax.accessibility.Accessible#getAccessibleParent()
	 * @return the <code>Accessible</code> parent of this object
	 */
	@Override
	public Accessible getAccessibleParent() {
		Accessible parent = null;
		// A parent set explicitly, for example by a container wrapper's constructor, takes
		// precedence over the AWT parent.
		if (this.accessibleParent != null) {
			parent = this.accessibleParent;
		} else {
			Component obj = this.source instanceof Component ? (Component) this.source
					: null;
			if (obj != null) {
				Container p = obj.getParent();
				if (p != null) {
					// Otherwise the AWT parent is translated on each call.
					parent = CustomTranslator.getAccessible(p);
				}
			}
		}
		return parent;
	}

	/**
	 * Gets the accessible child at position i.
	 * 
	 * @see javax.accessibility.Accessible#getAccessibleChild(int)
	 * @param i
	 *            The i-th child
	 * @return the <code>Accessible</code> child at i, or null if the source is
	 *         not a container.
	 */
	@Override
	public Accessible getAccessibleChild(int i) {
		Accessible acc = null;
		Container obj = this.source instanceof Container ? (Container) this.source
				: null;
		if (obj != null) {
			// Container.getComponent throws ArrayIndexOutOfBoundsException for an index outside 0
			// to count - 1; it is not caught here.
			Component target = obj.getComponent(i);
			if (target != null) {
				acc = CustomTranslator.getAccessible(target);
			}
		}
		return acc;
	}

	/**
	 * Returns the number of children of this object.
	 * 
	 * @see javax.accessibility.Accessible#getAccessibleChildrenCount()
	 * @return the number of children of this object
	 */
	@Override
	public int getAccessibleChildrenCount() {
		int count = 0;
		Container obj = this.source instanceof Container ? (Container) this.source
				: null;
		if (obj != null) {
			// Counts all direct AWT children, whether or not each translates to an Accessible.
			count = obj.getComponentCount();
		}
		return count;
	}

	/**
	 * Returns the zero-based index of this object in its parent's
	 * children.
	 * 
	 * @see javax.accessibility.Accessible#getAccessibleIndexInParent()
	 * @return the zero-based index of this object in its parent's
	 *         children. -1 if it has no parent or is not found
	 */
	@Override
	public int getAccessibleIndexInParent() {
		int indexInParent = -1;
		Component obj = this.source instanceof Component ? (Component) this.source
				: null;
		Container parent = obj != null ? obj.getParent() : null;
		if (parent != null) {
			Component[] components = parent.getComponents();
			for (int i = 0; i < components.length; i++) {
				// Compared with equals against the raw source, not against this context.
				if (components[i].equals(this.source)) {
					indexInParent = i;
					break;
				}
			}

		}
		return indexInParent;
	}
}
