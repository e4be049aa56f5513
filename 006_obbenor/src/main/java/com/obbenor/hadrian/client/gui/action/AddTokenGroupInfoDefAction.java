/*
 * Creates a new token group info definition through a dialog and adds it to a shared OrderedList.
 * The dialog holds a TokenGroupInfoDefSubPanel in create mode; after the dialog closes, a panel
 * that was not canceled supplies its info object, which is appended to the list.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.TokenGroupInfoDefSubPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * Add EA object
 *
 */
public class AddTokenGroupInfoDefAction extends BaseAction
{
	/**
	 * List that receives the created object; also handed to the panel.
	 */
	OrderedList l;
	public AddTokenGroupInfoDefAction(OrderedList _l)
	{
		super(ActionConstants.ACTION_ADD_TOKEN_GROUP_DEFS);
		l = _l;
	}

	public void actionPerformed(ActionEvent e)
	{
		CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
		TokenGroupInfoDefSubPanel panel = new TokenGroupInfoDefSubPanel(dialog, "create");
		dialog.getContentPane().add(panel, BorderLayout.CENTER);

		dialog.setTitle(rf.getString("systemsettings.tokenInfoDef.title"));
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
		// Both links are set after pack and before the dialog is shown, so the panel has them
		// while the user works.
		panel.setDialog(dialog);
		panel.setOl(l);

		dialog.setVisible(true);
		// Read once setVisible returns; nothing is added on cancel.
		if (!panel.isCanceled()) {
			l.add(panel.getInfoObject());
		}
	}
}
