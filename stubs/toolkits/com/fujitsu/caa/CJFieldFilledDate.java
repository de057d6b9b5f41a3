// Stand-in for the Fujitsu CAA toolkit's CJFieldFilledDate: a date input field.
package com.fujitsu.caa;

public class CJFieldFilledDate extends CJFieldComponent {
	public CJFieldFilledDate(String text) {
		super(text);
	}
}
