// Stand-in for Jide's FloorTabbedPane (com.jidesoft.pane.FloorTabbedPane, in no served artifact): a
// tabbed pane whose tabs are also buttons among its components; a button shows its page.
package com.jidesoft.pane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;

public class FloorTabbedPane extends JTabbedPane
{
    private final List<Component> pages = new ArrayList<Component>();

    @Override
    public void insertTab(String title, Icon icon, Component page, String tip, int index)
    {
        super.insertTab(title, icon, page, tip, index);
        pages.add(index, page);
        JButton tab = new FloorTab(title);
        tab.addActionListener(e -> setSelectedComponent(page));
        addImpl(tab, null, -1);
    }

    /** A UIResource, so the tabbed pane's look and feel takes it for none of its pages. */
    static class FloorTab extends JButton implements UIResource
    {
        FloorTab(String title)
        {
            super(title);
        }
    }
}
