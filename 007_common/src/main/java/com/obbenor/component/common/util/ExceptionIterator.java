package com.obbenor.component.common.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over a throwable and then its chain of causes.
 */
public class ExceptionIterator implements Iterator {

	private Throwable next;

	public ExceptionIterator(Throwable t) {
		this.next = t;
	}

	public boolean hasNext() {
		return next != null;
	}

	public Object next() {
		if (next == null) {
			throw new NoSuchElementException();
		}
		Throwable current = next;
		next = current.getCause() == current ? null : current.getCause();
		return current;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
