// Stand-in for the Fujitsu JBK toolkit's JFContainer: the lightweight base of its containers,
// a plain AWT Container, not Accessible.
package com.fujitsu.jbk.gui;

import java.awt.Container;

public class JFContainer extends Container {
}
