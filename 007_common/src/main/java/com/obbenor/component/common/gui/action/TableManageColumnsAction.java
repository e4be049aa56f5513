package com.obbenor.component.common.gui.action;

import com.obbenor.component.common.gui.models.CCUserPrefTable;
import com.obbenor.component.common.gui.renderer.HeaderRenderer;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.TableColumnPickListDialog;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JTable;

/**
 * Change the columns in the current view
 * 
 *
 */
public class TableManageColumnsAction extends BaseAction
{
	CJTable table;

	   /**
     * Creates the manage columns action.
     */
    public TableManageColumnsAction()
    {
            super(ACTION_TABLE_MANAGE_COLUMNS);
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
      * Change which columns are shown
      * @param evt
      */

    public void actionPerformed(ActionEvent evt)
    {
		if (!canDoAction())
		{
			return;
		}

		CCUserPrefTable model = null;
    	if (table.getModel() instanceof CCUserPrefTable)
    	{
			model = (CCUserPrefTable)table.getModel();
    	}
		if (model == null)
		{
			return;
		}
		
   		// The currently shown tags are turned into display names so the dialog can preselect them.
   		String[] colTags = table.getColTags().split(",");
		table.getColumnModel();
		StringBuffer choosen = new StringBuffer();
		for (int i=0; i < colTags.length; i++)
		{
			if (i > 0)
			{
				choosen.append(",");
			}
			String colName = HeaderRenderer.getColName(table.getTableName(), colTags[i]);
			choosen.append(colName);
		}

		// Maps each display name back to its tag. If two tags share a display name, only the last
		// one is kept.
		HashMap lookupTagName = new HashMap();
		String[] allColTags = model.getColTags();
   		String[] allColNames = new String[allColTags.length];
   		for (int i=0; i < allColTags.length; i++)
		{
			allColNames[i] = HeaderRenderer.getColName(table.getTableName(), allColTags[i]);
			lookupTagName.put(allColNames[i], allColTags[i]);
		}
		// Holds every model column, not just the visible ones.
		String[] curColTags = allColTags;

		String[] chosenCols = new String[0];
		if (table.getColTags() != null)
		{
			chosenCols = table.getColTags().split(",");
		}

		// Dialog to choose / sequence columns
		TableColumnPickListDialog dialog =
    		new TableColumnPickListDialog(
                table.getParentFrame(),
    			allColNames, choosen.toString() );
		dialog.setLocationRelativeTo(parentFrame);
		dialog.show();
		String string = dialog.getSelectedOptions();
		// A null or empty result means nothing was chosen, and the layout stays as it is.
		if (string == null || string.equals(""))
		{
			return;
		}
		
		// Find out if there are any changes 
		// in either content or ordering
		String[] options = string.split(",");
		colTags = new String[options.length];
		// The layout counts as changed if the chosen count differs from all columns. With model
		// columns a,b,c shown as a,b, any choice counts as changed because 2 differs from 3.
		boolean changed = colTags.length != curColTags.length;
		if (chosenCols.length != curColTags.length)
		{
			changed = true;
		}
		
		for (int i=0; i < options.length; i++)
		{
			// A name missing from the lookup gives a null tag.
			colTags[i] = (String)lookupTagName.get(options[i]);
			if (i >= curColTags.length || 
				!curColTags[i].equals(colTags[i]) || 
				(chosenCols.length > i && 
				!colTags[i].equals(chosenCols[i])))
			{
				changed = true;
			}
		}
		
		if (!changed)
		{
			// No change so we are done
			return;
		}
		
		// Set new columns
		table.setColumnLayout(colTags, null);
		
		// Set columnLayoutName empty so it won't be used by next table viewing
		table.setColumnLayoutName("");
		
		// Saved under the empty name, which matches the layout name cleared just above.
		table.saveColumnLayout("");
    }
}
