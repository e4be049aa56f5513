/*
 * Configures conversion of SsoSamlAuthnRespVerifyRequest to and from
 * ssoSamlAuthnRespVerifyRequest: a props mapping with matching bean and XML names, and
 * samlAuthnResponseB64 marked as CDATA. All conversion logic is inherited from
 * AbstractRequestConverter.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoSamlAuthnRespVerifyRequest;
import com.obbenor.hadrian.common.xml.AbstractRequestConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

public class SsoSamlAuthnRespVerifyRequestConverter extends AbstractRequestConverter {
    private static final String ROOT_ELEMENT = "ssoSamlAuthnRespVerifyRequest";

    public SsoSamlAuthnRespVerifyRequestConverter() {
        addSupportedClass(SsoSamlAuthnRespVerifyRequest.class);
        addSupportedElement(ROOT_ELEMENT);
        PropertiesMapping pm = new PropertiesMapping();
        pm.setBeanName("props");
        pm.setXmlName("props");
        addPropertiesMapping(pm);

        addCDataElement("samlAuthnResponseB64");
    }
}
