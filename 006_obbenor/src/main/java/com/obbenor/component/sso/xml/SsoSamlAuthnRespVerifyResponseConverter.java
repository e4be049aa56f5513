/*
 * Sets up SsoSamlAuthnRespVerifyResponse conversion for the ssoSamlAuthnRespVerifyResponse
 * element, marking token and subject as CDATA and mapping applicationOutputs under the same bean
 * and XML name. The inherited response converter does the actual work.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoSamlAuthnRespVerifyResponse;
import com.obbenor.hadrian.common.xml.AbstractResponseConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

public class SsoSamlAuthnRespVerifyResponseConverter extends AbstractResponseConverter {
    private static final String ROOT_ELEMENT = "ssoSamlAuthnRespVerifyResponse";

    public SsoSamlAuthnRespVerifyResponseConverter() {
        addSupportedClass(SsoSamlAuthnRespVerifyResponse.class);
        addSupportedElement(ROOT_ELEMENT);

        addCDataElement("token");
        addCDataElement("subject");
        PropertiesMapping pm = new PropertiesMapping();
        pm.setBeanName("applicationOutputs");
        pm.setXmlName("applicationOutputs");
        addPropertiesMapping(pm);
    }
}
