/*
 * Exposes a reflected checkbox as a check box with a click action, a 0/1 numeric value and
 * read-only label text. Every read of the checked state goes through isChecked and every write
 * goes through setState. Both are overridable, so a subclass can keep the state in another object
 * while the label, focus and events still use source. The checked state appears as the CHECKED
 * state and as value 1, and the click action flips it. Text queries work as they do for the button
 * and read the source's getLabel.
 */
package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.text.AttributeSet;

public class AccessibleCJCheckbox extends AccessibleCJComponent implements AccessibleAction, AccessibleValue, AccessibleText {

    public AccessibleCJCheckbox(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.CHECK_BOX;
    }

    @Override
    public String getAccessibleName() {
        return getText();
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        // Starts from the parent's states, which include CAA, and adds CHECKED only when isChecked
        // is true; nothing is removed when the box is unchecked.
        AccessibleStateSet states = super.getAccessibleStateSet();
        if (isChecked()) {
            states.add(AccessibleState.CHECKED);
        }
        return states;
    }

    @Override
    public boolean doAccessibleAction(int i) {
        boolean performed = false;
        if (i == 0) { // click
            // Reports true for index 0 even when the component is disabled, in which case nothing
            // changes.
            performed = true;
            if (isEnabled()) {
                requestFocus();
                // The state is flipped before the event is processed, so action listeners that
                // read the state see the new value; the event's command is always empty.
                setState(!isChecked());
                ActionEvent e =
                        new ActionEvent( source,
                                ActionEvent.ACTION_PERFORMED,
                                "");
                processActionEvent(e);
            }
        }
        return performed;
    }

    @Override
    public int getAccessibleActionCount() {
        return 1;
    }

    @Override
    public String getAccessibleActionDescription(int i) {
        if (i==0)
            return "click";
        return null;
    }

    @Override
    public Number getCurrentAccessibleValue() {
        return (isChecked() ? Integer.valueOf(1) : Integer.valueOf(0));
    }

    @Override
    public Number getMaximumAccessibleValue() {
        return Integer.valueOf(1);
    }

    @Override
    public Number getMinimumAccessibleValue() {
        return Integer.valueOf(0);
    }

    @Override
    public boolean setCurrentAccessibleValue(Number number) {
        boolean result = false;
        if (number != null) {
            result = true;
            int intValue = number.intValue();
            // Any nonzero integer part checks the box: 2 or -1 checks it, while 0.7 truncates to 0
            // and unchecks it. Unlike a click, this sends no ActionEvent. A null number returns
            // false and changes nothing.
            boolean state = (intValue == 0) ? false : true;
            setState(state);
        }
        return result;
    }

    @Override
    public String getAfterIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getAtIndex(int part, int index) {
        String label = getText();

        // A null label or an index outside 0 to length-1 gives null, as in the button.
        if (label == null ||
                index >= label.length() ||
                index < 0) {
            return null;
        }

        switch (part) {
            case AccessibleText.CHARACTER:
                return Character.toString(label.charAt(index));


            case AccessibleText.SENTENCE:
            case AccessibleText.WORD:
                return getPartAtIndex(part, label, index);

            default:
                return null;        // incorrect part value
        }

    }

    @Override
    public String getBeforeIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public int getCaretPosition() {
        return -1;
    }

    @Override
    public int getCharCount() {
        String label = getText();
        // A null label counts as zero characters.
        return label != null ? label.length() : 0;
    }

    @Override
    public AttributeSet getCharacterAttribute(int i) {
        return null;
    }

    @Override
    public Rectangle getCharacterBounds(int i) {
        return null;
    }

    @Override
    public int getIndexAtPoint(Point point) {
        return 0;
    }

    @Override
    public String getSelectedText() {
        return null;
    }

    @Override
    public int getSelectionEnd() {
        return -1;
    }

    @Override
    public int getSelectionStart() {
        return -1;
    }

    protected String getText() {
        // The text comes from the source's getLabel, not from a getText method.
        return (String) ReflectionHelpers.callMethod(source, "getLabel");
    }

    protected void processActionEvent(ActionEvent e) {
        Object[] args = {e};
        ReflectionHelpers.callDeclaredMethod(source, "processActionEvent", args);
    }

    protected boolean isChecked() {
        Boolean ret = (Boolean) ReflectionHelpers.callMethod(source, "getState");
        // A null reply is logged and treated as unchecked.
        if(ret != null) {
            UiBotTrace.warning("AccessibleCJCheckbox getState = " + ret);
            return ret;
        } else {
            UiBotTrace.warning("AccessibleCJCheckbox getState false, null res");
            return false;
        }
    }

    protected void setState(boolean state) {
        Object args[] = {state};
        ReflectionHelpers.callMethod(source, "setState", args);
    }

}
