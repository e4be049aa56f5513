/*
 * Keeps listener and filter pairs in a HashSet and, for each broadcast event, calls onEvent on
 * every listener whose filter accepts it, in the set's unspecified order. A registration without a
 * filter uses a shared always-true filter, and a removal without a filter removes only that
 * registration. No method synchronizes.
 */
package com.obbenor.component.common.listener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A simple EventBroadcaster
 */
public class BasicBroadcasterImpl implements EventBroadcaster {
	/**
	 * Pairs are unique by listener and filter equality; adding the same pair twice keeps one
	 * entry.
	 */
	Set listeners = new HashSet();
	
	// Use an always-true filter to avoid if statements
	private final static AlwaysTrueFilter alwaysTrue = new AlwaysTrueFilter();
	
	public void broadcastEvent(Object event) {
        // Iterates a copy so listeners that add or remove during a broadcast do not disturb this
        // loop.
        for (Iterator iter = new HashSet(listeners).iterator(); iter.hasNext();) {
			ListenerInfo listenerInfo = (ListenerInfo) iter.next();
			if (listenerInfo.filter.isOfInterest(event)){
				listenerInfo.listener.onEvent(event);
			}
		}
	}

	public void addListener(EventListener listener) {
		ListenerInfo listenerInfo = new ListenerInfo(listener, alwaysTrue);
		listeners.add(listenerInfo);	
	}

	/**
	 * broadcastEvent calls the filter directly, so it must not be null.
	 */
	public void addListener(EventListener listener, Filter filter) {
		ListenerInfo listenerInfo = new ListenerInfo(listener, filter);
		listeners.add(listenerInfo);		
	}

	public void removeListener(EventListener listener) {
		// Example: a listener added with filter F is not removed here, because the key uses the
		// always-true filter.
		ListenerInfo listenerInfo = new ListenerInfo(listener, alwaysTrue);
		listeners.remove(listenerInfo);
	}
	
	public void removeListener(EventListener listener, Filter filter) {
		ListenerInfo listenerInfo = new ListenerInfo(listener, filter);
		listeners.remove(listenerInfo);
	}

	static class ListenerInfo {
		public EventListener listener;
		public Filter filter;
		
		public ListenerInfo(EventListener listener, Filter filter) {
			this.listener = listener;
			this.filter = filter;
		}
		
		public boolean equals(Object other) {
			if (other instanceof ListenerInfo) {
				ListenerInfo otherLi = (ListenerInfo) other;
				boolean ret = listener.equals(otherLi.listener);
				if(ret) {
					// Consider a listener and filter combination unique
					return filter.equals(otherLi.filter);
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
		
		/**
		 * Hashes only the listener, so every filter of one listener shares a bucket, consistent
		 * with equals.
		 */
		public int hashCode() {
			return listener.hashCode();
		}
	}
}
