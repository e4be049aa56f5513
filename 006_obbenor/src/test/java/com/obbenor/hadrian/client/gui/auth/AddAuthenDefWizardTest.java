/*
 * Opens the wizard for adding an authentication definition against a RecordingAgent and checks the
 * pages, the Confirm text and the bean it saves. It also checks the XML round trip of that kind of
 * bean. The wizard is launched from a daemon thread and found by polling for its CCDialog, and the
 * GUI tests are skipped when there is no display. Every test closes leftover dialogs afterwards,
 * so the next waitForWindow does not pick up an old one.
 */
package com.obbenor.hadrian.client.gui.auth;

import static com.obbenor.hadrian.client.gui.ConsoleTestSupport.find;
import static com.obbenor.hadrian.client.gui.ConsoleTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.obbenor.component.common.gui.build.FinishSubPanel;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.RecordingAgent;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.common.xml.FilteredConverter;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AddAuthenDefWizardTest {

    /**
     * A new agent for each test, since JUnit creates a new test instance per method, so updates
     * always start empty.
     */
    private RecordingAgent agent = new RecordingAgent();

    @AfterEach
    void close() {
        ConsoleTestSupport.closeDialogs();
    }

    /** Opens the wizard for a new definition of the type, as the menu action does. */
    private AddAuthenDefWizard open(String type) throws Exception {
        // Marks the test as skipped rather than failed when there is no display.
        assumeFalse(GraphicsEnvironment.isHeadless(), "the wizard needs a display");
        GUIProxy.getInstance().setAgent(agent);
        Thread opener = new Thread(() -> AddAuthenDefAction.launch(type));
        opener.setDaemon(true);
        opener.start();
        CCDialog dialog = waitForWindow(CCDialog.class);
        assertNotNull(dialog);
        return (AddAuthenDefWizard) dialog.getContentPane();
    }

    /** Types the text into the named field of the current page. */
    private static void type(AddAuthenDefWizard wizard, String field, String text) {
        // The field is looked up on the current page only, so it must be typed before onNext moves
        // on to the next page.
        find(wizard.getCurrentSubPanel().getPanel(), JTextField.class, field).setText(text);
    }

    @Test
    void anLdapDefinitionIsSentToTheServerWithWhatThePagesHold() throws Exception {
        AddAuthenDefWizard wizard = open("ldap");
        String[] confirm = new String[1];
        // All page changes and the save run in one invokeAndWait block on the event thread, so the
        // checks below see the finished state.
        SwingUtilities.invokeAndWait(() -> {
            type(wizard, "name", "corpLdap");
            wizard.onNext();
            type(wizard, "host", "ldap.example");
            type(wizard, "port", "636");
            type(wizard, "password", "bindpw");
            // From the host page, five more Next presses are expected to reach the Confirm page of
            // an LDAP definition.
            for (int i = 0; i < 5; i++) {
                wizard.onNext();
            }
            confirm[0] = find(wizard.getCurrentSubPanel().getPanel(), JTextComponent.class, "_confirmValues").getText();
            wizard.onSave(null);
        });
        // The Confirm page masks the bind password, not the "may change their password" check box.
        assertTrue(confirm[0].contains("Bind password: ********\n") && confirm[0].contains("password: false\n"), confirm[0]);

        // The agent records create and update alike, so one entry means exactly one save reached
        // it.
        assertEquals(1, agent.updates.size());
        AuthenticationDef sent = (AuthenticationDef) agent.updates.get(0);
        // The port is expected back as the text typed, and the type as LDAP in capitals, though
        // the wizard was opened as ldap.
        assertEquals(Arrays.asList("corpLdap", "LDAP", "ldap.example", "636"),
                Arrays.asList(sent.getName(), sent.getAuthType(), sent.getHost(), sent.getPort()));
        assertEquals("corpLdap", wizard.getId());
        assertEquals(FinishSubPanel.class, wizard.getCurrentSubPanel().getClass());
        // After the save, the proxy's list of authentication definitions holds the new definition
        // under its name.
        assertNotNull(GUIProxy.getInstance().getList("authenticationdef").get("corpLdap"));
    }

    /** createSubPanels tests the generic type before GIS: neither may catch the other's objects. */
    @Test
    void theGisAndTheGenericDefinitionEachGetTheirOwnPages() throws Exception {
        assertEquals(Arrays.asList("gis", "authattrquery", "authassertions", "confirm", "finish"), pages(open("gis")));
        // Closing between the two openings makes waitForWindow find the new wizard rather than the
        // first one.
        close();
        assertEquals(Arrays.asList("auth", "authattrquery", "authassertions", "authlookupapp", "confirm", "finish"),
                pages(open("auth")));
    }

    /**
     * Returns the page names in wizard order.
     */
    private static List<String> pages(AddAuthenDefWizard wizard) {
        List<String> names = new ArrayList<String>();
        for (SubPanel page : wizard.getSubPanels()) {
            names.add(page.getName());
        }
        return names;
    }

    /**
     * Needs no display: a GIS definition whose password holds <, & and > goes through marshall and
     * unmarshall with the envelope's converters and must come back unchanged.
     */
    @Test
    void theServerReadsBackTheDefinitionTheConsoleSends() {
        AuthenticationDef def = new AuthenticationDef();
        def.setName("g1");
        def.setAuthType("GIS");
        def.setDestService("svc");
        def.setPassword("p<&>w");
        FilteredConverter envelope = ConsoleTestSupport.envelope();
        AuthenticationDef read = (AuthenticationDef) envelope.unmarshall(envelope.marshall(def));
        assertEquals(Arrays.asList("g1", "GIS", "svc", "p<&>w"),
                Arrays.asList(read.getName(), read.getAuthType(), read.getDestService(), read.getPassword()));
    }
}
