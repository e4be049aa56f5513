package com.obbenor.component.common.util;

/**
 * Diagnostic helpers.
 */
public final class Util {

	private Util() { }

	/**
	 * Prints msg with the stack trace of the caller to standard error; never
	 * throws.
	 */
	public static void stackTrace(String msg) {
		new Exception(msg).printStackTrace();
	}
}
