/*
 * Binds the ACTION_REMOVE_CERTVALDEFS action to ListingAction's confirm-and-delete flow, with its
 * own confirmation keys msg.confirmRemoveCVD and msg.confirmRemoveCVD.text.
 */
package com.obbenor.hadrian.client.gui.action;

import java.awt.event.ActionEvent;

/**
 * Remove the selected certificate validation definition after confirmation.
 */
public class RemoveCertValidationDefAction extends ListingAction {

	public RemoveCertValidationDefAction() {
		super(ActionConstants.ACTION_REMOVE_CERTVALDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		removeSelectedObject("msg.confirmRemoveCVD");
	}
}
