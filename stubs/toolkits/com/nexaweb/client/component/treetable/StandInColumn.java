// Stand-in for the Nexaweb toolkit's tree-table column (class name unknown): its header name and the editor that changes its cells, null where they cannot be edited.
package com.nexaweb.client.component.treetable;

import javax.swing.JTextField;

public class StandInColumn {
	private final String name;
	private final JTextField editor;

	public StandInColumn(String name, JTextField editor) {
		this.name = name;
		this.editor = editor;
	}

	public String getName() {
		return name;
	}

	public JTextField getEditor() {
		return editor;
	}
}
