/*
 * Extends the response converter so responseData is a list of objects of any kind the next
 * converter knows. Marshalling writes each list item as that converter's element, one after
 * another inside responseData. Unmarshalling turns every child element of responseData back into
 * an object, in document order, and sets the list as the property. Other properties go to the base
 * class.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SystemResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Converts a SystemResponse to and from systemResponse. Each object of the response data is
 * written as its own element by the next converter (the ConversionController), in list order.
 */
public class SystemResponseConverter extends AbstractResponseConverter {

	private static final String ROOT_ELEMENT = "systemResponse";
	private static final String RESPONSE_DATA = "responseData";

	private Converter nextConverter;

	public SystemResponseConverter() {
		addSupportedClass(SystemResponse.class);
		addSupportedElement(ROOT_ELEMENT);
	}

	public void setNextConverter(Converter nextConverter) {
		this.nextConverter = nextConverter;
	}

	public Converter getNextConverter() {
		return nextConverter;
	}

	protected String convertPropertyValueForMarshall(String name, Object value) {
		if (RESPONSE_DATA.equals(name)) {
			StringBuffer sb = new StringBuffer("\n");
			// The value is cast to List, so responseData must be a list; an empty list yields just
			// the leading line break.
			for (Iterator iter = ((List) value).iterator(); iter.hasNext();) {
				sb.append(nextConverter.marshall(iter.next()));
			}
			return sb.toString();
		}
		return super.convertPropertyValueForMarshall(name, value);
	}

	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
		if (RESPONSE_DATA.equals(elementName)) {
			List data = new ArrayList();
			// Each child becomes one list entry, so an empty responseData element gives an empty
			// list rather than null.
			for (Iterator iter = elem.getChildren().iterator(); iter.hasNext();) {
				data.add(nextConverter.unmarshall((Element) iter.next()));
			}
			setProperty(result, RESPONSE_DATA, data);
			return true;
		}
		return super.convertPropertyforUnmarshall(result, elementName, elem);
	}
}
