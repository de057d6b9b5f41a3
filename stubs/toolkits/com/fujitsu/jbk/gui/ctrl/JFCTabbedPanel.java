// Stand-in for the Fujitsu JBK toolkit's JFCTabbedPanel: the tab panel that counts its tabs with
// length() and wraps its tab rows to a given width.
package com.fujitsu.jbk.gui.ctrl;

import com.fujitsu.jbk.gui.JFTabPanel;

public class JFCTabbedPanel extends JFTabPanel {
	protected int length() {
		return getComponentCount();
	}

	protected int calcTabRows(int width) {
		return rowStarts(width).size();
	}
}
