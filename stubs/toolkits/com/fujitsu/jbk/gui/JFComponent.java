// Stand-in for the Fujitsu JBK toolkit's JFComponent: the lightweight base of its components,
// a plain AWT Component, not Accessible.
package com.fujitsu.jbk.gui;

import java.awt.Component;

public class JFComponent extends Component {
}
