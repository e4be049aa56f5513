/*
 * Drives the system settings dialog through a recording agent installed on the shared GUIProxy,
 * checking what a save sends, how a failed save is reported, and how missing permissions make the
 * dialog read-only. Each test first sets the RoleManager permissions. It then opens the dialog
 * through the same action the menu uses, on a background thread, because that action does not
 * return while the modal dialog shows. The test meanwhile works on the dialog's content pane on
 * the event thread.
 */
package com.obbenor.hadrian.client.gui.build;

import static com.obbenor.hadrian.client.gui.ConsoleTestSupport.find;
import static com.obbenor.hadrian.client.gui.ConsoleTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.TokenGroupDef;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.RecordingAgent;
import com.obbenor.hadrian.client.gui.action.SystemSettingsAction;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.RoleManager;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SystemSettingsTest {

    /**
     * A fresh agent for each test instance records every bean the dialog sends, and can be set to
     * fail; tests read its updates list to see what a save produced.
     */
    private RecordingAgent agent = new RecordingAgent();

    @BeforeEach
    void needsAScreen() {
        // Skips rather than fails on a headless JVM, and installs the agent only once a display is
        // known to exist.
        assumeFalse(GraphicsEnvironment.isHeadless(), "the settings dialog needs a display");
        GUIProxy.getInstance().setAgent(agent);
    }

    @AfterEach
    void close() {
        // Closes any dialog left open, so that waitForWindow in the next test cannot pick up a
        // stale window.
        ConsoleTestSupport.closeDialogs();
    }

    /** Opens the dialog as the menu does; the agent has no Kerberos definition. */
    private SystemSettingPropertiesManager open() throws Exception {
        // The action runs on its own daemon thread because it blocks while the modal dialog shows;
        // as a daemon, a dialog that never closes cannot keep the JVM alive.
        Thread opener = new Thread(() -> new SystemSettingsAction().actionPerformed(null));
        opener.setDaemon(true);
        opener.start();
        CCDialog dialog = waitForWindow(CCDialog.class);
        assertNotNull(dialog, "the dialog opens although no Kerberos definition is stored");
        return (SystemSettingPropertiesManager) dialog.getContentPane();
    }

    @Test
    void okSendsTheTokenGroupAndTheGlobalsWithTheEditedProxy() throws Exception {
        RoleManager.getInstance().setPermissions(Arrays.asList("sysDef:*:update"));
        SystemSettingPropertiesManager manager = open();
        SwingUtilities.invokeAndWait(() -> {
            // Index 1 selects the tab holding the proxy host field, so the edit is made where a
            // user would make it.
            manager.getTabbedPane().setSelectedIndex(1);
            find(manager, JTextField.class, "host").setText("proxy.example");
            manager.onSave(null);
        });

        // Exactly two beans are expected, in order: the token group first, then the globals
        // carrying the edited host. The list is printed if the count is wrong.
        assertEquals(2, agent.updates.size(), agent.updates.toString());
        assertTrue(agent.updates.get(0) instanceof TokenGroupDef);
        SysGlobalsDef globals = (SysGlobalsDef) agent.updates.get(1);
        assertEquals("proxy.example", globals.getHttpProxyConfigDef().getHost());
        assertFalse(manager.getDialog().isShowing());
    }

    @Test
    void aFailedSaveKeepsTheDialogOpenWithTheError() throws Exception {
        RoleManager.getInstance().setPermissions(Arrays.asList("*:*:*"));
        agent.failure = new GUIException("HAAS004E");
        SystemSettingPropertiesManager manager = open();
        // invokeLater rather than invokeAndWait, so the test thread stays free to poll while the
        // save and its error handling run on the event thread.
        SwingUtilities.invokeLater(() -> manager.onSave(null));
        // Polls for at most 50 × 100 ms = 5 s until the manager holds the exception the agent
        // threw.
        for (int i = 0; i < 50 && manager.getT() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("HAAS004E", ((GUIException) manager.getT()).getKey());
        assertTrue(manager.getDialog().isShowing());
    }

    @Test
    void withoutTheUpdatePermissionTheDialogIsReadOnly() throws Exception {
        RoleManager.getInstance().setPermissions(Collections.<String>emptyList());
        // An empty permission list grants no update, so the dialog must open read-only.
        assertTrue(open().isReadOnly());
    }
}
