/*
 * The contract ConversionController indexes by: a converter is found through its supported lists
 * and then asked to marshall or unmarshall.
 */
package com.obbenor.hadrian.common.xml;

import java.util.List;

import org.jdom.Element;

/**
 * Converts objects of the supported classes to XML text and elements of the supported names back
 * to objects. Failures are reported as the unchecked XmlParsingException.
 */
public interface Converter {

	String marshall(Object object);

	Object unmarshall(Element root);

	/**
	 * @return the classes this converter marshalls
	 */
	List getSupportedClasses();

	/**
	 * @return the element names this converter unmarshalls
	 */
	List getSupportedElements();
}
