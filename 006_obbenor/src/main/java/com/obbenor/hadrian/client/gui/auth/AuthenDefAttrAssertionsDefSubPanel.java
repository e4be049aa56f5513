/*
 * Assertions wizard page with no behaviour of its own: AuthenDefSubPanel moves the components
 * listed under "authassertions.components" to and from the definition.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;

/**
 * The attribute assertions page: the names of the assertion definitions a user must pass.
 */
public class AuthenDefAttrAssertionsDefSubPanel extends AuthenDefSubPanel {

	public AuthenDefAttrAssertionsDefSubPanel(PanelManager manager) {
		super(manager, "authassertions");
	}
}
