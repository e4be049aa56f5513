/*
 * Collects a new certificate validation definition over four pages and sends it to the server as a
 * create task. The pages read and write one shared values map. doSave turns that map into a
 * CertValidationDef bean and hands it to the task manager together with a GUI object built from
 * it.
 */
package com.obbenor.hadrian.client.gui.cvd;

import com.obbenor.component.common.gui.build.FinishSubPanel;
import com.obbenor.component.common.gui.build.WizardPanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.ConfirmSubPanel;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.awt.event.ActionEvent;
import java.util.Map;

/**
 * Adds a certificate validation definition: general page, CRL page, confirm, finish. Started with
 * a stored definition's values it duplicates that definition under a new name.
 */
public class AddCertValidationDefWizard extends WizardPanelManager implements Constants {

	private static final long serialVersionUID = 1L;

	public AddCertValidationDefWizard(CCDialog dialog, Map values) {
		super("addcvd", dialog, values);
	}

	/**
	 * The two data pages come before the confirm and finish pages, so the values are complete by
	 * the time those pages are reached.
	 */
	protected void createSubPanels() {
		addSubPanel(new CertValidationDefGeneralSubPanel(this));
		addSubPanel(new CertValidationDefCrlsSubPanel(this));
		addSubPanel(new ConfirmSubPanel(this));
		addSubPanel(new FinishSubPanel(this));
	}

	public void onHelp(ActionEvent e) {
		EAGUIMainApp.getMainApp().displayHelp("CV_DefWizard", e);
	}

	public void doSave(Map values) throws GUIException {
		CertValidationDef bean = (CertValidationDef) GUIDataConverter.createBean(values, CertValidationDef.class);
		// The task gets both the bean to send and a GUI object of type PREFIX_CERTVALIDATIONDEF
		// built from that same bean.
		GUITaskManager.save(this, GUITaskManager.TASK_CREATE, bean, GUIProxy.createObject(PREFIX_CERTVALIDATIONDEF, bean));
	}
}
