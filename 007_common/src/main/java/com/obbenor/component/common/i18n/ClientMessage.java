package com.obbenor.component.common.i18n;

import com.obbenor.component.common.gui.util.ResourcesFactory;

/**
 * A message of the GUI client, its text taken from the GUIMessages bundle.
 * A key without a text is its own text.
 */
public class ClientMessage extends Message {

	public ClientMessage(String key) {
		super(key);
	}

	public ClientMessage(String key, String param1) {
		super(key, param1);
	}

	public ClientMessage(String key, String param1, String param2) {
		super(key, new String[] { param1, param2 });
	}

	public ClientMessage(String key, String param1, String param2, String param3) {
		super(key, new String[] { param1, param2, param3 });
	}

	public ClientMessage(String key, String param1, String param2, String param3, String param4) {
		super(key, new String[] { param1, param2, param3, param4 });
	}

	public ClientMessage(String key, String[] params) {
		super(key, params);
	}

	protected String getPattern(String key) {
		return ResourcesFactory.getInstance().getMessageString(key);
	}
}
