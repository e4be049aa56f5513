/*
 * Turns printed output into a list of lines. Every print writes into the currentLine buffer, and
 * println moves the buffered text into the caller's list as one entry and empties the buffer. Text
 * printed without a following println stays in the buffer and never reaches the list.
 */
package com.obbenor.hadrian.common.io;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * StringListPrintStream
 * Collects printed text into lines: each println() closes the current line and adds it to the list.
 * Every println(x) goes through print(x) and println(), so subclasses see each line in println().
 */
public class StringListPrintStream extends PrintStream {

	private List<String> list;
	private ByteArrayOutputStream currentLine;

	/*
	 * Constructor.
	 */
	public StringListPrintStream(List<String> list) {
		// The caller's list is the one filled, so the caller sees each line as soon as it is
		// added.
		this(list, new ByteArrayOutputStream());
	}

	private StringListPrintStream(List<String> list, ByteArrayOutputStream currentLine) {
		// Autoflush is on, and the buffer is the stream's only sink.
		super(currentLine, true);
		this.list = list;
		this.currentLine = currentLine;
	}

	/*
	 * Closes the current line and adds it to the list.
	 */
	synchronized public void println() {
		// Flushing first makes sure every printed byte is in currentLine before it is read.
		super.flush();
		// Bytes are decoded with the platform default charset. A line holds only what was printed
		// since the last println, without a line separator, and can be empty.
		String line = currentLine.toString();
		currentLine.reset();
		// For example, print("a"); print(1); println() adds the line "a1".
		list.add(line);
	}

	/*
	 * Returns the last line added to the list, or null if there is none.
	 */
	synchronized public String getLastLine() {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	synchronized public void println(boolean x) {
		print(x);
		println();
	}

	synchronized public void println(char x) {
		print(x);
		println();
	}

	synchronized public void println(int x) {
		print(x);
		println();
	}

	synchronized public void println(long x) {
		print(x);
		println();
	}

	synchronized public void println(float x) {
		print(x);
		println();
	}

	synchronized public void println(double x) {
		print(x);
		println();
	}

	synchronized public void println(char[] x) {
		print(x);
		println();
	}

	synchronized public void println(String x) {
		print(x);
		println();
	}

	synchronized public void println(Object x) {
		// A null object prints as "null".
		print(String.valueOf(x));
		println();
	}
}
