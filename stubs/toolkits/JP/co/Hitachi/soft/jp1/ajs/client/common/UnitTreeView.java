// Stand-in for the Hitachi JP1/AJS client's UnitTreeView: the tree of units (see StandInTreeView).
package JP.co.Hitachi.soft.jp1.ajs.client.common;

public class UnitTreeView extends StandInTreeView
{
}
