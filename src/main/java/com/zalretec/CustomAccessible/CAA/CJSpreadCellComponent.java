/*
 * Declares one method through which an implementer is handed a cell object.
 */
package com.zalretec.CustomAccessible.CAA;

public interface CJSpreadCellComponent {
	void setCell(Object cell);
}
