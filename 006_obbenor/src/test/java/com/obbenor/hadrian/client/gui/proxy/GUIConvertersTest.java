/*
 * Sends a system response holding an accepter definition and an SSL definition through the
 * console's XML envelope and back. It checks that nested SSL info, a boolean, and text containing
 * angle brackets all survive marshalling.
 */
package com.obbenor.hadrian.client.gui.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterSslInfo;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport;
import com.obbenor.hadrian.common.xml.FilteredConverter;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class GUIConvertersTest {

    @Test
    void theServersDefinitionsComeBackWhole() {
        AccepterDefinition accepter = new AccepterDefinition();
        accepter.setName("tls");
        accepter.setSecureConnection(true);
        AccepterSslInfo sslInfo = new AccepterSslInfo();
        // The angle brackets must be escaped when written as XML and restored when read back.
        sslInfo.setServerAlias("server <1>");
        accepter.setSslInfo(sslInfo);
        SysSslInfoDef ssl = new SysSslInfoDef();
        ssl.setName("ssl");
        ssl.setKeyStoreFile("keys.p12");
        ssl.setProtocol("TLSv1.3");
        SystemResponse response = new SystemResponse();
        response.setResponseData(Arrays.asList(accepter, ssl));

        FilteredConverter envelope = ConsoleTestSupport.envelope();
        List data = ((SystemResponse) envelope.unmarshall(envelope.marshall(response))).getResponseData();

        AccepterDefinition back = (AccepterDefinition) data.get(0);
        assertEquals("tls", back.getName());
        assertEquals(true, back.isSecureConnection());
        assertEquals("server <1>", back.getSslInfo().getServerAlias());
        // Whole-object equality compares the SSL definition as a unit, and its index shows that
        // list order is kept.
        assertEquals(ssl, data.get(1));
    }
}
