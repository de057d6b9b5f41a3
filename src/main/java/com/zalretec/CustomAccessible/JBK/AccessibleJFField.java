/*
 * Exposes a text-field source as a TEXT accessible whose content is read and written by
 * reflection: getText for character and word lookups, getLength for the count, and setText for
 * whole-text replacement. Caret, selection, bounds and attribute queries return fixed values, and
 * only setTextContents changes the text.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * AccessibleJFField Can support set text directly
 */
public class AccessibleJFField extends AccessibleJFComponent
		implements AccessibleEditableText {
	public AccessibleJFField(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.TEXT;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleEditableText#getAfterIndex(int, int)
	 */
	public String getAfterIndex(int part, int index) {
		// Only getAtIndex answers part lookups; this method and getBeforeIndex throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleEditableText#getAtIndex(int, int)
	 */
	public String getAtIndex(int part, int index) {
		// The text is fetched fresh on each call; a null text or an index outside 0 to length-1
		// gives null, so "abc" at index 3 gives null.
		String text = (String) ReflectionHelpers.callMethod(source, "getText");
		if (text == null || index < 0 || index >= text.length()) {
			return null;
		}
		switch (part) {

			case AccessibleText.CHARACTER:
				// For "abc" at index 1 this gives "b".
				return Character.toString(text.charAt(index));
			case AccessibleText.WORD:
			case AccessibleText.SENTENCE:
				// WORD and SENTENCE give the word or sentence that holds the index. For "hello
				// world" at index 6 WORD gives "world".
				return getPartAtIndex(part, text, index);
		}
		// Any part value other than the three handled above gives null.
		return null;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleEditableText#getBeforeIndex(int, int)
	 */
	public String getBeforeIndex(int part, int index) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getCaretPosition()
	 */
	public int getCaretPosition() {
		// The caret is always reported at 0, and selection start and end are both 0, so no
		// selection is ever reported.
		return 0;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getCharCount()
	 */
	public int getCharCount() {
		// The count comes from the source's getLength, not from getText; a null result reads as 0.
		Integer len = (Integer) ReflectionHelpers.callMethod(source, "getLength");
		return len != null ? len.intValue() : 0;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getCharacterAttribute(int)
	 */
	public AttributeSet getCharacterAttribute(int i) {
		// No attributes or bounds are reported for any index.
		return null;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getCharacterBounds(int)
	 */
	public Rectangle getCharacterBounds(int i) {
		return null;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getIndexAtPoint(java.awt.Point)
	 */
	public int getIndexAtPoint(Point point) {
		// Every point maps to index 0.
		return 0;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getSelectedText()
	 */
	public String getSelectedText() {
		return null;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getSelectionEnd()
	 */
	public int getSelectionEnd() {
		return 0;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getSelectionStart()
	 */
	public int getSelectionStart() {
		return 0;
	}

	public void setTextContents(String text) {
		// Replaces the whole text in one call; the range edits below all throw
		// UnsupportedOperationException, so this is the only write path.
		ReflectionHelpers.callMethod(source, "setText", new Object[]{text});
	}

	public void cut(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void delete(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getTextRange(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void insertTextAtIndex(int index, String content) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paste(int startIndex) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void replaceText(int startIndex, int endIndex, String content) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void selectText(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setAttributes(int startIndex, int endIndex,
	                          AttributeSet as) {
		throw new UnsupportedOperationException("Not implemented yet");
	}
}
