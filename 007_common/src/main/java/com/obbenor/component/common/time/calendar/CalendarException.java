package com.obbenor.component.common.time.calendar;

import com.obbenor.component.common.ComponentException;
import com.obbenor.component.common.i18n.Message;

/**
 * An generic exception that is used by CalendarComponent and 
 * it's dependent classes/packages.
 *
 */
public class CalendarException extends ComponentException {

	public CalendarException() {
		super();
	}

	public CalendarException(String msg) {
		super(msg);
	}

	/**
	 * @param msg A valid Message object
	 */
	public CalendarException(Message msg) {
		super(msg);
	}

	public CalendarException(Throwable nestedException) {
		super(nestedException);
	}

	/**
	 * @param nestedException The nested exceptions payload
	 */
	public CalendarException(String msg, Throwable nestedException) {
		super(msg, nestedException);
	}

	/**
	 * @param msg A valid Message object
	 * @param nestedException The nested exceptions payload
	 */
	public CalendarException(Message msg, Throwable nestedException) {
		// CalendarComponentMgr uses this form to keep a message code such as CCAL012E together
		// with the underlying failure.
		super(msg, nestedException);
	}

}
