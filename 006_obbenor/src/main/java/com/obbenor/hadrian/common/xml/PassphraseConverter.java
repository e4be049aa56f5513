/*
 * Writes a passphrase as a CDATA-wrapped passphrase element and reads the element's text back; a
 * null passphrase writes nothing at all.
 */
package com.obbenor.hadrian.common.xml;

import org.jdom.Element;

/**
 * Converts a passphrase element to its text and a passphrase to the element; the text is written
 * as CDATA. No class is registered, so only the element name leads here.
 */
public class PassphraseConverter extends AbstractConverter {

	private static final String ROOT_ELEMENT = "passphrase";

	public PassphraseConverter() {
		addSupportedElement(ROOT_ELEMENT);
	}

	public String marshall(Object object) {
		if (object == null) {
			return "";
		}
		return "<" + ROOT_ELEMENT + "><![CDATA[" + object + "]]></" + ROOT_ELEMENT + ">\n";
	}

	public Object unmarshall(Element root) {
		validateUnmarshall(root.getName());
		// JDOM's getText returns CDATA content as plain text, so no unwrapping is needed here.
		return root.getText();
	}
}
