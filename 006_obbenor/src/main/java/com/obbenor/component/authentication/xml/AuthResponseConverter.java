/*
 * Configures AbstractResponseConverter only through registrations in the constructor. Besides the
 * class and root element, it adds an explicit properties mapping for applicationOutputs, the
 * Properties field of AbstractAuthResponse.
 */
package com.obbenor.component.authentication.xml;

import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.common.xml.AbstractResponseConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

/**
 * Maps AuthenticationResponse to and from the authenticationResponse element, whose
 * authenticated element is what the client of the authentication server reads.
 */
public class AuthResponseConverter extends AbstractResponseConverter {
    /**
     * Root element name that ties this converter to authenticationResponse documents.
     */
    private static final String ROOT_ELEMENT = "authenticationResponse";

    public AuthResponseConverter() {
        addSupportedClass(AuthenticationResponse.class);
        addSupportedElement(ROOT_ELEMENT);
        // applicationOutputs uses the same name on the bean and in the XML.
        PropertiesMapping pm = new PropertiesMapping();
        pm.setBeanName("applicationOutputs");
        pm.setXmlName("applicationOutputs");
        addPropertiesMapping(pm);
    }
}
