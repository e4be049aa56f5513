/*
 * Converts an HttpProxyConfigDefRefs collection to and from a flat XML list of names. marshall
 * writes one self-closing httpProxyConfigDef element per reference inside an httpProxyConfigDefs
 * root. unmarshall checks the root name, walks its children, and turns the attributes of each
 * httpProxyConfigDef child into references through HttpProxyConfigDefRef.fromName. Only names
 * cross the boundary in either direction.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.HttpProxyConfigDefRef;
import com.obbenor.hadrian.api.HttpProxyConfigDefRefs;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

public class HttpProxyConfigDefRefsConverter extends AbstractConverter {
	
	private static final String ROOT_ELEMENT = "httpProxyConfigDefs";
	private static final String HTTP_PROXY_CONFIG_DEF = "httpProxyConfigDef";
	private static final String NAME = "name";
	
	public HttpProxyConfigDefRefsConverter(){
		addSupportedClass(HttpProxyConfigDefRefs.class);
		addSupportedElement(ROOT_ELEMENT);
	}
	
	@Override
	public String marshall(Object object) {
        validateMarshall(object);

        StringBuffer sb = new StringBuffer();
        // An empty collection still produces the bare wrapper,
        // "<httpProxyConfigDefs>\n</httpProxyConfigDefs>\n".
        sb.append("<").append(ROOT_ELEMENT).append(">\n");
        
        // Marshall all of the http proxy config def refs
        sb.append(marshallHelperForListObject(object));

        sb.append("</").append(ROOT_ELEMENT).append(">\n");
        return sb.toString();
    }
	
	@Override
	public Object unmarshall(Element root) {
		String className = root.getName();
        validateUnmarshall(className);
        
        HttpProxyConfigDefRefs result = new HttpProxyConfigDefRefs();
            
        unmarshallHttpProxyConfigDefRefsIntoBean(root, result);
        
        validateHttpProxyConfigDefRefs(result);
        
        return result;
	}
	
	public void unmarshallHttpProxyConfigDefRefsIntoBean(Element root, Object result) {
        Iterator itor = root.getChildren().iterator();

        while (itor.hasNext()) {
            Element elem = (Element) itor.next();
            String elementName = elem.getName();

            // Children with any other name are skipped without error, so an unknown element does
            // not stop the load.
            if (elementName.equals(HTTP_PROXY_CONFIG_DEF)) {
                unmarshallAttributesIntoBean(elem, result);
            }
        }
    }
	
	@Override
	public void unmarshallAttributesIntoBean(Element root, Object result) {
		HttpProxyConfigDefRefs refs = ((HttpProxyConfigDefRefs)result);
		// Each attribute becomes a reference, whatever the attribute is called. For example,
		// <httpProxyConfigDef name="p1"/> adds one ref named p1, while an element with two
		// attributes adds two.
		Iterator itor = root.getAttributes().iterator();
		
		while (itor.hasNext()) {
			HttpProxyConfigDefRef ref = null;
			
			Attribute attr = (Attribute) itor.next();
			ref = HttpProxyConfigDefRef.fromName(attr.getValue());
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
        if (!(obj instanceof HttpProxyConfigDefRefs)) {
            return sb.toString();
        }

        HttpProxyConfigDefRefs refs = (HttpProxyConfigDefRefs) obj;

        if (refs.isEmpty()) {
            return sb.toString();
        }
        Iterator iter = refs.iterator();
		while (iter.hasNext()) {
			HttpProxyConfigDefRef ref = (HttpProxyConfigDefRef) iter.next();

			// Each name passes through cleanupAttribute before it goes between the double quotes.
			// A name it leaves unchanged, such as p1, becomes <httpProxyConfigDef name="p1"/> plus
			// a newline.
			sb.append("<").append(HTTP_PROXY_CONFIG_DEF).append(" ").append(NAME)
					.append("=\"").append(cleanupAttribute(ref.getName())).append("\"").append("/>\n");
		}
        return sb.toString();
    }
	
	private void validateHttpProxyConfigDefRefs(HttpProxyConfigDefRefs result) {}
}
