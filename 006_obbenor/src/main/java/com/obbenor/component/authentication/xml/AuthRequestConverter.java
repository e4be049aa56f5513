/*
 * Has no methods of its own: the constructor's registrations are all it adds to
 * AbstractRequestConverter.
 */
package com.obbenor.component.authentication.xml;

import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.common.xml.AbstractRequestConverter;

/**
 * Maps AuthenticationRequest to and from the authenticationRequest element.
 */
public class AuthRequestConverter extends AbstractRequestConverter {
    /**
     * Must match the root element name of the XML documents this converter handles.
     */
    private static final String ROOT_ELEMENT = "authenticationRequest";

    public AuthRequestConverter() {
        addSupportedClass(AuthenticationRequest.class);
        addSupportedElement(ROOT_ELEMENT);
        // password is registered as a CDATA element.
        addCDataElement("password");
    }
}
