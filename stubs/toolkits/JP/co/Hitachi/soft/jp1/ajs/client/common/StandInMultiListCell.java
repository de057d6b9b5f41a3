// Stand-in for the Hitachi JP1/AJS client's CommonMultiList cell (real class name unknown): the text of one cell.
package JP.co.Hitachi.soft.jp1.ajs.client.common;

public class StandInMultiListCell
{
	private final String text;

	StandInMultiListCell(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
