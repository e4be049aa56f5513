/*
 * A subtype of XmlParsingException, so callers that catch parsing failures also catch validation
 * findings.
 */
package com.obbenor.hadrian.common.xml;

/**
 * Thrown when an XSL validation stylesheet reports findings about a document; the message is the
 * stylesheet's output.
 */
public class XslValidationException extends XmlParsingException {

	public XslValidationException(String message) {
		super(message);
	}
}
