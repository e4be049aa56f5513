/*
 * Lookup application wizard page; its components come from "authlookupapp.components", and
 * AuthenDefSubPanel moves them to and from the definition.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;

/**
 * The lookup application page: the outputs the lookup returns to the application.
 */
public class AuthenDefLookupAppSubPanel extends AuthenDefSubPanel {

	public AuthenDefLookupAppSubPanel(PanelManager manager) {
		super(manager, "authlookupapp");
	}
}
