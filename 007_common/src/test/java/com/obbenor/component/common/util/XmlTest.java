/*
 * Checks the XML helpers on small inline documents: parsing text to a DOM, reading values by
 * XPath, writing an element back, compiling stylesheets into transformers, and parsing a document
 * whose DOCTYPE names a DTD that does not exist.
 */
package com.obbenor.component.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * XPath, XSLT, parse and write helpers.
 */
class XmlTest {

	/**
	 * A text-output stylesheet that prints the value of /a/b inside brackets, so <a><b>hi</b></a>
	 * gives [hi].
	 */
	static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">[<xsl:value-of select=\"/a/b\"/>]</xsl:template>"
			+ "</xsl:stylesheet>";

	/**
	 * Runs the transformer over the XML text and returns what it wrote as a string.
	 */
	static String transform(Transformer t, String xml) throws Exception {
		StringWriter out = new StringWriter();
		t.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
		return out.toString();
	}

	@Test
	void xpathReadsValuesOfAParsedDocument() throws Exception {
		Document doc = XMLUtil.getDocument("<rule><ruleId> rule01 </ruleId><n>42</n></rule>");
		// getVal trims the text, so " rule01 " comes back as rule01. A path that matches nothing
		// gives null.
		assertEquals("rule01", XPathHelper.getVal("/rule/ruleId", doc));
		assertNull(XPathHelper.getVal("/rule/none", doc));
		// Bound to one document, so each call takes only the path; getInteger parses the text 42
		// into an Integer.
		CachedXPathHelper cached = new CachedXPathHelper(doc);
		assertEquals("rule01", cached.getStringVal("/rule/ruleId"));
		assertEquals(Integer.valueOf(42), cached.getInteger("/rule/n"));
		StringWriter out = new StringWriter();
		// The element is written back as it was read, with the spaces inside ruleId kept and no
		// XML declaration before it.
		XmlHelper.write(out, doc.getDocumentElement());
		assertEquals("<rule><ruleId> rule01 </ruleId><n>42</n></rule>", out.toString());
	}

	@Test
	void xpathDemoPrintsEachEntry() {
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			// main is expected to print a val= line for each entry it looks up, including jdoe1
			// and jdoe2. Its output is captured, and System.out is restored in finally.
			XPathHelper.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		assertTrue(buf.toString().contains("val=jdoe1") && buf.toString().contains("val=jdoe2"), buf.toString());
	}

	@Test
	void stylesheetsTransform() throws Exception {
		assertEquals("[hi]", transform(XsltProcessorFactory.createTransformer(XSL), "<a><b>hi</b></a>"));
		assertEquals("[ho]", transform(XFormerHelper.getTransformer(new StreamSource(new StringReader(XSL))), "<a><b>ho</b></a>"));
	}

	@Test
	void aStylesheetThatNoProcessorCompilesFails() {
		// The text (( makes the select expression invalid. The test only requires that creating
		// the transformer throws some RuntimeException.
		assertThrows(RuntimeException.class, () -> XsltProcessorFactory.createTransformer(XSL.replace("/a/b", "((")));
	}

	@Test
	void externalDtdsAreNotLoaded() throws Exception {
		// The DTD path does not exist, so if either parser tried to read it the parse would fail.
		// Getting x back from both parsers shows the DTD is not loaded.
		String xml = "<!DOCTYPE a SYSTEM \"file:///no/such/dir/a.dtd\"><a><b>x</b></a>";
		assertEquals("x", JdomXmlUtil.buildDocument(xml).getRootElement().getChildText("b"));
		assertEquals("x", XPathHelper.getVal("/a/b", XMLUtil.getDocument(xml)));
	}
}
