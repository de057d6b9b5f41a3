// Stand-in for the Nexaweb toolkit's NGridTable: a grid, which the toolkit builds on its tree table, its rows all top level.
package com.nexaweb.client.component.treetable;

public class NGridTable extends StandInTreeTable {
	public NGridTable(StandInRow root, StandInColumn... columns) {
		super(root, columns);
	}
}
