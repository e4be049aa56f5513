/*
 * Does the whole reflective mapping for a bean class. marshall walks the sorted read-write
 * properties and builds the XML text by appending strings, while unmarshall creates the first
 * supported class and fills it from the attributes and then the child elements. Subclasses
 * configure it through the add and set methods, and the protected convert hooks are where
 * AbstractResponseConverter and others step in.
 */
package com.obbenor.hadrian.common.xml;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.jdom.Element;

/**
 * Converts a JavaBean by its properties: the root element is the first supported element, a
 * name property is its name attribute, and every other non-null property is a child element of
 * the same name, in name order. For example:
 *
 * <pre>
 * &lt;hostConfigDef name="h1"&gt;
 * &lt;host&gt;example&lt;/host&gt;
 * &lt;port&gt;1&lt;/port&gt;
 * &lt;/hostConfigDef&gt;
 * </pre>
 *
 * Subclasses register CDATA, list and Properties elements, and override the property hooks for
 * nested beans.
 */
public class DefaultConverter extends AbstractConverter {

	private static final String NAME = "name";
	private static final String PROPERTY = "property";

	/**
	 * Keyed by property name, not by a mapped element name, because toText is given the property
	 * name.
	 */
	private Set cdataElements = new HashSet();
	/**
	 * Also keyed by name: marshall looks up the property name and unmarshall the element name, so
	 * a list works only when both are the same.
	 */
	private Set listElements = new HashSet();
	private List propertiesMappings = new ArrayList();
	private Class unmarshallRefClass;
	private String marshallRefElement;
	private boolean refMode;

	/**
	 * Maps a Properties property to an element with one property element per entry.
	 */
	protected void addPropertiesMapping(PropertiesMapping mapping) {
		propertiesMappings.add(mapping);
	}

	/**
	 * The property's text is written as a CDATA section.
	 */
	protected void addCDataElement(String element) {
		cdataElements.add(element);
	}

	/**
	 * A List property is written as the element repeated once per item; each occurrence read is
	 * appended to the list.
	 */
	protected void addListElement(String element) {
		listElements.add(element);
	}

	/**
	 * A root element with no content, only a name attribute, is read as this reference class.
	 */
	protected void setUnmarshallRefClass(Class refClass) {
		this.unmarshallRefClass = refClass;
	}

	/**
	 * In ref mode only a reference is written: this element with the name attribute.
	 */
	protected void setMarshallRefElement(String element) {
		this.marshallRefElement = element;
	}

	protected void setRefMode(boolean refMode) {
		this.refMode = refMode;
	}

