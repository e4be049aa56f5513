/*
 * Wraps an authentication definition as a GUI object of type PREFIX_LDAPAUTHDEF; all behaviour
 * comes from the shared base.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * GUI object of type "ldapauthdef" holding an LDAP authentication definition.
 */
public class GUILdapAuthenDefObject extends GUIAuthTypeDefObject {

    public GUILdapAuthenDefObject(AuthenticationDef bean, String _id) {
        super(PREFIX_LDAPAUTHDEF, bean, _id);
    }
}
