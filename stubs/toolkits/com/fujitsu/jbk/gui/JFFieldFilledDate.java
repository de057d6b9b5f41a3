// Stand-in for the Fujitsu JBK toolkit's JFFieldFilledDate: a filled-in field whose pattern is a
// date pattern (SimpleDateFormat letters).
package com.fujitsu.jbk.gui;

public class JFFieldFilledDate extends JFFieldFilled {
	public JFFieldFilledDate(String datePattern) {
		super(datePattern);
	}
}
