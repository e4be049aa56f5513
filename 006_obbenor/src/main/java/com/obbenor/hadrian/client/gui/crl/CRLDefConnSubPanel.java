/*
 * Connection page for CRL definitions. Its fields live in the query definition object rather than
 * in the wizard map. The constructor picks the HTTP or LDAP layout from the query object's class,
 * and validation applies only when the URL option is off.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.ValidatorWithIP;
import com.obbenor.hadrian.client.gui.data.GUIHttpQueryDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.Map;

/**
 * Connection page of a CRL definition: protocol, host, port and the LDAP search or the HTTP path
 * and query, by the kind of the query definition. Required when the URL option is not chosen.
 */
public class CRLDefConnSubPanel extends SubPanel implements Constants {

    public CRLDefConnSubPanel(PanelManager manager) {
        // The choice is made once, from the manager's values at construction; a query object of
        // any other class gets the LDAP page.
        super(manager, manager.getValues().get(PREFIX_QUERYDEF) instanceof GUIHttpQueryDefObject ? "crlhttpconn"
                : "crlldapconn");
    }

    private String[] tags() {
        return rf.getStrings(name + ".components");
    }

    public void setValues(Map values) {
        String[] tags = tags();
        for (int i = 0; i < tags.length; i++) {
            // Components are filled from the query definition's attributes, not from the top-level
            // map.
            setComponentValue(tags[i], CRLQueryDefGeneralSubPanel.queryAttributes(values));
        }
    }

    public void getValues(Map values) {
        String[] tags = tags();
        for (int i = 0; i < tags.length; i++) {
            // Read back into those same attributes, so the edits land directly on the copied query
            // definition.
            getComponentValue(tags[i], CRLQueryDefGeneralSubPanel.queryAttributes(values));
        }
    }

    public void validate(Map values) throws GUIException {
        // With the URL option chosen, host and port may be empty; CRLDefURLSubPanel checks the URL
        // instead.
        if (!CRLQueryDefGeneralSubPanel.isUrlOption(values)) {
            ValidatorWithIP validator = new ValidatorWithIP(CRLQueryDefGeneralSubPanel.queryAttributes(values));
            validator.checkRequired(XMLTAG_HOST);
            validator.checkHostNameIP(XMLTAG_HOST);
            validator.checkRequired(XMLTAG_PORT);
            validator.checkPort(XMLTAG_PORT);
        }
    }

    public String getHelpId() {
        return "CRL_DefWizard";
    }
}
