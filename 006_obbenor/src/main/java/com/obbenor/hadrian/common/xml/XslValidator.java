package com.obbenor.hadrian.common.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.transform.JDOMSource;

/**
 * Validates XML by running it through an XSL stylesheet; any non-blank output from the stylesheet
 * counts as a validation failure.
 */
public class XslValidator {
	private static Logger log = LogManager.getLogger("XslValidator");

	private Templates templates;

	/**
	 * XslValidator
	 * 
	 * @param stylesheet
	 *            - the file name of the stylesheet inside the schema
	 *            directory of hadrian.jar
	 * @throws TransformerConfigurationException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public XslValidator(String stylesheet) throws TransformerConfigurationException, MalformedURLException,
	IOException {
		TransformerFactory tFactory = TransformerFactory.newInstance();
		try {
			// A factory that does not support this attribute throws IllegalArgumentException,
			// which is ignored so the validator is still built.
			tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		} catch (IllegalArgumentException e) {
			// the attribute is not supported by this factory
		}

		// The stylesheet is loaded from the schema directory inside
		// hadrian.jar, located through the hadrian.root.dir system property.
		String baseUrl = "jar:file:///" + System.getProperty("hadrian.root.dir")
		+ "/lib/sterling/hadrian.jar!/schema/";

		// The stream is read from hadrian.jar under hadrian.root.dir; an unreadable location
		// surfaces as IOException from the constructor.
		InputStream xsltStream = new URL(baseUrl + stylesheet).openStream();
		Source xsltSource = new StreamSource(xsltStream);
		// The base URL is the system id so relative imports or includes in the stylesheet resolve
		// inside the jar's schema directory.
		xsltSource.setSystemId(baseUrl);
		templates = tFactory.newTemplates(xsltSource);
	}

	public void helpValidate(Source source, String xmlInSource) {
		// Any non-empty output of the stylesheet is reported as a validation
		// failure; transformer problems are only logged.
		if (templates == null) {
			return;
		}

		try {
			// A new Transformer is taken on each call because a Transformer is not thread-safe,
			// while the compiled Templates can be shared.
			javax.xml.transform.Transformer transformer = templates.newTransformer();
			StringWriter sr = new StringWriter();
			transformer.transform(source, new StreamResult(sr));
			String result = sr.toString();
			// Output that is only whitespace counts as a pass.
			if (!result.trim().equals("")) {
				XslValidationException xe = new XslValidationException(result);
				// The failure carries the stylesheet output as its message and the original XML
				// text.
				xe.setXml(xmlInSource);
				throw xe;
			}
		} catch (TransformerConfigurationException e) {
			log.error("Unable to obtain XSL transformer. XSL based Validation will be disabled.", e);
		} catch (TransformerException e) {
			log.error("Unable to do XSL Validation.", e);
		}
	}

	public void validate(Document doc, String xml) {
		helpValidate(new JDOMSource(doc), xml);
	}

	public void validate(String xml) {
		// The same string is both the parsed source and the text attached to a failure.
		helpValidate(new StreamSource(new StringReader(xml)), xml);
	}
}
