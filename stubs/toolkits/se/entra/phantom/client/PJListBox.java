// Stand-in for the NetPhantom toolkit's PJListBox: a single-selection list box, not Accessible, holding its items.
package se.entra.phantom.client;

import java.awt.Component;

public class PJListBox extends Component {
	private final String[] items;
	private int selectedIndex = -1;

	public PJListBox(String... items) {
		this.items = items;
	}

	public int getItemCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** -1 clears the selection. */
	public void select(int index) {
		selectedIndex = index;
	}
}
