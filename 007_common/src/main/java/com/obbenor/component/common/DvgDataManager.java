/*
 * Keeps, for one event, a map of attributes for each visibility-group name, plus two ordered lists
 * of group ids without repeats. Per-group maps are created on the first write to that group. Every
 * method is synchronized on the manager.
 */
package com.obbenor.component.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the attributes of an event per data visibility group (DVG), together
 * with the DVG ids and the "all-DVG" ids of the event.
 */
public class DvgDataManager implements Serializable {

	/** dvg name -> (attribute key -> value) */
	private Map dvgAttributes = new HashMap();

	/**
	 * Ids in the order first added; setDvg drops repeats.
	 */
	private List<String> dvgs = new ArrayList<String>();

	private List<String> dvgAlls = new ArrayList<String>();

	public synchronized Object getAttribute(Object key, String dvg) {
		Map attrs = (Map) dvgAttributes.get(dvg);
		return attrs == null ? null : attrs.get(key);
	}

	/**
	 * The inner map for a group is created here on its first write, so getAttribute returns null
	 * both for an unknown group and for an unset key.
	 */
	public synchronized void setAttribute(Object key, Object value, Object dvg) {
		Map attrs = (Map) dvgAttributes.get(dvg);
		if (attrs == null) {
			attrs = new HashMap();
			dvgAttributes.put(dvg, attrs);
		}
		attrs.put(key, value);
	}

	/**
	 * The values of key in every DVG, each prefixed with "|": "|v1|v2"; "" when none.
	 */
	public synchronized String getAttributes(Object key) {
		StringBuilder sb = new StringBuilder("");
		// Values come in HashMap order of the groups, so "|a|b" and "|b|a" are both possible for
		// the same data.
		for (Iterator it = dvgAttributes.values().iterator(); it.hasNext();) {
			Object value = ((Map) it.next()).get(key);
			if (value != null) {
				sb.append("|").append(value);
			}
		}
		return sb.toString();
	}

	public synchronized void setDvg(String dvg) {
		if (!dvgs.contains(dvg)) {
			dvgs.add(dvg);
		}
	}

	/**
	 * Returns the list the manager itself adds to, not a copy.
	 */
	public synchronized List<String> getDvgs() {
		return dvgs;
	}

	public synchronized void setDvgAll(String dvg) {
		if (!dvgAlls.contains(dvg)) {
			dvgAlls.add(dvg);
		}
	}

	public synchronized List<String> getDvgAlls() {
		return dvgAlls;
	}
}
