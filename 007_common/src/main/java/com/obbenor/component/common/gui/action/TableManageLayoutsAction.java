package com.obbenor.component.common.gui.action;

import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.TableManageLayoutsDialog;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Menu item -- Manage table layouts 
 * This brings up a dialog of layout names that can be selected or deleted
 * 
 *
 */
public class TableManageLayoutsAction extends BaseAction
{
	public static final String[] EMPTY_STRING_ARRAY = new String[0];
	CJTable table;

	   /**
     * Creates the manage layouts action.
     */
    public TableManageLayoutsAction()
    {
            super(ACTION_TABLE_MANAGE_LAYOUTS);
    }

   /**
     * Returns whether we are in the correct state for performing this action
     * 
     * {@inheritDoc}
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
      * Handles dialog for managing table layouts
      * {@inheritDoc}
      */
    public void actionPerformed(ActionEvent evt)
    {
		// Checked again because the shared table may have changed since the menu opened.
		if (!canDoAction())
		{
			return;
		}

		// Collect information and put up dialog for managing layouts
		TableManageLayoutsDialog dialog =
    		new TableManageLayoutsDialog(table.getParentFrame(), table);
		// The dialog's owner is the table's frame, but it is positioned against this action's
		// parentFrame.
		dialog.setSize(350, 250);
		dialog.setLocationRelativeTo(parentFrame);
		dialog.show();
    }
}
