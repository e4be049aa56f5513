/*
 * Checked exception for component errors, with constructors that take text, a Message, a cause, or
 * text or a Message together with a cause.
 */
package com.obbenor.component.common;

import com.obbenor.component.common.i18n.Message;

/**
 * Checked base exception of the components. When it is built from a Message,
 * getMessage() returns the message text.
 */
public class ComponentException extends Exception {

	public ComponentException() {
		super();
	}

	public ComponentException(String msg) {
		super(msg);
	}

	public ComponentException(Message msg) {
		// A null Message gives a null detail message rather than a NullPointerException.
		super(msg == null ? null : msg.getMessage());
	}

	public ComponentException(Throwable nestedException) {
		super(nestedException);
	}

	public ComponentException(String msg, Throwable nestedException) {
		super(msg, nestedException);
	}

	public ComponentException(Message msg, Throwable nestedException) {
		// Same null handling as the Message-only constructor, with the cause kept.
		super(msg == null ? null : msg.getMessage(), nestedException);
	}
}
