/*
 * Wraps an authentication definition as a GUI object of type PREFIX_SEAAUTHDEF; all behaviour
 * comes from the shared base.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * GUI object of type "seaauthdef" holding a SEA authentication definition.
 */
public class GUISeaAuthenDefObject extends GUIAuthTypeDefObject {

    public GUISeaAuthenDefObject(AuthenticationDef bean, String _id) {
        super(PREFIX_SEAAUTHDEF, bean, _id);
    }
}
