// Stand-in for the Nexaweb toolkit's tree-table row (class name unknown): cell texts by column number, child rows in display order, expanded and selected flags. The root row holds no texts, is hidden and is expanded.
package com.nexaweb.client.component.treetable;

import java.util.ArrayList;
import java.util.List;

public class StandInRow {
	private final String[] values;
	private final List<StandInRow> children = new ArrayList<StandInRow>();
	private boolean expanded = true;
	private boolean selected;

	public StandInRow(String... values) {
		this.values = values;
	}

	public StandInRow add(StandInRow child) {
		children.add(child);
		return this;
	}

	public StandInRow getChild(int index) {
		return children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	String getValue(int column) {
		return column < values.length ? values[column] : "";
	}

	void setValue(int column, String value) {
		values[column] = value;
	}

	/** Adds the rows shown under this one, each before its own children. */
	void addVisible(List<StandInRow> rows) {
		if (expanded) {
			for (StandInRow child : children) {
				rows.add(child);
				child.addVisible(rows);
			}
		}
	}
}
