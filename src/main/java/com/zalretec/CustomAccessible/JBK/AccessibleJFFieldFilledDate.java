/*
 * Sets a date field's combined text, reading the source's pattern as a SimpleDateFormat pattern.
 * Text that parses is sent unchanged; text that does not is laid out over the pattern with every
 * letter treated as a slot.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * AccessibleJFFieldFilledDate, date field can set text based on pattern
 */
public class AccessibleJFFieldFilledDate extends AccessibleJFFieldFilled {
	public AccessibleJFFieldFilledDate(Object source) {
		super(source);
	}

	@Override
	public void setTextContents(String text) {
		String pattern = (String) ReflectionHelpers.callMethod(source, "getPattern", (Object[]) null);
		if (pattern != null) {
			try {
				// Only a ParseException leads to reshaping; a pattern that SimpleDateFormat
				// rejects raises IllegalArgumentException and the text goes through unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				sdf.parse(text);
			} catch (ParseException e) {
				//automatically match letters in a pattern
				text = tryMatchPattern(text, pattern);
			} catch (IllegalArgumentException e) {
				//do nothing, not a date pattern, just leave it as is
			}
		}
		ReflectionHelpers.callMethod(source, "setCombinedText", new Object[]{text});
	}

	/**
	 * Any letter, not just 'X', is a slot. Pattern "HH:mm" with "0930" gives "09:30"; with "093"
	 * the last slot has no character, so "093" is returned unchanged rather than partly laid out.
	 */
	private String tryMatchPattern(String text, String pattern) {
		if (text == null || pattern == null) {
			return text;
		}
		int i = 0;
		int j = 0;
		StringBuffer newContent = new StringBuffer();
		while (i < pattern.length()) {
			if (!Character.isLetter(pattern.charAt(i))) {
				newContent.append(pattern.charAt(i));
				i++;
			} else {
				if (j >= text.length()) {
					return text;
				}
				newContent.append(text.charAt(j));
				j++;
				i++;
			}
		}

		return newContent.toString();
	}
}
