package com.obbenor.component.common.gui.action;

import com.obbenor.component.common.i18n.ClientMessage;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * The message will say this is not supported
 * 
 */
public class NotSupportedAction extends BaseAction
{
       /**
         * Creates a not supported action for the requested key.
         */
	public NotSupportedAction(String requestedKey)
	{
 		super(requestedKey);
	}

   /**
     * Shows a message that this action is not supported.
     * @param evt ActionEvent object.
     */

    public void actionPerformed(ActionEvent evt)
    {
    	// The key named here is the last delegate handler key if one was followed; otherwise it is
    	// the requested key.
    	ClientMessage msg  = new ClientMessage("msg.actionNotSupported", getActionName());
    	JOptionPane.showMessageDialog(null, msg.getMessage(), "Action Error", JOptionPane.ERROR_MESSAGE);
    }
}
