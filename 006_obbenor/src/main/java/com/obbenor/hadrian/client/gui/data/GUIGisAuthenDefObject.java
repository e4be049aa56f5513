/*
 * Wraps an authentication definition as a GUI object of type PREFIX_GISAUTHDEF; all behaviour
 * comes from the shared base.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.hadrian.api.AuthenticationDef;

/**
 * GUI object of type "gisauthdef" holding a GIS authentication definition.
 */
public class GUIGisAuthenDefObject extends GUIAuthTypeDefObject {

    public GUIGisAuthenDefObject(AuthenticationDef bean, String _id) {
        super(PREFIX_GISAUTHDEF, bean, _id);
    }
}