	public String marshall(Object object) {
		validateMarshall(object);
		// Null has passed validation and yields no text at all, so an absent nested bean leaves no
		// element.
		if (object == null) {
			return "";
		}
		String root = refMode ? marshallRefElement : (String) getSupportedElements().get(0);
		StringBuffer children = new StringBuffer();
		String name = null;
		PropertyDescriptor[] pds = getProperties(object.getClass());
		for (int i = 0; i < pds.length; i++) {
			Object value;
			try {
				// Every property is read, even in ref mode, because the name is needed there too.
				value = pds[i].getReadMethod().invoke(object, new Object[0]);
			} catch (Exception e) {
				throw new XmlParsingException("Cannot read " + pds[i].getName() + " of " + object.getClass().getName(), e);
			}
			if (NAME.equals(pds[i].getName())) {
				name = (String) value;
			} else if (value != null && !refMode) {
				children.append(convertPropertyForMarshall(pds[i].getName(), value));
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<").append(root);
		if (name != null) {
			sb.append(" ").append(NAME).append("=\"").append(cleanupAttribute(name)).append("\"");
		}
		if (refMode) {
			return sb.append("/>\n").toString();
		}
		sb.append(">\n").append(children);
		sb.append("</").append(root).append(">\n");
		return sb.toString();
	}

	/**
	 * @return the whole element (or elements, for a list) of one property
	 */
	protected String convertPropertyForMarshall(String name, Object value) {
		PropertiesMapping pm = getMappingByBeanName(name);
		String element = pm != null ? pm.getXmlName() : name;
		// A registered list [a, b] under logs gives <logs>a</logs> and <logs>b</logs>; an empty
		// list writes nothing, so reading it back leaves the property at its default.
		if (listElements.contains(name) && value instanceof Collection) {
			StringBuffer sb = new StringBuffer();
			for (Iterator iter = ((Collection) value).iterator(); iter.hasNext();) {
				sb.append("<").append(element).append(">").append(toText(name, iter.next()));
				sb.append("</").append(element).append(">\n");
			}
			return sb.toString();
		}
		return "<" + element + ">" + convertPropertyValueForMarshall(name, value) + "</" + element + ">\n";
	}

	/**
	 * @return the content of one property's element: escaped or CDATA text, or one property
	 *         element per entry of a mapped Properties
	 */
	protected String convertPropertyValueForMarshall(String name, Object value) {
		if (getMappingByBeanName(name) != null && value instanceof Properties) {
			Properties props = (Properties) value;
			StringBuffer sb = new StringBuffer("\n");
			// Keys are sorted so the output is stable, and {b=2, a=1} writes the a property first;
			// stringPropertyNames also includes keys from the defaults.
			for (Iterator iter = new TreeSet(props.stringPropertyNames()).iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				sb.append("<").append(PROPERTY).append(" ").append(NAME).append("=\"").append(cleanupAttribute(key));
				sb.append("\">").append(cleanupAttribute(props.getProperty(key))).append("</").append(PROPERTY).append(">\n");
			}
			return sb.toString();
		}
		return toText(name, value);
	}

	public Object unmarshall(Element root) {
		validateUnmarshall(root.getName());
		Class cls = (Class) getSupportedClasses().get(0);
		// getTextTrim makes whitespace-only text count as empty, so a pretty-printed empty element
		// is still read as a reference.
		if (unmarshallRefClass != null && root.getChildren().isEmpty() && root.getTextTrim().length() == 0) {
			cls = unmarshallRefClass;
		}
		Object result;
		try {
			// Needs an accessible no-argument constructor; any failure becomes an
			// XmlParsingException.
			result = cls.newInstance();
		} catch (Exception e) {
			throw new XmlParsingException("Cannot create " + cls.getName(), e);
		}
		// Attributes come first, then the children in document order; a child repeated outside
		// listElements overwrites the earlier value.
		unmarshallAttributesIntoBean(root, result);
		for (Iterator iter = root.getChildren().iterator(); iter.hasNext();) {
			Element elem = (Element) iter.next();
			convertPropertyforUnmarshall(result, elem.getName(), elem);
		}
		return result;
	}

	/**
	 * Sets the property of one child element: a mapped Properties, an item appended to a list
	 * property, or the element's text.
	 *
	 * @return true when the element was handled
	 */
	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
		// Each property child adds its name attribute and its text as one entry, and the whole
		// Properties is then set at once.
		PropertiesMapping pm = getMappingByXmlName(elementName);
		if (pm != null) {
			Properties props = new Properties();
			for (Iterator iter = elem.getChildren(PROPERTY).iterator(); iter.hasNext();) {
				Element prop = (Element) iter.next();
				props.setProperty(prop.getAttributeValue(NAME), prop.getText());
			}
			setProperty(result, pm.getBeanName(), props);
		} else if (listElements.contains(elementName)) {
			List list = new ArrayList();
			// The list is copied and set again for each occurrence, so items keep document order
			// and the setter always gets a fresh ArrayList of strings.
			Object current = getProperty(result, elementName);
			if (current instanceof Collection) {
				list.addAll((Collection) current);
			}
			list.add(elem.getText());
			setProperty(result, elementName, list);
		} else {
			// setProperty converts the text to the setter's type; an element with no matching
			// property is silently ignored.
			setProperty(result, elementName, elem.getText());
		}
		// unmarshall ignores this result; it tells overriding subclasses whether the element was
		// taken.
		return true;
	}

	private String toText(String name, Object value) {
		// String.valueOf turns a port of 1 into "1".
		String text = String.valueOf(value);
		// For example, a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as
		// a]]>b.
		if (cdataElements.contains(name)) {
			// a "]]>" inside the text is split over two CDATA sections
			return "<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>";
		}
		return cleanupAttribute(text);
	}

	private Object getProperty(Object bean, String property) {
		PropertyDescriptor pd = findProperty(bean.getClass(), property);
		if (pd == null) {
			return null;
		}
		try {
			// findProperty returns only properties that have both accessors, so the read method is
			// always present.
			return pd.getReadMethod().invoke(bean, new Object[0]);
		} catch (Exception e) {
			throw new XmlParsingException("Cannot read " + property, e);
		}
	}

	private PropertiesMapping getMappingByBeanName(String name) {
		for (Iterator iter = propertiesMappings.iterator(); iter.hasNext();) {
			PropertiesMapping pm = (PropertiesMapping) iter.next();
			// A linear scan; the first mapping registered for a name wins.
			if (name.equals(pm.getBeanName())) {
				return pm;
			}
		}
		return null;
	}

	private PropertiesMapping getMappingByXmlName(String name) {
		for (Iterator iter = propertiesMappings.iterator(); iter.hasNext();) {
			PropertiesMapping pm = (PropertiesMapping) iter.next();
			if (name.equals(pm.getXmlName())) {
				return pm;
			}
		}
		return null;
	}
}
