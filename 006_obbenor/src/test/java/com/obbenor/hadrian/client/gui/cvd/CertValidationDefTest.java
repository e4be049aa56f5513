/*
 * Covers the certificate validation definition wizard and the custom exit editor without user
 * input. The wizard test fills its values map directly, validates it, and saves through a
 * recording agent. It then validates again and expects the now taken name to be refused. The
 * custom exit test passes a Windows path through the panel's set and get methods and expects it
 * back unchanged.
 */
package com.obbenor.hadrian.client.gui.cvd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CustomExitInfo;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.RecordingAgent;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CertValidationDefTest {

    @AfterEach
    void close() {
        ConsoleTestSupport.closeDialogs();
    }

    @Test
    void theWizardCreatesTheDefinitionAndRefusesATakenName() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the wizard needs a display");
        RecordingAgent agent = new RecordingAgent();
        GUIProxy.getInstance().setAgent(agent);
        // The wizard is built on a modal dialog that is never shown, with an empty map; getValues
        // gives the map that validateAll and doSave then work on.
        AddCertValidationDefWizard wizard = new AddCertValidationDefWizard(new CCDialog((Frame) null, true), new HashMap());
        Map values = wizard.getValues();
        values.put("name", "cvd1");
        // The numeric values are given as strings; the saved bean must carry
        // clockSkewMarginSeconds as the Long 300.
        values.put("clockSkewMarginSeconds", "300");
        values.put("expirationGracePeriodHours", "1");
        values.put("expirationWarningDays", "7");

        wizard.validateAll();
        wizard.doSave(values);

        assertEquals("cvd1", ((CertValidationDef) agent.updates.get(0)).getName());
        assertEquals(Long.valueOf(300), ((CertValidationDef) agent.updates.get(0)).getClockSkewMarginSeconds());
        // Once cvd1 is saved, validating the same values fails, and the exception names the name
        // field.
        GUIException e = assertThrows(GUIException.class, () -> wizard.validateAll());
        assertEquals("name", e.getTagName());
    }

    /** The custom exit's properties come back from the editor as they were shown, backslashes included. */
    @Test
    void theCustomExitKeepsAWindowsPath() {
        CustomExitInfo exit = new CustomExitInfo();
        exit.setProperties(new Properties());
        // The Java literal holds single backslashes, C:\exits\new, which must survive the round
        // trip.
        exit.getProperties().setProperty("dir", "C:\\exits\\new");
        Map values = new HashMap();
        values.put("customExitInfo", exit);
        CertValidationDefCustomExitSubPanel panel = new CertValidationDefCustomExitSubPanel("update", values, "cert");
        // Loads the values into the panel's fields, then reads them back into the same map.
        panel.setCustomExitValues(values);

        panel.getCustomExitValues(values);

        assertEquals("C:\\exits\\new", ((CustomExitInfo) values.get("customExitInfo")).getProperties().getProperty("dir"));
    }
}
