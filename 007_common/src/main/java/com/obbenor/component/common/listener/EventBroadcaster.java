package com.obbenor.component.common.listener;

/**
 * Sends events to the registered listeners whose filter accepts them.
 */
public interface EventBroadcaster {

	public void broadcastEvent(Object event);

	public void addListener(EventListener listener);

	public void addListener(EventListener listener, Filter filter);

	public void removeListener(EventListener listener);

	public void removeListener(EventListener listener, Filter filter);
}
