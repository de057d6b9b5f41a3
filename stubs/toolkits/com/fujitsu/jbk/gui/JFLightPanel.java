// Stand-in for the Fujitsu JBK toolkit's JFLightPanel: a lightweight panel holding other components.
package com.fujitsu.jbk.gui;

public class JFLightPanel extends JFContainer {
}
