// Stand-in for the Fujitsu CAA toolkit's CJFieldNumericalValue: a numeric input field, read and
// written as text.
package com.fujitsu.caa;

public class CJFieldNumericalValue extends CJFieldComponent {
	public CJFieldNumericalValue(String text) {
		super(text);
	}

	public String getText() {
		return getCombinedText();
	}

	public int getLength() {
		return getText().length();
	}

	public void setText(String text) {
		setCombinedText(text);
	}
}
