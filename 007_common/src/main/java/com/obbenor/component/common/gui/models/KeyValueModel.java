/*
 * Editable two-column table model over a caller's list of rows. Each row is itself a List with the
 * key at 0 and the value at 1. Cell edits are written straight into those row lists.
 */
package com.obbenor.component.common.gui.models;

import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Editable two-column model; each row is a List holding a key and a value.
 */
public class KeyValueModel extends AbstractTableModel
{
    protected List data;

    public KeyValueModel(List data)
    {
        this.data = data;
    }

    /**
     * Get the rows. This is the live list, not a copy.
     * @return the list of rows
     */
    public Object getValue()
    {
        return data;
    }

    public int getRowCount()
    {
        return data.size();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public String getColumnName(int column)
    {
        ResourcesFactory rf = ResourcesFactory.getInstance();
        return column == 0 ? rf.getString("keyValue.key") : rf.getString("keyValue.value");
    }

    public Object getValueAt(int row, int column)
    {
        List rowData = (List)data.get(row);
        // A row shorter than the column shows null.
        return column < rowData.size() ? rowData.get(column) : null;
    }

    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    public void setValueAt(Object value, int row, int column)
    {
        List rowData = (List)data.get(row);
        // Short rows are padded with "" first: setting column 1 of an empty row gives ["", value].
        // Rows must therefore accept add and set.
        while (rowData.size() <= column)
        {
            rowData.add("");
        }
        rowData.set(column, value);
        fireTableCellUpdated(row, column);
    }
}
