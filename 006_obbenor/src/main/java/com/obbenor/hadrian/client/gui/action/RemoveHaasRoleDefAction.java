/*
 * Binds the ACTION_REMOVE_HAASROLEDEFS action to ListingAction's confirm-and-delete flow, using
 * the msg.confirmRemoveRole title and text keys.
 */
package com.obbenor.hadrian.client.gui.action;

import java.awt.event.ActionEvent;

/**
 * Remove the selected role after confirmation.
 */
public class RemoveHaasRoleDefAction extends ListingAction {

	public RemoveHaasRoleDefAction() {
		super(ActionConstants.ACTION_REMOVE_HAASROLEDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		removeSelectedObject("msg.confirmRemoveRole");
	}
}
