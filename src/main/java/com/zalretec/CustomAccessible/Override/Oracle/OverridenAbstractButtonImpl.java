/*
 * Presents a button's accessible context as its own AccessibleAction. It passes the action count
 * and execution to the base context's action, and returns a fixed description for index 0.
 */
package com.zalretec.CustomAccessible.Override.Oracle;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleAction;

public class OverridenAbstractButtonImpl extends OverridableAccessible implements AccessibleAction {
    
    public OverridenAbstractButtonImpl(Object source) {
        super(source);
    }
    
    @Override
    public AccessibleAction getAccessibleAction() {
        return this;
    }

    @Override
    public int getAccessibleActionCount() {
        AccessibleAction ac = baseAccessibleContext.getAccessibleAction();
        if (ac != null) {
            return ac.getAccessibleActionCount();
        }
        return 0;
    }

    @Override
    public String getAccessibleActionDescription(int i) {
        // Only index 0 has a description, whatever count the base action reports.
        if (i == 0) {
            return "click";
        }
        return null;
    }

    @Override
    public boolean doAccessibleAction(int i) {
        AccessibleAction ac = baseAccessibleContext.getAccessibleAction();
        if (ac != null) {
            return ac.doAccessibleAction(i);
        }
        return false;
    }
}
