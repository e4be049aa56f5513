/*
 * General page shared by the CRL add wizard and the properties dialog. Whether it runs in a wizard
 * decides both whether the name is editable and whether it must be unused. The page copies the
 * TAGS fields between the form and the top-level map and mirrors the name into the id.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.build.WizardPanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.Validator;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;

import java.util.Map;

import javax.swing.JTextField;

/**
 * General page of a CRL definition: name, description, caching and verification. The name is the
 * definition's id; it is fixed when an existing definition is updated, and must be new when the
 * wizard adds or duplicates one.
 */
public class CRLDefGeneralSubPanel extends SubPanel implements Constants {

    /**
     * The fields this page moves; the query's own attributes are handled by the other CRL pages.
     */
    static final String[] TAGS = { XMLTAG_NAME, XMLTAG_DESCRIPTION, XMLTAG_ENABLECACHE, XMLTAG_REFRESHATCONFIGUREDINTERVAL,
            XMLTAG_REFRESHINTERVALSECONDS, XMLTAG_REFRESHATCRLNEXTUPDATE, XMLTAG_VERIFYNEXTUPDATE, XMLTAG_VERIFYSIGNATURE };

    public CRLDefGeneralSubPanel(PanelManager manager) {
        super(manager, "crlgeneral");
    }

    private boolean isNew() {
        // A wizard manager means a new or duplicated definition; any other manager means an
        // existing one.
        return manager instanceof WizardPanelManager;
    }

    public void init() {
        super.init();
        Object o = getComponentByName(XMLTAG_NAME);
        // Only a JTextField is locked; when updating, the name stays fixed, and with it the id.
        if (o instanceof JTextField) {
            ((JTextField) o).setEditable(isNew());
        }
    }

    public void setValues(Map values) {
        for (int i = 0; i < TAGS.length; i++) {
            setComponentValue(TAGS[i], values);
        }
    }

    public void getValues(Map values) {
        for (int i = 0; i < TAGS.length; i++) {
            getComponentValue(TAGS[i], values);
        }
        values.put(XMLTAG_ID, values.get(XMLTAG_NAME));
    }

    public void validate(Map values) throws GUIException {
        Validator validator = new Validator(values);
        validator.checkRequired(XMLTAG_NAME);
        validator.checkName(XMLTAG_NAME);
        validator.checkDescription(XMLTAG_DESCRIPTION);
        // The interval is checked only when refresh at a configured interval is "true", and must
        // then be from 1 to Integer.MAX_VALUE.
        if ("true".equals(values.get(XMLTAG_REFRESHATCONFIGUREDINTERVAL))) {
            validator.checkRequired(XMLTAG_REFRESHINTERVALSECONDS);
            validator.checkNumber(XMLTAG_REFRESHINTERVALSECONDS, 1, Integer.MAX_VALUE);
        }
        // In the wizard, a name already in the cached CRL definition list fails with
        // msg.duplicateName on the name field.
        if (isNew() && GUIProxy.getInstance().getcrldefList().get((String) values.get(XMLTAG_NAME)) != null) {
            GUIException ex = new GUIException("msg.duplicateName");
            ex.setTagName(XMLTAG_NAME);
            throw ex;
        }
    }

    public String getHelpId() {
        return "CRL_DefWizard";
    }
}
