package com.obbenor.component.common.listener;

/**
 * Decides which events an EventListener receives.
 */
public interface Filter {

	public boolean isOfInterest(Object event);
}
