/*
 * Shared base for the listing actions that work on the current desktop window's selection:
 * getSelectedObject reads the first selected object, and removeSelectedObject asks for
 * confirmation and then passes that object and its bean to a GUITaskManager delete task that runs
 * with a progress dialog.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.EAInternalFrame;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.GUIMessageDialog;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.util.HashMap;

/**
 * Base of the actions of the definition listings: they act on the object selected in the current
 * desktop window.
 */
public abstract class ListingAction extends BaseAction {

	public ListingAction(String actionName) {
		super(actionName);
	}

	/**
	 * The object selected in the current desktop window, or null.
	 */
	protected static GUIObject getSelectedObject() {
		EAInternalFrame win = EAGUIMainApp.getCurrentDesktopWin();
		GUIObject[] objects = win == null ? null : win.getSelectedDesktopObjects();
		// Only the first of several selected objects is used; a missing window, a null array and
		// an empty selection all give null.
		return objects == null || objects.length == 0 ? null : objects[0];
	}

	/**
	 * Asks whether to remove the selected definition; on yes the server deletes it and the console's
	 * list drops it.
	 * @param confirmKey GUIMessages key of the question's title; its text is the key + ".text"
	 */
	protected void removeSelectedObject(String confirmKey) {
		GUIObject object = getSelectedObject();
		if (object == null) {
			return;
		}
		GUIMessageDialog msg = new GUIMessageDialog(EAGUIMainApp.getMainApp(), confirmKey, 2);
		msg.setMessage(confirmKey + ".text", object.getId());
		// Only a dialog result of 0 goes on to the delete task; any other answer returns with
		// nothing deleted.
		if (msg.show() != 0) {
			return;
		}
		// The task gets both the bean to delete on the server and the GUI object itself, which is
		// what lets the list entry be dropped afterwards.
		HashMap parameters = new HashMap();
		parameters.put("bean", GUIProxy.getBean(object));
		parameters.put("guiobject", object);
		new GUITaskManager(0).runProgressBarTask(new CCDialog(EAGUIMainApp.getMainApp(), true),
				GUITaskManager.TASK_DELETE, parameters, rf.getMessageString("msg.delete"));
	}
}
