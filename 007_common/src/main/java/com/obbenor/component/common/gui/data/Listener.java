package com.obbenor.component.common.gui.data;

/**
 * Interface to define event listeners.
 * 
 */
public interface Listener
{
	/**
	 * Processes an event notification.
	 * 
	 * @param event The event object, providing the object itself as well as the mask indicating the event type.
	 */
	public void eventNotify(
		GUIEvent event);
}
