// Stand-in for the Hitachi JP1/AJS client's FunctionMenuTreeView: the tree of function menu entries (see
// StandInTreeView).
package JP.co.Hitachi.soft.jp1.ajs.client.common;

public class FunctionMenuTreeView extends StandInTreeView
{
}
