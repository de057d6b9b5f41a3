/*
 * Wraps a Nexaweb rich label's accessible context so the wrapper reports itself as both its
 * AccessibleText and its AccessibleEditableText. Read-side queries such as caret, selection,
 * character bounds and attributes, and text around an index forward to the base AccessibleText
 * captured in the constructor. setTextContents writes the whole string through the source
 * component's setText method by reflection.
 */
package com.zalretec.CustomAccessible.Override.Nexaweb;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

// Exposes the rich label as AccessibleText and AccessibleEditableText
public class OverridenAccessibleNRichLabel extends OverridableAccessible implements AccessibleEditableText {
    /**
     * Every forwarding method dereferences this, so they rely on the base context supplying an
     * AccessibleText.
     */
    private AccessibleText baseAccessibleText;

    public OverridenAccessibleNRichLabel(Object param) {
        super(param);
        // Calls super explicitly because the override below returns this; capturing that would
        // make each forwarding call loop back into itself.
        baseAccessibleText = super.getAccessibleText();
    }

    @Override
    public AccessibleText getAccessibleText() {
        return this;
    }

    @Override
    public AccessibleEditableText getAccessibleEditableText() {
        return this;
    }

    // delegating to base implementation
    @Override
    public String getAfterIndex(int part, int index) {
        // part is an AccessibleText constant such as CHARACTER, WORD or SENTENCE, and index is a
        // character offset into the label's text.
        return baseAccessibleText.getAfterIndex(part, index);
    }

    @Override
    public String getAtIndex(int part, int index) {
        return baseAccessibleText.getAtIndex(part, index);
    }

    @Override
    public String getBeforeIndex(int part, int index) {
        return baseAccessibleText.getBeforeIndex(part, index);
    }

    @Override
    public int getCaretPosition() {
        return baseAccessibleText.getCaretPosition();
    }

    @Override
    public int getCharCount() {
        return baseAccessibleText.getCharCount();
    }

    @Override
    public AttributeSet getCharacterAttribute(int i) {
        return baseAccessibleText.getCharacterAttribute(i);
    }

    @Override
    public Rectangle getCharacterBounds(int i) {
        return baseAccessibleText.getCharacterBounds(i);
    }

    @Override
    public int getIndexAtPoint(Point point) {
        // The point is in the component's own coordinates, as the AccessibleText contract defines,
        // and the base text does the hit testing.
        return baseAccessibleText.getIndexAtPoint(point);
    }

    @Override
    public String getSelectedText() {
        return baseAccessibleText.getSelectedText();
    }

    @Override
    public int getSelectionEnd() {
        return baseAccessibleText.getSelectionEnd();
    }

    @Override
    public int getSelectionStart() {
        return baseAccessibleText.getSelectionStart();
    }


    // Sets the text through the source component's setText method
    @Override
    public void setTextContents(String s) {
        // Replaces the whole content at once; the string travels as the single element of the
        // argument array, and caret or selection are not adjusted here.
        ReflectionHelpers.callDeclaredMethod(source, "setText", new Object[]{s});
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
}
