/*
 * Configures the generic converter for AuthenticationDef under the authenticationDef element;
 * because password is a CDATA element, characters such as < and & in it survive the round trip.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class AuthenticationDefConverter extends DefaultConverter {

    private static final String ROOT_ELEMENT = "authenticationDef";

    /**
     * Maps AuthenticationDef to the authenticationDef element; the bind password is written as CDATA.
     */
    public AuthenticationDefConverter() {
        addSupportedClass(AuthenticationDef.class);
        addSupportedElement(ROOT_ELEMENT);
        addCDataElement("password");
    }
}
