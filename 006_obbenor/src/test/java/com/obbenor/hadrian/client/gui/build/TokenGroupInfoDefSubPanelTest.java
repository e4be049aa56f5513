/*
 * Exercises the editor for a single token group entry, mostly without showing it, by filling named
 * fields found through ConsoleTestSupport.find and reading what getValues builds. An edited entry
 * must keep its alias, protocol, secure flag and cipher suites. A new entry must become findable
 * by name in a GUIOrderedList, and a description with disallowed characters must make getValues
 * return null. The refusal and duplicate tests need a display because they open dialogs, so they
 * close those dialogs explicitly.
 */
package com.obbenor.hadrian.client.gui.build;

import static com.obbenor.hadrian.client.gui.ConsoleTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.hadrian.api.TokenGroupInfoDef;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport;
import com.obbenor.hadrian.client.gui.action.DuplicateTokenGroupInfoDefAction;
import com.obbenor.hadrian.client.gui.data.GUIOrderedList;
import com.obbenor.hadrian.client.gui.data.GUITokenGroupInfoDefObject;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The token group entry editor; it is built without being shown.
 */
class TokenGroupInfoDefSubPanelTest {

    /**
     * Builds an entry named m1 on port 443 with protocol TLSv1.2, alias old and secure false, so
     * each test can see which of these values the editor changes.
     */
    private static GUITokenGroupInfoDefObject entry() {
        TokenGroupInfoDef def = new TokenGroupInfoDef();
        def.setName("m1");
        def.setHost("host1");
        def.setPort(443);
        def.setProtocol("TLSv1.2");
        def.setKeyCertAlias("old");
        def.setSecure(Boolean.FALSE);
        return new GUITokenGroupInfoDefObject(def, "m1");
    }

    private static void text(TokenGroupInfoDefSubPanel panel, String name, String value) {
        find(panel, JTextField.class, name).setText(value);
    }

    @Test
    void anEditedEntryKeepsItsAliasProtocolSecureFlagAndCiphers() throws Exception {
        GUITokenGroupInfoDefObject entry = entry();
        // A null first argument with the update mode builds the editor around the existing entry.
        TokenGroupInfoDefSubPanel panel = new TokenGroupInfoDefSubPanel(null, entry, "update");
        // Clicking flips the secure box from false to true; the next assertion checks that this
        // toggle does not rewrite the protocol attribute.
        find(panel, JCheckBox.class, "secure").doClick();
        assertEquals("TLSv1.2", entry.getAttribute("protocol"), "the secure box leaves the protocol alone");
        text(panel, "keyCertAlias", "new");
        find(panel, JComboBox.class, "protocol").setSelectedItem("TLSv1.3");

        // getValues gathers the field contents into a bean; the test expects alias new, protocol
        // TLSv1.3, secure true and a non-empty cipher suite list.
        TokenGroupInfoDef bean = (TokenGroupInfoDef) panel.getValues();

        assertEquals("new", bean.getKeyCertAlias());
        assertEquals("TLSv1.3", bean.getProtocol());
        assertEquals(Boolean.TRUE, bean.getSecure());
        assertTrue(bean.getCipherSuites() != null && !bean.getCipherSuites().isEmpty(), "the chosen cipher suites");
    }

    @Test
    void closingTheEditorWithoutOkIsACancel() {
        // An editor that has never been confirmed reports itself as canceled.
        assertTrue(new TokenGroupInfoDefSubPanel(null, "create").isCanceled());
    }

    @Test
    void aNewEntryIsKnownByItsNameSoTheNextOneWithThatNameIsADuplicate() throws Exception {
        GUIOrderedList list = new GUIOrderedList("tokenGroupDef");
        TokenGroupInfoDefSubPanel panel = new TokenGroupInfoDefSubPanel(null, "create");
        // The ordered list is set before getValues, so the new name can be checked against the
        // entries already held.
        panel.setOl(list);
        text(panel, "name", "m2");
        text(panel, "host", "host2");
        // The port is entered as text; 8443 must parse for getValues to produce a bean.
        text(panel, "port", "8443");
        ((JTextArea) find(panel, CCScrollPane.class, "description").getComp())
            .setText("servers");

        assertNotNull(panel.getValues());
        list.add(panel.getInfoObject());
        // Lookup by name returns the very object the panel built, so a later entry named m2 would
        // collide with it.
        assertSame(panel.getInfoObject(), list.get("m2"));
    }

    @Test
    void aDescriptionWithCharactersOutsideTheAllowedOnesIsRefused() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the refusal is shown in a message box");
        TokenGroupInfoDefSubPanel panel = new TokenGroupInfoDefSubPanel(null, "create");
        panel.setOl(new GUIOrderedList("tokenGroupDef"));
        text(panel, "name", "m3");
        text(panel, "host", "host3");
        text(panel, "port", "443");
        ((JTextArea) find(panel, CCScrollPane.class, "description").getComp()).setText("a=b");

        // Armed before getValues, whose refusal shows a message box that would otherwise block
        // this thread.
        ConsoleTestSupport.closeNextDialog();
        // The description a=b is refused, so getValues gives null instead of a bean.
        assertNull(panel.getValues());
    }

    @Test
    void duplicatingCopiesTheEditedEntry() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the duplicate dialog needs a display");
        GUIOrderedList list = new GUIOrderedList("tokenGroupDef");
        GUITokenGroupInfoDefObject entry = entry();
        // The host is changed only in memory, so the test can tell whether the duplicate copies
        // the edited value.
        entry.setAttribute("host", "edited");
        list.add(entry);
        GUIObjectTableModel model = new GUIObjectTableModel("tgtable", list);
        CJTable table = new CJTable("tgtable", model);
        // Row 0 is the only entry; the duplicate action works on the table's selected row.
        table.setRowSelectionInterval(0, 0);

        // The action opens a modal dialog and blocks, so it runs on a daemon thread.
        Thread action = new Thread(() -> new DuplicateTokenGroupInfoDefAction(list, table).actionPerformed(null));
        action.setDaemon(true);
        action.start();
        CCDialog dialog = ConsoleTestSupport.waitForWindow(CCDialog.class);
        try {
            assertEquals("edited", find(dialog, JTextField.class, "host").getText());
        } finally {
            // Runs in finally so that a failed assertion still closes the modal dialog, letting
            // the action thread end.
            ConsoleTestSupport.closeDialogs();
        }
        // Waits at most 5 s for the action to return once its dialog is closed.
        action.join(5000);
        // Closing the dialog without OK must leave the list holding only the original entry.
        assertEquals(Arrays.asList(entry), Arrays.asList(list.getObjectArray()), "a closed dialog adds nothing");
    }
}
