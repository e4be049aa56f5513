/*
 * Shows a modal message box for a frame, with its title and text read from the message resources.
 * A WARNING_MESSAGE box asks yes or no and returns the user's answer; every other type shows the
 * text and always returns OK_OPTION.
 */
package com.obbenor.hadrian.client.gui.util;

import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * A message box whose title and text come from GUIMessages. A warning asks yes or no; any other type
 * only informs.
 */
public class GUIMessageDialog {

	private ResourcesFactory rf = ResourcesFactory.getInstance();
	private Frame owner;
	private String title;
	private int messageType;
	/**
	 * Starts empty, so show before setMessage displays no text.
	 */
	private String message = "";

	/**
	 * @param owner the owning frame
	 * @param titleKey GUIMessages key of the title
	 * @param jOptionMessageType a JOptionPane message type
	 */
	public GUIMessageDialog(Frame owner, String titleKey, int jOptionMessageType) {
		this.owner = owner;
		// The title is looked up once, at construction.
		this.title = rf.getMessageString(titleKey);
		this.messageType = jOptionMessageType;
	}

	/**
	 * Sets the text from a GUIMessages key whose {0} is the parameter.
	 */
	public void setMessage(String msgKey, String param) {
		// Only the placeholder {0} is filled. For example, the pattern "Delete {0}?" with "crl1"
		// gives "Delete crl1?". MessageFormat treats single quotes as quoting, so a pattern with a
		// literal apostrophe must double it.
		message = MessageFormat.format(rf.getMessageString(msgKey), new Object[] { param });
	}

	/**
	 * Shows the box modally.
	 * @return 0 for yes or OK, anything else for no or closed
	 */
	public int show() {
		if (messageType == JOptionPane.WARNING_MESSAGE) {
			// Returns YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1).
			return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_OPTION, messageType);
		}
		JOptionPane.showMessageDialog(owner, message, title, messageType);
		// OK_OPTION is 0, so a caller testing for 0 treats an informational box as confirmed.
		return JOptionPane.OK_OPTION;
	}
}
