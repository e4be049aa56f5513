/*
 * Opens the CRL definition add wizard with an empty value map, so no field is prefilled.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.hadrian.client.gui.crl.CRLCrudLauncher;

import java.awt.event.ActionEvent;
import java.util.HashMap;

/**
 * Add a CRL definition with the wizard.
 */
public class AddCRLDefAction extends ListingAction {

	public AddCRLDefAction() {
		super(ActionConstants.ACTION_ADD_CRLDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		// A new map on each click keeps one run's values out of the next.
		CRLCrudLauncher.launchCRLDefAddWizard(null, new HashMap());
	}
}
