/*
 * Shows a stored definition's general and CRL pages and, on OK, sends the edited definition as an
 * update task. After a successful update, the console's definition list gets a fresh GUI object
 * for the bean in place of the old entry with that name. The read-only flag is put into the
 * attributes before the super constructor sees them.
 */
package com.obbenor.hadrian.client.gui.cvd;

import com.obbenor.component.common.gui.build.PropertiesPanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.RoleManager;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.awt.event.ActionEvent;
import java.util.Map;

/**
 * The properties of a stored certificate validation definition: the general and CRL tabs. OK sends
 * the changed definition and replaces it in the console's list. Without the "cvds" update permission
 * the dialog is read-only.
 */
public class CertValidationDefProperties extends PropertiesPanelManager implements Constants {

	private static final long serialVersionUID = 1L;

	public CertValidationDefProperties(CCDialog dialog, Map attrs) {
		super("updatecvd", dialog, readOnlyUnlessAuthorized(attrs));
	}

	/**
	 * Puts READ_ONLY "true" into the caller's own map rather than a copy; an authorized user's map
	 * passes through unchanged.
	 */
	private static Map readOnlyUnlessAuthorized(Map attrs) {
		if (!RoleManager.getInstance().isActionAuthorized("cvds", HAAS_ROLE_UPDATE)) {
			attrs.put(READ_ONLY, "true");
		}
		return attrs;
	}

	protected void createSubPanels() {
		addSubPanel(new CertValidationDefGeneralSubPanel(this));
		addSubPanel(new CertValidationDefCrlsSubPanel(this));
	}

	public void onHelp(ActionEvent e) {
		EAGUIMainApp.getMainApp().displayHelp("CV_DefWizard", e);
	}

	public void doSave(Map values) throws GUIException {
		CertValidationDef bean = (CertValidationDef) GUIDataConverter.createBean(values, CertValidationDef.class);
		// The list changes only when save reports success, so a failed update leaves the old entry
		// in place.
		if (GUITaskManager.save(this, GUITaskManager.TASK_UPDATE, bean, null)) {
			OrderedList list = GUIProxy.getInstance().getcvdList();
			// Removing by name first keeps one entry per name; when no entry has that name, the
			// new object is simply added.
			if (list.get(bean.getName()) != null) {
				list.remove(list.get(bean.getName()));
			}
			list.add(GUIProxy.createObject(PREFIX_CERTVALIDATIONDEF, bean));
		}
	}
}
