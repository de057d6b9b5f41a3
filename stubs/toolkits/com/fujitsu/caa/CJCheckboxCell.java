// Stand-in for the Fujitsu CAA toolkit's CJCheckboxCell: the check box a CJSpread shows for a check
// cell; the checked state is the spread's cell object's (CJSpread.getCell).
package com.fujitsu.caa;

public class CJCheckboxCell extends CJCheckbox {
	public CJCheckboxCell(String label) {
		super(label);
	}
}
