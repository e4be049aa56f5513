/*
 * Converts a HostConfigDefRefs collection to and from a flat XML list of names. marshall writes
 * one self-closing hostConfigDef element per reference inside a hostConfigDefs root. unmarshall
 * checks the root name, walks its children, and turns the attributes of each hostConfigDef child
 * into references through HostConfigDefRef.fromName. Only names cross the boundary in either
 * direction.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.HostConfigDefRef;
import com.obbenor.hadrian.api.HostConfigDefRefs;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

public class HostConfigDefRefsConverter extends AbstractConverter {
	
	private static final String ROOT_ELEMENT = "hostConfigDefs";
	private static final String HOST_CONFIG_DEF = "hostConfigDef";
	private static final String NAME = "name";
	
	public HostConfigDefRefsConverter(){
		addSupportedClass(HostConfigDefRefs.class);
		addSupportedElement(ROOT_ELEMENT);
	}
	
	@Override
	public String marshall(Object object) {
        validateMarshall(object);

        StringBuffer sb = new StringBuffer();
        // An empty collection still produces the bare wrapper,
        // "<hostConfigDefs>\n</hostConfigDefs>\n".
        sb.append("<").append(ROOT_ELEMENT).append(">\n");
        
        // Marshall all of the host config def refs
        sb.append(marshallHelperForListObject(object));

        sb.append("</").append(ROOT_ELEMENT).append(">\n");
        return sb.toString();
    }
	
	@Override
	public Object unmarshall(Element root) {
		String className = root.getName();
        validateUnmarshall(className);
        
        HostConfigDefRefs result = new HostConfigDefRefs();
            
        unmarshallHostConfigDefRefsIntoBean(root, result);
        
        validateHostConfigDefRefs(result);
        
        return result;
	}
	
	public void unmarshallHostConfigDefRefsIntoBean(Element root, Object result) {
        Iterator itor = root.getChildren().iterator();

        while (itor.hasNext()) {
            Element elem = (Element) itor.next();
            String elementName = elem.getName();

            // Children with any other name are skipped without error, so an unknown element does
            // not stop the load.
            if (elementName.equals(HOST_CONFIG_DEF)) {
                unmarshallAttributesIntoBean(elem, result);
            }
        }
    }
	
	@Override
	public void unmarshallAttributesIntoBean(Element root, Object result) {
		HostConfigDefRefs refs = ((HostConfigDefRefs)result);
		// Each attribute becomes a reference, whatever the attribute is called. For example,
		// <hostConfigDef name="a"/> adds one ref named a, while an element with two attributes
		// adds two.
		Iterator itor = root.getAttributes().iterator();
		
		while (itor.hasNext()) {
			HostConfigDefRef ref = null;
			
			Attribute attr = (Attribute) itor.next();
			ref = HostConfigDefRef.fromName(attr.getValue());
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
        if (!(obj instanceof HostConfigDefRefs)) {
            return sb.toString();
        }

        HostConfigDefRefs refs = (HostConfigDefRefs) obj;

        if (refs.isEmpty()) {
            return sb.toString();
        }
        Iterator iter = refs.iterator();
		while (iter.hasNext()) {
			HostConfigDefRef ref = (HostConfigDefRef) iter.next();

			// Each name passes through cleanupAttribute before it goes between the double quotes.
			// A name it leaves unchanged, such as web1, becomes <hostConfigDef name="web1"/> plus
			// a newline.
			sb.append("<").append(HOST_CONFIG_DEF).append(" ").append(NAME)
					.append("=\"").append(cleanupAttribute(ref.getName())).append("\"").append("/>\n");
		}
        return sb.toString();
    }
	
	private void validateHostConfigDefRefs(HostConfigDefRefs result) {}
}
