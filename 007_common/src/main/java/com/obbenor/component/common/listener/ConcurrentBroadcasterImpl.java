package com.obbenor.component.common.listener;

/**
 * A very concurrent EventBroadcaster.
 * <pre>
 * Registration and removal build a new listener tree with
 * ConcurrentMulticaster and swap the root reference under a lock.
 * Send event - no registration barriers
 *   1. Get the volatile root listener
 *   2. Visit all listeners through it
 * </pre>
 */

public class ConcurrentBroadcasterImpl implements EventBroadcaster {
	/**
	 * Root of an immutable ConcurrentMulticaster tree, null when empty. It is volatile so
	 * broadcastEvent sees the latest tree without locking.
	 */
	volatile EventListener rootListener = null;
	
	// Share a common always-true filter to avoid if statements
	private static AlwaysTrueFilter alwaysTrue = new AlwaysTrueFilter();

	/* (non-Javadoc)
	 * @see com.obbenor.component.common.listener.EventBroadcaster#addListener(com.obbenor.component.common.listener.EventListener)
	 */
	public void addListener(EventListener listener) {
		addListener(listener, alwaysTrue);
	}

	/* (non-Javadoc)
	 * @see com.obbenor.component.common.listener.EventBroadcaster#addListener(com.obbenor.component.common.listener.EventListener, com.obbenor.component.common.listener.Filter)
	 */
	public void addListener(EventListener listener, Filter filter) {
		// A null filter maps to the shared always-true instance, so add and remove with null match
		// each other.
		if (filter == null) {
			filter = alwaysTrue; 
		}
		FilteredListener fl = new FilteredListener(listener, filter);
		// The lock serializes writers only. Without it, two adds could each build on the same old
		// root and one registration would be lost.
		synchronized (this) {
			rootListener = ConcurrentMulticaster.add(rootListener, fl);
		}
	}

	/* (non-Javadoc)
	 * @see com.obbenor.component.common.listener.EventBroadcaster#removeListener(com.obbenor.component.common.listener.EventListener)
	 */
	public void removeListener(EventListener listener) {
		// This removes only a registration made without a filter or with null, because equality
		// includes the filter.
		removeListener(listener, alwaysTrue);
	}

	/* (non-Javadoc)
	 * @see com.obbenor.component.common.listener.EventBroadcaster#removeListener(com.obbenor.component.common.listener.EventListener, com.obbenor.component.common.listener.Filter)
	 */
	public void removeListener(EventListener listener, Filter filter) {
		if (filter == null) {
			filter = alwaysTrue; 
		}
		FilteredListener fl = new FilteredListener(listener, filter);
		synchronized (this) {
			rootListener = ConcurrentMulticaster.remove(rootListener, fl);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.obbenor.component.common.listener.EventBroadcaster#broadcastEvent(java.lang.Object)
	 */
	public void broadcastEvent(Object event) {
		// The volatile is read once so a concurrent swap cannot change the root between the null
		// check and the call.
		EventListener rootListenerCopy = rootListener;
		if (rootListenerCopy != null) {
			rootListenerCopy.onEvent(event);
		}
	}
	
	static class FilteredListener implements EventListener {
		final EventListener listener;
		final Filter filter;
		public FilteredListener(EventListener listener, Filter filter) {
			this.listener = listener;
			this.filter = filter;
		}
		public void onEvent(Object event) {
			if(filter.isOfInterest(event)){
				listener.onEvent(event);
			}
			
		}
		/**
		 * Equality covers listener and filter, so one listener can be registered with several
		 * filters and each removed separately.
		 */
		public boolean equals(Object other) {
			if (other instanceof FilteredListener) {
				FilteredListener otherFl = (FilteredListener) other;
				boolean ret = listener.equals(otherFl.listener);
				if(ret) {
					// Consider a listener and filter combination unique
					return filter.equals(otherFl.filter);
				}
				else {
					return false;
				}
			} 
			else {
				return false;
			}
		}
		public int hashCode() {
			return listener.hashCode() + filter.hashCode();
		}
	}
}
