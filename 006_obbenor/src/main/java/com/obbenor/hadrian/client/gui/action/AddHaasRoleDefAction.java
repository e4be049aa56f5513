/*
 * Shows an empty role panel in create mode, inside a modal dialog titled from resources and
 * centered on the main window.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.roles.HaasRoleDefSubPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * Add a role.
 */
public class AddHaasRoleDefAction extends ListingAction {

	public AddHaasRoleDefAction() {
		super(ActionConstants.ACTION_ADD_HAASROLEDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
		HaasRoleDefSubPanel panel = new HaasRoleDefSubPanel(null, HaasRoleDefSubPanel.OP_CREATE);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		dialog.setTitle(rf.getString("addrole.title"));
		// Packs after the panel is added, so the dialog takes the panel's size.
		dialog.pack();
		dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
		// The panel gets its dialog before setVisible, which blocks until the modal dialog closes.
		panel.setDialog(dialog);
		dialog.setVisible(true);
	}
}
