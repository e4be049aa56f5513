/*
 * Packs one stylesheet into a jar under a temporary root and points the hadrian.root.dir property
 * at that root. It then checks that XslValidator loads the sheet by file name. A document for
 * which the sheet prints nothing passes, and one that makes it print text throws.
 */
package com.obbenor.hadrian.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XslValidatorTest {

	private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">"
			+ "<xsl:if test=\"not(/doc/name)\">VAL001E doc/name</xsl:if></xsl:template></xsl:stylesheet>";

	@Test
	void stylesheetFindingsBecomeValidationExceptions(@TempDir Path root) throws Exception {
		// the stylesheets live in ${hadrian.root.dir}/lib/sterling/hadrian.jar!/schema/
		File jar = root.resolve("lib/sterling/hadrian.jar").toFile();
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("schema/doc.xsl"));
			out.write(XSL.getBytes(StandardCharsets.UTF_8));
		}
		// The property is never cleared, so later code in the same JVM sees this temporary root.
		System.setProperty("hadrian.root.dir", root.toString());

		XslValidator validator = new XslValidator("doc.xsl");
		validator.validate("<doc><name>x</name></doc>");
		XslValidationException e = assertThrows(XslValidationException.class, () -> validator.validate("<doc/>"));
		// The stylesheet's text output becomes the exception message, and the rejected input is
		// kept with it.
		assertEquals("VAL001E doc/name", e.getMessage());
		assertEquals("<doc/>", e.getXml());
	}
}
