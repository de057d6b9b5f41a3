// Stand-in for the Fujitsu CAA toolkit's CJChoice2: a CJChoice variant.
package com.fujitsu.caa;

public class CJChoice2 extends CJChoice {
	public CJChoice2(String... items) {
		super(items);
	}
}
