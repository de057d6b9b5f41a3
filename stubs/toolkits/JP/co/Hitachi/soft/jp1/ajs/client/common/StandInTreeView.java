// Stand-in for what the Hitachi JP1/AJS client's UnitTreeView and FunctionMenuTreeView share (real base class
// unknown): an AWT tree under a hidden root, one row of cellSize pixels per shown node, rows listed in v in display
// order from the scroll position sbVPosition, and one selected node.
package JP.co.Hitachi.soft.jp1.ajs.client.common;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.util.Vector;

public class StandInTreeView extends Canvas
{
	Vector v = new Vector();
	int cellSize = 20;
	int textInset = 4;
	int sbVPosition;
	FontMetrics fm;
	private final StandInTreeNode root = new StandInTreeNode("", 0);
	private StandInTreeNode selected;

	public StandInTreeNode getRootNode()
	{
		return root;
	}

	public StandInTreeNode getSelectedNode()
	{
		return selected;
	}

	void setSelectedNode(StandInTreeNode node)
	{
		selected = node;
	}

	/** Opens or closes the node and lays the rows out again. */
	public void setExpanded(StandInTreeNode node, boolean expanded)
	{
		node.expanded = expanded;
		layoutRows();
	}

	/** Refills v with the shown nodes in display order and marks the others hidden. */
	public void layoutRows()
	{
		v.clear();
		addRows(root.child, true);
	}

	private void addRows(StandInTreeNode node, boolean shown)
	{
		for (; node != null; node = node.sibling)
		{
			node.hidden = !shown;
			if (shown)
			{
				v.add(node);
			}
			addRows(node.child, shown && node.expanded);
		}
	}

	StandInTreeNode nodeAt(int y)
	{
		int row = Math.floorDiv(y, cellSize) + sbVPosition;
		return row >= 0 && row < v.size() ? (StandInTreeNode) v.get(row) : null;
	}

	public void addNotify()
	{
		super.addNotify();
		fm = getFontMetrics(getFont());
	}
}
