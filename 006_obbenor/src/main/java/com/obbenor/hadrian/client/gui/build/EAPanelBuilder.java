/*
 * Post-processes panels built by CCPanelBuilder. For each component listed under
 * "<panel>.components" whose "<panel>.<tag>.type" resource is "picklist", the built component is
 * swapped for an EAPickListPanel at the "<panel>.<tag>.pos" position. It is a static utility with
 * a private constructor.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.build.CCPanelBuilder;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.client.gui.util.EAPickListPanel;

import java.awt.Component;

/**
 * Builds the console's panels as CCPanelBuilder does, and places an EAPickListPanel named by its tag
 * where a component's type is "picklist" (for example "cipherSuites").
 */
public class EAPanelBuilder {

    public static final String TYPE_PICKLIST = "picklist";

    private EAPanelBuilder() {
    }

    public static CCJPanel buildCustomPanel(String panelName, boolean fieldHelp) {
        ResourcesFactory rf = ResourcesFactory.getInstance();
        CCJPanel panel = CCPanelBuilder.buildCustomPanel(panelName, fieldHelp);
        String[] tags = rf.getStrings(panelName + ".components");
        for (int i = 0; i < tags.length; i++) {
            String prefix = panelName + "." + tags[i];
            String type = rf.getStringOrNull(prefix + ".type");
            String pos = rf.getStringOrNull(prefix + ".pos");
            Object comp = panel.getComponentByName(tags[i]);
            // All four conditions must hold; a picklist with no position, or whose component the
            // builder did not create, is left as built.
            if (type != null && type.trim().equals(TYPE_PICKLIST) && pos != null && comp instanceof Component) {
                panel.remove((Component) comp);
                // The trimmed pos is the layout constraint, so padding in the resource value does
                // not matter.
                panel.add(new EAPickListPanel(tags[i]), pos.trim());
            }
        }
        return panel;
    }
}
