package com.obbenor.component.common.listener;

/**
 * Receives the events of an EventBroadcaster.
 */
public interface EventListener {

	public void onEvent(Object event);
}
