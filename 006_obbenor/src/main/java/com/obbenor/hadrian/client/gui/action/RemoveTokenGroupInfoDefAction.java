/*
 * Removes the token group info definition selected in a table from a shared OrderedList after
 * asking for confirmation. The selected row's GUI object is looked up through the table's
 * GUIObjectTableModel; when the list is empty a message saying it can't be removed is shown
 * instead of the confirmation.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.util.GUIMessageDialog;

import java.awt.event.ActionEvent;

/**
 * Remove EA object
 *
 */
public class RemoveTokenGroupInfoDefAction extends BaseAction
{
	OrderedList l;
	CJTable t;
	public RemoveTokenGroupInfoDefAction(OrderedList _l, CJTable _t)
	{
		super(ActionConstants.ACTION_REMOVE_TOKEN_GROUP_DEFS);
		t = _t;
		l = _l;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (t != null)
		{
			// With no row selected getSelectedRow returns -1, which is passed on to the model
			// unchanged.
			GUIObject go = ((GUIObjectTableModel)t.getModel()).getObject(t.getSelectedRow());
			
			GUIMessageDialog msg = null;
			if (go != null)
			{
				// Confirmation is offered only while the list holds at least one entry.
				if (l.getList().size() > 0) {
					msg = new GUIMessageDialog(EAGUIMainApp.getMainApp(), "msg.confirmRemoveTokenGroupInfo", 2);
					msg.setMessage("msg.confirmRemoveTokenGroupInfo.text", go.getId());
					int rc = msg.show();
					// Only a return code of 0 removes the object; any other code leaves the list
					// unchanged.
					if (rc == 0) {
						l.remove(go);
					}
				} else {
					// The empty-list branch only informs the user; its result is ignored.
					msg = new GUIMessageDialog(EAGUIMainApp.getMainApp(), "msg.cantRemoveTokenGroupInfo", 2);
					msg.setMessage("msg.cantRemoveTokenGroupInfo.text", go.getId());
					msg.show();
				}
			}
		}
	}
}
