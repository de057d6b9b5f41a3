// Stand-in for the Fujitsu JBK toolkit's JFFieldFilled: a field filled in along a pattern, where 'X'
// is a character slot and any other character a literal between sub-fields.
package com.fujitsu.jbk.gui;

import java.util.Vector;

public class JFFieldFilled extends JFComponent {
	private String pattern;
	private String text = "";

	public JFFieldFilled(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	// the sub-fields of a text that fits the pattern, or null
	protected String[] parseText(String text) {
		if (text.length() != pattern.length()) {
			return null;
		}
		Vector<String> fields = new Vector<String>();
		int start = 0;
		for (int i = 0; i <= pattern.length(); i++) {
			if (i == pattern.length() || pattern.charAt(i) != 'X') {
				if (i < pattern.length() && text.charAt(i) != pattern.charAt(i)) {
					return null;
				}
				fields.add(text.substring(start, i));
				start = i + 1;
			}
		}
		return fields.toArray(new String[fields.size()]);
	}

	public String getCombinedText() {
		return text;
	}

	public void setCombinedText(String text) {
		this.text = text;
		repaint();
	}
}
