package com.obbenor.component.common.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A HashMap whose String keys match ignoring case. A key keeps the spelling it
 * was first put with, so keySet() gives the original names.
 */
public class IgnoreCaseStringKeyHashMap extends HashMap {

	public IgnoreCaseStringKeyHashMap() {
		super();
	}

	/**
	 * @return the key as stored in the map, or key itself when none matches
	 */
	private Object storedKey(Object key) {
		if (!(key instanceof String) || super.containsKey(key)) {
			return key;
		}
		for (Iterator it = keySet().iterator(); it.hasNext();) {
			Object k = it.next();
			if (k instanceof String && ((String) k).equalsIgnoreCase((String) key)) {
				return k;
			}
		}
		return key;
	}

	public Object get(Object key) {
		return super.get(storedKey(key));
	}

	public Object put(Object key, Object value) {
		return super.put(storedKey(key), value);
	}

	public boolean containsKey(Object key) {
		return super.containsKey(storedKey(key));
	}

	public Object remove(Object key) {
		return super.remove(storedKey(key));
	}
}
