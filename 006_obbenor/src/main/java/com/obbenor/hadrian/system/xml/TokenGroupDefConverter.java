/*
 * Converts TokenGroupDef beans through the default converter, with custom handling for the
 * tokenGroupInfoDefs list. Each item of that list is converted by a held
 * TokenGroupInfoDefConverter. All other properties and elements go to the base class.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.TokenGroupDef;
import com.obbenor.hadrian.api.TokenGroupDefRef;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.DefaultConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class TokenGroupDefConverter extends DefaultConverter {

    private static final String ROOT_ELEMENT = "tokenGroupDef";
    
    private Converter tokenGroupInfoDefConverter;

    public TokenGroupDefConverter() {
        tokenGroupInfoDefConverter = new TokenGroupInfoDefConverter();
        addSupportedClass( TokenGroupDef.class );
        addSupportedElement(ROOT_ELEMENT);
        setUnmarshallRefClass(TokenGroupDefRef.class);
    }
    @Override
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
        // Every child of tokenGroupInfoDefs is unmarshalled, whatever its name, and the results
        // are set as one list in document order. An empty element gives an empty list.
        if ("tokenGroupInfoDefs".equals(elementName)) {
            List defs = new ArrayList();
            List logElems = elem.getChildren() ;
			for (Iterator iter = logElems.iterator(); iter.hasNext();) {
				Element element = (Element) iter.next();
                defs.add(tokenGroupInfoDefConverter.unmarshall(element));
            }
            setProperty(result, elementName, defs);
            return true;
        }
        return super.convertPropertyforUnmarshall(result, elementName, elem);
    }
	@Override
	protected String convertPropertyValueForMarshall(String name, Object value) {
		// The value must be a non-null List. Its items are marshalled in order and joined with no
		// separator or wrapper, so an empty list gives an empty string.
		if("tokenGroupInfoDefs".equals(name)){
			StringBuffer sb = new StringBuffer();
			List list = (List) value;
			Iterator itor = list.iterator();

			while (itor.hasNext()) {
				sb.append(tokenGroupInfoDefConverter.marshall(itor.next()));
			}
			return sb.toString();
		}
		return super.convertPropertyValueForMarshall(name, value);
	}
}
