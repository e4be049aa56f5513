/*
 * Properties dialog for a stored CRL definition. Before the superclass sees the map, a static step
 * sets read-only, derives the URL option and turns the time limit into "min:sec". On save the time
 * limit goes back to milliseconds and a new GUICRLDefObject is built from the values. If the
 * update task succeeds, that object replaces the entry in the cached CRL list. All four tabs share
 * one map and the query definition object in it.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.build.PropertiesPanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.data.GUICRLDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.RoleManager;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.awt.event.ActionEvent;
import java.util.Map;

/**
 * The properties of a stored CRL definition, as tabs of the wizard's pages. OK sends the changed
 * definition and replaces it in the console's list. Without the "crlds" update permission the dialog
 * is read-only.
 */
public class CRLDefProperties extends PropertiesPanelManager implements Constants {

    private static final long serialVersionUID = 1L;

    public CRLDefProperties(CCDialog dialog, Map attrs) {
        super("updatecrl", dialog, readOnlyUnlessAuthorized(attrs));
    }

    private static Map readOnlyUnlessAuthorized(Map attrs) {
        if (!RoleManager.getInstance().isActionAuthorized("crlds", HAAS_ROLE_UPDATE)) {
            attrs.put(READ_ONLY, "true");
        }
        // Derived only when absent: "true" exactly when the query's URL has non-blank text.
        if (attrs.get(CRLQueryDefGeneralSubPanel.URL_OPTION) == null) {
            Object url = CRLQueryDefGeneralSubPanel.queryAttributes(attrs).get(XMLTAG_URL);
            attrs.put(CRLQueryDefGeneralSubPanel.URL_OPTION, String.valueOf(url != null && url.toString().trim().length() > 0));
        }
        // the time limit as the Query tab gives it, "min:sec", whether or not the tab is shown
        Map query = CRLQueryDefGeneralSubPanel.queryAttributes(attrs);
        // E.g. a stored "90000" becomes "1:30".
        query.put(XMLTAG_TIMELIMITINMS, CRLQueryDefGeneralSubPanel.toMinSec(query.get(XMLTAG_TIMELIMITINMS)));
        return attrs;
    }

    protected void createSubPanels() {
        addSubPanel(new CRLDefGeneralSubPanel(this));
        addSubPanel(new CRLQueryDefGeneralSubPanel(this));
        addSubPanel(new CRLDefURLSubPanel(this));
        addSubPanel(new CRLDefConnSubPanel(this));
    }

    public void onHelp(ActionEvent e) {
        EAGUIMainApp.getMainApp().displayHelp("CRL_DefWizard", e);
    }

    public void doSave(Map values) throws GUIException {
        Map query = CRLQueryDefGeneralSubPanel.queryAttributes(values);
        // Reverses the display conversion in the attribute map itself; e.g. "1:30" becomes
        // "90000".
        query.put(XMLTAG_TIMELIMITINMS, String.valueOf(toMillis((String) query.get(XMLTAG_TIMELIMITINMS))));
        GUICRLDefObject object = new GUICRLDefObject((String) values.get(XMLTAG_ID));
        object.setAttributes(values);
        // The cached list changes only when save returns true.
        if (GUITaskManager.save(this, GUITaskManager.TASK_UPDATE, object.getBean(), null)) {
            OrderedList list = GUIProxy.getInstance().getcrldefList();
            if (list.get(object.getId()) != null) {
                // Removing the old entry first keeps one entry per id; the new object is appended.
                list.remove(list.get(object.getId()));
            }
            list.add(object);
        }
    }

    /**
     * "min:sec" as milliseconds; blanks and underscores are ignored.
     */
    static long toMillis(String minSec) {
        long seconds = 0;
        // Underscores and blanks are dropped first, e.g. "_1:3_" becomes "1:3", giving 63000;
        // other non-digit text makes parseLong throw NumberFormatException.
        String[] parts = minSec == null ? new String[0] : minSec.replaceAll("[_ ]", "").split(":");
        // An empty minutes part counts as zero, e.g. ":45" gives 45000.
        if (parts.length > 0 && parts[0].length() > 0) {
            seconds += Long.parseLong(parts[0]) * 60;
        }
        if (parts.length > 1 && parts[1].length() > 0) {
            // Seconds are added as given, with no limit of 59; e.g. "2:75" gives 195000.
            seconds += Long.parseLong(parts[1]);
        }
        return seconds * 1000;
    }
}
