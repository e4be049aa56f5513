/*
 * Drives EAGUIMain.logon against a ScriptedServer and checks what the client sends and what it
 * keeps. Before each test, the GUIProxy agent is cleared and user.home is pointed at the temporary
 * directory. The three cases are a granted logon whose role then authorizes actions, a logon
 * refused by the server's message, and a port with nothing listening.
 */
package com.obbenor.hadrian.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.ScriptedServer;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.RoleManager;
import com.obbenor.hadrian.common.i18n.HadrianMessage;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EAGUIMainTest {

    @BeforeEach
    void noAgent() {
        GUIProxy.getInstance().setAgent(null);
        System.setProperty("user.home", System.getProperty("java.io.tmpdir"));
    }

    /**
     * Builds a response carrying one message with the given id and the data items as its response
     * list; with no data items, the list is empty.
     */
    private static SystemResponse answer(String messageId, Object... data) {
        SystemResponse response = new SystemResponse();
        response.addMessage(new HadrianMessage(messageId));
        response.setResponseData(Arrays.asList(data));
        return response;
    }

    @Test
    void logonSendsTheUserAndFillsTheRolesFromTheServersGrant() throws Exception {
        HaasRoleDef role = new HaasRoleDef();
        role.setName("operator");
        role.setPermissions(Arrays.asList("sysDef:*:update"));
        // Two scripted answers: the first for the logon request, the second for the getPermissions
        // request, carrying the role whose permissions RoleManager then checks.
        try (ScriptedServer server = new ScriptedServer(answer("HAAS001I"), answer("HAAS001I", role))) {
            EAGUIMain.logon("localhost", server.getPort(), "admin", "secret");

            AuthInfo authInfo = (AuthInfo) server.requests.get(0).getRequestData();
            assertEquals("admin", authInfo.getUserid());
            assertEquals("secret", authInfo.getPassword());
            assertEquals("getPermissions", server.requests.get(1).getOperation());
            // The role's only permission, sysDef:*:update, is expected to authorize update on ss
            // but not create on crlds.
            assertTrue(RoleManager.getInstance().isActionAuthorized("ss", "update"));
            assertFalse(RoleManager.getInstance().isActionAuthorized("crlds", "create"));

            GUIProxy.getInstance().getAgent().logoff();
            // Polls up to 50 times at 100 ms, about 5 s in all, for the server to see the
            // connection closed after logoff.
            for (int i = 0; i < 50 && !server.closedByClient; i++) {
                Thread.sleep(100);
            }
            assertTrue(server.closedByClient, "logging off closes the connection");
        }
    }

    @Test
    void aRefusedLogonCarriesTheServersMessageAndKeepsNoAgent() throws Exception {
        try (ScriptedServer server = new ScriptedServer(answer("HAAS002E"))) {
            GUIException e = assertThrows(GUIException.class,
                () -> EAGUIMain.logon("localhost", server.getPort(), "admin", "wrong"));
            // The exception's key is the id of the server's message.
            assertEquals("HAAS002E", e.getKey());
            assertNull(GUIProxy.getInstance().getAgent());
        }
    }

    @Test
    void noServerIsASocketError() throws Exception {
        int port;
        // Binding a port and closing it again leaves a loopback port with nothing listening, so
        // the logon's connect is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        GUIException e = assertThrows(GUIException.class, () -> EAGUIMain.logon("localhost", port, "admin", "x"));
        assertTrue(EAGUIMain.isSocketError(e.getMessage()), e.getMessage());
        // isSocketError is also checked directly: neither null nor a server message text counts as
        // a socket error.
        assertFalse(EAGUIMain.isSocketError(null));
        assertFalse(EAGUIMain.isSocketError("HAAS002E The user id or password is not valid"));
    }
}
