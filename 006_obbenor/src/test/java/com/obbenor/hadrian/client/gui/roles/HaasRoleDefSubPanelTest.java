/*
 * Creates a role through its editor panel with a recording agent. It checks that the permissions
 * text becomes one trimmed permission for each non-blank line, and that the new role is added to
 * the shared role list.
 */
package com.obbenor.hadrian.client.gui.roles;

import static com.obbenor.hadrian.client.gui.ConsoleTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.RecordingAgent;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;

import java.util.Arrays;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class HaasRoleDefSubPanelTest {

    @Test
    void aNewRoleIsSentWithOnePermissionALineAndListed() {
        RecordingAgent agent = new RecordingAgent();
        GUIProxy.getInstance().setAgent(agent);
        HaasRoleDefSubPanel panel = new HaasRoleDefSubPanel(null, HaasRoleDefSubPanel.OP_CREATE);
        find(panel, JTextField.class, "name").setText("auditor");
        ((JTextArea) find(panel, CCScrollPane.class, "permissions").getComp()).setText("crlDef:*:read\n\n sysDef:*:read \n");

        // save reports success with true; the text above holds an empty line and padding, which
        // must be dropped and trimmed away.
        assertTrue(panel.save());

        HaasRoleDef role = (HaasRoleDef) agent.updates.get(0);
        assertEquals(Arrays.asList("crlDef:*:read", "sysDef:*:read"), role.getPermissions());
        assertNotNull(GUIProxy.getInstance().getHaasRoleList().get("auditor"));
    }
}
