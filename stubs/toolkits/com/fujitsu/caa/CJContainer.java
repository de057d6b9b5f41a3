// Stand-in for the Fujitsu CAA toolkit's CJContainer: the base of its containers.
package com.fujitsu.caa;

import java.awt.Container;

public class CJContainer extends Container {
}
