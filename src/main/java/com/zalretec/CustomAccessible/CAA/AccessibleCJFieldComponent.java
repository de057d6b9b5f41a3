package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * Editable text view over the source's getCombinedText and setCombinedText. Only reading and
 * whole-text replacement work. Every ranged edit throws UnsupportedOperationException.
 */
public class AccessibleCJFieldComponent extends AccessibleCJComponent implements AccessibleEditableText {

    public AccessibleCJFieldComponent(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }

    @Override
    public String getAfterIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getAtIndex(int part, int index) {
        String text = getCombinedText();

        // A null text or an index outside 0..length-1 returns null rather than throwing.
        if (text == null ||
                index >= text.length() ||
                index < 0) {
            return null;
        }

        switch (part) {
            case AccessibleText.CHARACTER:
                return Character.toString(text.charAt(index));


            // WORD and SENTENCE give the word or sentence that holds index. For example, "12.50 EUR"
            // at index 7 gives "EUR".
            case AccessibleText.SENTENCE:
            case AccessibleText.WORD:
                return getPartAtIndex(part, text, index);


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
        // Caret and selection report 0 here, unlike the -1 used by the button. A selection from 0
        // to 0 is empty.
        return 0;
    }

    @Override
    public int getCharCount() {
        String text = getCombinedText();
        // A null combined text counts as zero characters.
        if (text != null)
            return text.length();
        else
            return 0;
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
        // Replaces the whole combined text in one reflective call.
        setCombinedText(s);
    }


    // Implementation of AccessibleEditableText interface methods

    /**
     * Cuts the text between two indices into the system clipboard.
     *
     * @param startIndex the starting index of the text to cut
     * @param endIndex   the ending index of the text to cut
     */
    @Override
    public void cut(int startIndex, int endIndex) {
        // This and every editing method below throw UnsupportedOperationException. Callers must
        // use setTextContents instead.
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Deletes the text between two indices.
     *
     * @param startIndex the starting index of the text to delete
     * @param endIndex   the ending index of the text to delete
     */
    @Override
    public void delete(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Returns the text substring between two indices.
     *
     * @param startIndex the starting index in the text
     * @param endIndex   the ending index in the text
     * @return the text string between the indices
     */
    @Override
    public String getTextRange(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Inserts text at a given index.
     *
     * @param index   the index in the text where the text will be inserted
     * @param content the text to insert
     */
    @Override
    public void insertTextAtIndex(int index, String content) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Pastes text from the system clipboard.
     *
     * @param startIndex the starting index in the text where the text will be
     * inserted
     */
    @Override
    public void paste(int startIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Replaces the text between two indices with the specified string.
     *
     * @param startIndex the starting index in the text
     * @param endIndex   the ending index in the text
     * @param content    the text to replace the original text between start and end
     */
    @Override
    public void replaceText(int startIndex, int endIndex, String content) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Selects text between two indices.  Selection includes the text
     * at startIndex and ends at the text at endIndex.
     *
     * @param startIndex the starting index of the text to select
     * @param endIndex   the ending index of the text to select
     */
    @Override
    public void selectText(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Sets attributes for text between two indices.
     *
     * @param startIndex the starting index of the text
     * @param endIndex   the ending index of the text
     * @param as         the attribute set
     */
    @Override
    public void setAttributes(int startIndex, int endIndex, AttributeSet as) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Read again on every call, so getAtIndex and getCharCount each see the source's current text.
     */
    private String getCombinedText() {
        return (String) ReflectionHelpers.callMethod(source, "getCombinedText");
    }

    private void setCombinedText(String s) {
        Object[] args = {s};
        ReflectionHelpers.callMethod(source, "setCombinedText", args);
    }

}
