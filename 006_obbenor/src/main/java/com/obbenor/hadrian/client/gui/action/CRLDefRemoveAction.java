/*
 * Removes the selected CRL definition through the listing's removal step, asking first with the
 * msg.confirmRemoveCRL message.
 */
package com.obbenor.hadrian.client.gui.action;

import java.awt.event.ActionEvent;

/**
 * Remove the selected CRL definition after confirmation.
 */
public class CRLDefRemoveAction extends ListingAction {

	public CRLDefRemoveAction() {
		super(ActionConstants.ACTION_REMOVE_CRLDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		removeSelectedObject("msg.confirmRemoveCRL");
	}
}
