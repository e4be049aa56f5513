/*
 * Converts a TokenGroupDefRefs collection to and from a flat XML list of names. marshall writes
 * one self-closing tokenGroupDef element per reference inside a tokenGroupDefs root. unmarshall
 * checks the root name, walks its children, and turns the attributes of each tokenGroupDef child
 * into references through TokenGroupDefRef.fromName. Only names cross the boundary in either
 * direction.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.TokenGroupDefRef;
import com.obbenor.hadrian.api.TokenGroupDefRefs;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

public class TokenGroupDefRefsConverter extends AbstractConverter {
	
	private static final String ROOT_ELEMENT = "tokenGroupDefs";
	private static final String TOKEN_GROUP_DEF = "tokenGroupDef";
	private static final String NAME = "name";
	
	public TokenGroupDefRefsConverter(){
		addSupportedClass(TokenGroupDefRefs.class);
		addSupportedElement(ROOT_ELEMENT);
	}
	
	@Override
	public String marshall(Object object) {
        validateMarshall(object);

        StringBuffer sb = new StringBuffer();
        // An empty collection still produces the bare wrapper,
        // "<tokenGroupDefs>\n</tokenGroupDefs>\n".
        sb.append("<").append(ROOT_ELEMENT).append(">\n");
        
        // Marshall all of the token group def refs
        sb.append(marshallHelperForListObject(object));

        sb.append("</").append(ROOT_ELEMENT).append(">\n");
        return sb.toString();
    }
	
	@Override
	public Object unmarshall(Element root) {
		String className = root.getName();
        validateUnmarshall(className);
        
        TokenGroupDefRefs result = new TokenGroupDefRefs();
            
        unmarshallConnectionDefRefsIntoBean(root, result);
        
        validateTokenGroupDefRefs(result);
        
        return result;
	}
	
	public void unmarshallConnectionDefRefsIntoBean(Element root, Object result) {
        Iterator itor = root.getChildren().iterator();

        while (itor.hasNext()) {
            Element elem = (Element) itor.next();
            String elementName = elem.getName();

            // Children with any other name are skipped without error, so an unknown element does
            // not stop the load.
            if (elementName.equals(TOKEN_GROUP_DEF)) {
                unmarshallAttributesIntoBean(elem, result);
            }
        }
    }
	
	@Override
	public void unmarshallAttributesIntoBean(Element root, Object result) {
		TokenGroupDefRefs refs = ((TokenGroupDefRefs)result);
		// Each attribute becomes a reference, whatever the attribute is called. For example,
		// <tokenGroupDef name="g1"/> adds one ref named g1, while an element with two attributes
		// adds two.
		Iterator itor = root.getAttributes().iterator();
		
		while (itor.hasNext()) {
			TokenGroupDefRef ref = null;
			
			Attribute attr = (Attribute) itor.next();
			ref = TokenGroupDefRef.fromName(attr.getValue());
			refs.add(ref);
		}
	}
	
	protected String marshallHelperForListObject(Object obj) {
        StringBuffer sb = new StringBuffer();
        sb.append("");

        // Null, a different type, or an empty collection all give an empty string, so marshall
        // then emits only the wrapper.
        if (obj == null) {
            return sb.toString();
        }
        if (!(obj instanceof TokenGroupDefRefs)) {
            return sb.toString();
        }

        TokenGroupDefRefs refs = (TokenGroupDefRefs) obj;

        if (refs.isEmpty()) {
            return sb.toString();
        }
        Iterator iter = refs.iterator();
		while (iter.hasNext()) {
			TokenGroupDefRef ref = (TokenGroupDefRef) iter.next();

			// Each name passes through cleanupAttribute before it goes between the double quotes.
			// A name it leaves unchanged, such as g1, becomes <tokenGroupDef name="g1"/> plus a
			// newline.
			sb.append("<").append(TOKEN_GROUP_DEF).append(" ").append(NAME)
					.append("=\"").append(cleanupAttribute(ref.getName())).append("\"").append("/>\n");
		}
        return sb.toString();
    }
	
	private void validateTokenGroupDefRefs(TokenGroupDefRefs result) {}
}
