/*
 * Narrows KeyValueModel to one column, the value at position 0 of each row list.
 */
package com.obbenor.component.common.gui.models;

import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.util.List;

/**
 * Editable one-column model; each row is a List holding one value.
 */
public class ValueModel extends KeyValueModel
{
    public ValueModel(List data)
    {
        super(data);
    }

    public int getColumnCount()
    {
        return 1;
    }

    public String getColumnName(int column)
    {
        // The single column takes the same header as the value column of the key-value model.
        return ResourcesFactory.getInstance().getString("keyValue.value");
    }
}
