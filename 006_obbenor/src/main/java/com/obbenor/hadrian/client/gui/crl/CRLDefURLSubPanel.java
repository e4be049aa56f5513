/*
 * URL page for CRL definitions: it moves the single URL field between the form and the query
 * definition's attributes, and checks it only when the URL option is on.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.Validator;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.Map;

/**
 * URL page of a CRL definition: the URL the CRL is read from, required when the URL option is chosen.
 */
public class CRLDefURLSubPanel extends SubPanel implements Constants {

    public CRLDefURLSubPanel(PanelManager manager) {
        super(manager, "crlurl");
    }

    public void setValues(Map values) {
        // The URL lives on the query definition object, not in the top-level map.
        setComponentValue(XMLTAG_URL, CRLQueryDefGeneralSubPanel.queryAttributes(values));
    }

    public void getValues(Map values) {
        getComponentValue(XMLTAG_URL, CRLQueryDefGeneralSubPanel.queryAttributes(values));
    }

    public void validate(Map values) throws GUIException {
        // With the option off, the URL goes unchecked and CRLDefConnSubPanel's host and port
        // checks apply instead.
        if (CRLQueryDefGeneralSubPanel.isUrlOption(values)) {
            Validator validator = new Validator(CRLQueryDefGeneralSubPanel.queryAttributes(values));
            validator.checkRequired(XMLTAG_URL);
            validator.checkString(XMLTAG_URL, MAX_CHARS);
        }
    }

    public String getHelpId() {
        return "CRL_DefWizard";
    }
}
