/*
 * Exposes a tree widget, reached only through reflection, to the Java Accessibility API as a TREE
 * whose nodes appear as LABEL children wrapped in the inner node class. The source object or the
 * node objects it returns supply every property on each call: root, children, text, open and
 * selected state, and row geometry. A null reflective result becomes false, 0, null or an empty
 * string. A node wrapper keeps only its raw node, its index and its parent wrapper, and it answers
 * every query through the outer tree's private accessors. Selection changes run select, then an
 * item event, and for single additions setTopNode. Node bounds are rebuilt from the viewport, row
 * height, scroll values and indentation.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * Accessible view of a tree reached only by reflection on the wrapped source. Every query goes
 * back to the live source, so nothing is cached between calls. At the tree level, selection covers
 * only the root, at index 0, except that adding a selection under a hidden root selects its child.
 */
public class AccessibleJFTree
  extends AccessibleJFContainer
  implements AccessibleSelection
{
  public AccessibleJFTree(Object jfObject)
  {
    // The wrapped tree object becomes the source that every private accessor below queries.
    super(jfObject);
  }
  
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.TREE;
  }
  
  public int getAccessibleChildrenCount()
  {
    // A visible root is the only child. A hidden root lifts its own children to the top level, and
    // a null root then gives 0 through getChildCount.
    if (isVisibleRoot())
    {
      UiBotTrace.trace("AccessibleJFTree getAccessibleChildrenCount: visible root");
      return 1;
    }
    int count = getChildCount(getRoot());
    UiBotTrace.trace("AccessibleJFTree getAccessibleChildrenCount: not visible root, children count = " + count);
    return count;
  }
  
  public Accessible getAccessibleChild(int i)
  {
    // The bounds come from getAccessibleChildrenCount, so a hidden root with three children
    // accepts 0 to 2, and a visible root accepts only 0.
    if ((i < 0) || (i >= getAccessibleChildrenCount())) {
      return null;
    }
    if (!isVisibleRoot()) {
      // Children of a hidden root get a null parent wrapper, so getAccessibleParent reports this
      // tree for them. A new wrapper is built on each call.
      return new AccessibleJFTreeNode(getChild(getRoot(), i), i, null);
    }
    if (i == 0)
    {
      // Only i == 0 under a visible root reaches this point. A null root still returns null,
      // because the count is 1 whenever the root is visible.
      Object jfTreeNode = getRoot();
      if (jfTreeNode != null) {
        return new AccessibleJFTreeNode(jfTreeNode, i, null);
      }
    }
    return null;
  }
  
  /**
   * The order is select, then fire the selected item event, then scroll the node to the top. With
   * a visible root any index other than 0 is ignored; with a hidden root, i is the root's child i.
   */
  public void addAccessibleSelection(int i)
  {
    // Under a hidden root, an index past the root's children makes getChild return null. select,
    // sendItemEvent and setTopNode then only log an error and change nothing.
    if ((i == 0) || (!isVisibleRoot()))
    {
      Object jfTreeNode = isVisibleRoot() ? getRoot() : getChild(getRoot(), i);
      
      select(jfTreeNode);
      
      sendItemEvent(jfTreeNode);
      
      setTopNode(jfTreeNode);
    }
  }
  
  public void clearAccessibleSelection()
  {
    // Only the root is deselected. Nodes below it are cleared through their own wrappers'
    // clearAccessibleSelection.
    Object jfTreeNode = getRoot();
    deselect(jfTreeNode);
  }
  
  public Accessible getAccessibleSelection(int i)
  {
    // getAccessibleSelectionCount is 0 or 1, so only i == 0 passes, and only while the root is
    // selected.
    if ((i < 0) || (i >= getAccessibleSelectionCount())) {
      return null;
    }
    // The result is always the root, even under a hidden root. There, a child selected by
    // addAccessibleSelection does not count unless the root is selected too.
    return new AccessibleJFTreeNode(getRoot(), 0, null);
  }
  
  public int getAccessibleSelectionCount()
  {
    Object root = getRoot();
    // A null root logs an error inside isSelected and counts as unselected.
    if (isSelected(root)) {
      return 1;
    }
    return 0;
  }
  
  public boolean isAccessibleChildSelected(int i)
  {
    // Index 0 means the root whether or not the root is shown. Under a hidden root this reports
    // the root's state rather than child 0's.
    if (i == 0)
    {
      Object root = getRoot();
      return isSelected(root);
    }
    return false;
  }
  
  public void removeAccessibleSelection(int i)
  {
    // Every other index is ignored, which matches the root-only view of isAccessibleChildSelected.
    if (i == 0)
    {
      Object jfTreeNode = getRoot();
      deselect(jfTreeNode);
    }
  }
  
  public void selectAllAccessibleSelection()
  {
    // Under a visible root this selects the root. Under a hidden root it selects only the root's
    // first child, and with no children it logs errors and does nothing.
    addAccessibleSelection(0);
  }
  
  private boolean isVisibleRoot()
  {
    // A null answer counts as a hidden root, which switches the child and selection logic above to
    // the root's children.
    Boolean bool = (Boolean)ReflectionHelpers.callMethod(this.source, "isVisibleRoot");
    return bool != null ? bool.booleanValue() : false;
  }
  
  private Object getRoot()
  {
    return ReflectionHelpers.callMethod(this.source, "getRoot");
  }
  
  private int getChildCount(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getChildCount: jfTreeNode is null");
      return 0;
    }
    Integer res = (Integer)ReflectionHelpers.callMethod(jfTreeNode, "getChildCount");
    return res != null ? res.intValue() : 0;
  }
  
  private Object getChild(Object jfTreeNode, int index)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getChild: jfTreeNode is null");
      return null;
    }
    // The index is checked against the node's own child count, so an out-of-range index returns
    // null before the reflective getChild call.
    if ((index < 0) || (index >= getChildCount(jfTreeNode))) {
      return null;
    }
    return ReflectionHelpers.callMethod(jfTreeNode, "getChild", new Object[] { Integer.valueOf(index) });
  }
  
  private boolean hasChildren(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree hasChildren: jfTreeNode is null");
      return false;
    }
    Boolean res = (Boolean)ReflectionHelpers.callMethod(jfTreeNode, "hasChildren");
    return res != null ? res.booleanValue() : false;
  }
  
  private Object[] getChildren(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getChildren: jfTreeNode is null");
      return null;
    }
    // The node wrappers scan this array for selection, and the index they give a child wrapper is
    // its position in this array.
    return (Object[])ReflectionHelpers.callMethod(jfTreeNode, "getChildren");
  }
  
  private Object[] getColumnObjects(Object jfTreeNode)
  {
    Object[] columnObjects = null;
    if (jfTreeNode != null) {
      // This is null when the node is null or the call yields null, and getNodeText then returns
      // an empty string.
      columnObjects = (Object[])ReflectionHelpers.callMethod(jfTreeNode, "getColumnObjects");
    }
    return columnObjects;
  }
  
  private Rectangle getViewportRect()
  {
    return (Rectangle)ReflectionHelpers.callMethod(this.source, "getViewportRect");
  }
  
  private int getRowHeight()
  {
    Number res = (Number)ReflectionHelpers.callMethod(this.source, "getRowHeight");
    return res != null ? res.intValue() : 0;
  }
  
  private int getScrollValue()
  {
    // The value is read from a field rather than a method. A missing or null value gives a
    // vertical scroll of 0.
    Number res = (Number)ReflectionHelpers.getDeclaredField(this.source, "vertValue");
    return res != null ? res.intValue() : 0;
  }
  
  private int getHeaderHeight()
  {
    Number res = (Number)ReflectionHelpers.callMethod(this.source, "getHeaderHeight");
    return res != null ? res.intValue() : 0;
  }
  
  private boolean isVisibleHeader()
  {
    Boolean res = (Boolean)ReflectionHelpers.callMethod(this.source, "isVisibleHeader");
    return res != null ? res.booleanValue() : false;
  }
  
  private Vector getVisibleNodes()
  {
    // getBounds uses a node's position in this vector as its row number.
    return (Vector)ReflectionHelpers.getDeclaredField(this.source, "visibleNode");
  }
  
  private int getVisibleNodeIndex(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getVisibleNodeIndex: jfTreeNode is null");
      return 0;
    }
    // indexOf returns -1 for a node that is not in the vector, and getBounds then returns null. A
    // null node or a missing vector returns 0 instead, which places the node on the first row.
    Vector v = getVisibleNodes();
    if (v != null) {
      return v.indexOf(jfTreeNode);
    }
    return 0;
  }
  
  private String getNodeText(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getNodeText: jfTreeNode is null");
      return "";
    }
    String str = "";
    try
    {
      // Non-null column values are joined with single spaces, so the columns "Name", null, "12"
      // give "Name 12".
      Object[] columns = getColumnObjects(jfTreeNode);
      if (columns != null) {
        for (int i = 0; i < columns.length;)
        {
          if (columns[i] != null)
          {
            String name = columns[i].toString();
            if (name != null)
            {
              // A space goes in only after some text exists, so an empty first value adds no
              // leading space.
              if (!str.equals("")) {
                str = str + " ";
              }
              str = str + name;
            }
          }
          i++;
        }
      }
    }
    catch (Exception e)
    {
      // On an Exception or Error the text built so far is returned. A failure on the second column
      // still yields the first column's text.
      UiBotTrace.exception("AccessibleJFTree getNodeText: jfTreeNode exception ", e);
    }
    catch (Error e)
    {
      UiBotTrace.error("AccessibleJFTree getNodeText error " + e.toString());
    }
    return str;
  }
  
  private boolean isSelected(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree isSelected: jfTreeNode is null");
      return false;
    }
    // The tree is asked about the node's selection, with the node passed as the argument.
    Boolean res = (Boolean)ReflectionHelpers.callMethod(this.source, "isSelected", new Object[] { jfTreeNode });
    return res != null ? res.booleanValue() : false;
  }
  
  private void select(Object jfTreeNode)
  {
    if (jfTreeNode == null) {
      UiBotTrace.error("AccessibleJFTree select: jfTreeNode is null");
    } else {
      ReflectionHelpers.callMethod(this.source, "select", new Object[] { jfTreeNode });
    }
  }
  
  private void sendItemEvent(Object jfTreeNode)
  {
    if (jfTreeNode == null) {
      UiBotTrace.error("AccessibleJFTree select: jfTreeNode is null");
    } else {
      // The state argument is ItemEvent.SELECTED, boxed to fit the reflective argument array.
      ReflectionHelpers.callDeclaredMethod(this.source, "sendItemEvent", new Object[] { jfTreeNode, Integer.valueOf(ItemEvent.SELECTED) });
    }
  }
  
  private void deselect(Object jfTreeNode)
  {
    if (jfTreeNode == null) {
      UiBotTrace.error("AccessibleJFTree deselect: jfTreeNode is null");
    } else {
      ReflectionHelpers.callMethod(this.source, "deselect", new Object[] { jfTreeNode });
    }
  }
  
  private void setTopNode(Object jfTreeNode)
  {
    if (jfTreeNode == null) {
      UiBotTrace.error("AccessibleJFTree setTopNode: jfTreeNode is null");
    } else {
      ReflectionHelpers.callMethod(this.source, "setTopNode", new Object[] { jfTreeNode });
    }
  }
  
  private boolean isMultipleMode()
  {
    Boolean res = (Boolean)ReflectionHelpers.callMethod(this.source, "isMultipleMode");
    return res != null ? res.booleanValue() : false;
  }
  
  private boolean isOpened(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree isOpened: jfTreeNode is null");
      return false;
    }
    // The open state comes from the tree. A false or null answer makes the wrapper report
    // COLLAPSED.
    Boolean res = (Boolean)ReflectionHelpers.callMethod(this.source, "isOpened", new Object[] { jfTreeNode });
    return res != null ? res.booleanValue() : false;
  }
  
  private int getHierarchy(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getHierarchy: jfTreeNode is null");
      return 0;
    }
    // The value feeds the indentation level in getBounds. A null result counts as level 0.
    Number res = (Number)ReflectionHelpers.callDeclaredMethod(this.source, "getHierarchy", new Object[] { jfTreeNode });
    return res != null ? res.intValue() : 0;
  }
  
  private int getAncestorOffset(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getAncestorOffset: jfTreeNode is null");
      return 0;
    }
    Number res = (Number)ReflectionHelpers.callDeclaredMethod(this.source, "getAncestorOffset", new Object[] { jfTreeNode });
    return res != null ? res.intValue() : 0;
  }
  
  private int getIndent()
  {
    Number res = (Number)ReflectionHelpers.callMethod(this.source, "getIndent");
    return res != null ? res.intValue() : 0;
  }
  
  private int getHorizontalScrollbarValue()
  {
    // The scrollbar is reached through a field and then asked for its value. Without the field,
    // the horizontal scroll is 0.
    Object hs = ReflectionHelpers.getDeclaredField(this.source, "horizontalScrollbar");
    if (hs != null)
    {
      Number res = (Number)ReflectionHelpers.callMethod(hs, "getValue");
      return res != null ? res.intValue() : 0;
    }
    return 0;
  }
  
  private int getCellWidth(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getCellWidth: jfTreeNode is null");
      return 0;
    }
    // The node's cell components are looked up in this table, and the first one's preferred width
    // is the cell width. No entry, an empty array or no size gives 0, and getBounds then falls
    // back to the column width.
    Hashtable dataTable = (Hashtable)ReflectionHelpers.getDeclaredField(this.source, "dataTable");
    if (dataTable != null)
    {
      Object[] c = (Object[])dataTable.get(jfTreeNode);
      if ((c != null) && (c.length > 0))
      {
        Dimension dim = (Dimension)ReflectionHelpers.callMethod(c[0], "getPreferredSize");
        if (dim != null) {
          return dim.width;
        }
      }
    }
    return 0;
  }
  
  private int getColumnWidth(int iCol)
  {
    Number res = (Number)ReflectionHelpers.callMethod(this.source, "getColumnWidth", new Object[] { Integer.valueOf(iCol) });
    return res != null ? res.intValue() : 0;
  }
  
  private boolean isVisibleButton(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree isvisibleButton: jfTreeNode is null");
      return false;
    }
    // The flag is read from the tree rather than from the node, so every non-null node gets the
    // same answer.
    Boolean res = (Boolean)ReflectionHelpers.getDeclaredField(this.source, "visibleButton");
    return res != null ? res.booleanValue() : false;
  }
  
  private int getBTN_SIZE_SPACE()
  {
    Number res = (Number)ReflectionHelpers.getDeclaredField(this.source, "BTN_SIZE_SPACE");
    return res != null ? res.intValue() : 0;
  }
  
  private boolean hasViewImage(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree hasViewImage: jfTreeNode is null");
      return false;
    }
    // Only the presence of an image matters here. getBounds reserves a square as high as the row
    // for it.
    Object res = ReflectionHelpers.callDeclaredMethod(this.source, "getViewImage", new Object[] { jfTreeNode });
    return res != null;
  }
  
  private int getOffset(Object jfTreeNode)
  {
    if (jfTreeNode == null)
    {
      UiBotTrace.error("AccessibleJFTree getOffset: jfTreeNode is null");
      return 0;
    }
    Number res = (Number)ReflectionHelpers.callDeclaredMethod(this.source, "getOffset", new Object[] { jfTreeNode });
    return res != null ? res.intValue() : 0;
  }
  
  private void setNormalMouseCursor()
  {
    Object c = ReflectionHelpers.getDeclaredField(this.source, "cursorNormal");
    if (c != null) {
      ReflectionHelpers.callDeclaredMethod(this.source, "setCursor", new Object[] { c });
    }
  }
  
  private void processMouseEvent(MouseEvent e)
  {
    ReflectionHelpers.callDeclaredMethod(this.source, "processMouseEvent", new Object[] { e });
  }
  
  private void makeVisibleNode(Object jfTreeNode)
  {
    if (jfTreeNode == null) {
      UiBotTrace.error("AccessibleJFTree getOffset: jfTreeNode is null");
    } else {
      ReflectionHelpers.callDeclaredMethod(this.source, "makeVisibleNode", new Object[] { jfTreeNode });
    }
  }
  
  protected class AccessibleJFTreeNode
    extends AccessibleJFComponent
    implements AccessibleSelection, AccessibleAction
  {
    /**
     * The raw node object from the source tree. It can be null when a wrapper is built around a
     * missing child, and the accessors then log errors and return defaults.
     */
    private Object jfTreeNode;
    /**
     * The creator supplies this position among the parent's children, and
     * getAccessibleIndexInParent returns it unchanged.
     */
    private int indexInParent;
    /**
     * This is null for top-level wrappers, whose parent is then the enclosing tree.
     */
    private AccessibleJFTreeNode parentNode;
    
    public AccessibleJFTreeNode(Object jfTreeNode, int indexInParent, AccessibleJFTreeNode parentNode)
    {
      // No source is passed, so the outer tree's accessors supply text, state and geometry, with
      // this node as the argument.
      super(null);
      this.jfTreeNode = jfTreeNode;
      this.indexInParent = indexInParent;
      this.parentNode = parentNode;
    }
    
    public boolean equals(Object obj)
    {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof AccessibleJFTreeNode)) {
        return false;
      }
      AccessibleJFTreeNode another = (AccessibleJFTreeNode)obj;
      // Equality follows the wrapped node, by identity or by equals. A wrapper around null is
      // equal only to itself.
      return (another.jfTreeNode != null) && ((another.jfTreeNode == this.jfTreeNode) || (another.jfTreeNode.equals(this.jfTreeNode)));
    }
    
    public String getAccessibleName()
    {
      return AccessibleJFTree.this.getNodeText(this.jfTreeNode);
    }
    
    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.LABEL;
    }
    
    public Accessible getAccessibleParent()
    {
      return this.parentNode != null ? this.parentNode : AccessibleJFTree.this;
    }
    
    /**
     * Starts from the tree's own state set. Every node reports either EXPANDED or COLLAPSED,
     * leaves included, EXPANDABLE only when it has children, and SELECTED when the tree has it selected.
     */
    public AccessibleStateSet getAccessibleStateSet()
    {
      // isShowing and isVisible below are this wrapper's overrides. VISIBLE is therefore always
      // added, and SHOWING follows the tree.
      AccessibleStateSet set = AccessibleJFTree.this.getAccessibleStateSet();
      if (isShowing()) {
        set.add(AccessibleState.SHOWING);
      } else if (set.contains(AccessibleState.SHOWING)) {
        set.remove(AccessibleState.SHOWING);
      }
      if (isVisible()) {
        set.add(AccessibleState.VISIBLE);
      } else if (set.contains(AccessibleState.VISIBLE)) {
        set.remove(AccessibleState.VISIBLE);
      }
      if (AccessibleJFTree.this.hasChildren(this.jfTreeNode)) {
        set.add(AccessibleState.EXPANDABLE);
      }
      if (AccessibleJFTree.this.isOpened(this.jfTreeNode)) {
        set.add(AccessibleState.EXPANDED);
      } else {
        set.add(AccessibleState.COLLAPSED);
      }
      if (AccessibleJFTree.this.isSelected(this.jfTreeNode)) {
        set.add(AccessibleState.SELECTED);
      }
      return set;
    }
    
    public int getAccessibleIndexInParent()
    {
      return this.indexInParent;
    }
    
    public int getAccessibleChildrenCount()
    {
      // A null node logs an error and gives 0, so a wrapper around a missing child reports no
      // children.
      int res = AccessibleJFTree.this.getChildCount(this.jfTreeNode);
      UiBotTrace.trace("AccessibleJFTreeNode indexInParent: " + this.indexInParent + "; getAccessibleChildrenCount: " + res);
      return res;
    }
    
    public Accessible getAccessibleChild(int i)
    {
      if ((i < 0) || (i >= getAccessibleChildrenCount())) {
        return null;
      }
      // Child wrappers keep this wrapper as their parent, so getAccessibleParent climbs the
      // wrapper chain back to the tree.
      return new AccessibleJFTreeNode(AccessibleJFTree.this.getChild(this.jfTreeNode, i), i, this);
    }
    
    public boolean isVisible()
    {
      return true;
    }
    
    public boolean isShowing()
    {
      return (AccessibleJFTree.this.isShowing()) && (isVisible());
    }
    
    public Rectangle getBounds()
    {
      // Starts from the viewport rectangle and shifts its x and y to the node's row. A null
      // viewport returns null.
      Rectangle r = AccessibleJFTree.this.getViewportRect();
      if (r != null)
      {
        int rowHeight = AccessibleJFTree.this.getRowHeight();
        int vnIndex = AccessibleJFTree.this.getVisibleNodeIndex(this.jfTreeNode);
        if (vnIndex < 0) {
          return null;
        }
        // The vertical scroll is subtracted only when rows have a height. With a row height of 0,
        // every node sits at the viewport top, below any header.
        if (rowHeight != 0) {
          r.y -= AccessibleJFTree.this.getScrollValue();
        }
        // Example: viewport y 20, scroll 8, row 3, row height 16 and a visible 18-pixel header
        // give y = 20 - 8 + 48 + 18 = 78, with height 16.
        r.y += vnIndex * rowHeight;
        if (AccessibleJFTree.this.isVisibleHeader()) {
          r.y += AccessibleJFTree.this.getHeaderHeight();
        }
        r.height = rowHeight;
        int hierarchy = AccessibleJFTree.this.getHierarchy(this.jfTreeNode);
        // A hidden root makes the top level one step shallower, so the level is reduced by one
        // before indenting.
        if (!AccessibleJFTree.this.isVisibleRoot()) {
          hierarchy--;
        }
        // Example: level 2 under a hidden root becomes 1. With ancestor offset 0, indent 12,
        // horizontal scroll 0 and viewport x 10, x becomes 10 + 12 = 22.
        r.x += (hierarchy + AccessibleJFTree.this.getAncestorOffset(this.jfTreeNode)) * AccessibleJFTree.this.getIndent() - AccessibleJFTree.this.getHorizontalScrollbarValue();
        
        // Continuing the example, an offset of 1 adds 12 for 34. A visible button adds its space
        // (14 gives 48), and an image adds the row height of 16 for 64.
        r.x += AccessibleJFTree.this.getOffset(this.jfTreeNode) * AccessibleJFTree.this.getIndent();
        if (AccessibleJFTree.this.isVisibleButton(this.jfTreeNode)) {
          r.x += AccessibleJFTree.this.getBTN_SIZE_SPACE();
        }
        if (AccessibleJFTree.this.hasViewImage(this.jfTreeNode)) {
          r.x += r.height;
        }
        int cellWidth = AccessibleJFTree.this.getCellWidth(this.jfTreeNode);
        // Without a cell width, the node reaches the right edge of column 0. The scroll is added
        // back because x already had it subtracted: column width 200, x 64 and no scroll give 136.
        if (cellWidth <= 0) {
          cellWidth = AccessibleJFTree.this.getColumnWidth(0) - r.x + AccessibleJFTree.this.getHorizontalScrollbarValue();
        }
        r.width = cellWidth;
      }
      UiBotTrace.trace("AccessibleJFTreeNode getBounds indexInParent: " + this.indexInParent + "; rect: " + r);
      return r;
    }
    
    public Point getLocation()
    {
      Rectangle r = getBounds();
      if (r != null) {
        return r.getLocation();
      }
      return null;
    }
    
    public Point getLocationOnScreen()
    {
      // The tree's screen origin is shifted by the node's tree-relative location. The result is
      // null if the tree is not showing, has no screen position, or the node has no bounds.
      if (AccessibleJFTree.this.isShowing())
      {
        Point location = AccessibleJFTree.this.getLocationOnScreen();
        Point locationRelative = getLocation();
        if ((location != null) && (locationRelative != null))
        {
          location.translate(locationRelative.x, locationRelative.y);
          UiBotTrace.trace("AccessibleJFTreeNode getLocationOnScreen indexInParent: " + this.indexInParent + "; locationOnScreen: " + location);
          return location;
        }
      }
      return null;
    }
    
    public Dimension getSize()
    {
      Rectangle r = getBounds();
      if (r != null) {
        return r.getSize();
      }
      return null;
    }
    
    public void addAccessibleSelection(int i)
    {
      // Here i is a child index of this node, and the same select, item event and top-node order
      // as the tree-level method is kept.
      if ((i < 0) || (i >= getAccessibleChildrenCount())) {
        return;
      }
      Object jfTreeNodeChild = AccessibleJFTree.this.getChild(this.jfTreeNode, i);
      
      AccessibleJFTree.this.select(jfTreeNodeChild);
      
      AccessibleJFTree.this.sendItemEvent(jfTreeNodeChild);
      
      AccessibleJFTree.this.setTopNode(jfTreeNodeChild);
    }
    
    public void clearAccessibleSelection()
    {
      // Every child in the getChildren array is deselected, but deeper descendants are not.
      Object[] children = AccessibleJFTree.this.getChildren(this.jfTreeNode);
      if (children != null) {
        for (int i = 0; i < children.length; i++)
        {
          Object jfTreeNodeChild = children[i];
          AccessibleJFTree.this.deselect(jfTreeNodeChild);
        }
      }
    }
    
    public Accessible getAccessibleSelection(int i)
    {
      // i counts selected children only. With children A, B and C and only B and C selected, i = 0
      // returns B with index 1, i = 1 returns C with index 2, and i = 2 returns null.
      int ind = 0;
      Object[] children = AccessibleJFTree.this.getChildren(this.jfTreeNode);
      if (children != null) {
        for (int t = 0; t < children.length; t++)
        {
          Object jfTreeNodeChild = children[t];
          if (AccessibleJFTree.this.isSelected(jfTreeNodeChild))
          {
            if (ind == i) {
              return new AccessibleJFTreeNode(children[t], t, this);
            }
            ind++;
          }
        }
      }
      return null;
    }
    
    public int getAccessibleSelectionCount()
    {
      int count = 0;
      // Only direct children are scanned, so selected grandchildren are not counted.
      Object[] children = AccessibleJFTree.this.getChildren(this.jfTreeNode);
      if (children != null) {
        for (int t = 0; t < children.length; t++)
        {
          Object jfTreeNodeChild = children[t];
          if (AccessibleJFTree.this.isSelected(jfTreeNodeChild)) {
            count++;
          }
        }
      }
      return count;
    }
    
    public boolean isAccessibleChildSelected(int i)
    {
      if ((i < 0) || (i >= getAccessibleChildrenCount())) {
        return false;
      }
      // The range check above keeps getChild from being called with a bad index. A null node still
      // reaches isSelected, which logs it and returns false.
      return AccessibleJFTree.this.isSelected(AccessibleJFTree.this.getChild(this.jfTreeNode, i));
    }
    
    public void removeAccessibleSelection(int i)
    {
      if ((i < 0) || (i >= getAccessibleChildrenCount())) {
        return;
      }
      Object jfTreeNodeChild = AccessibleJFTree.this.getChild(this.jfTreeNode, i);
      AccessibleJFTree.this.deselect(jfTreeNodeChild);
    }
    
    public void selectAllAccessibleSelection()
    {
      // Outside multiple mode nothing is selected. In multiple mode each child is selected and
      // announced in turn, with no setTopNode call.
      if (AccessibleJFTree.this.isMultipleMode())
      {
        Object[] children = AccessibleJFTree.this.getChildren(this.jfTreeNode);
        if (children != null) {
          for (int i = 0; i < children.length; i++)
          {
            AccessibleJFTree.this.select(children[i]);
            
            AccessibleJFTree.this.sendItemEvent(children[i]);
          }
        }
      }
    }
    
    public void requestFocus()
    {
      // The node is selected without an item event and without being scrolled to the top.
      AccessibleJFTree.this.select(this.jfTreeNode);
    }
    
    public boolean doAccessibleAction(int i)
    {
      // Every index performs the same select and item event, and the result is always true, even
      // though only index 0 has a description.
      AccessibleJFTree.this.select(this.jfTreeNode);
      AccessibleJFTree.this.sendItemEvent(this.jfTreeNode);
      return true;
    }
    
    public int getAccessibleActionCount()
    {
      return 1;
    }
    
    public String getAccessibleActionDescription(int i)
    {
      if (i == 0) {
        return "click";
      }
      return null;
    }
  }
}
