/*
 * Wraps an authentication definition as a GUI object of the generic type PREFIX_AUTHDEF, with the
 * id the caller gives.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * GUI object of type "authenticationdef" holding an authentication definition of any type, or of the generic type.
 */
public class GUIAuthenDefObject extends GUIAuthTypeDefObject {

    public GUIAuthenDefObject(AuthenticationDef bean, String _id) {
        super(PREFIX_AUTHDEF, bean, _id);
    }
}
