/*
 * Presents a multi-line label object as an accessible LABEL with read-only text, fetching the text
 * reflectively from the wrapped source each time it is needed. The name, the character count and
 * the at-index lookup each make that fetch. A null text yields the superclass name, a count of
 * zero and no characters. Caret, selection, attributes and character bounds are fixed values, and
 * before/after lookups throw.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleJFMultiLineLabel extends AccessibleJFComponent implements AccessibleText {

    public AccessibleJFMultiLineLabel(Object fc) {
        super(fc);
    }

    @Override
    public String getAccessibleName() {
        // Falls back to the superclass name when the source has no text.
        String text = getText();
        return text != null ? text : super.getAccessibleName();
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }

    @Override
    public String getAfterIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getAtIndex(int part, int index) {
        String name = getText();

        if (name == null ||     index < 0 || index >= name.length())
            return null;

        switch (part) {
            case AccessibleText.CHARACTER:
                return Character.toString(name.charAt(index));
            case AccessibleText.SENTENCE:
            case AccessibleText.WORD:
                // WORD and SENTENCE give the word or sentence that holds index. Other parts and
                // out-of-range indexes give null.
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
        // Caret and both selection ends are reported as 0, since no caret or selection is tracked.
        return 0;
    }

    @Override
    public int getCharCount() {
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

    private String getText() {
        // The result is cast to String, so the source's getText is expected to return a String or
        // null.
        return (String)ReflectionHelpers.callMethod(this.source, "getText");
    }
}
