package com.obbenor.component.common.i18n;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A keyed, parameterised message. The text is looked up when getMessage() is
 * called: the pattern of the id in the bundle of getBundleName() with the
 * parameters {0}..{n} filled in. Without a bundle or a text the id itself is
 * the pattern.
 */
public class Message implements Serializable {

	private String id;

	private String[] params;

	public Message(String id) {
		this(id, (String[]) null);
	}

	public Message(String id, String param) {
		this(id, new String[] { param });
	}

	public Message(String id, String[] params) {
		this.id = id;
		this.params = params == null ? new String[0] : params;
	}

	public String getId() {
		return id;
	}

	public String[] getParams() {
		return params;
	}

	/**
	 * @return the name of the resource bundle that holds the texts, or null
	 */
	protected String getBundleName() {
		return null;
	}

	/**
	 * @return the pattern of the message id, or null when there is none
	 */
	protected String getPattern(String key) {
		String bundleName = getBundleName();
		if (bundleName == null) {
			return null;
		}
		try {
			return ResourceBundle.getBundle(bundleName).getString(key);
		}
		catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * The pattern is formatted only when there are parameters, so a text
	 * without parameters is returned as it stands.
	 */
	public String getMessage() {
		String pattern = getPattern(id);
		if (pattern == null) {
			pattern = id;
		}
		if (params.length == 0) {
			return pattern;
		}
		return MessageFormat.format(pattern, (Object[]) params);
	}

	public String toString() {
		return getMessage();
	}
}
