/*
 * Exposes a reflected multi-line text object as AccessibleEditableText with role TEXT, extending
 * AccessibleJFContainer. Reads go through the source's getText and getLength methods and writes go
 * through its setText. The character count and the text used for index lookups therefore come from
 * two separate calls.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleJFTextArea extends AccessibleJFContainer implements AccessibleEditableText {
    public AccessibleJFTextArea(Object obj) {
        super(obj);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }

    @Override
    public String getAfterIndex(int part, int i) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getAtIndex(int part, int i) {
        // The text is fetched fresh on each call; null text or i outside 0..length-1 gives null,
        // so "abc" with i = 3 returns null.
        String text = getText();
        if (text == null || i < 0 || i >= text.length()) {
            return null;
        }

        // CHARACTER returns one char, so "abc" at index 1 gives "b"; WORD and SENTENCE are handed
        // to the inherited getPartAtIndex, and any other part code gives null.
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
        // todo : 아직 모름
        return 0;
    }

    @Override
    public int getCharCount() {
        // A null result from getLength is reported as an empty text.
        Integer length = (Integer) ReflectionHelpers.callMethod(source, "getLength");
        return length != null ? length : 0;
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
        return 0;
    }

    @Override
    public int getSelectionStart() {
        return 0;
    }

    @Override
    public void setTextContents(String s) {
        // Replaces the whole text through the source's setText; no range or caret handling happens
        // here.
        setText(s);
    }

    @Override
    public void cut(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void delete(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getTextRange(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void insertTextAtIndex(int i, String s) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void paste(int i) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void replaceText(int startIndex, int endIndex, String s) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void selectText(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void setAttributes(int startIndex, int endIndex, AttributeSet attributeSet) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    private void setText(String text) {
        // The text is wrapped in a one-element argument array to match a single-argument setText
        // on the source.
        ReflectionHelpers.callMethod(source, "setText", new Object[]{text});
    }

    private String getText() {
        // The cast expects getText to yield a String or null; getAtIndex treats null as having no
        // text.
        return (String) ReflectionHelpers.callMethod(source, "getText");
    }
}
