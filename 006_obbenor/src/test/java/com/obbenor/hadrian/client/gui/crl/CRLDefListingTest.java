/*
 * Builds the main console window with a CRL definition listing on the event thread and checks two
 * paths through it. A double click with no row selected must do nothing. Remove on a selected row,
 * once confirmed, must send the definition through the recording agent and drop it from the shared
 * crldef list. EAGUIMain.mainApp is a static shared across tests, so cleanup disposes it and
 * resets it to null.
 */
package com.obbenor.hadrian.client.gui.crl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.RecordingAgent;
import com.obbenor.hadrian.client.gui.EAGUIMain;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.RoleManager;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CRLDefListingTest {

    @AfterEach
    void close() throws Exception {
        ConsoleTestSupport.closeDialogs();
        // Disposal runs on the event thread because the frame is a Swing component.
        SwingUtilities.invokeAndWait(() -> {
            if (EAGUIMain.mainApp != null) {
                EAGUIMain.mainApp.dispose();
                EAGUIMain.mainApp = null;
            }
        });
    }

    @Test
    void aConfirmedRemoveDeletesTheDefinitionAndADoubleClickWithoutSelectionDoesNothing() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the listing needs a display");
        RecordingAgent agent = new RecordingAgent();
        GUIProxy.getInstance().setAgent(agent);
        RoleManager.getInstance().setPermissions(Arrays.asList("crlDef:*:*"));
        CrlDef crl = new CrlDef();
        crl.setName("crl1");
        GUIProxy.getInstance().getcrldefList().add(GUIProxy.createObject("crldef", crl));
        // A one-element array lets the lambda on the event thread hand the listing back to the
        // test thread.
        CRLDefListing[] listing = new CRLDefListing[1];
        SwingUtilities.invokeAndWait(() -> {
            EAGUIMain.mainApp = new EAGUIMainApp();
            EAGUIMain.mainApp.setVisible(true);
            listing[0] = new CRLDefListing();
            EAGUIMain.mainApp.addDesktopWin(listing[0]);
        });
        // The first table found in the listing is the one the Remove button acts on.
        CJTable table = (CJTable) ConsoleTestSupport.findAll(listing[0], CJTable.class, null).get(0);

        SwingUtilities.invokeAndWait(() -> {
            table.clearSelection();
            // A synthetic double click (click count 2) at point (1, 1), made while nothing is
            // selected; it must complete without error before a row is selected.
            listing[0].mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
            table.setRowSelectionInterval(0, 0);
        });
        // Armed before the click because Remove asks for confirmation in a modal dialog, which is
        // answered Yes.
        ConsoleTestSupport.answerNextDialog("Yes");
        SwingUtilities.invokeAndWait(() -> {
            for (Object b : ConsoleTestSupport.findAll(listing[0], JButton.class, null)) {
                // Buttons are matched by their visible label, since findAll is called without a
                // name.
                if ("Remove".equals(((JButton) b).getText())) {
                    ((JButton) b).doClick();
                }
            }
        });

        // The removed definition must be the first bean sent to the agent, and the shared list
        // must end empty.
        assertEquals("crl1", ((CrlDef) agent.updates.get(0)).getName());
        assertEquals(0, GUIProxy.getInstance().getcrldefList().getObjectArray().length);
    }
}
