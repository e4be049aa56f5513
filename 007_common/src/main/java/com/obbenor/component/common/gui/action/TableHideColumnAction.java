package com.obbenor.component.common.gui.action;

import com.obbenor.component.common.gui.util.CJTable;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Hides the selected column of the current table.
 * 
 */
public class TableHideColumnAction extends BaseAction
{
    CJTable table;
    int column = -1;
   /**
     * Creates the hide column action.
     */
    public TableHideColumnAction()
    {
            super(ACTION_TABLE_HIDE_COLUMN);
    }

   /**
     * Returns whether we are in the correct state for performing this action
     * 
     * @return Whether we are in the correct state for performing this action
     */
    public boolean canDoAction()	
    {
    	ActionFactory factory = ActionFactory.getInstance();
    	JTable target = factory.getTable();
    	int cols = target.getColumnCount();
		column = factory.getColumn();
		table = null;
		if (target instanceof CJTable)
		{
			table = (CJTable)target;
		}
		// Requires a CJTable, a column index of 0 or more, and at least two columns, so the last
		// visible column is never hidden.
		return table != null && column >= 0 && cols > 1;
    }   


    /**
     * Based on table column, hides this column
     * @param evt - Button event
     */
    public void actionPerformed(ActionEvent evt)
    {
		// Checked again because the shared table and column may have changed since the menu
		// opened.
		if (!canDoAction())
		{
			return;
		}

    	TableColumnModel columnModel = table.getColumnModel();
		TableColumn tc = columnModel.getColumn(column);
		table.removeColumn(tc);
		// Clearing the layout name afterwards marks the view as no longer matching a saved layout.
		table.invalidate();
		
		// Set columnLayoutName empty so it won't be used by next table viewing
		table.setColumnLayoutName("");
    }
}
