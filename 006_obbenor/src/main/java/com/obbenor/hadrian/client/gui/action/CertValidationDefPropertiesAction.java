/*
 * Opens the properties of the selected certificate validation definition in a modal dialog
 * centered on the main window; nothing happens without a selection.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.cvd.CertValidationDefProperties;

import java.awt.event.ActionEvent;
import java.util.HashMap;

/**
 * Show the properties of the selected certificate validation definition.
 */
public class CertValidationDefPropertiesAction extends ListingAction {

	public CertValidationDefPropertiesAction() {
		super(ActionConstants.ACTION_PROPS_CERTVALDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		GUIObject object = getSelectedObject();
		if (object != null) {
			CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
			// The screen gets a copy of the attributes, so edits there don't change the selected
			// object's map; setVisible blocks until the dialog closes.
			new CertValidationDefProperties(dialog, new HashMap(object.getAttributes()));
			dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
			dialog.setVisible(true);
		}
	}
}
