// Stand-in for the Hitachi JP1/AJS client's CommonMultiList: an AWT list of rows and columns under a heading,
// columns bounded by splitters, scrolled by a first row (sbVPosition, topRow) and a horizontal offset
// (sbHPosition); a mouse press on a row selects it.
package JP.co.Hitachi.soft.jp1.ajs.client.common;

import java.awt.Canvas;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class CommonMultiList extends Canvas
{
	int headingHeight = 20;
	int[] splitters;
	int sbVPosition;
	int topRow;
	int sbHPosition;
	private final ArrayList<StandInMultiListCell[]> rows = new ArrayList<StandInMultiListCell[]>();
	private int selectedRow = -1;

	/** A list with columns of the given widths. */
	public CommonMultiList(int... widths)
	{
		splitters = new int[widths.length + 1];
		for (int c = 0; c < widths.length; c++)
		{
			splitters[c + 1] = splitters[c] + widths[c];
		}
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				int row = Math.floorDiv(e.getY() - headingHeight, getCellHeight()) + topRow;
				if (row >= 0 && row < rows.size())
				{
					selectedRow = row;
				}
			}
		});
	}

	public void addRow(String... texts)
	{
		StandInMultiListCell[] row = new StandInMultiListCell[texts.length];
		for (int c = 0; c < texts.length; c++)
		{
			row[c] = new StandInMultiListCell(texts[c]);
		}
		rows.add(row);
	}

	/** Scrolls so that the given row is on top and the columns are moved left by x pixels. */
	public void scroll(int row, int x)
	{
		sbVPosition = topRow = row;
		sbHPosition = x;
	}

	public StandInMultiListCell getCell(int r, int c)
	{
		return rows.get(r)[c];
	}

	public int getNumberOfRows()
	{
		return rows.size();
	}

	public int getNumberOfCols()
	{
		return splitters.length - 1;
	}

	public int getCellHeight()
	{
		return 16;
	}

	public int[] getSelectedRows()
	{
		return selectedRow < 0 ? new int[0] : new int[] { selectedRow };
	}
}
