/*
 * Holds the classes and element names a subclass registers, which ConversionController indexes,
 * and gives subclasses reflective helpers for reading and writing bean properties found through
 * getProperties. Every failure surfaces as the unchecked XmlParsingException, with reflection and
 * number errors wrapped inside it.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.component.common.util.XMLUtil;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Base of the converters: keeps the supported classes and element names, checks them, and sets
 * bean properties from XML text by introspection.
 */
public abstract class AbstractConverter implements Converter {

	private List supportedClasses = new ArrayList();
	private List supportedElements = new ArrayList();

	public abstract String marshall(Object object);

	public abstract Object unmarshall(Element root);

	/**
	 * The first class added is the one created when an element is unmarshalled.
	 */
	protected void addSupportedClass(Class cls) {
		supportedClasses.add(cls);
	}

	/**
	 * The first element added is the root element written when marshalling.
	 */
	protected void addSupportedElement(String element) {
		supportedElements.add(element);
	}

	/**
	 * Returns the live list, not a copy, so callers see any later additions.
	 */
	public List getSupportedClasses() {
		return supportedClasses;
	}

	public List getSupportedElements() {
		return supportedElements;
	}

	/**
	 * Null passes, so a converter may write an empty element for it.
	 *
	 * @throws XmlParsingException if the object is not of a supported class
	 */
	protected void validateMarshall(Object object) {
		if (object == null) {
			return;
		}
		for (Iterator iter = supportedClasses.iterator(); iter.hasNext();) {
			if (((Class) iter.next()).isInstance(object)) {
				return;
			}
		}
		throw new XmlParsingException(getClass().getName() + " cannot marshall " + object.getClass().getName());
	}

	/**
	 * @throws XmlParsingException if the element name is not supported
	 */
	protected void validateUnmarshall(String elementName) {
		if (!supportedElements.contains(elementName)) {
			throw new XmlParsingException(getClass().getName() + " cannot unmarshall element " + elementName);
		}
	}

	/**
	 * Sets each attribute of the element on the same-named property of the bean, as the name
	 * attribute of a definition.
	 */
	public void unmarshallAttributesIntoBean(Element root, Object result) {
		for (Iterator iter = root.getAttributes().iterator(); iter.hasNext();) {
			Attribute attr = (Attribute) iter.next();
			// Attributes with no matching writable property are skipped by setProperty, so an
			// unknown attribute never fails the parse.
			setProperty(result, attr.getName(), attr.getValue());
		}
	}

	/**
	 * Escapes the XML delimiters &amp; &lt; &gt; &quot; and &apos;; null gives "".
	 */
	protected String cleanupAttribute(String value) {
		return value == null ? "" : XMLUtil.replaceEntityChars(value);
	}

	/**
	 * Sets a property through its setter. Text is converted to the setter's Integer, Long, Boolean
	 * or Double type (or their primitives); a property without a setter is ignored.
	 *
	 * @throws XmlParsingException if the value cannot be converted or the setter fails
	 */
	protected void setProperty(Object bean, String property, Object value) {
		PropertyDescriptor pd = findProperty(bean.getClass(), property);
		// findProperty returns only properties that have both accessors, so a write-only property
		// is ignored as well.
		if (pd == null || pd.getWriteMethod() == null) {
			return;
		}
		try {
			pd.getWriteMethod().invoke(bean, new Object[] { convertValue(value, pd.getPropertyType()) });
		} catch (XmlParsingException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlParsingException("Cannot set " + property + " of " + bean.getClass().getName(), e);
		}
	}

	/**
	 * @return the readable and writable properties of the class, sorted by name
	 */
	protected PropertyDescriptor[] getProperties(Class cls) {
		BeanInfo info;
		try {
			// Stopping at Object leaves out getClass, which would otherwise appear as a read-only
			// class property.
			info = Introspector.getBeanInfo(cls, Object.class);
		} catch (IntrospectionException e) {
			throw new XmlParsingException("Cannot introspect " + cls.getName(), e);
		}
		List result = new ArrayList();
		PropertyDescriptor[] pds = info.getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getReadMethod() != null && pds[i].getWriteMethod() != null) {
				result.add(pds[i]);
			}
		}
		PropertyDescriptor[] sorted = (PropertyDescriptor[]) result.toArray(new PropertyDescriptor[result.size()]);
		// Sorting by name fixes the order of the child elements DefaultConverter writes, so the
		// output does not depend on the order the Introspector returns.
		Arrays.sort(sorted, new Comparator<PropertyDescriptor>() {
			public int compare(PropertyDescriptor p1, PropertyDescriptor p2) {
				return p1.getName().compareTo(p2.getName());
			}
		});
		return sorted;
	}

	protected PropertyDescriptor findProperty(Class cls, String property) {
		// Introspects again on every call, so each lookup costs a full property scan.
		PropertyDescriptor[] pds = getProperties(cls);
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getName().equals(property)) {
				return pds[i];
			}
		}
		return null;
	}

	private Object convertValue(Object value, Class type) {
		// Values that are not text, such as the Properties and lists that DefaultConverter passes,
		// go through unchanged, as does text for String or Object properties.
		if (!(value instanceof String) || type.isInstance(value)) {
			return value;
		}
		// Text is trimmed first, so " 12 " becomes 12 for an int property, while "12a" throws
		// NumberFormatException, which is rewrapped below.
		String text = ((String) value).trim();
		try {
			if (type == Integer.class || type == int.class) {
				return Integer.valueOf(text);
			}
			if (type == Long.class || type == long.class) {
				return Long.valueOf(text);
			}
			if (type == Double.class || type == double.class) {
				return Double.valueOf(text);
			}
		} catch (NumberFormatException e) {
			throw new XmlParsingException("Not a number: " + value, e);
		}
		if (type == Boolean.class || type == boolean.class) {
			// Boolean.valueOf gives true only for "true" in any case; "yes" or "1" becomes false
			// without an error.
			return Boolean.valueOf(text);
		}
		// Any other target type, such as an enum or a Date property, cannot be filled from text.
		throw new XmlParsingException("Cannot convert text to " + type.getName());
	}
}
