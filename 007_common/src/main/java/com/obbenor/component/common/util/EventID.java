package com.obbenor.component.common.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Source of the sequence numbers of events: unique and increasing within the
 * process.
 */
public final class EventID {

	private static final AtomicLong nextID = new AtomicLong(1);

	private EventID() { }

	public static long getNextID() {
		return nextID.getAndIncrement();
	}
}
