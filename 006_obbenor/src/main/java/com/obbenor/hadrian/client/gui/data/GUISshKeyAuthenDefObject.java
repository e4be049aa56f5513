/*
 * Wraps an authentication definition as a GUI object of type PREFIX_SSHAUTHDEF; all behaviour
 * comes from the shared base.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * GUI object of type "sshkeyauthdef" holding an SSH key authentication definition.
 */
public class GUISshKeyAuthenDefObject extends GUIAuthTypeDefObject {

    public GUISshKeyAuthenDefObject(AuthenticationDef bean, String _id) {
        super(PREFIX_SSHAUTHDEF, bean, _id);
    }
}
