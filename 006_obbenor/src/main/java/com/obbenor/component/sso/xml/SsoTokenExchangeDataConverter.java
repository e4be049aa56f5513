/*
 * Converts a single SsoTokenExchangeData to and from an ssoTokenExchangeData element. The
 * constructor marks base64Form and smallBase64Form as CDATA, maps authenticationOutputs under the
 * same name, and registers authorities as a list element. The group-token converters create their
 * own instances to handle each entry of their ssoTokenExchangeDatas lists.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoTokenExchangeData;
import com.obbenor.hadrian.common.xml.DefaultConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

import org.jdom.Element;

public class SsoTokenExchangeDataConverter extends DefaultConverter {
    private final String ROOT_ELEMENT = "ssoTokenExchangeData";

    public SsoTokenExchangeDataConverter() {
        addSupportedElement(ROOT_ELEMENT);
        addSupportedClass(SsoTokenExchangeData.class);
        addCDataElement("base64Form");
        addCDataElement("smallBase64Form");

        PropertiesMapping pm = new PropertiesMapping();
        pm.setBeanName("authenticationOutputs");
        pm.setXmlName("authenticationOutputs");
        addPropertiesMapping(pm);

        // add authorities list
        addListElement("authorities");
    }

    /**
     * Both overrides only forward to super, so this class converts exactly as DefaultConverter
     * does with the settings registered in the constructor.
     */
    @Override
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
        return super.convertPropertyforUnmarshall(result, elementName, elem);
    }

    @Override
    protected String convertPropertyValueForMarshall(String name, Object value) {
        return super.convertPropertyValueForMarshall(name, value);
    }
}
