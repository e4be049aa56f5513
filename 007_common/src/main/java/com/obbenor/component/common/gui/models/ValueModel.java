package com.obbenor.component.common.gui.models;

import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Editable one-column model; each row is a List holding one value.
 */
public class ValueModel extends AbstractTableModel
{
    protected List data;

    public ValueModel(List data)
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
        return 1;
    }

    public String getColumnName(int column)
    {
        return ResourcesFactory.getInstance().getString("keyValue.value");
    }

    public Object getValueAt(int row, int column)
    {
        List rowData = (List)data.get(row);
        return rowData.isEmpty() ? null : rowData.get(0);
    }

    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    public void setValueAt(Object value, int row, int column)
    {
        List rowData = (List)data.get(row);
        if (rowData.isEmpty())
        {
            rowData.add(value);
        }
        else
        {
            rowData.set(0, value);
        }
        fireTableCellUpdated(row, column);
    }
}
