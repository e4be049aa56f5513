/*
 * Query page plus helpers shared by the CRL pages: queryAttributes reaches the query definition
 * object's attribute map, isUrlOption reads the flag from the top-level map, and toMinSec formats
 * the time limit for display. The page itself edits the URL option flag and the time limit.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.Map;

/**
 * Query page of a CRL definition: whether the CRL is read from a URL or from a host, and the time
 * limit of the query as "min:sec". The query's own attributes are those of the "querydef" object.
 */
public class CRLQueryDefGeneralSubPanel extends SubPanel implements Constants {

    /**
     * Kept in the top-level map as "true" or "false", not on the query object.
     */
    static final String URL_OPTION = "_urloption";

    public CRLQueryDefGeneralSubPanel(PanelManager manager) {
        super(manager, "crlquerygeneral");
    }

    /**
     * The attributes of the query definition the values hold.
     */
    static Map queryAttributes(Map values) {
        // The map must hold a GUIObject under PREFIX_QUERYDEF; every CRL page reads its query
        // fields through this.
        return ((GUIObject) values.get(PREFIX_QUERYDEF)).getAttributes();
    }

    static boolean isUrlOption(Map values) {
        return "true".equals(values.get(URL_OPTION));
    }

    /**
     * Milliseconds as "min:sec"; text that is not a number of milliseconds is left as it is.
     */
    static String toMinSec(Object millis) {
        try {
            long seconds = Long.parseLong(String.valueOf(millis)) / 1000;
            // Seconds are padded to two digits: 90000 gives "1:30", 65000 gives "1:05", 500 gives
            // "0:00".
            return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
        } catch (NumberFormatException e) {
            // So a value already in "min:sec", such as "1:30" after CRLDefProperties converted it,
            // passes through unchanged; null gives an empty string.
            return millis == null ? "" : String.valueOf(millis);
        }
    }

    public void setValues(Map values) {
        setComponentValue(URL_OPTION, values);
        setComponentValue(XMLTAG_TIMELIMITINMS, toMinSec(queryAttributes(values).get(XMLTAG_TIMELIMITINMS)));
    }

    public void getValues(Map values) {
        getComponentValue(URL_OPTION, values);
        // Stored in the query attributes still as "min:sec"; CRLDefProperties.doSave turns it back
        // into milliseconds.
        getComponentValue(XMLTAG_TIMELIMITINMS, queryAttributes(values));
    }

    public void validate(Map values) throws GUIException {
        Object limit = queryAttributes(values).get(XMLTAG_TIMELIMITINMS);
        // After underscores are removed, digits with an optional colon and digits pass, e.g.
        // "1:30", "90" or ":"; "1:3:0" fails, and null is not checked.
        if (limit != null && !String.valueOf(limit).replaceAll("_", "").matches("\\d*(:\\d*)?")) {
            GUIException ex = new GUIException("msg.InvalidTimeString", rf.getMessageString("tagName." + XMLTAG_TIMELIMITINMS));
            ex.setTagName(XMLTAG_TIMELIMITINMS);
            throw ex;
        }
    }

    public String getHelpId() {
        return "CRL_DefWizard";
    }
}
