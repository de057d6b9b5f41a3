// Stand-in for the Fujitsu CAA toolkit's CJComponent: the base of its lightweight components.
package com.fujitsu.caa;

import java.awt.Component;

public class CJComponent extends Component {
}
