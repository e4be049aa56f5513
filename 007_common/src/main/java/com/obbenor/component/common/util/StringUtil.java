package com.obbenor.component.common.util;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() { }

	/**
	 * Null-safe equals: two nulls are equal, a null and a non-null are not.
	 */
	public static boolean areEqual(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * Cuts the string to at most maxLength characters; null stays null.
	 */
	public static String truncateString(String str, int maxLength) {
		if (str == null || str.length() <= maxLength) {
			return str;
		}
		return str.substring(0, maxLength);
	}
}
