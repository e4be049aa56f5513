package com.obbenor.component.common.gui.action;

import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.TableLayoutNameDialog;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Menu item -- Save layout
 * This brings up a simple dialog for entering a name of the layout
 * and actually performs the save
 * 
 *
 */
public class TableSaveLayoutAction extends BaseAction
{
	CJTable table;

	   /**
     * Creates the save layout action.
     */
    public TableSaveLayoutAction()
    {
            super(ACTION_TABLE_SAVE_LAYOUT);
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
		table = null;
		if (target instanceof CJTable)
		{
			table = (CJTable)target;
		}
		return table != null;
    }   
    
	/**
      * Handles dialog for saving the layout
      * @param evt
      */

    public void actionPerformed(ActionEvent evt)
    {
		// Checked again because the shared table may have changed since the menu opened.
		if (!canDoAction())
		{
			return;
		}

		// Collect information and put up dialog to save layout
    	TableLayoutNameDialog dialog =
    		new TableLayoutNameDialog(
                table.getParentFrame(),
    			"layoutSaveDialog",
    			table.getColumnLayoutName(),
    	        table);
		// The dialog is prefilled with the table's current layout name.
		dialog.setSize(350, 120);
		dialog.setLocationRelativeTo(parentFrame);
		dialog.show();
		String layoutName = dialog.getLayoutName();
		// An empty name saves nothing; getLayoutName is expected to return a non-null value.
		if (!layoutName.equals(""))
		{
			// The layout is saved before being applied by name, so the table then carries the
			// saved layout name.
			table.saveColumnLayout(layoutName);
			table.setColumnLayout(layoutName);
		}
    }
}
