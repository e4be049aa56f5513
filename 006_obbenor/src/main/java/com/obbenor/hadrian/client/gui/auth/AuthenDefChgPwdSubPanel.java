/*
 * Password change wizard page; AuthenDefSubPanel copies the components named in
 * "authchgpwd.components" between the form and the definition object.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;

/**
 * The password change page: whether users may change their password through the definition.
 */
public class AuthenDefChgPwdSubPanel extends AuthenDefSubPanel {

	public AuthenDefChgPwdSubPanel(PanelManager manager) {
		super(manager, "authchgpwd");
	}
}
