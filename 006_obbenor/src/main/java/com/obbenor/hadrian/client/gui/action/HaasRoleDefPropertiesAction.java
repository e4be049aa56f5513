/*
 * Opens the selected role for editing, in update mode, in a modal dialog titled from resources;
 * nothing happens without a selection.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.roles.HaasRoleDefSubPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * Edit the selected role.
 */
public class HaasRoleDefPropertiesAction extends ListingAction {

	public HaasRoleDefPropertiesAction() {
		super(ActionConstants.ACTION_PROPS_HAASROLEDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		GUIObject object = getSelectedObject();
		// The role shown is not the listed object but the entry with the same id in GUIProxy's
		// getdupHaasRoleList; when there is none, the action does nothing.
		GUIObject role = object == null ? null : GUIProxy.getInstance().getdupHaasRoleList().get(object.getId());
		if (role != null) {
			CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
			HaasRoleDefSubPanel panel = new HaasRoleDefSubPanel(role, HaasRoleDefSubPanel.OP_UPDATE);
			dialog.getContentPane().add(panel, BorderLayout.CENTER);
			dialog.setTitle(rf.getString("updaterole.title"));
			dialog.pack();
			dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
			// The panel gets its dialog before setVisible, which blocks while the dialog is open.
			panel.setDialog(dialog);
			dialog.setVisible(true);
		}
	}
}
