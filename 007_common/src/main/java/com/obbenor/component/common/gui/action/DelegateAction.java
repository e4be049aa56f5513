package com.obbenor.component.common.gui.action;

/**
 * Base class for an action that delegates to other actions.
 * 
 *
 */
public abstract class DelegateAction implements ActionConstants
{
	/**
	 * This is not a Swing action; only ActionFactory resolves it through getActionHandlerKey.
	 */
	String actionName;
	String root;
	
	/**
	 * Constructor.
	 * 
	 * @param actionName The action name
	 */
	public DelegateAction (String actionName)
	{
		this.actionName = actionName;
		
		// For example, "tableSaveLayout" gives "TableSaveLayout". An empty name makes substring
		// throw StringIndexOutOfBoundsException.
		root = actionName.substring(0, 1).toUpperCase() + 
		       actionName.substring(1);
	}

    /**
     * Get the action name
     * 
     * @return The action name
     */
    public String getActionName()
    {
    	return actionName;
    }

    /**
     * Get the action name with its first letter capitalized
     * 
     * @return The capitalized action name
     */
    public String getRoot()
    {
    	return root;
    }

    /**
     * Get the key of the action that handles this action
     * 
     * @return The key of the handling action, or null if there is none
     */
	public abstract String getActionHandlerKey();
}
