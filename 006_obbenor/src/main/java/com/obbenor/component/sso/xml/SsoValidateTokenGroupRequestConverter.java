/*
 * Maps SsoValidateTokenGroupRequest objects to and from ssoValidateTokenGroupRequest XML. The
 * constructor marks subject and token as CDATA and registers two same-named property mappings,
 * applicationOutputs and props. The overrides treat ssoTokenExchangeDatas as a list whose items go
 * through a private SsoTokenExchangeDataConverter, and defer every other property to
 * AbstractRequestConverter.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoTokenExchangeData;
import com.obbenor.hadrian.api.SsoValidateTokenGroupRequest;
import com.obbenor.hadrian.common.xml.AbstractRequestConverter;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class SsoValidateTokenGroupRequestConverter extends AbstractRequestConverter {
    private static final String ROOT_ELEMENT = "ssoValidateTokenGroupRequest";

    private Converter tokenExchangeDataConverter = new SsoTokenExchangeDataConverter();

    public SsoValidateTokenGroupRequestConverter() {
        addSupportedClass(SsoValidateTokenGroupRequest.class);
        addSupportedElement(ROOT_ELEMENT);
        addCDataElement("subject");

        PropertiesMapping pm = new PropertiesMapping();
        pm.setBeanName("applicationOutputs");
        pm.setXmlName("applicationOutputs");
        addPropertiesMapping(pm);
        // A second PropertiesMapping object is built for props; the token CDATA registration sits
        // between its setup and its addition, and the two calls do not depend on each other.
        pm = new PropertiesMapping();
        pm.setBeanName("props");
        pm.setXmlName("props");
        addCDataElement("token");
        addPropertiesMapping(pm);
    }

    @Override
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
        // Each child element is unmarshalled and cast to SsoTokenExchangeData in document order;
        // the list is set under the property ssoTokenExchangeDatas, and super is skipped for this
        // element.
        if ("ssoTokenExchangeDatas".equals(elementName)) {
            List<SsoTokenExchangeData> defs = new ArrayList<>();
            List logElems = elem.getChildren();
            for (Iterator iter = logElems.iterator(); iter.hasNext();) {
                Element element = (Element) iter.next();
                defs.add((SsoTokenExchangeData) tokenExchangeDataConverter.unmarshall(element));
            }

            setProperty(result, elementName, defs);
            return true;
        } else {
            return super.convertPropertyforUnmarshall(result, elementName, elem);
        }
    }

    @Override
    protected String convertPropertyValueForMarshall(String name, Object value) {
        // Marshals the list by concatenating each entry's XML in order with no separator; an empty
        // list produces an empty string.
        if ("ssoTokenExchangeDatas".equals(name)) {
            StringBuffer sb = new StringBuffer();
            List list = (List) value;
            for (Iterator itor = list.iterator(); itor.hasNext();) {
                sb.append(tokenExchangeDataConverter.marshall(itor.next()));
            }
            return sb.toString();
        } else {
            return super.convertPropertyValueForMarshall(name, value);
        }
    }
}
