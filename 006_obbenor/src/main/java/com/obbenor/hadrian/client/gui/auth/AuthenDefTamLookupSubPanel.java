package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;

/**
 * The TAM lookup page: the TAM credentials and the user id they map to.
 */
public class AuthenDefTamLookupSubPanel extends AuthenDefSubPanel {

	public AuthenDefTamLookupSubPanel(PanelManager manager) {
		super(manager, "authtamlookup");
	}
}
