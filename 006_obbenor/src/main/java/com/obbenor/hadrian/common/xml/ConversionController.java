/*
 * Routes marshall by the object's class and unmarshall by the root element's name, using two maps
 * filled from each registered converter's supported lists. It is itself a Converter, so it can be
 * passed wherever one is expected.
 */
package com.obbenor.hadrian.common.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Hands each object to the converter registered for its class (or the nearest superclass), and
 * each element to the converter registered for its name. A later registration for the same class
 * or element replaces the earlier one.
 */
public class ConversionController implements Converter {

	/**
	 * Maps a class to its converter; lookup walks only the class and its superclasses, so a key
	 * that is an interface is never matched.
	 */
	private Map classConverters = new HashMap();
	private Map elementConverters = new HashMap();

	/**
	 * A system request or response converter without a next converter is given this controller,
	 * so it can convert the data it carries.
	 */
	public void registerConverter(Converter converter) {
		if (converter instanceof SystemRequestConveter && ((SystemRequestConveter) converter).getNextConverter() == null) {
			((SystemRequestConveter) converter).setNextConverter(this);
		}
		if (converter instanceof SystemResponseConverter && ((SystemResponseConverter) converter).getNextConverter() == null) {
			((SystemResponseConverter) converter).setNextConverter(this);
		}
		// The lists are read once, here; entries a converter adds after registration are not
		// indexed.
		for (Iterator iter = converter.getSupportedClasses().iterator(); iter.hasNext();) {
			classConverters.put(iter.next(), converter);
		}
		for (Iterator iter = converter.getSupportedElements().iterator(); iter.hasNext();) {
			elementConverters.put(iter.next(), converter);
		}
	}

	/**
	 * @throws XmlParsingException if no converter is registered for the object's class
	 */
	public String marshall(Object object) {
		if (object == null) {
			throw new XmlParsingException("Cannot marshall null");
		}
		// The walk stops at the first registered ancestor: a subclass with no converter of its own
		// uses its parent's, and Object is tried last.
		for (Class cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
			Converter converter = (Converter) classConverters.get(cls);
			if (converter != null) {
				return converter.marshall(object);
			}
		}
		throw new XmlParsingException("No converter for " + object.getClass().getName());
	}

	/**
	 * @throws XmlParsingException if no converter is registered for the element
	 */
	public Object unmarshall(Element root) {
		// Only the root element's name is looked up; the chosen converter handles the children
		// itself.
		Converter converter = (Converter) elementConverters.get(root.getName());
		if (converter == null) {
			throw new XmlParsingException("Unknown element " + root.getName());
		}
		return converter.unmarshall(root);
	}

	public List getSupportedClasses() {
		// Returns copies, so callers cannot change the maps through them.
		return new ArrayList(classConverters.keySet());
	}

	public List getSupportedElements() {
		return new ArrayList(elementConverters.keySet());
	}
}
