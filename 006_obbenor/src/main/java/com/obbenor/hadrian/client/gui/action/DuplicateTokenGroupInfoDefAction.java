/*
 * Creates a new token group info definition prefilled from the row selected in a table. The
 * selected row's GUI object is unwrapped to its TokenGroupInfoDef bean, which is rewrapped in a
 * new GUITokenGroupInfoDefObject and shown in a TokenGroupInfoDefSubPanel in create mode. If the
 * dialog is not canceled, the panel's info object is added to the shared OrderedList as an extra
 * entry, leaving the original row in place.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.hadrian.api.TokenGroupInfoDef;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.TokenGroupInfoDefSubPanel;
import com.obbenor.hadrian.client.gui.data.GUITokenGroupInfoDefObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * Duplicate EA object
 *
 */
public class DuplicateTokenGroupInfoDefAction extends BaseAction
{
	OrderedList l;
	CJTable t;
	public DuplicateTokenGroupInfoDefAction(OrderedList _l, CJTable _t)
	{
		super(ActionConstants.ACTION_DUPLICATE_TOKEN_GROUP_DEFS);
		t = _t;
		l = _l;
	}

	public void actionPerformed(ActionEvent e)
	{
		// With no table or no selected row there is nothing to copy, so the action does nothing.
		if (t != null && t.getSelectedRow() >= 0)
		{
			CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
			
			// The table's model must be a GUIObjectTableModel and the selected row's object a
			// GUITokenGroupInfoDefObject, otherwise these casts throw ClassCastException.
			GUIObject go = ((GUIObjectTableModel)t.getModel()).getObject(t.getSelectedRow());
			GUITokenGroupInfoDefObject go2 = (GUITokenGroupInfoDefObject)go;
			
			TokenGroupInfoDef infoDef = (TokenGroupInfoDef) go2.getBean();
			// The bean is passed as is into a fresh wrapper, so the panel works on a new GUI
			// object rather than the one held by the table row.
			GUIObject go1 = new GUITokenGroupInfoDefObject(infoDef, "");
	
			// Create mode, as in the add action, makes the result a new entry rather than an edit
			// of the selected one.
			TokenGroupInfoDefSubPanel panel = new TokenGroupInfoDefSubPanel(dialog, go1, "create");
			dialog.getContentPane().add(panel, BorderLayout.CENTER);
	
			dialog.setTitle(rf.getString("systemsettings.tokenInfoDef.title"));
			dialog.pack();
			dialog.setResizable(false);
			dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
			panel.setDialog(dialog);
			panel.setOl(l);
	
			dialog.setVisible(true);
			// Nothing is added when the user cancels.
			if (!panel.isCanceled()) {
				l.add(panel.getInfoObject());
			}
		}
	}
}
