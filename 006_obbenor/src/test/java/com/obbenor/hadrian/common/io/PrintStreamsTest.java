/*
 * Checks that the print-stream adapters turn printed text into logger calls or echoed console
 * lines. The first two tests give LoggerPrintStream and StdioPrintStream a recording proxy logger.
 * They print, then call close and waitForClosed before comparing, because the recorded list is
 * complete only once the streams have drained. The list is synchronized so it can take writes from
 * another thread. The third test echoes ConsoleOutputSwallow output into a byte buffer and checks
 * which lines get past its filters.
 */
package com.obbenor.hadrian.common.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

class PrintStreamsTest {

	/* A logger that records "method:message" for each call. */
	private static Logger recorder(List<String> calls) {
		// The proxy answers every Logger method, so the recorded name shows which level method the
		// stream picked, such as warn after setLogLevel("Warn").
		return (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[] {Logger.class},
				(p, m, a) -> {
					calls.add(m.getName() + ":" + a[0]);
					return null;
				});
	}

	@Test
	void printedLinesGoToTheLogger() throws Exception {
		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		LoggerPrintStream lps = new LoggerPrintStream(recorder(calls));
		lps.setLogLevel("Warn");
		lps.print("disk ");
		lps.println("low");
		lps.println(42);
		lps.close();
		lps.waitForClosed();
		// print and println join into one logged line, so "disk " plus "low" gives the single
		// entry warn:disk low, and println(42) logs the text 42.
		assertEquals(Arrays.asList("warn:disk low", "warn:42"), calls);
	}

	@Test
	void stdioLinesAreLoggedAtTheirLeadingLevel() throws Exception {
		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		StdioPrintStream sps = new StdioPrintStream(recorder(calls));
		sps.setStdErrorLogger(recorder(calls));
		sps.setFormat(true);
		sps.println("WARN disk low");
		sps.println("error: not a level");
		sps.println("DEBUG x");
		sps.close();
		sps.waitForClosed();
		// With formatting on, each logged text starts with " > " before the printed line, and the
		// method called follows the line's leading word.
		assertEquals(Arrays.asList("warn: > WARN disk low", "error: > error: not a level", "debug: > DEBUG x"), calls);
	}

	@Test
	void consoleOutputIsEchoedUnlessFiltered() {
		ByteArrayOutputStream echo = new ByteArrayOutputStream();
		ConsoleOutputSwallow cos = new ConsoleOutputSwallow(new ByteArrayOutputStream());
		cos.setSystemOut(new PrintStream(echo, true));
		cos.addOutputExcludedFilter("password");
		cos.println("started");
		cos.println("password=x");
		cos.println("EA_CONSOLE_CAPTURE -- > loop");
		// Only the first line reaches the echo stream; the line containing the excluded text and
		// the line carrying the capture marker are both held back.
		assertEquals("started" + System.lineSeparator(), echo.toString());
	}
}
