/*
 * Exposes a reflected two-state button as an accessible check box or radio button with one action,
 * a 0/1 value and read-only text. Its checked state is read through the source's getState and
 * written through setState, and both the action and setCurrentAccessibleValue use that path. The
 * label from getLabel serves as both the accessible name and the text.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.text.AttributeSet;

public class AccessibleJFToggleButton extends AccessibleJFComponent implements AccessibleAction, AccessibleValue, AccessibleText {
    public AccessibleJFToggleButton(Object obj) {
        super(obj);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        // 그룹이 있다면 RADIO_BUTTON 역활을 하도록
        return getButtonGroup() != null ? AccessibleRole.RADIO_BUTTON : AccessibleRole.CHECK_BOX;
    }

    @Override
    public String getAccessibleName() {
        // The name is the label itself, so it is null whenever getLabel yields null.
        return getText();
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        // CHECKED is added only when getState returns true; a null state counts as unchecked.
        AccessibleStateSet states = super.getAccessibleStateSet();
        if (isSelected()) {
            states.add(AccessibleState.CHECKED);
        }
        return states;
    }

    @Override
    public boolean doAccessibleAction(int i) {
        // Only action 0 exists, and focus is requested before the toggle; it returns true even on
        // a disabled button, which stays as it was.
        if (i == 0) {
            if (isEnabled()) {
                requestFocus();
                setSelected(!isSelected());
            }
            return true;
        }

        return false;
    }

    @Override
    public int getAccessibleActionCount() {
        return 1;
    }

    @Override
    public String getAccessibleActionDescription(int i) {
        if (i == 0) {
            return "click";
        }
        return null;
    }

    @Override
    public Number getCurrentAccessibleValue() {
        // Checked maps to 1 and unchecked to 0, inside the 0..1 range the minimum and maximum
        // getters report.
        return isSelected() ? new Integer(1) : new Integer(0);
    }

    @Override
    public Number getMaximumAccessibleValue() {
        return new Integer(1);
    }

    @Override
    public Number getMinimumAccessibleValue() {
        return new Integer(0);
    }

    @Override
    public boolean setCurrentAccessibleValue(Number number) {
        if (number == null) {
            return false;
        }
        // intValue truncates first, so 2 selects the button while 0.7 becomes 0 and clears it; any
        // nonzero int selects.
        int n = number.intValue();
        if (n == 0) {
            setSelected(false);
        } else {
            setSelected(true);
        }

        return true;
    }

    @Override
    public String getAfterIndex(int part, int i) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getAtIndex(int part, int i) {
        // Index lookups run over the label text; a null label or an out-of-range i gives null.
        String text = getText();
        if (text == null || i < 0 || i >= text.length()) {
            return null;
        }

        switch (part) {
            case AccessibleText.CHARACTER:
                return Character.toString(text.charAt(i));
            case AccessibleText.SENTENCE:
            case AccessibleText.WORD:
                return getPartAtIndex(part, text, i);
            default:
                return null;
        }
    }

    @Override
    public String getBeforeIndex(int part, int i) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public int getCaretPosition() {
        return -1;
    }

    @Override
    public int getCharCount() {
        // The count is the label's length, or 0 when getLabel yields null.
        String text = getText();
        return text != null ? text.length() : 0;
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
        return (String) ReflectionHelpers.callMethod(source, "getLabel");
    }


    protected boolean isSelected() {
        // A null result from getState is treated as unselected.
        Boolean selected = (Boolean) ReflectionHelpers.callMethod(source, "getState");
        return selected != null ? selected : false;
    }

    protected void setSelected(boolean selected) {
        // The flag is boxed into a one-element argument array for the source's setState.
        ReflectionHelpers.callMethod(source, "setState", new Object[]{Boolean.valueOf(selected)});
    }

    private Object getButtonGroup() {
        return ReflectionHelpers.callMethod(source, "getButtonGroup");
    }
}
