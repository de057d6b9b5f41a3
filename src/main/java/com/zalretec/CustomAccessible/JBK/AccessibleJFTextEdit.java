/*
 * Exposes a reflected single editable text object as AccessibleEditableText with role TEXT,
 * extending AccessibleJFComponent rather than a container. The caret position and character count
 * come from the source's getCaretPosition and getContentLength methods. The text used for index
 * lookups comes from getText, and edits go only through setText.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleJFTextEdit extends AccessibleJFComponent implements AccessibleEditableText {
    public AccessibleJFTextEdit(Object obj) {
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
        // Each lookup reads the whole text again; null text or an index outside 0..length-1 gives
        // null, so "hi" with i = 2 returns null.
        String text = getText();
        if (text == null || i < 0 || i >= text.length()) {
            return null;
        }

        // CHARACTER yields the single char at i, so "hi" at 0 gives "h"; WORD and SENTENCE go to
        // the inherited getPartAtIndex, and other part codes return null.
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
        // A null caret result from the source is reported as position 0.
        Integer result = (Integer) ReflectionHelpers.callMethod(source, "getCaretPosition");
        return result != null ? result : 0;
    }

    @Override
    public int getCharCount() {
        // The count comes from getContentLength, not from the length of getText; a null result
        // counts as 0.
        Integer result = (Integer) ReflectionHelpers.callMethod(source, "getContentLength");
        return result != null ? result : 0;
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
        // Whole-text replacement through the source's setText; the caret and selection are not
        // touched here.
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
        // Passes the new text as the only argument of the source's setText.
        ReflectionHelpers.callMethod(source, "setText", new Object[]{text});
    }

    private String getText() {
        // The cast expects a String or null, and getAtIndex maps null to no result.
        return (String) ReflectionHelpers.callMethod(source, "getText");
    }

}
