package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleStateSet;

/**
 * Combo box over a source exposing getItemCount, getSelectedIndex, getItem, select and
 * processItemEvent. At most one child is ever selected.
 */
public class AccessibleCJChoice extends AccessibleCJContainer implements AccessibleAction, AccessibleSelection {

    public AccessibleCJChoice(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.COMBO_BOX;
    }

    /**
     * Adds the specified {@code Accessible} child of the object
     * to the object's selection.  If the object supports multiple selections,
     * the specified child is added to any existing selection, otherwise
     * it replaces any existing selection in the object.  If the
     * specified child is already selected, this method has no effect.
     * <p>
     * The {@code index} is specified relative to zero, meaning
     * the first child of the object is at index zero.
     *
     * @param index the {@code Accessible} child of the object
     */
    @Override
    public void addAccessibleSelection(int index) {
        // Indices outside 0..count-1 are ignored and select is not called.
        int max = getAccessibleChildrenCount();
        if (index >= 0 && index < max) {
            select(index);
        }
    }

    /**
     * Clears the selection in the object, so that no children in the
     * object are selected.
     */
    @Override
    public void clearAccessibleSelection() {
        // -1 is passed to select as the no-selection value. An item event is still fired, carrying
        // -1.
        select(-1);
    }

    /**
     * Returns an {@code Accessible} representing the specified
     * selected child in the object.  If there isn't a selection, or there are
     * fewer children selected than the integer passed in, the return
     * value will be {@code null}.
     * <p>The {@code index} is specified relative to zero, meaning the
     * first child selected is at index zero.
     * <p><b>Note:</b> this method does not consider descendants of
     * an object when searching for selected children.
     * @param index the zero-based index in selected children
     * @return the nth selected child of the object
     * @see #getAccessibleSelectionCount
     */
    @Override
    public Accessible getAccessibleSelection(int index) {
        Accessible item = null;
        // The count is only 0 or 1, so only index 0 gets past this check. The child returned is
        // always the selected one.
        int max = getAccessibleSelectionCount();
        if (index >= 0 && index < max) {
            int child = getSelectedIndex();

            // A new item object is built on each call. Two calls for the same child give different
            // instances.
            item = getAccessibleChild(child);
        }
        return item;
    }

    /**
     * Returns the number of {@code Accessible} children
     * currently selected.
     * If no children are selected, the return value will be 0.
     *
     * @return the number of items currently selected
     */
    @Override
    public int getAccessibleSelectionCount() {
        int result = 0;
        int sel = getSelectedIndex();

        // getSelectedIndex maps a null result to -1, so that case counts as no selection.
        if (sel >= 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Determines if the current child of this object is selected.
     *
     * @param index the zero-based index of the child in this {@code Accessible}
     * object.
     * @return {@code true} if the current child of this object is selected;
     * {@code false} otherwise.
     */
    @Override
    public boolean isAccessibleChildSelected(int index) {
        // The index >= 0 test stops -1 from matching the no-selection value.
        return (getSelectedIndex() == index) && (index >= 0);
    }

    /**
     * Removes the specified child of the object from the object's
     * selection.  If the specified item isn't currently selected, this
     * method has no effect.
     *
     * @param index the {@code Accessible} child of the object
     */
    @Override
    public void removeAccessibleSelection(int index) {
        if (isAccessibleChildSelected(index)) {
            clearAccessibleSelection();
        }
    }

    /**
     * Causes every child of the object to be selected
     * if the object supports multiple selections.
     */
    @Override
    public void selectAllAccessibleSelection() {
        // can't do this for Choice
    }

    /**
     * No actions are offered. The count is 0 and every request returns false.
     */
    @Override
    public boolean doAccessibleAction(int i) {
        return false;
    }

    @Override
    public int getAccessibleActionCount() {
        return 0;
    }

    @Override
    public String getAccessibleActionDescription(int i) {
        return null;
    }

    @Override
    public Accessible getAccessibleChild(int index) {
        Accessible accessible = null;
        // Only negative indices give null. There is no upper bound check here against
        // getItemCount.
        if (index >= 0) {
            accessible = new AccessibleCJChoiceItem(index);
        }
        return accessible;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // A null item count is treated as zero children.
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getItemCount");
        if (ret != null) {
            return ret.intValue();
        }
        else
            return 0;
    }

    private int getSelectedIndex() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getSelectedIndex");
        if (ret != null) {
            return ret.intValue();
        }
        else
            return -1;
    }

    /**
     * Child item with no source of its own. Its name, parent and index all come from the enclosing
     * choice.
     */
    protected class AccessibleCJChoiceItem extends AccessibleCJComponent {

        int indexInParent;

        public AccessibleCJChoiceItem(int index) {
            // Passes a null source. The item reaches the list only through the enclosing choice's
            // source.
            super(null);
            indexInParent = index;
        }

        @Override
        public String getAccessibleName() {
            // Does not call super, so trailing digits are kept. For example, "Option 2" stays
            // "Option 2". indexInParent is boxed as an Integer argument to getItem.
            return (String)ReflectionHelpers.callMethod(AccessibleCJChoice.this.getSource(), "getItem",
                    new Object[]{indexInParent});
        }

        /**
         * Gets the Accessible parent of this object.
         *
         * @return the Accessible parent of this object
         */
        @Override
        public Accessible getAccessibleParent() {
            return AccessibleCJChoice.this;
        }

        /**
         * Returns the zero-based index of this object in its accessible parent.
         *
         * @return the zero-based index of this object in its parent; -1 if this
         * object does not have an accessible parent.
         */
        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        /**
         * Returns the number of accessible children of the object.
         *
         * @return the number of accessible children of the object.
         */
        @Override
        public int getAccessibleChildrenCount() {
            return 0;
        }

        /**
         * Returns the specified Accessible child of the object.  The Accessible
         * children of an Accessible object are zero-based, so the first child
         * of an Accessible child is at index 0, the second child is at index 1,
         * and so on.
         *
         * @param i zero-based index of child
         * @return the Accessible child of the object
         * @see #getAccessibleChildrenCount
         */
        @Override
        public Accessible getAccessibleChild(int i) {
            return null;
        }


        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        /**
         * An item has no component of its own, so it starts from the choice's states.
         */
        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            return AccessibleCJChoice.this.getAccessibleStateSet();
        }
    }

    /**
     * Selects first, then fires ITEM_STATE_CHANGED with SELECTED. The item is the boxed index, not
     * the item text. The source must implement ItemSelectable, or the cast throws
     * ClassCastException.
     */
    private void select(int value) {
        Object[] args = {value};
        ReflectionHelpers.callMethod(source, "select", args);

        // fire an item state change so that item listeners see the new selection
        ItemEvent itemEvent = new ItemEvent((ItemSelectable) source, ItemEvent.ITEM_STATE_CHANGED,
                new Integer(value), ItemEvent.SELECTED );
        // Dispatched on the source through callDeclaredMethod, the same way the buttons send
        // action events.
        processItemEvent(itemEvent);
    }

    private void processItemEvent(ItemEvent e) {
        Object[] args = {e};
        ReflectionHelpers.callDeclaredMethod(source, "processItemEvent", args);
    }
}
