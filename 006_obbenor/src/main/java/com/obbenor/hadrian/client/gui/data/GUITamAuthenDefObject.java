/*
 * Wraps an authentication definition as a GUI object of type PREFIX_TAMAUTHDEF; all behaviour
 * comes from the shared base.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * GUI object of type "tamauthdef" holding a TAM authentication definition.
 */
public class GUITamAuthenDefObject extends GUIAuthTypeDefObject {

    public GUITamAuthenDefObject(AuthenticationDef bean, String _id) {
        super(PREFIX_TAMAUTHDEF, bean, _id);
    }
}
