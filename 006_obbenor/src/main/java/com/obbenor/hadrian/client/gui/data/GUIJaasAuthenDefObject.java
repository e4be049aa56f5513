/*
 * Wraps an authentication definition as a GUI object of type PREFIX_JAASAUTHDEF; all behaviour
 * comes from the shared base.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * GUI object of type "jaasauthdef" holding a JAAS or RSA authentication definition.
 */
public class GUIJaasAuthenDefObject extends GUIAuthTypeDefObject {

    public GUIJaasAuthenDefObject(AuthenticationDef bean, String _id) {
        super(PREFIX_JAASAUTHDEF, bean, _id);
    }
}
