// Stand-in for the Fujitsu CAA toolkit's CJMultiLineLabel: a label of one or more lines.
package com.fujitsu.caa;

public class CJMultiLineLabel extends CJComponent {
	private final String text;

	public CJMultiLineLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
