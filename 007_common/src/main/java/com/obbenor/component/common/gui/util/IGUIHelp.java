/*
 * Callback that shows the help topic named by helpID for an event.
 */
package com.obbenor.component.common.gui.util;

import java.awt.event.ActionEvent;

public interface IGUIHelp {
	public void displayHelp(String helpID, ActionEvent evt);
}
