/*
 * Extends DefaultConverter with its own handling of the message properties, which are written as
 * repeated message elements directly under the response root, with no enclosing messages element.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.common.i18n.HadrianMessage;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Base of the response converters. Each message is written as its id and parameters, with its
 * text for the reader:
 *
 * <pre>
 * &lt;message id="HAAS002E"&gt;&lt;param&gt;admin&lt;/param&gt;&lt;text&gt;...&lt;/text&gt;&lt;/message&gt;
 * </pre>
 *
 * and read back as a HadrianMessage of that id and those parameters.
 */
public abstract class AbstractResponseConverter extends DefaultConverter {

	private static final String MESSAGE = "message";
	private static final String MESSAGES = "messages";
	private static final String PARAM = "param";

	public AbstractResponseConverter() {
		// logs is a list property, so each item gets its own logs element.
		addListElement("logs");
	}

	protected String convertPropertyForMarshall(String name, Object value) {
		if (MESSAGE.equals(name)) {
			// the first message; it is written with the others
			return "";
		}
		// Each HadrianMessage gets one element, with its params in array order and all text
		// escaped; an empty list writes nothing.
		if (MESSAGES.equals(name)) {
			StringBuffer sb = new StringBuffer();
			for (Iterator iter = ((List) value).iterator(); iter.hasNext();) {
				HadrianMessage msg = (HadrianMessage) iter.next();
				sb.append("<").append(MESSAGE).append(" id=\"").append(cleanupAttribute(msg.getId())).append("\">");
				String[] params = msg.getParams();
				for (int i = 0; i < params.length; i++) {
					sb.append("<").append(PARAM).append(">").append(cleanupAttribute(params[i]));
					sb.append("</").append(PARAM).append(">");
				}
				// The text is written for readers only; unmarshalling ignores it and passes just
				// the id and params.
				sb.append("<text>").append(cleanupAttribute(msg.getMessage())).append("</text>");
				sb.append("</").append(MESSAGE).append(">\n");
			}
			return sb.toString();
		}
		return super.convertPropertyForMarshall(name, value);
	}

	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
		// Each message element read adds one message, so a response with two message children gets
		// two messages, in document order.
		if (MESSAGE.equals(elementName)) {
			List paramElems = elem.getChildren(PARAM);
			String[] params = new String[paramElems.size()];
			for (int i = 0; i < params.length; i++) {
				params[i] = ((Element) paramElems.get(i)).getText();
			}
			((AbstractResponse) result).addMessage(new HadrianMessage(elem.getAttributeValue("id"), params));
			// Returning true marks the element as handled, so DefaultConverter's plain setProperty
			// is never tried for message.
			return true;
		}
		return super.convertPropertyforUnmarshall(result, elementName, elem);
	}
}
