/*
 * Exposes a reflected button object (source) to assistive technology as a push button with one
 * click action and read-only text. Both the name and the text queries read the source's getLabel
 * through ReflectionHelpers, so the label is the only text. Caret, selection, bounds and attribute
 * queries return fixed values. A click focuses the component, builds an ACTION_PERFORMED event
 * from the source's action command, and passes it to the source's processActionEvent so the
 * button's listeners run as they would for a real click. Asking for text after or before an index
 * throws UnsupportedOperationException.
 */
package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleCJButton extends AccessibleCJComponent
        implements AccessibleAction, AccessibleText {

    public AccessibleCJButton(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PUSH_BUTTON;
    }

    /**
     * Returns the raw label without calling super, so the trailing-digit stripping in
     * AccessibleCJComponent does not apply: a label "Step 2" is reported as "Step 2".
     */
    @Override
    public String getAccessibleName() {
        return getLabel();
    }

    /**
     * Adds nothing to the parent's set, which already carries the CAA state.
     */
    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        return super.getAccessibleStateSet();
    }

    @Override
    public boolean doAccessibleAction(int i) {
        boolean performed = false;
        // Index 0 is the only action, and it reports true even when the component is disabled; in
        // that case no event is sent.
        if (i == 0) { //click
            performed = true;
            if (isEnabled()) {
                requestFocus();
                String cmd;
                cmd = getActionCommand();
                // A null command becomes the empty string, so the event always carries a non-null
                // command.
                if (cmd == null) {
                    cmd = "";
                }
                ActionEvent e =
                        new ActionEvent(source,
                                ActionEvent.ACTION_PERFORMED,
                                cmd);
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
    public String getAfterIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Valid indices run from 0 to length-1: for the label "OK", CHARACTER at index 1 gives "K" and
     * index 2 gives null. A null label gives null for every index.
     */
    @Override
    public String getAtIndex(int part, int index) {
        String label = getLabel();

        if (label == null ||
                index >= label.length() ||
                index < 0) {
            return null;
        }

        switch (part) {
            case AccessibleText.CHARACTER:
                return Character.toString(label.charAt(index));


            // WORD and SENTENCE give the word or sentence that holds index. For example, "Save
            // file" at index 1 gives "Save".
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
        // Returns -1 because the label has no caret; the selection methods below also return -1.
        return -1;
    }

    @Override
    public int getCharCount() {
        String label = getLabel();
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
        // Every point maps to index 0.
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

    private String getLabel() {
        return (String) ReflectionHelpers.callMethod(source, "getLabel");
    }

    private String getActionCommand() {
        return  (String) ReflectionHelpers.callMethod(source, "getActionCommand");
    }

    private void processActionEvent(ActionEvent e) {
        Object[] args = {e};
        ReflectionHelpers.callDeclaredMethod(source, "processActionEvent", args);
    }

    private void setState(boolean state) {
        Object[] args = {state};
        ReflectionHelpers.callMethod(source, "setState", args);
    }
}
