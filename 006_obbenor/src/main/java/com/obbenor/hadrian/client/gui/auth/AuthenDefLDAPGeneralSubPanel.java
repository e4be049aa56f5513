/*
 * General wizard page shared by all authentication types. The type given to the constructor
 * selects the panel definition, and the page adds name and description checks and copies the name
 * into the id.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.Validator;

import java.util.Map;

/**
 * The general page of an authentication definition: its name and description, and the settings of
 * its type. The page name is the type ("ldap", "sshkey", "jaas", "rsaa", "tam", "sea", "auth" or
 * "gis"), so each type has its own panel definition.
 */
public class AuthenDefLDAPGeneralSubPanel extends AuthenDefSubPanel {

	public AuthenDefLDAPGeneralSubPanel(PanelManager manager, String type) {
		super(manager, type);
	}

	/**
	 * The name is also the id the finish page and the wizard's getId show.
	 */
	@SuppressWarnings("unchecked")
	public void getValues(Map values) {
		super.getValues(values);
		// Must follow super.getValues, which has just read the name component into the map.
		values.put(XMLTAG_ID, values.get(XMLTAG_NAME));
	}

	public void validate(Map values) throws GUIException {
		Validator v = new Validator(values);
		// Only the name is required; the description gets its own check.
		v.checkRequired(XMLTAG_NAME);
		v.checkName(XMLTAG_NAME);
		v.checkDescription(XMLTAG_DESCRIPTION);
	}
}
