/*
 * Exposes a reflected tab-panel object as a PAGE_TAB_LIST with single selection, reading its state
 * through ReflectionHelpers calls on the source's methods and on fields such as nowIndex,
 * componentList and tabPosition. Each tab is a lightweight inner object that holds only its index
 * and is created fresh on every child or selection lookup, so nothing is cached between calls. A
 * tab's name, page component and selected flag are fetched back through the outer panel. Its
 * bounds are rebuilt each time from the panel's insets, size, font and layout helpers, then
 * shifted by the panel's screen location.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleJFTabPanel extends AccessibleJFContainer implements AccessibleSelection {
    public AccessibleJFTabPanel(Object obj) {
        super(obj);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PAGE_TAB_LIST;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // Indexes outside 0..tabCount-1 yield null; in-range ones get a new tab wrapper, so two
        // calls for the same index return distinct objects.
        int tabCount = getAccessibleChildrenCount();
        if (i >= 0 && i < tabCount) {
            return new AccessibleJFTabPanelTab(i);
        }
        return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return getTabCount();
    }

    @Override
    public void addAccessibleSelection(int i) {
        // Selecting a tab calls the source's show method with the index, which takes the place of
        // the single current index.
        setSelectedIndex(i);
    }

    @Override
    public void clearAccessibleSelection() {
        // todo ; how to clear
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        // The argument is not consulted: with at most one selected tab, any i returns a wrapper
        // for the current index, or null when nowIndex is missing.
        int index = getSelectedIndex();
        if (index == -1) {
            return null;
        }
        return new AccessibleJFTabPanelTab(index);
    }

    @Override
    public int getAccessibleSelectionCount() {
        // The count is 0 or 1 because the panel keeps a single current index.
        return (getSelectedIndex() == -1) ? 0 : 1;
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        return i == getSelectedIndex();
    }

    @Override
    public void removeAccessibleSelection(int i) {

    }

    @Override
    public void selectAllAccessibleSelection() {

    }

    @Override
    public boolean isEnabled() {
        // A null result from the reflective isControlEnabled call is reported as disabled.
        Boolean result = (Boolean) ReflectionHelpers.callMethod(source, "isControlEnabled");
        return result != null ? result : false;
    }

    // 선택된 탭 인덱스는 "nowIndex" 필드에서 읽음, 없으면 -1
    protected int getSelectedIndex() {
        Integer index = (Integer) ReflectionHelpers.getDeclaredField(source, "nowIndex");
        return index != null ? index : -1;
    }

    protected void setSelectedIndex(int index) {
        ReflectionHelpers.callMethod(source, "show", new Object[]{Integer.valueOf(index)});
    }

    protected java.awt.Component getComponent(int index) {
        return (java.awt.Component) ReflectionHelpers.callMethod(source, "getComponent",
                new Object[]{Integer.valueOf(index)});
    }

    protected String getName(int index) {
        return (String) ReflectionHelpers.callMethod(source, "getName", new Object[]{Integer.valueOf(index)});
    }

    protected int getTabCount() {
        // 탭 개수는 componentList 벡터의 size로 알 수 있음
        Vector componentList = (Vector) ReflectionHelpers.getDeclaredField(source, "componentList");
        return componentList != null ? componentList.size() : 0;
    }

    protected Insets getInsets() {
        return (Insets) ReflectionHelpers.callDeclaredMethod(source, "getInsets", (Object[]) null);
    }

    protected Dimension getDimension() {
        return (Dimension) ReflectionHelpers.callDeclaredMethod(source, "getSize", (Object[]) null);
    }

    /**
     * getBounds compares this value against the inner class's TOP and BOTTOM constants.
     */
    protected int getTabPosition() {
        return (int) ReflectionHelpers.getDeclaredField(source, "tabPosition");
    }

    protected int calcTabRows() {
        return (int) ReflectionHelpers.callDeclaredMethod(source, "calcTabRows", (Object[]) null);
    }

    protected int calcTrueTopIndex(int v) {
        return (int) ReflectionHelpers.callDeclaredMethod(source, "calcTrueTopIndex",
                new Object[]{Integer.valueOf(v)});
    }

    /**
     * getBounds passes this no-argument result as the second argument of calcTabWidth(int, int)
     * for every tab.
     */
    protected int calcTabWidth() {
        return (int) ReflectionHelpers.callDeclaredMethod(source, "calcTabWidth", (Object[]) null);
    }

    protected int getBorderWidth() {
        return (int) ReflectionHelpers.callDeclaredMethod(source, "getBorderWidth", (Object[]) null);
    }

    protected int getSpaceWidth() {
        return (int) ReflectionHelpers.getDeclaredField(source, "spaceWidth");
    }

    protected int calcTabWidth(int i, int theMaxWidth) {
        return (int) ReflectionHelpers.callDeclaredMethod(source, "calcTabWidth",
                new Object[]{Integer.valueOf(i), Integer.valueOf(theMaxWidth)});
    }

    protected class AccessibleJFTabPanelTab extends AccessibleJFComponent {
        /**
         * Zero-based position among the panel's tabs; it is the only state a tab keeps, so all
         * other data is looked up on demand.
         */
        protected int indexInParent;
        /**
         * These values are matched against the source's tabPosition field to choose whether tab
         * rows sit above or below the content area.
         */
        protected static final int TOP = 8;
        protected static final int BOTTOM = 16;

        public AccessibleJFTabPanelTab(int indexInParent) {
            // With a null source this wrapper has no reflected object of its own, so every data
            // lookup goes through AccessibleJFTabPanel.this.
            super(null);
            this.indexInParent = indexInParent;
        }

        @Override
        public String getAccessibleName() {
            return AccessibleJFTabPanel.this.getName(indexInParent);
        }

        @Override
        public Accessible getAccessibleParent() {
            return AccessibleJFTabPanel.this;
        }

        @Override
        public Accessible getAccessibleChild(int i) {
            // The child index i is ignored: the tab's only child is its page component, converted
            // by CustomTranslator.
            Component component = AccessibleJFTabPanel.this.getComponent(indexInParent);
            if (component == null) {
                return null;
            }
            return CustomTranslator.getAccessible(component);
        }

        @Override
        public int getAccessibleChildrenCount() {
            // The count is fixed at one; getAccessibleChild returns null when the page component
            // lookup yields null.
            return 1;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PAGE_TAB;
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // A tab has no component of its own, so it starts from the panel's states.
            AccessibleStateSet accessibleStateSet = AccessibleJFTabPanel.this.getAccessibleStateSet();
            // SELECTABLE is added to every tab, and SELECTED only to the tab whose index equals
            // nowIndex.
            accessibleStateSet.add(AccessibleState.SELECTABLE);

            if (AccessibleJFTabPanel.this.getSelectedIndex() == indexInParent) {
                accessibleStateSet.add(AccessibleState.SELECTED);
            }
            return accessibleStateSet;
        }

        // 탭 패널 기준 좌표로 모든 탭의 영역을 계산한 뒤 이 탭의 영역을 돌려줌
        @Override
        public Rectangle getBounds() {
            Insets insets = AccessibleJFTabPanel.this.getInsets();
            Dimension size = AccessibleJFTabPanel.this.getDimension();
            Font f = AccessibleJFTabPanel.this.getFont();

            // Any missing layout input yields null bounds, which getLocationOnScreen passes on as
            // a null location.
            if (insets == null || size == null || f == null) {
                return null;
            }

            FontMetrics metrics = AccessibleJFTabPanel.this.getFontMetrics(f);
            if (metrics == null) {
                return null;
            }

            int stringHeight = metrics.getHeight();
            int tabPosition = AccessibleJFTabPanel.this.getTabPosition();

            int row = AccessibleJFTabPanel.this.calcTabRows();
            // 각 행의 첫 번째 탭 인덱스
            int[] rowsTrueIndex = new int[row];
            // One reflective call per row; for example, two rows starting at tabs 0 and 3 fill
            // this array with {0, 3}.
            for (int ii = 0; ii < row; ++ii) {
                rowsTrueIndex[ii] = AccessibleJFTabPanel.this.calcTrueTopIndex(ii);
            }

            int tabCount = AccessibleJFTabPanel.this.getTabCount();
            // Slots stay null for tabs the loops do not place, including every tab when
            // tabPosition matches neither TOP nor BOTTOM.
            Rectangle tabRectangle[] = new Rectangle[tabCount];

            boolean isSelected = false;
            int maxWidth = AccessibleJFTabPanel.this.calcTabWidth();
            int borderWidth = AccessibleJFTabPanel.this.getBorderWidth();
            int spaceWidth = AccessibleJFTabPanel.this.getSpaceWidth();

            int left = 0;
            for (int ii = 0; ii < row; ++ii) {
                // Each row restarts x at the panel's left edge and adds up the widths of its own
                // tabs.
                left = 0;
                // Walks forward from the row's first tab; with row starts {0, 3} and five tabs,
                // row 0 places tabs 0 to 2 and stops at 3, while row 1 places tabs 3 and 4 until
                // tabCount.
                for (int i = rowsTrueIndex[ii]; i < tabCount; ++i) {
                    // 다른 행의 시작 탭에 닿으면 이 행은 끝남
                    boolean breakFlag = false;
                    for (int k = 0; k < row; k++) {
                        if (ii != k && rowsTrueIndex[k] == i) {
                            breakFlag = true;
                        }
                    }
                    if (breakFlag) break;

                    int width = AccessibleJFTabPanel.this.calcTabWidth(i, maxWidth);

                    // 시작 x위치, 탭 콘트롤 y위치, 탭콘트롤 w, 탭콘트롤 h

                    if (tabPosition == TOP) {
                        Rectangle rectangle = new Rectangle();
                        rectangle.x = left + 1;
                        // Rows stack upward from the top inset, each h = 2*spaceWidth +
                        // borderWidth + stringHeight tall; with spaceWidth 2, borderWidth 1 and
                        // stringHeight 12 (h = 17) and insets.top 40, row 0 gets y = 40 - (3 + 17)
                        // + 1 = 21 and row 1 gets y = 40 - (3 + 34) + 1 = 4.
                        rectangle.y = (insets.top - (borderWidth + spaceWidth + (spaceWidth * 2 + borderWidth + stringHeight) * (ii + 1))) + 1;
                        rectangle.height = spaceWidth * 2 + borderWidth + stringHeight;
                        rectangle.width = width;
                        tabRectangle[i] = rectangle;
                    } else if (tabPosition == BOTTOM) {
                        Rectangle rectangle = new Rectangle();
                        rectangle.x = left + 1;
                        // Rows stack downward below the bottom inset; with the same numbers, a
                        // height of 200 and insets.bottom 40, row 0 gets y = 200 - 40 + 3 = 163
                        // and row 1 gets 180.
                        rectangle.y = (size.height) - insets.bottom + borderWidth + spaceWidth + (spaceWidth * 2 + borderWidth + stringHeight) * ii;
                        rectangle.height = spaceWidth * 2 + borderWidth + stringHeight;
                        rectangle.width = width;
                        tabRectangle[i] = rectangle;
                    }

                    left += width;
                }
            }
            // Coordinates are relative to the panel; a tab the loops did not place leaves null
            // here.
            return tabRectangle[indexInParent];
        }

        @Override
        public Point getLocationOnScreen() {
            Rectangle rect = getBounds();
            if (rect == null) {
                return null;
            }
            // Adds the tab's panel-relative offset to the panel's screen origin; a panel at (100,
            // 50) and a tab at (31, 21) give (131, 71).
            Point panelLocation = AccessibleJFTabPanel.this.getAccessibleComponent().getLocationOnScreen();
            if (panelLocation == null) {
                return null;
            }
            Point point = new Point();
            point.x = panelLocation.x + rect.x;
            point.y = panelLocation.y + rect.y;

            return point;
        }
    }
}
