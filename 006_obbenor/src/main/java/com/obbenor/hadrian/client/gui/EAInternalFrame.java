/*
 * Base for the desktop windows: each is resizable, closable, maximizable and iconifiable, starts
 * with an empty title, and must report its selected objects.
 */
package com.obbenor.hadrian.client.gui;

import com.obbenor.component.common.gui.data.GUIObject;

import javax.swing.JInternalFrame;

/**
 * Base of the windows on the main window's desktop.
 */
public abstract class EAInternalFrame extends JInternalFrame {

	public EAInternalFrame() {
		super("", true, true, true, true);
	}

	/**
	 * Sets the title: the root title, then " - " and the sub title when there is one.
	 */
	public void setTitles(String rootTitle, String subTitle) {
		// Example: ("Roles", "admin") gives "Roles - admin"; a null or empty sub title gives
		// "Roles".
		if (subTitle == null || subTitle.length() == 0) {
			setTitle(rootTitle);
		} else {
			setTitle(rootTitle + " - " + subTitle);
		}
	}

	/**
	 * The objects selected in this window.
	 */
	public abstract GUIObject[] getSelectedDesktopObjects();
}
