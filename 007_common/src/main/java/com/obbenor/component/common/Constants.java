/*
 * Holds the platform line separator, read once from the system properties.
 */
package com.obbenor.component.common;

/**
 * Constants shared by the components.
 */
public interface Constants {

	public static final String LINE_SEP = System.getProperty("line.separator");
}
