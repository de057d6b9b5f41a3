// Stand-in for the Fujitsu CAA toolkit's CJFieldComponent: an input field holding its text.
package com.fujitsu.caa;

public class CJFieldComponent extends CJComponent {
	private String text;

	public CJFieldComponent(String text) {
		this.text = text;
	}

	public String getCombinedText() {
		return text;
	}

	public void setCombinedText(String text) {
		this.text = text;
	}
}
