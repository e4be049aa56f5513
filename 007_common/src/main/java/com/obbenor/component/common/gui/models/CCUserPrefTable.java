/*
 * Base table model whose columns are tags read through getUserProfileStrings for "<name>.columns".
 * Subclasses supply the rows. Column names come from HeaderRenderer for the model name and tag.
 */
package com.obbenor.component.common.gui.models;

import com.obbenor.component.common.gui.renderer.HeaderRenderer;
import com.obbenor.component.common.gui.util.ResourcesFactory;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose columns are the tags listed under "&lt;name&gt;.columns", read from the user
 * profile first and then from the GUI resources.
 */
public abstract class CCUserPrefTable extends AbstractTableModel
{
    protected String name;
    /**
     * Empty until setName reads the tags, which the constructor does at once.
     */
    protected String[] colTags = new String[0];

    public CCUserPrefTable(String name)
    {
        setName(name);
    }

    public String getName()
    {
        return name;
    }

    /**
     * Set the model name and read its column tags again.
     * @param name model name
     */
    public void setName(String name)
    {
        this.name = name;
        colTags = ResourcesFactory.getInstance().getUserProfileStrings(name + ".columns");
        // Tells listening tables to rebuild their columns for the new tags.
        fireTableStructureChanged();
    }

    /**
     * Get the tags of all columns.
     * @return the tags in model order
     */
    public String[] getColTags()
    {
        return colTags;
    }

    public int getColumnCount()
    {
        return colTags.length;
    }

    public String getColumnName(int column)
    {
        return HeaderRenderer.getColName(name, colTags[column]);
    }
}
