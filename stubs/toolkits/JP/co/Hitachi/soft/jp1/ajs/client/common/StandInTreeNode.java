// Stand-in for the Hitachi JP1/AJS client's tree node (real class name unknown), the node of UnitTreeView and
// FunctionMenuTreeView: text, depth, first child and next sibling, shown or hidden, open or closed. A press on
// its row selects it; a release on its row opens or closes it when it has children.
package JP.co.Hitachi.soft.jp1.ajs.client.common;

import java.awt.event.MouseEvent;

public class StandInTreeNode
{
	StandInTreeNode child;
	StandInTreeNode sibling;
	boolean hidden = true;
	boolean expanded;
	private final String text;
	private final int depth;

	StandInTreeNode(String text, int depth)
	{
		this.text = text;
		this.depth = depth;
	}

	/** Appends a child and answers it. */
	public StandInTreeNode add(String text)
	{
		StandInTreeNode node = new StandInTreeNode(text, depth + 1);
		if (child == null)
		{
			child = node;
		}
		else
		{
			StandInTreeNode last = child;
			while (last.sibling != null)
			{
				last = last.sibling;
			}
			last.sibling = node;
		}
		return node;
	}

	public String getText()
	{
		return text;
	}

	public int getDepth()
	{
		return depth;
	}

	/** This stand-in draws no icons. */
	public Object getImage()
	{
		return null;
	}

	boolean isExpandable()
	{
		return child != null;
	}

	boolean isExpanded()
	{
		return expanded;
	}

	void handleMousePressed(MouseEvent e)
	{
		StandInTreeView view = (StandInTreeView) e.getComponent();
		if (view.nodeAt(e.getY()) == this)
		{
			view.setSelectedNode(this);
		}
	}

	void handleMouseReleased(MouseEvent e)
	{
		StandInTreeView view = (StandInTreeView) e.getComponent();
		if (view.nodeAt(e.getY()) == this && isExpandable())
		{
			view.setExpanded(this, !expanded);
		}
	}
}
