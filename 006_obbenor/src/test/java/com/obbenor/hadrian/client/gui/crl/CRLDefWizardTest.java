/*
 * Walks the CRL definition add wizard and the properties dialog page by page through a recording
 * agent on GUIProxy, checking the saved CrlDef and its LDAP query. Each launcher call blocks while
 * its modal dialog shows, so it runs on a daemon thread. Meanwhile the test finds the dialog with
 * waitForWindow and presses named buttons on the event thread. Fields are looked up by name among
 * the showing ones only, so a name reused on several pages resolves to the current page.
 */
package com.obbenor.hadrian.client.gui.crl;

import static com.obbenor.hadrian.client.gui.ConsoleTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.obbenor.component.common.gui.build.FinishSubPanel;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCJLabel;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.LdapQueryDef;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.RecordingAgent;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.EAPickListPanel;
import com.obbenor.hadrian.client.gui.util.RoleManager;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CRLDefWizardTest {

    /**
     * A new agent for each test records the beans sent on save; setting its failure field makes
     * the save be refused with that exception.
     */
    private RecordingAgent agent = new RecordingAgent();

    @BeforeEach
    void agent() {
        GUIProxy.getInstance().setAgent(agent);
    }

    @AfterEach
    void close() {
        ConsoleTestSupport.closeDialogs();
    }

    /**
     * Presses the named button on the event thread and waits until its handler, page change
     * included, has returned.
     */
    private static void click(CCDialog wizard, String buttonName) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JButton) find(wizard, JButton.class, buttonName)).doClick());
    }

    /**
     * Returns the first showing field with that name, or null when none is showing.
     */
    private static JTextField field(CCDialog wizard, String name) {
        for (Component c : ConsoleTestSupport.findAll(wizard, JTextField.class, name)) {
            if (c.isShowing()) {
                return (JTextField) c;
            }
        }
        return null;
    }

    @Test
    void theWizardStartedWithNoValuesCreatesAnLdapCrlDefinition() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the wizard needs a display");
        // An empty map starts the wizard with no preset values.
        Thread launcher = new Thread(() -> CRLCrudLauncher.launchCRLDefAddWizard(null, new HashMap()));
        launcher.setDaemon(true);
        launcher.start();
        CCDialog wizard = ConsoleTestSupport.waitForWindow(CCDialog.class);
        assertNotNull(wizard, "the launcher gives the wizard a query definition");

        SwingUtilities.invokeAndWait(() -> field(wizard, "name").setText("crl2"));
        // The pages are visited in this order: name, time limit, one page left as it is, LDAP host
        // and port, then the last page, where save stores the definition.
        click(wizard, "next");
        // The time limit is typed as minutes:seconds: 2:30 is 2 × 60 + 30 = 150 s, stored as
        // 150000 ms as asserted below.
        SwingUtilities.invokeAndWait(() -> field(wizard, "timeLimitInMs").setText("2:30"));
        click(wizard, "next");
        click(wizard, "next");
        SwingUtilities.invokeAndWait(() -> {
            field(wizard, "host").setText("ldap.example");
            field(wizard, "port").setText("389");
        });
        click(wizard, "next");
        click(wizard, "save");

        CrlDef created = (CrlDef) agent.updates.get(0);
        assertEquals("crl2", created.getName());
        LdapQueryDef query = (LdapQueryDef) created.getQueryDef();
        assertEquals("ldap.example", query.getHost());
        assertEquals(Long.valueOf(150000), query.getTimeLimitInMs());
        // Saving also adds the new definition to the shared crldef list under its name.
        assertNotNull(GUIProxy.getInstance().getcrldefList().get("crl2"));
    }

    /** The server refuses the first Finish (its error message is closed); the next Finish stores the definition. */
    @Test
    void afterARefusedSaveTheNextSuccessfulSaveMovesOnToFinish() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the wizard needs a display");
        Thread launcher = new Thread(() -> CRLCrudLauncher.launchCRLDefAddWizard(null, new HashMap()));
        launcher.setDaemon(true);
        launcher.start();
        CCDialog wizard = ConsoleTestSupport.waitForWindow(CCDialog.class);
        SwingUtilities.invokeAndWait(() -> field(wizard, "name").setText("crl3"));
        click(wizard, "next");
        // This time the time limit page is passed over unchanged.
        click(wizard, "next");
        click(wizard, "next");
        SwingUtilities.invokeAndWait(() -> {
            field(wizard, "host").setText("ldap.example");
            field(wizard, "port").setText("389");
        });
        click(wizard, "next");

        // The agent refuses the next save with this key, so the wizard shows its error dialog.
        agent.failure = new GUIException("HAAS004E");
        CountDownLatch refused = new CountDownLatch(1);
        // invokeLater, because the modal error box keeps doClick from returning until it is
        // closed; the latch counts down only once doClick has returned.
        SwingUtilities.invokeLater(() -> {
            ((JButton) find(wizard, JButton.class, "save")).doClick();
            refused.countDown();
        });
        // At most 100 rounds of 100 ms (10 s) look for the error dialog by its title and dispose
        // it, stopping as soon as the save handler has returned.
        for (int i = 0; i < 100 && refused.getCount() > 0; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && "CRL Definition Error".equals(((JDialog) w).getTitle()) && w.isShowing()) {
                    SwingUtilities.invokeLater(w::dispose);
                }
            }
            Thread.sleep(100);
        }
        // Fails if the refused save still has not returned after one more second.
        assertTrue(refused.await(1, TimeUnit.SECONDS));
        agent.failure = null;
        click(wizard, "save");

        // Only one bean is expected, so the refused attempt must have left none in updates.
        assertEquals(1, agent.updates.size());
        // After a successful save the wizard moves to its finish page.
        assertEquals(FinishSubPanel.class, ((AddCRLDefWizard) wizard.getContentPane()).getCurrentSubPanel().getClass());
    }

    @Test
    void propertiesOkKeepsTheStoredTimeLimitAndStoresOneChangedOnTheQueryTab() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the dialog needs a display");
        RoleManager.getInstance().setPermissions(Arrays.asList("crlDef:*:*"));
        CrlDef crl = new CrlDef();
        crl.setName("crl4");
        LdapQueryDef stored = new LdapQueryDef();
        stored.setHost("ldap.example");
        stored.setPort(389);
        stored.setTimeLimitInMs(90000L);
        crl.setQueryDef(stored);
        // Stored with a 90000 ms time limit, which an OK that leaves the Query tab alone must
        // keep.
        GUIProxy.getInstance().getcrldefList().add(GUIProxy.createObject("crldef", crl));

        // null changes only the description, so the time limit stays 90000; 2:00 gives 2 × 60 s =
        // 120000 ms.
        assertEquals(Long.valueOf(90000), okOnProperties(null));
        assertEquals(Long.valueOf(120000), okOnProperties("2:00"));
    }

    /** Opens the properties of "crl4", types the time limit on the Query tab unless null, and presses OK. */
    private Long okOnProperties(String timeLimit) throws Exception {
        // Cleared so that updates.get(0) is the bean from this OK alone.
        agent.updates.clear();
        GUIObject object = GUIProxy.getInstance().getcrldefList().get("crl4");
        // The properties dialog is opened with the stored object's attributes and blocks until it
        // closes, hence the daemon thread.
        Thread launcher = new Thread(() -> CRLCrudLauncher.launchCRLDefUpdateProperties(null, object.getAttributes()));
        launcher.setDaemon(true);
        launcher.start();
        CCDialog dialog = ConsoleTestSupport.waitForWindow(CCDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            field(dialog, "description").setText("changed");
            if (timeLimit != null) {
                ((CRLDefProperties) dialog.getContentPane()).getTabbedPane().setSelectedIndex(1);
                field(dialog, "timeLimitInMs").setText(timeLimit);
            }
        });
        click(dialog, "save");
        // Waits at most 10 s for the launcher to return after save closed the dialog.
        launcher.join(10000);
        return ((LdapQueryDef) ((CrlDef) agent.updates.get(0)).getQueryDef()).getTimeLimitInMs();
    }

    @Test
    void duplicatingFromThePickListLeavesNoFlagOnTheStoredDefinition() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the wizard needs a display");
        CrlDef crl = new CrlDef();
        crl.setName("crl1");
        GUIProxy.getInstance().getcrldefList().add(GUIProxy.createObject("crldef", crl));
        EAPickListPanel pickList = new EAPickListPanel(EAPickListPanel.TYPE_CRLPICKLIST);
        // Selects crl1, the only definition in the list.
        pickList.getFList().setSelectedIndex(0);

        // leftDuplicateObject opens the wizard modally, so it runs off the test thread.
        Thread launcher = new Thread(() -> pickList.leftDuplicateObject());
        launcher.setDaemon(true);
        launcher.start();
        CCDialog wizard = ConsoleTestSupport.waitForWindow(CCDialog.class);
        // The copy's name field is editable, so a new name can be given to it.
        assertTrue(field(wizard, "name").isEditable());
        GUIObject stored = GUIProxy.getInstance().getcrldefList().get("crl1");
        // The stored original must carry no _duplicate attribute once the wizard for its copy is
        // open.
        assertFalse(stored.hasAttribute("_duplicate"));
    }

    @Test
    void thePickListShowsItsListLabels() {
        EAPickListPanel pickList = new EAPickListPanel(EAPickListPanel.TYPE_CIPHER_PICKLIST);
        boolean shown = false;
        // Looks through every label of the cipher pick list for one reading Available.
        for (Component c : ConsoleTestSupport.findAll(pickList, CCJLabel.class, null)) {
            shown |= "Available".equals(((CCJLabel) c).getText());
        }
        assertTrue(shown);
    }
}
