/*
 * Registers SsoSamlAthnRespVerifyResponse with its root element, a CDATA replacementToken and two
 * property mappings, applicationOutputs and samlAuthnResponseProps. Each mapping uses the same
 * name for the bean and the XML. The class overrides nothing, so all marshalling and unmarshalling
 * come from AbstractResponseConverter, driven by these registrations.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoSamlAthnRespVerifyResponse;
import com.obbenor.hadrian.common.xml.AbstractResponseConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

public class SsoSamlAthnRespVerifyResponseConverter extends AbstractResponseConverter {
    private static final String ROOT_ELEMENT = "ssoSamlAthnRespVerifyResponse";

    public SsoSamlAthnRespVerifyResponseConverter() {
        addSupportedClass(SsoSamlAthnRespVerifyResponse.class);
        addSupportedElement(ROOT_ELEMENT);

        addCDataElement("replacementToken");

        PropertiesMapping pm = new PropertiesMapping();
        pm.setBeanName("applicationOutputs");
        pm.setXmlName("applicationOutputs");
        addPropertiesMapping(pm);
        pm = new PropertiesMapping();
        pm.setBeanName("samlAuthnResponseProps");
        pm.setXmlName("samlAuthnResponseProps");
        addPropertiesMapping(pm);
    }
}
