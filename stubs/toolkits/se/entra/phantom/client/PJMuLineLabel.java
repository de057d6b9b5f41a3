// Stand-in for the NetPhantom toolkit's PJMuLineLabel: a multi-line label, not Accessible, holding its text.
package se.entra.phantom.client;

import java.awt.Component;

public class PJMuLineLabel extends Component {
	private String text;

	public PJMuLineLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
