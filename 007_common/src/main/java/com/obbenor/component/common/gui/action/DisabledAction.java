package com.obbenor.component.common.gui.action;

/**
 * This action will be disabled
 * 
 *
*/
public class DisabledAction extends BaseAction
{
       /**
         * Creates a disabled action for the requested key.
         */
	public DisabledAction(String requestedKey)
	{
 		super(requestedKey);
	}

   /**
     * Always sets this action as disabled.
     */
	public void setEnabledState()
	{
    	// Ignores isAllowed and canDoAction, so the item is disabled every time the menu opens.
    	setEnabled(false);
	}


}
