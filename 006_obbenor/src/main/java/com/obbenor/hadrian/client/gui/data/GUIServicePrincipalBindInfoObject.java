/*
 * Creates an empty GUI object of type PREFIX_SERVICEPRINCIPALBINDINFO carrying only the id the
 * caller gives.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;

/**
 * GUI object of type "spbibindInfo": the service principal bind information of an LDAP query
 * definition.
 */
public class GUIServicePrincipalBindInfoObject extends GUIObject implements Constants {

    public GUIServicePrincipalBindInfoObject(String _id) {
        super(null, PREFIX_SERVICEPRINCIPALBINDINFO, _id);
    }
}
