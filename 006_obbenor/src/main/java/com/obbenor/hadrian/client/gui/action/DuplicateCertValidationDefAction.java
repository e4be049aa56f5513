/*
 * Opens the certificate validation wizard in a modal dialog, prefilled with a copy of the selected
 * definition's values and marked as a duplicate; nothing happens without a selection.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.cvd.AddCertValidationDefWizard;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Add a certificate validation definition with the wizard, starting from the selected one.
 */
public class DuplicateCertValidationDefAction extends ListingAction {

	public DuplicateCertValidationDefAction() {
		super(ActionConstants.ACTION_DUP_CERTVALDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		GUIObject object = getSelectedObject();
		if (object != null) {
			Map values = new HashMap(object.getAttributes());
			// The "duplicate" entry, with the text "true", is added only to the copy, so the
			// selected object's attributes stay unchanged.
			values.put("duplicate", "true");
			CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
			new AddCertValidationDefWizard(dialog, values);
			dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
			dialog.setVisible(true);
		}
	}
}
