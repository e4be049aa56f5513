/*
 * Shows the GUIObjects of an OrderedList as rows that shouldAdd allows. It registers as the list's
 * listener, so eventNotify refreshes the rows on every change and keeps the selected object
 * selected in the attached CJTable. Each cell is the object's attribute for the column tag, except
 * that "rowNum" gives the 1-based row. moveRow reorders the list itself and then refreshes.
 * Without a list, rows come only from setObjectList.
 */
package com.obbenor.component.common.gui.models;

import com.obbenor.component.common.gui.data.GUIEvent;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.Listener;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.CJTable;

import java.util.ArrayList;

/**
 * Table model over the GUIObjects of an OrderedList: one row per object, one column per tag, and
 * each cell the object's attribute of that tag ("rowNum" gives the row number). The rows follow
 * the list's events.
 */
public class GUIObjectTableModel extends CCUserPrefTable implements Listener
{
    protected OrderedList orderedList;
    /**
     * Never null: setObjectList turns null into the empty array.
     */
    protected GUIObject[] objects = GUIObject.EMPTY_OBJECT_ARRAY;
    protected CJTable table;

    public GUIObjectTableModel(String name)
    {
        super(name);
    }

    public GUIObjectTableModel(String name, OrderedList orderedList)
    {
        super(name);
        this.orderedList = orderedList;
        if (orderedList != null)
        {
            orderedList.addListener(this);
            refresh();
        }
    }

    /**
     * Set the table that shows this model, so the selection can follow the rows.
     * @param table the table
     */
    public void setTable(CJTable table)
    {
        this.table = table;
    }

    /**
     * Replace the rows.
     * @param objects the row objects
     */
    public void setObjectList(GUIObject[] objects)
    {
        this.objects = (objects == null) ? GUIObject.EMPTY_OBJECT_ARRAY : objects;
        fireTableDataChanged();
    }

    public GUIObject[] getObjects()
    {
        return objects;
    }

    /**
     * Get the object of a row.
     * @param row row index
     * @return the object, or null for a row out of range (such as -1)
     */
    public GUIObject getObject(int row)
    {
        // Covers -1, which getSelectedRow gives when nothing is selected.
        if (row < 0 || row >= objects.length)
        {
            return null;
        }
        return objects[row];
    }

    /**
     * Whether an object of the list is shown as a row.
     * @param object the object
     * @return true by default
     */
    public boolean shouldAdd(GUIObject object)
    {
        return true;
    }

    /**
     * Move a row one place up or down in the list. A row that is already first (up) or last
     * (down) stays.
     * @param up true to move up
     * @param row row index
     */
    public void moveRow(boolean up, int row)
    {
        GUIObject object = getObject(row);
        // The position in the list, which differs from the row when shouldAdd hides objects.
        int index = (orderedList == null || object == null) ? -1 : orderedList.getIndex(object);
        // For a list of 5, index 0 moving up or index 4 moving down stays put.
        if (index < 0 || (up && index == 0) || (!up && index == orderedList.getList().size() - 1))
        {
            return;
        }
        orderedList.move(index, up);
        refresh();
        // Selects the moved object again at its new row.
        select(object);
    }

    public int getRowCount()
    {
        return objects.length;
    }

    public Object getValueAt(int row, int column)
    {
        GUIObject object = getObject(row);
        if (object == null || column < 0 || column >= colTags.length)
        {
            return null;
        }
        if (colTags[column].equals("rowNum"))
        {
            // Row numbers start at 1: row 0 shows "1".
            return String.valueOf(row + 1);
        }
        return object.getAttribute(colTags[column]);
    }

    public boolean isCellEditable(int row, int column)
    {
        // No cell is editable in the table; setValueAt is reached only by direct calls.
        return false;
    }

    public void setValueAt(Object value, int row, int column)
    {
        GUIObject object = getObject(row);
        if (object != null && value != null && column >= 0 && column < colTags.length)
        {
            object.setAttribute(colTags[column], value.toString());
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * Show the list's objects again after it changed, keeping the selected object selected.
     * @param event the list event
     */
    public void eventNotify(GUIEvent event)
    {
        // An added object that would not be shown needs no refresh.
        if (event.getType() == GUIEvent.CHILD_ADDED && event.getChild() != null
            && !shouldAdd(event.getChild()))
        {
            return;
        }
        // Taken before refresh, since refresh replaces every row and a full data change resets the
        // table selection.
        GUIObject selected = null;
        if (table != null)
        {
            selected = getObject(table.getSelectedRow());
        }
        refresh();
        select(selected);
    }

    /**
     * Read the rows from the list, leaving out the objects shouldAdd refuses.
     */
    protected void refresh()
    {
        if (orderedList == null)
        {
            return;
        }
        GUIObject[] all = orderedList.getObjectArray();
        ArrayList shown = new ArrayList();
        for (int i = 0; i < all.length; i++)
        {
            if (shouldAdd(all[i]))
            {
                shown.add(all[i]);
            }
        }
        setObjectList((GUIObject[])shown.toArray(GUIObject.EMPTY_OBJECT_ARRAY));
    }

    private void select(GUIObject object)
    {
        if (table == null || object == null)
        {
            return;
        }
        for (int i = 0; i < objects.length; i++)
        {
            // Matched by identity, not equals.
            if (objects[i] == object)
            {
                table.setRowSelectionInterval(i, i);
                return;
            }
        }
    }
}
