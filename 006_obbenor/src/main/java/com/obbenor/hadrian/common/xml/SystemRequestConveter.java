/*
 * Extends the request converter so a systemRequest's requestData can hold any object the next
 * converter knows. On marshall, a non-string value is written as that converter's element inside
 * requestData. On unmarshall, the first child element of requestData is converted back. Strings
 * and every other property fall through to the base class.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SystemRequest;

import java.util.List;

import org.jdom.Element;

/**
 * Converts a SystemRequest to and from systemRequest. The request data is the element of another
 * object, converted by the next converter (the ConversionController); plain text stays text.
 */
public class SystemRequestConveter extends AbstractRequestConverter {

	private static final String ROOT_ELEMENT = "systemRequest";
	private static final String REQUEST_DATA = "requestData";

	private Converter nextConverter;

	public SystemRequestConveter() {
		addSupportedClass(SystemRequest.class);
		addSupportedElement(ROOT_ELEMENT);
	}

	public void setNextConverter(Converter nextConverter) {
		this.nextConverter = nextConverter;
	}

	public Converter getNextConverter() {
		return nextConverter;
	}

	protected String convertPropertyForMarshall(String name, Object value) {
		if (REQUEST_DATA.equals(name) && !(value instanceof String)) {
			return "<" + REQUEST_DATA + ">\n" + nextConverter.marshall(value) + "</" + REQUEST_DATA + ">\n";
		}
		return super.convertPropertyForMarshall(name, value);
	}

	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
		List children = elem.getChildren();
		// A requestData with no child elements, such as plain text, goes to the base class; when
		// there are several children, only the first is read.
		if (REQUEST_DATA.equals(elementName) && !children.isEmpty()) {
			setProperty(result, REQUEST_DATA, nextConverter.unmarshall((Element) children.get(0)));
			return true;
		}
		return super.convertPropertyforUnmarshall(result, elementName, elem);
	}
}
