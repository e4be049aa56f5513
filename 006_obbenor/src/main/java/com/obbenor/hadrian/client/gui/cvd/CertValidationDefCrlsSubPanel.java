/*
 * Binds the values' "globalCrlDefNames" list to a pick list of that name in a panel laid out by
 * the panel builder. setValues copies the list into the pick list's selection. getValues writes
 * the selection back as a new ArrayList, so the map never shares the pick list's array.
 */
package com.obbenor.hadrian.client.gui.cvd;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.hadrian.client.gui.build.EAPanelBuilder;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.util.EAPickListPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * CRL page of a certificate validation definition: the CRL definitions checked for every
 * certificate ("globalCrlDefNames"), chosen in the CRL pick list, which also adds, duplicates and
 * edits CRL definitions.
 */
public class CertValidationDefCrlsSubPanel extends SubPanel implements Constants {

	public CertValidationDefCrlsSubPanel(PanelManager manager) {
		super(manager, "cvdcrls");
	}

	public void init() {
		panel = EAPanelBuilder.buildCustomPanel(name, enableFieldHelp);
		panel.setSubPanel(this);
		// The pick list is given the manager's dialog; when the built panel has no component of
		// that name, nothing is set.
		EAPickListPanel pickList = getPickList();
		if (pickList != null) {
			pickList.setDialog(manager.getDialog());
		}
	}

	private EAPickListPanel getPickList() {
		Object o = getComponentByName(XMLTAG_GLOBALCRLDEFNAMES);
		return o instanceof EAPickListPanel ? (EAPickListPanel) o : null;
	}

	public void setValues(Map values) {
		Object names = values.get(XMLTAG_GLOBALCRLDEFNAMES);
		// Anything but a List under the key, null included, leaves the current selection as it is.
		if (names instanceof List && getPickList() != null) {
			getPickList().setUserSelection(((List) names).toArray());
		}
	}

	public void getValues(Map values) {
		if (getPickList() != null) {
			// Nothing is written when the pick list is absent, so any existing value stays in the
			// map.
			values.put(XMLTAG_GLOBALCRLDEFNAMES, new ArrayList(Arrays.asList(getPickList().getUserSelection())));
		}
	}
}
