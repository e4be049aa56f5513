/*
 * Frames the output of another converter in an idmbDoc root element with an XML declaration and a
 * version attribute. On reading, it parses the text with JDOM, checks the root name and hands the
 * first child element to that same converter. The next converter is the only state and must be set
 * before either call. Every failure leaves as an XmlParsingException that carries the whole input
 * text.
 */
package com.obbenor.hadrian.common.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Wraps a request or response in the idmbDoc envelope and reads it back:
 *
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;idmbDoc version="0.9"&gt;
 * ...the element of the next converter...
 * &lt;/idmbDoc&gt;
 * </pre>
 */
public class FilteredConverter {

	public static final String ENVELOPE = "idmbDoc";
	public static final String VERSION = "0.9";

	private Converter nextConverter;

	public void setNextConverter(Converter nextConverter) {
		this.nextConverter = nextConverter;
	}

	public String marshall(Object object) {
		// The inner text is inserted unchanged between the envelope tags; the envelope adds no
		// escaping of its own.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + ENVELOPE + " version=\"" + VERSION + "\">\n"
				+ nextConverter.marshall(object) + "</" + ENVELOPE + ">\n";
	}

	/**
	 * @return the object of the envelope's (first) child element
	 * @throws XmlParsingException if the text is not an idmbDoc document holding an element the
	 *         next converter knows; it carries the text
	 */
	public Object unmarshall(String xml) {
		try {
			// A non-validating builder; the three features below stop it from fetching an external
			// DTD or resolving external general and parameter entities, so only the given string
			// is read.
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(new StringReader(xml));
			Element root = doc.getRootElement();
			if (!ENVELOPE.equals(root.getName())) {
				throw new XmlParsingException("Not an " + ENVELOPE + " document: " + root.getName());
			}
			List children = root.getChildren();
			if (children.isEmpty()) {
				throw new XmlParsingException("Empty " + ENVELOPE + " document");
			}
			// Any further children are ignored; only the first element reaches the next converter.
			return nextConverter.unmarshall((Element) children.get(0));
		} catch (XmlParsingException e) {
			// An exception from the next converter may not know the document, so the text is
			// attached here, but only when none is set, which keeps any text an inner converter
			// stored.
			if (e.getXml() == null) {
				e.setXml(xml);
			}
			throw e;
		} catch (JDOMException | IOException e) {
			// Parse and read errors are wrapped with their cause and the full input text.
			XmlParsingException xe = new XmlParsingException("Cannot parse the document: " + e.getMessage(), e);
			xe.setXml(xml);
			throw xe;
		}
	}
}
