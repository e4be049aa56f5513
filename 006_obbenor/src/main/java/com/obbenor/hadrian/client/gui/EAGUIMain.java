/*
 * Starts the console on the Swing event thread with a logon form, connects through a new agent
 * when the user submits it, and then opens the main window. The main window and the remembered
 * host, port and user id are static state shared by every logon, so a later logon form shows the
 * last values entered. displayLogonScreen tears down the current window and agent before asking
 * again. isSocketError lets callers tell a lost connection from other failures.
 */
package com.obbenor.hadrian.client.gui;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.client.gui.proxy.GUIAgent;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;
import com.obbenor.hadrian.client.gui.util.RoleManager;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Start of the console: the logon dialog, then the main window.
 * The server's host and port come from -Dhadrian.server.host / -Dhadrian.server.port, else from the
 * GUIProperties keys logon.host / logon.port; the dialog lets the user change them.
 */
public class EAGUIMain {

	private static final Logger logger = LogManager.getLogger(EAGUIMain.class);

	/** The main window, null while nobody is logged on. */
	public static EAGUIMainApp mainApp;

	/** Parts of the messages of a failed or lost connection. */
	private static final String[] SOCKET_ERRORS = { "Connection lost", "Connection refused", "Connection reset",
			"Broken pipe", "Socket closed", "Socket is closed", "timed out", "EOFException", "UnknownHostException",
			"NoRouteToHostException" };

	/**
	 * Must stay above host and port: static fields initialize in text order, and both defaults
	 * read rf.
	 */
	private static ResourcesFactory rf = ResourcesFactory.getInstance();
	private static String host = System.getProperty("hadrian.server.host", rf.getString("logon.host"));
	private static String port = System.getProperty("hadrian.server.port", rf.getString("logon.port"));
	/**
	 * Empty at start; after each attempt it holds the last user id typed, trimmed.
	 */
	private static String userid = "";

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				displayLogonScreen();
			}
		});
	}

	public static EAGUIMainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Whether the message tells of a failed or lost connection. A null message is not one.
	 */
	public static boolean isSocketError(String message) {
		if (message == null) {
			return false;
		}
		for (int i = 0; i < SOCKET_ERRORS.length; i++) {
			// A case-sensitive substring test; "java.net.SocketException: Connection reset"
			// matches the "Connection reset" entry.
			if (message.indexOf(SOCKET_ERRORS[i]) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Closes the main window and its connection, then asks for a new logon.
	 */
	public static void displayLogonScreen() {
		if (mainApp != null) {
			// Disposing first and clearing the field makes getMainApp return null while the logon
			// form is up.
			mainApp.dispose();
			mainApp = null;
		}
		IGUIAgent agent = GUIProxy.getInstance().getAgent();
		if (agent != null) {
			agent.logoff();
		}
		// Deferred, so the form opens after the current event has finished rather than inside it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showLogonDialog();
			}
		});
	}

	/**
	 * Shows the logon form until a logon succeeds (then opens the main window) or the user cancels
	 * (then the program ends). A refused logon shows the server's message and the form again.
	 */
	static void showLogonDialog() {
		// The fields are built once and reused for every retry, so a refused logon redisplays what
		// was typed.
		JTextField hostField = new JTextField(host, 20);
		JTextField portField = new JTextField(port, 6);
		JTextField userField = new JTextField(userid, 20);
		JPasswordField passwordField = new JPasswordField(20);
		JPanel form = new JPanel(new GridLayout(4, 2, 5, 5));
		form.add(new JLabel(rf.getString("logon.host.label")));
		form.add(hostField);
		form.add(new JLabel(rf.getString("logon.port.label")));
		form.add(portField);
		form.add(new JLabel(rf.getString("logon.userid.label")));
		form.add(userField);
		form.add(new JLabel(rf.getString("logon.password.label")));
		form.add(passwordField);
		while (true) {
			int rc = JOptionPane.showConfirmDialog(null, form, rf.getString("logon.title"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			// Cancelling or closing the dialog ends the program.
			if (rc != JOptionPane.OK_OPTION) {
				System.exit(0);
			}
			host = hostField.getText().trim();
			port = portField.getText().trim();
			userid = userField.getText().trim();
			try {
				// The port is parsed before logon, so text such as "80a" is reported as a bad
				// number without contacting the server.
				logon(host, Integer.parseInt(port), userid, new String(passwordField.getPassword()));
				break;
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(null, new GUIException("msg.InvalidNumberString",
						rf.getString("logon.port.label")).getMessage(), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
			} catch (GUIException e) {
				logger.error(e.getMessage());
				JOptionPane.showMessageDialog(null, e.getMessage(), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
			}
		}
		// Reached only after a logon has succeeded.
		mainApp = new EAGUIMainApp();
		mainApp.setVisible(true);
	}

	/**
	 * Logs the user on: a new agent connects and logs on, the user's permissions fill the RoleManager
	 * and the user's profile is loaded.
	 */
	public static void logon(String host, int port, String userid, String password) throws GUIException {
		IGUIAgent agent = new GUIAgent();
		agent.logon(host, port, userid, password);
		try {
			// If the permissions can't be loaded, the new agent is logged off and never handed to
			// GUIProxy, so no half-logged-on connection is left.
			RoleManager.getInstance().setPermissions(agent.getPermissions());
		} catch (GUIException e) {
			agent.logoff();
			throw e;
		}
		GUIProxy.getInstance().setAgent(agent);
		// For user admin with home /home/a, this loads /home/a/.hadrian-gui-admin.properties.
		ResourcesFactory.loadUserProfile(System.getProperty("user.home") + File.separator + ".hadrian-gui-"
				+ userid + ".properties");
	}
}
