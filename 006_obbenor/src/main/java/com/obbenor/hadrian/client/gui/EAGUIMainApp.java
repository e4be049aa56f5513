/*
 * Builds the console's main window: a menu bar whose items open listings on an internal desktop,
 * launch settings and wizards, or show help. Closing it logs off before the program exits. Other
 * screens reach the window through the static field EAGUIMain keeps, and use getCurrentDesktopWin
 * to find the selected listing.
 */
package com.obbenor.hadrian.client.gui;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.util.GUIHelpFactory;
import com.obbenor.component.common.gui.util.IGUIHelp;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.client.gui.action.ActionConstants;
import com.obbenor.hadrian.client.gui.action.SystemSettingsAction;
import com.obbenor.hadrian.client.gui.auth.AddAuthenDefAction;
import com.obbenor.hadrian.client.gui.crl.CRLDefListing;
import com.obbenor.hadrian.client.gui.cvd.CertValidationDefListing;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;
import com.obbenor.hadrian.client.gui.roles.HaasRoleDefListing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * The console's main window: a menu that opens every screen, and a desktop for the listings.
 */
public class EAGUIMainApp extends JFrame implements IGUIHelp {

	private static final long serialVersionUID = 1L;

	private ResourcesFactory rf = ResourcesFactory.getInstance();
	private JDesktopPane desktop = new JDesktopPane();

	public EAGUIMainApp() {
		super(ResourcesFactory.getInstance().getString("mainapp.title"));
		// Registers this window as the GUIHelpFactory's help provider.
		GUIHelpFactory.getInstance().setGuiHelp(this);
		setContentPane(desktop);
		setJMenuBar(createMenuBar());
		// Closing the window does nothing by itself; the listener routes it through shutDown so
		// the agent is logged off first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				shutDown();
			}
		});
		setPreferredSize(new Dimension(900, 650));
		pack();
		setLocationRelativeTo(null);
	}

	public static EAGUIMainApp getMainApp() {
		// Reads the field EAGUIMain sets after a logon, so this is null before the first logon and
		// while the logon form is shown again.
		return EAGUIMain.mainApp;
	}

	/**
	 * The selected window of the desktop, or null.
	 */
	public static EAInternalFrame getCurrentDesktopWin() {
		EAGUIMainApp app = getMainApp();
		// Also null when no frame is selected or the selected frame is not an EAInternalFrame.
		if (app == null || !(app.desktop.getSelectedFrame() instanceof EAInternalFrame)) {
			return null;
		}
		return (EAInternalFrame) app.desktop.getSelectedFrame();
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu(rf.getString("menu.file"));
		file.add(new SystemSettingsAction());
		file.addSeparator();
		// Exit takes the same path as closing the window.
		file.add(new BaseAction(ActionConstants.ACTION_EXIT) {
			public void actionPerformed(ActionEvent e) {
				shutDown();
			}
		});
		bar.add(file);
		JMenu definitions = new JMenu(rf.getString("menu.definitions"));
		definitions.add(new BaseAction(ActionConstants.ACTION_MANAGE_CRLDEFS) {
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new listing window; existing ones are not reused.
				addDesktopWin(new CRLDefListing());
			}
		});
		definitions.add(new BaseAction(ActionConstants.ACTION_MANAGE_CERTVALDEFS) {
			public void actionPerformed(ActionEvent e) {
				addDesktopWin(new CertValidationDefListing());
			}
		});
		definitions.add(new BaseAction(ActionConstants.ACTION_MANAGE_ROLES) {
			public void actionPerformed(ActionEvent e) {
				addDesktopWin(new HaasRoleDefListing());
			}
		});
		definitions.addSeparator();
		definitions.add(new AddAuthenDefAction());
		bar.add(definitions);
		JMenu help = new JMenu(rf.getString("menu.help"));
		help.add(helpAction(ActionConstants.ACTION_HELP_EA));
		help.add(helpAction(ActionConstants.ACTION_HELP_ABOUT));
		bar.add(help);
		return bar;
	}

	/**
	 * The name serves both as the action's id and as the help id shown when it is chosen.
	 */
	private Action helpAction(final String name) {
		return new BaseAction(name) {
			public void actionPerformed(ActionEvent e) {
				displayHelp(name, e);
			}
		};
	}

	/**
	 * Opens a window on the desktop and selects it.
	 */
	public void addDesktopWin(EAInternalFrame frame) {
		// The frame is added to the desktop before pack and setVisible, so it is sized and shown
		// inside it.
		desktop.add(frame);
		frame.pack();
		frame.setVisible(true);
		// A listener may veto selection by throwing PropertyVetoException.
		try {
			frame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			// the frame stays unselected
		}
	}

	/**
	 * Shows the ControlCenterHelp text of the help id; without one, the console's own help.
	 */
	public void displayHelp(String helpId, ActionEvent e) {
		// Shows the text in a read-only, word-wrapped area of 12 rows by 50 columns, scrolled when
		// longer.
		JTextArea text = new JTextArea(rf.getHelpString(helpId != null ? helpId : ActionConstants.ACTION_HELP_EA), 12, 50);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setEditable(false);
		JOptionPane.showMessageDialog(this, new JScrollPane(text), rf.getString("help.title"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Closes the connection and ends the program.
	 */
	public void shutDown() {
		IGUIAgent agent = GUIProxy.getInstance().getAgent();
		if (agent != null) {
			// Logs off before exiting so the server connection is closed; without an agent it just
			// exits.
			agent.logoff();
		}
		dispose();
		System.exit(0);
	}
}
