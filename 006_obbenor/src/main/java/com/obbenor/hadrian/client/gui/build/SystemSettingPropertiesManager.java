/*
 * Properties dialog for system settings, built from a list of attribute maps. A static pre-step
 * marks everything read-only for users without update rights. createSubPanels picks three of the
 * list's maps for its tabs, and doSave saves each tab before sending the globals. Tab saves signal
 * failure through setT/getT, which decides whether the globals are sent or the dialog closes.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.build.PropertiesPanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.worker.AbstractGUITask;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.util.RoleManager;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The System Settings dialog: the SSL, HTTP proxy and token group tabs. The map holds "attrList", the
 * maps of SystemSettingsAction in its order (1 SSL, 6 HTTP proxy with the globals, 7 token group).
 * Without the "ss" update permission the dialog is read-only.
 */
public class SystemSettingPropertiesManager extends PropertiesPanelManager implements Constants {

    private static final long serialVersionUID = 1L;

    GUITaskManager TM;
    AbstractGUITask task;

    public SystemSettingPropertiesManager(CCDialog dialog, Map map) {
        // markReadOnly is static because it must change the map before it is handed to the
        // superclass constructor.
        super("systemsettings", dialog, markReadOnly(map));
    }

    private static Map markReadOnly(Map map) {
        if (!RoleManager.getInstance().isActionAuthorized("ss", HAAS_ROLE_UPDATE)) {
            // The flag goes on the dialog's map and on every tab map, because each tab is built
            // from its own map.
            map.put(READ_ONLY, "true");
            for (Iterator iter = ((List) map.get("attrList")).iterator(); iter.hasNext();) {
                ((Map) iter.next()).put(READ_ONLY, "true");
            }
        }
        return map;
    }

    protected void createSubPanels() {
        List attrList = (List) values.get("attrList");
        // Indexes 1, 6 and 7 are fixed positions, so attrList needs at least eight entries or get
        // throws.
        addSubPanel(new SystemSettingsSSLSubPanel(this, (Map) attrList.get(1)));
        addSubPanel(new SystemSettingsHttpProxySubPanel(this, (Map) attrList.get(6)));
        addSubPanel(new SystemSettingsTokenGroupDefSubPanel(this, (Map) attrList.get(7)));
    }

    /**
     * Each tab saves its own definition; then the globals, which carry the HTTP proxy tab's
     * definition, are sent. A lost connection closes the dialog and leads back to the logon.
     */
    public void doSave(Map values) throws GUIException {
        // Cleared first so a failure left from an earlier save does not stop this one.
        setT(null);
        SubPanel[] panels = getSubPanels();
        // The loop stops at the first tab whose save sets getT, and later tabs are not saved.
        for (int i = 0; i < panels.length && getT() == null; i++) {
            panels[i].doSave(values);
        }
        if (getT() == null) {
            // The globals travel inside the HTTP proxy tab's map at index 6 and are sent as one
            // update.
            GUITaskManager.save(this, GUITaskManager.TASK_UPDATE, ((Map) ((List) values.get("attrList")).get(6)).get("globals"), null);
        } else {
            GUITaskManager.closeOnLostConnection(this);
        }
    }
}
