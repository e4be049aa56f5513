/*
 * Static entry points that open the CRL definition dialogs modally. Each copies the given
 * attribute map and its query definition object, builds the wizard or properties manager on a new
 * CCDialog and blocks until it closes. dialog() parents the new dialog to the given owner, or to
 * the main window when the owner is null.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.data.GUICRLDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Opens the add wizard and the properties dialog of CRL definitions, from the listing's actions and
 * from the CRL pick list. Both work on copies, so the cached definitions change only when the server
 * has stored the change.
 */
public class CRLCrudLauncher implements Constants {

    private CRLCrudLauncher() {
    }

    private static CCDialog dialog(JDialog owner) {
        return owner != null ? new CCDialog(owner, true) : new CCDialog(EAGUIMainApp.getMainApp(), true);
    }

    /**
     * Runs the add wizard with the given attributes: empty for a new definition, a stored one's for a
     * duplicate. The pick list's "_duplicate" flag is cleared again on the given map.
     * @return the id of the created definition, null when none was created
     */
    public static String launchCRLDefAddWizard(JDialog owner, Map attribs) {
        Map values = new HashMap(attribs);
        // The flag is removed from the caller's map only after the copy, so the wizard still sees
        // it in values.
        attribs.remove("_duplicate");
        // The HashMap copy is shallow, so without this copy the query definition object would be
        // shared with the caller.
        values.put(PREFIX_QUERYDEF, GUICRLDefObject.copyQueryDefObject(attribs.get(PREFIX_QUERYDEF)));
        CCDialog dialog = dialog(owner);
        AddCRLDefWizard wizard = new AddCRLDefWizard(dialog, values);
        dialog.setLocationRelativeTo(owner != null ? owner : EAGUIMainApp.getMainApp());
        dialog.setVisible(true);
        // An id is returned only when the wizard created a task and recorded no failure in getT.
        return wizard.task != null && wizard.getT() == null ? wizard.getId() : null;
    }

    /**
     * Shows the properties of the stored definition with the given attributes.
     */
    public static void launchCRLDefUpdateProperties(JDialog owner, Map attribs) {
        Map values = new HashMap(attribs);
        // The same copy as on the add path, so edits in a dialog closed without saving never reach
        // the caller's query object.
        values.put(PREFIX_QUERYDEF, GUICRLDefObject.copyQueryDefObject(attribs.get(PREFIX_QUERYDEF)));
        CCDialog dialog = dialog(owner);
        new CRLDefProperties(dialog, values);
        dialog.setLocationRelativeTo(owner != null ? owner : EAGUIMainApp.getMainApp());
        dialog.setVisible(true);
    }
}
