/*
 * Selects or lists the tabs of a Swing JTabbedPane found behind an AccessibleContext, resolving
 * the component through the bridge's AccessibleComponentUtils. Both methods act only when that
 * component is a JTabbedPane; otherwise selection reports failure and listing returns null.
 */
package com.zalretec;

import com.zalretec.AccessibleUtils.AccessibleComponentUtils;
import com.zalretec.AccessibleUtils.AccessibleSelectionUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JTabbedPane;

public class SwingUtils {

    /**
     * Selects the first tab whose title equals tabPageName exactly, case included, and returns
     * SELECT_SUCCESS. A component that is not tabbed, no matching title, or an exception gives
     * SELECT_FAILURE.
     */
    public static int setSelectedTabPageSwingJTabbedPane(AccessibleContext acc, String tabPageName) {
        UiBotTrace.trace("Start setSelectedTabPageSwingJTabbedPane");
        Component comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(acc);
        if (comp instanceof JTabbedPane) {
            try {
                JTabbedPane tabbedPane = (JTabbedPane) comp;
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                    String strTabContent = tabbedPane.getTitleAt(i);

                    if (tabPageName.equals(strTabContent)) {
                        tabbedPane.setSelectedIndex(i);
                        return AccessibleSelectionUtils.SELECT_SUCCESS;
                    }
                }
            } catch (Exception ex) {
                UiBotTrace.error("setSelectedTabPageSwingJTabbedPane ex: " + ex);
                return AccessibleSelectionUtils.SELECT_FAILURE;
            }
        }

        // Reached only when nothing was selected, so the end trace is skipped on success and on an
        // exception.
        UiBotTrace.trace("End setSelectedTabPageSwingJTabbedPane");
        // 遍历Tab完毕，未找到，返回0
        return AccessibleSelectionUtils.SELECT_FAILURE;
    }

    /**
     * Returns the tab titles in tab order. It returns null when the component is not a JTabbedPane
     * or reading a title throws; a pane with no tabs gives an empty list.
     */
    public static List getAllTabItemsFromSwingJTabbedPane(AccessibleContext acc) {
        Component comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(acc);
        List itemsName = null;
        if (comp instanceof JTabbedPane) {
            itemsName = new ArrayList();
            try {
                JTabbedPane tabbedPane = (JTabbedPane) comp;
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                    String strTabContent = tabbedPane.getTitleAt(i);

                    itemsName.add(strTabContent);
                }
            } catch (Exception ex1) {
                UiBotTrace.error("getAllTabItems: " + ex1);
                return null;
            }
        }
        return itemsName;
    }

    private static UiBotJavaBridgeImpl getAccessBridge() {
        return UiBotJavaBridgeImpl.theAccessBridge;
    }

    private static AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }
}
