package com.obbenor.component.common.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the values of a program's resource bundle. A missing key gives the
 * key itself (getString), null (getStringOrNull), an empty array (getStrings,
 * getIntArray) or -1 (getInt).
 */
public class ProgramResources {

	private String baseName;

	private ResourceBundle bundle;

	public ProgramResources(String baseName) {
		this.baseName = baseName;
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	private synchronized ResourceBundle getBundle() {
		if (bundle == null) {
			try {
				bundle = ResourceBundle.getBundle(baseName, getLocale());
			}
			catch (MissingResourceException e) {
				return null;
			}
		}
		return bundle;
	}

	public String getStringOrNull(String key) {
		ResourceBundle resources = getBundle();
		if (resources == null || key == null) {
			return null;
		}
		try {
			return resources.getString(key);
		}
		catch (MissingResourceException e) {
			return null;
		}
	}

	public String getString(String key) {
		String value = getStringOrNull(key);
		return value != null ? value : key;
	}

	/**
	 * A comma list, trimmed: "a, b ,c" gives {"a","b","c"}.
	 */
	public String[] getStrings(String key) {
		String value = getStringOrNull(key);
		if (value == null) {
			return new String[0];
		}
		String[] strings = value.split(",");
		for (int i = 0; i < strings.length; i++) {
			strings[i] = strings[i].trim();
		}
		return strings;
	}

	public int getInt(String key) {
		String value = getStringOrNull(key);
		try {
			return value == null ? -1 : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * A comma list of ints: "400, 300" gives {400, 300}.
	 */
	public int[] getIntArray(String key) {
		String[] strings = getStrings(key);
		int[] values = new int[strings.length];
		try {
			for (int i = 0; i < strings.length; i++) {
				values[i] = Integer.parseInt(strings[i]);
			}
		}
		catch (NumberFormatException e) {
			return new int[0];
		}
		return values;
	}
}
