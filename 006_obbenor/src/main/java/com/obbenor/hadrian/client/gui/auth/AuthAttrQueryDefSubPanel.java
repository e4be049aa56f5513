/*
 * Attribute query wizard page; all reading and writing is inherited from AuthenDefSubPanel and
 * driven by the "authattrquery.components" list.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;

/**
 * The attribute query page: the names of the query definitions that read the user's attributes.
 */
public class AuthAttrQueryDefSubPanel extends AuthenDefSubPanel {

	public AuthAttrQueryDefSubPanel(PanelManager manager) {
		super(manager, "authattrquery");
	}
}
