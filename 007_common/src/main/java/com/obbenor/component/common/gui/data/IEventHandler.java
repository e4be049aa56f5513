/*
 * Contract with three stages that each receive an attribute map and may reject it with
 * GUIException.
 */
package com.obbenor.component.common.gui.data;

import java.util.Map;

public interface IEventHandler
{
	public void checkAttributes(
		Map attributes)
	throws
		GUIException;

	public void process(
		Map attributes)
	throws
		GUIException;
	
	public void postProcess(
		Map attributes)
	throws
		GUIException;
}
