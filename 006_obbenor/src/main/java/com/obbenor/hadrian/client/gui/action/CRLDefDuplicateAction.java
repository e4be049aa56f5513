/*
 * Starts the CRL add wizard prefilled with the selected definition's values; nothing happens
 * without a selection.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.client.gui.crl.CRLCrudLauncher;

import java.awt.event.ActionEvent;
import java.util.HashMap;

/**
 * Add a CRL definition with the wizard, starting from the selected one.
 */
public class CRLDefDuplicateAction extends ListingAction {

	public CRLDefDuplicateAction() {
		super(ActionConstants.ACTION_DUP_CRLDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		GUIObject object = getSelectedObject();
		if (object != null) {
			// Copying the attributes keeps the wizard's edits off the selected object's map.
			CRLCrudLauncher.launchCRLDefAddWizard(null, new HashMap(object.getAttributes()));
		}
	}
}
