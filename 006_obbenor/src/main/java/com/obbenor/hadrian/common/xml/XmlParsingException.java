/*
 * An unchecked exception for XML conversion failures; the text of the failing document lives in a
 * field that stays null until a caller sets it after construction.
 */
package com.obbenor.hadrian.common.xml;

/**
 * Thrown when an XML document cannot be read or an object cannot be converted to or from XML.
 * It may carry the XML text that failed.
 */
public class XmlParsingException extends RuntimeException {
	private String xml;

	public XmlParsingException(String message) {
		super(message);
	}

	public XmlParsingException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
