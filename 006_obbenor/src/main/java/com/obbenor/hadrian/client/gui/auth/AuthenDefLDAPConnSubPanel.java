/*
 * LDAP connection wizard page that inherits its value handling from AuthenDefSubPanel and adds
 * checks on the host and port.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.Validator;

import java.util.Map;

/**
 * The LDAP connection page: host, port, LDAPS and the bind principal and password.
 */
public class AuthenDefLDAPConnSubPanel extends AuthenDefSubPanel {

	public AuthenDefLDAPConnSubPanel(PanelManager manager) {
		super(manager, "authconn");
	}

	/**
	 * The checks run on the wizard map, which works because the inherited getValues also reads
	 * every component into it; only the host goes through checkRequired.
	 */
	public void validate(Map values) throws GUIException {
		Validator v = new Validator(values);
		v.checkRequired(XMLTAG_HOST);
		v.checkHostName(XMLTAG_HOST);
		v.checkPort(XMLTAG_PORT);
	}
}
