/*
 * Exposes a filled field whose text is one combined string, read with getCombinedText and written
 * with setCombinedText by reflection. Character and word lookups and the character count all use
 * that combined string, so they agree on length. Writing first asks the source's parseText to
 * split the input; if that gives no fields, tryMatchPattern lays the input over the source's
 * pattern, where each 'X' takes the next input character and other pattern characters are copied.
 * The date subclass replaces both the parse check and the layout rule.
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
 * AccessibleJFFieldFilled Can support set text directly
 */
public class AccessibleJFFieldFilled extends AccessibleJFComponent
		implements AccessibleEditableText {
	public AccessibleJFFieldFilled(Object source) {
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
		// The combined text is fetched fresh on each call; a null text or an index outside 0 to
		// length-1 gives null.
		String text = (String) ReflectionHelpers.callMethod(source, "getCombinedText");
		if (text == null || index < 0 || index >= text.length()) {
			return null;
		}
		switch (part) {
			case AccessibleText.CHARACTER:
				return Character.toString(text.charAt(index));
			case AccessibleText.WORD:
			case AccessibleText.SENTENCE:
				// As in AccessibleJFField, WORD and SENTENCE give the word or sentence that holds
				// the index.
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
		// The caret, selection start and selection end are all fixed at 0, so no selection is ever
		// reported.
		return 0;
	}

	/* ( non-Javadoc)
	 * @see javax.accessibility.AccessibleText#getCharCount()
	 */
	public int getCharCount() {
		// Uses the length of the same combined text that getAtIndex reads; a null text counts as
		// 0.
		String text = (String) ReflectionHelpers.callMethod(source, "getCombinedText");
		return text != null ? text.length() : 0;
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
		// Without a pattern the input goes to setCombinedText unchanged.
		String pattern = (String) ReflectionHelpers.callMethod(source, "getPattern", (Object[]) null);
		if (pattern != null) {
			// Split the text into the specified number of fields and then
			// set the field text values
			// but, only need to do if parse succeeds
			String[] fields = (String[]) ReflectionHelpers.callDeclaredMethod(source, "parseText", new Object[]{text});
			// A null result from parseText is treated as a failed parse; only then is the input
			// reshaped, and a successful parse sends the input as given.
			if (fields == null) {
				//automatically match X in a pattern
				text = tryMatchPattern(text, pattern);
			}
		}
		// At this point text is either the caller's input or its pattern-shaped form.
		ReflectionHelpers.callMethod(source, "setCombinedText", new Object[]{text});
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

	/**
	 * Walks the pattern once: literals are copied, each 'X' takes the next input character, and
	 * 'X' slots beyond the input are dropped. Pattern "XX-XX" with "1234" gives "12-34", with "12"
	 * gives "12-", and with "123456" gives "12-34", since input beyond the last slot is ignored.
	 */
	private String tryMatchPattern(String text, String pattern) {
		if (text == null || pattern == null) {
			return text;
		}
		int i = 0;
		int j = 0;
		StringBuffer newContent = new StringBuffer();
		// Each branch advances i, so the loop runs exactly pattern.length() times.
		while (i < pattern.length()) {
			if (pattern.charAt(i) != 'X') {
				newContent.append(pattern.charAt(i));
				i++;
			} else {
				// Input used up: skip this slot but keep copying the literals that follow.
				if (j >= text.length()) {
					i++;
				} else {
					newContent.append(text.charAt(j));
					j++;
					i++;
				}
			}
		}
		return newContent.toString();
	}
}
