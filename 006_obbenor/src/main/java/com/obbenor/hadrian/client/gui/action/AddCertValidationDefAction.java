/*
 * Opens the certificate validation definition wizard, with an empty value map, in a modal dialog
 * centered on the main window.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.cvd.AddCertValidationDefWizard;

import java.awt.event.ActionEvent;
import java.util.HashMap;

/**
 * Add a certificate validation definition with the wizard.
 */
public class AddCertValidationDefAction extends ListingAction {

	public AddCertValidationDefAction() {
		super(ActionConstants.ACTION_ADD_CERTVALDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
		// The wizard is created with the dialog before it is shown; setVisible then blocks until
		// the modal dialog closes.
		new AddCertValidationDefWizard(dialog, new HashMap());
		dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
		dialog.setVisible(true);
	}
}
