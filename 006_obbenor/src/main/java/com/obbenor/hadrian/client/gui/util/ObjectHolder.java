/*
 * Wraps a single object, passed in at construction, that can be read back and never changes.
 */
package com.obbenor.hadrian.client.gui.util;

/**
 * Holds the object of a tree node.
 */
public class ObjectHolder {

	private Object object;

	public ObjectHolder(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
