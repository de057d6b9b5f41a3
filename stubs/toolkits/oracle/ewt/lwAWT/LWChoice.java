// Stand-in for Oracle EWT's lightweight choice (oracle.ewt.lwAWT.LWChoice): a drop-down whose items
// stand in the list held in the field _list, selected with select and announced with fireItemEvent.
package oracle.ewt.lwAWT;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.ComboPopup;

public class LWChoice extends JComboBox<String>
{
    private final JList<?> _list;

    public LWChoice(String... items)
    {
        super(items);
        _list = ((ComboPopup) getUI().getAccessibleChild(this, 0)).getList();
    }

    void select(int index)
    {
        setSelectedIndex(index);
    }

    void fireItemEvent(int index, int stateChange)
    {
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getItemAt(index), stateChange);
        for (ItemListener l : getItemListeners())
        {
            l.itemStateChanged(e);
        }
    }
}
