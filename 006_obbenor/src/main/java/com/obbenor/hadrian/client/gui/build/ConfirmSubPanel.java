/*
 * Summary wizard page: setValues builds one text from the wizard map, sorted by key, and puts it
 * in a single read-only component. getValues writes nothing back, so the page never changes what
 * is saved.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.text.JTextComponent;

/**
 * The wizard page before Finish: it lists the values the wizard is about to save, one "name: value"
 * line each. Internal values (names starting with "_") and values that are not plain text are left out;
 * passwords show as the mask.
 */
public class ConfirmSubPanel extends SubPanel implements Constants {

    public static final String CONFIRM_VALUES = "_confirmValues";

    public ConfirmSubPanel(PanelManager manager) {
        super(manager, "confirm");
    }

    public void init() {
        super.init();
        // The component is made read-only only when it is a text component; any other kind is left
        // as the builder made it.
        Object o = getComponentByName(CONFIRM_VALUES);
        if (o instanceof JTextComponent) {
            ((JTextComponent) o).setEditable(false);
        }
    }

    public void setValues(Map values) {
        StringBuffer text = new StringBuffer();
        // Copying into a TreeMap orders the lines by key; the keys must be mutually comparable,
        // for example all strings.
        for (Iterator iter = new TreeMap(values).entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            if (!key.startsWith("_") && (entry.getValue() instanceof String || entry.getValue() instanceof Number)) {
                // A "confirm.<key>" resource, when present, replaces the raw key as the line's
                // label.
                String label = rf.getStringOrNull(name + "." + key);
                // A check box's "true"/"false" (e.g. changePassword) is no secret.
                boolean secret = key.endsWith("assword") && !"true".equals(entry.getValue()) && !"false".equals(entry.getValue());
                // E.g. a "bindPassword" of "x1" shows DEFAULT_PASSWORD_MASK; endsWith("assword")
                // catches both "Password" and "password".
                Object value = secret ? DEFAULT_PASSWORD_MASK : entry.getValue();
                text.append(label == null ? key : label).append(": ").append(value).append('\n');
            }
        }
        setComponentValue(CONFIRM_VALUES, text.toString());
    }

    public void getValues(Map values) {
    }
}
