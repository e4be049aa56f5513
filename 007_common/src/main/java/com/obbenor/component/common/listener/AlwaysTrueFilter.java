package com.obbenor.component.common.listener;

/**
 * Filter that accepts every event.
 */
final class AlwaysTrueFilter implements Filter {

	/**
	 * Stateless. One shared instance is used, and its equality is identity.
	 */
	public boolean isOfInterest(Object event) {
		return true;
	}
}
