/*
 * Replaces println handling so that each String line is echoed to a separately supplied systemOut
 * stream and logged at debug level with a capture prefix, unless the line contains one of a set of
 * exclude substrings. The prefix is itself a default exclude filter, so a line that already
 * carries captured text is dropped rather than echoed and logged again. setSystemOut must be
 * called before values are printed, because the echo paths dereference it.
 */
package com.obbenor.hadrian.common.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A custom print stream to replace System.out. Printed lines that do not match an exclude filter are echoed to the
 * original system out stream and logged at debug level.
 */
public class ConsoleOutputSwallow extends PrintStream {

    private static Logger logger = LogManager.getLogger(ConsoleOutputSwallow.class);

	private PrintStream systemOut;
	private PrintStream systemErr;
	private static final String EA_CONSOLE_CAPTURE = "EA_CONSOLE_CAPTURE -- > ";
	private Set<String> outputExcludeFilter = new HashSet<String>();

	public ConsoleOutputSwallow(OutputStream os) {
		super(os);
		outputExcludeFilter.add(EA_CONSOLE_CAPTURE);
	}

	public ConsoleOutputSwallow(File file) throws FileNotFoundException {
		super(file);
		outputExcludeFilter.add(EA_CONSOLE_CAPTURE);
	}

	public ConsoleOutputSwallow(String fileName) throws FileNotFoundException {
		super(fileName);
		outputExcludeFilter.add(EA_CONSOLE_CAPTURE);
	}

	/**
	 * Does nothing, so the char-array and numeric println variants below, which end with this
	 * call, put no line break on either stream and are never filtered or logged.
	 */
	@Override
	public void println() {
		// swallow
	}

	@Override
	public void println(boolean x) {
		// Writes the value to the wrapped stream, then sends its text through println(String) for
		// filtering, echo and logging; a plain String println never reaches the wrapped stream.
		super.print(x);
		println(String.valueOf(x));
	}

	@Override
	public void println(char x) {
		super.print(x);
		println(String.valueOf(x));
	}

	@Override
	public void println(char[] x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	@Override
	public void println(double x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	@Override
	public void println(float x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	@Override
	public void println(int x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	@Override
	public void println(long x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	@Override
	public void println(Object x) {
		if(x == null) {
			return ;
		}
		String s = x.toString();
		println(s);
	}

	@Override
	public void println(String x) {
		if(x == null) {
			return ;
		}
		if(isOutputContainsFilter(x.toString())) {
			return;
		}
		systemOut.println(x);
        logger.debug(EA_CONSOLE_CAPTURE + x);
	}

	public void addOutputExcludedFilter(String filter) {
		outputExcludeFilter.add(filter);
	}

	/** Checks for output keywords to drop
	 */
	public boolean isOutputContainsFilter(String output) {
		// Matches substrings, not whole lines: with filters {prefix, "ERR"}, the line "ERR 5" is
		// dropped, and an empty filter would match every line.
		Iterator<String> iter = outputExcludeFilter.iterator();
		while(iter.hasNext()) {
			String filter = iter.next();
			if(output.contains(filter)) {
				return true;
			}
		}
		return false;
	}

	public void setSystemOut(PrintStream systemOut) {
		this.systemOut = systemOut;
	}

	public PrintStream getSystemOut() {
		return systemOut;
	}

	public void setSystemErr(PrintStream systemErr) {
		this.systemErr = systemErr;
	}

	public PrintStream getSystemErr() {
		return systemErr;
	}

}
