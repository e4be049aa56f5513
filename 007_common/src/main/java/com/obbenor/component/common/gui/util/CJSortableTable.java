/*
 * A CJTable with an automatically created row sorter, plus two queries on the primary sort key:
 * which view column it is and whether its order is ascending.
 */
package com.obbenor.component.common.gui.util;

import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;

/**
 * CJTable whose rows sort by a click on a column header; the header shows the sort arrow.
 */
public class CJSortableTable extends CJTable
{
    public CJSortableTable(String tableName, TableModel model)
    {
        super(tableName, model);
        // JTable builds a TableRowSorter for the current model now, and builds a new one whenever
        // setModel changes the model.
        setAutoCreateRowSorter(true);
    }

    /**
     * Get the view index of the column the rows are sorted by.
     * @return the view index, or -1 when the rows are not sorted
     */
    public int getSortedColumnIndex()
    {
        List keys = getRowSorter() == null ? null : getRowSorter().getSortKeys();
        if (keys == null || keys.isEmpty())
        {
            return -1;
        }
        // Sort keys hold model indexes, so the first key's column is converted to a view index. A
        // sorted column that is hidden from view also gives -1.
        return convertColumnIndexToView(((RowSorter.SortKey)keys.get(0)).getColumn());
    }

    /**
     * Whether the rows are sorted in ascending order.
     * @return false only when sorted in descending order
     */
    public boolean isSortedColumnAscending()
    {
        List keys = getRowSorter() == null ? null : getRowSorter().getSortKeys();
        if (keys == null || keys.isEmpty())
        {
            // With no sort key the rows count as ascending, so true can also mean unsorted.
            return true;
        }
        return ((RowSorter.SortKey)keys.get(0)).getSortOrder() != SortOrder.DESCENDING;
    }
}
