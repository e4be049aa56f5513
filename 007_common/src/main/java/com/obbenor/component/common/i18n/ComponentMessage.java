package com.obbenor.component.common.i18n;

/**
 * A message of the components, its text taken from the ComponentMessages
 * bundle and prefixed with its code, e.g. "CCAL009E Calendar x not found".
 */
public class ComponentMessage extends Message {

	public static final String BUNDLE_NAME = "ComponentMessages";

	public ComponentMessage(String code) {
		super(code);
	}

	public ComponentMessage(String code, String param) {
		super(code, param);
	}

	protected String getBundleName() {
		return BUNDLE_NAME;
	}

	public String getMessage() {
		String text = super.getMessage();
		return text.startsWith(getId()) ? text : getId() + " " + text;
	}
}
