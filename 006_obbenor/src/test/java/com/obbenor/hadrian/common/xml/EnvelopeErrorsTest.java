/*
 * All checks on full documents use the shared ConvertersTest.envelope(), so every converter
 * registered there is in play. XmlHelper and XslValidationMsgParser are run directly on raw
 * strings.
 */
package com.obbenor.hadrian.common.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * What the dispatcher's error responses rest on: bad documents fail with XmlParsingException
 * (SEAS004E) carrying the text, the correlator is still found in it, and XSL findings are split
 * into message ids.
 */
class EnvelopeErrorsTest {

	@ParameterizedTest
	@ValueSource(strings = { "<idmbDoc version=\"0.9\"><hostConfigDef>", // malformed
			"<idmbDoc version=\"0.9\"><noSuchRequest/></idmbDoc>", // unknown element
			"<otherDoc><hostConfigDef name=\"h\"/></otherDoc>", // not the envelope
			"<idmbDoc version=\"0.9\"></idmbDoc>", // empty envelope
			"<idmbDoc version=\"0.9\"><hostConfigDef name=\"h\"><port>80a</port></hostConfigDef></idmbDoc>" })
	void badDocumentsFailWithTheirText(String xml) {
		XmlParsingException e = assertThrows(XmlParsingException.class, () -> ConvertersTest.envelope().unmarshall(xml));
		// Each case, including a numeric field holding 80a, must fail with the exception keeping
		// the exact input, so an error response can quote it.
		assertEquals(xml, e.getXml());
	}

	@Test
	void objectsWithoutConverterFail() {
		assertThrows(XmlParsingException.class, () -> ConvertersTest.envelope().marshall(new Object()));
	}

	@Test
	void correlatorIsFoundInRawText() {
		XmlHelper h = new XmlHelper(8);
		// The element name must match exactly, so correlatorX is skipped; the entity and the CDATA
		// part are both decoded, giving a<b&c.
		assertEquals("a<b&c", h.getElementValue("<x><correlatorX>no</correlatorX><correlator>a&lt;b<![CDATA[&c]]></correlator>", "correlator"));
		assertEquals("", h.getElementValue("<x><correlator/></x>", "correlator"));
		// A self-closing element gives an empty string, and text cut off before the element gives
		// null.
		assertNull(h.getElementValue("<x><oops", "correlator"));
	}

	@Test
	void xslFindingsBecomeMessageIds() {
		XslValidationMsgParser p = new XslValidationMsgParser("VAL001E doc/name\nnoise\nVAL002W a | b\n");
		// Lines that do not start with a message id are dropped, and text after a | is split into
		// trimmed parameters, so "a | b" gives a and b.
		assertEquals(Arrays.asList("VAL001E", "VAL002W"), p.getMsgIds());
		assertArrayEquals(new String[] { "a", "b" }, p.getMsgParams("VAL002W"));
		XslValidationMsgParser plain = new XslValidationMsgParser("element name missing");
		// Text containing no id becomes the single id SEAS004E, with the whole text as its only
		// parameter.
		assertEquals(Arrays.asList("SEAS004E"), plain.getMsgIds());
		assertArrayEquals(new String[] { "element name missing" }, plain.getMsgParams("SEAS004E"));
	}
}
