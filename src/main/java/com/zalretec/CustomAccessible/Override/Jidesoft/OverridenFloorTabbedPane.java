/*
 * Wraps a JTabbedPane's accessible context so assistive tools see a floor tab list whose children
 * interleave the pane's content components with the base context's own children. The constructor
 * keeps the pane and reads its private pages list by reflection. getAccessibleChildrenCount
 * doubles the base child count. getAccessibleChild maps even indices to non-button components of
 * the pane and odd indices to base children, reparenting each result to this wrapper.
 */
package com.zalretec.CustomAccessible.Override.Jidesoft;

import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class OverridenFloorTabbedPane extends OverridableAccessible {
    JTabbedPane jTabbedPane;
    List pages;

    /**
     * A non-JTabbedPane argument only logs an error and leaves jTabbedPane null, which makes every
     * even-indexed child come back null.
     */
    public OverridenFloorTabbedPane(Object obj) {
        super(obj);
        if (obj instanceof JTabbedPane) {
            jTabbedPane = (JTabbedPane)obj;

            pages = (List)ReflectionHelpers.getDeclaredField(jTabbedPane, "pages");
            if (pages == null) {
                UiBotTrace.error("OverridenFloorTabbedPane: can't get pages from jTabbedPane");
            }
        } else {
            UiBotTrace.error("OverridenFloorTabbedPane: obj is not javax.swing.JTabbedPane");
        }
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleJideRole.FLOOR_TAB_LIST;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // Each base child is paired with one content component, so 3 base children give a count of
        // 6.
        return baseAccessibleContext.getAccessibleChildrenCount() * 2;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        if (i >= 0 && i < getAccessibleChildrenCount()) {
            // Odd index i maps to base child i/2, so 5 gives base child 2; setting the parent
            // makes upward navigation return this wrapper instead of the base context.
            if (i % 2 != 0) {
                i = i / 2;
                Accessible a = baseAccessibleContext.getAccessibleChild(i);
                a.getAccessibleContext().setAccessibleParent(this);
                return a;
            } else {
                // Even child is the matching non-button component of the tabbed pane
                i = i / 2;
                int counter = 0;
                // JTabbedPane is always a Container, so this test only fails when jTabbedPane is
                // null; otherwise index 4 returns the third component that is not a JButton.
                if (jTabbedPane instanceof Container) {
                    Component components[] = jTabbedPane.getComponents();
                    for (int j = 0; j < components.length; j++) {
                        if (!(components[j] instanceof JButton)) {
                            if (counter++ == i) {
                                Accessible a = CustomTranslator.getAccessible(components[j]);
                                if (a != null) {
                                    AccessibleContext ac = a.getAccessibleContext();
                                    if (ac != null) {
                                        ac.setAccessibleParent(this);
                                        return a;
                                    }
                                }
                            }
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }

}
