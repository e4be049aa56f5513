/*
 * Opens the update properties screen for the selected CRL definition; nothing happens without a
 * selection.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.client.gui.crl.CRLCrudLauncher;

import java.awt.event.ActionEvent;

/**
 * Show the properties of the selected CRL definition.
 */
public class CRLDefPropertiesAction extends ListingAction {

	public CRLDefPropertiesAction() {
		super(ActionConstants.ACTION_PROPS_CRLDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		GUIObject object = getSelectedObject();
		if (object != null) {
			// Unlike the duplicate action, this passes the selected object's own attribute map,
			// not a copy.
			CRLCrudLauncher.launchCRLDefUpdateProperties(null, object.getAttributes());
		}
	}
}
