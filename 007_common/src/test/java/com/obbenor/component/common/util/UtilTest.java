/*
 * Exercises helpers one by one: wildcard-to-regex conversion, Base64, token replacement into
 * filtered files, file name checks, prefix deletion and time metrics. The tests that write files
 * use a JUnit temporary folder, and the wildcard test swaps System.out and puts it back in a
 * finally block.
 */
package com.obbenor.component.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.WCRegexTransformer;
import com.obbenor.component.common.transform.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Wildcards, Base64, file and text utilities, time metrics.
 */
class UtilTest {

	@TempDir
	File dir;

	@Test
	void wildcardsBecomeAnchoredRegexes() {
		// The star becomes .*, the dot is escaped, and ^ and $ anchor the whole name.
		assertEquals("^abc.*\\.txt$", WCRegexTransformer.transform("abc*.txt"));
		// The question mark matches exactly one character, here 1.
		assertTrue("abc1.txt".matches(WCRegexTransformer.transform("abc?.txt")));
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		// The finally block restores System.out even if main throws, so later output is not lost
		// into the buffer.
		try {
			WCRegexTransformer.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		// main's output begins with the regex for abc*.txt.
		assertTrue(buf.toString().startsWith("^abc.*\\.txt$"), buf.toString());
	}

	@Test
	void base64RoundTrips() {
		// Standard alphabet with padding: five bytes end in one equals sign.
		assertEquals("aGVsbG8=", Base64.encode("hello".getBytes()));
		assertArrayEquals("hello!?".getBytes(), Base64.decode(Base64.encode("hello!?".getBytes())));
	}

	@Test
	void textIsReplacedInTheFilteredFiles() throws Exception {
		Files.write(new File(dir, "app.jnlp.in").toPath(), "host=@HOST@\n".getBytes());
		// Files ending in .in are rewritten without that suffix and with the token replaced, so
		// app.jnlp.in yields app.jnlp.
		TextReplace.fixJnlpFiles("@HOST@", "localhost", dir, ".in");
		assertEquals("host=localhost", FileUtil.readFile(new File(dir, "app.jnlp"), false).toString().trim());
	}

	@Test
	void everyInvalidFileNameCharacterIsReported() {
		// Each invalid character is returned in order of appearance, so a!b:c gives !:.
		assertEquals("!:", FileUtil.getInvalidChars("a!b:c"));
		assertFalse(FileUtil.isValidFileName("a!b"));
		assertTrue(FileUtil.isValidFileName("a_b.xml"));
	}

	@Test
	void onlyFilesStartingWithThePrefixAreDeleted() throws Exception {
		File own = Files.write(new File(dir, "trace.1.log").toPath(), new byte[0]).toFile();
		File other = Files.write(new File(dir, "old-trace.1.log").toPath(), new byte[0]).toFile();
		// The prefix must start the file name: old-trace.1.log contains trace. but is kept.
		FileUtil.deleteFileWithPrefix(dir.getPath(), "trace.");
		assertFalse(own.exists());
		assertTrue(other.exists());
	}

	@Test
	void metricsWithEqualTotalsAreAllDumped() {
		StopWatch watch = new StopWatch();
		watch.start();
		watch.stop();
		// Both accumulators take the same watch, so their totals are equal, and the dump must
		// still list both.
		new TimeAccumulator("metric.one").accumulate(watch);
		new TimeAccumulator("metric.two").accumulate(watch);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		TimeMetricsManager.dumpMetrics(new PrintStream(buf, true));
		assertTrue(buf.toString().contains("metric.one") && buf.toString().contains("metric.two"), buf.toString());
	}
}
