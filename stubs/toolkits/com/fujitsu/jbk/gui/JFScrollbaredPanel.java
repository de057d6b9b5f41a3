// Stand-in for the Fujitsu JBK toolkit's JFScrollbaredPanel: a panel holding other components.
package com.fujitsu.jbk.gui;

public class JFScrollbaredPanel extends JFContainer {
}
