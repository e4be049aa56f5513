/*
 * Abstract base that adds the addXmltags field to SubPanel; the constructor only passes the
 * manager and page name through.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;

/**
 * Sub panel of the console's dialogs.
 */
public abstract class EASubPanel extends SubPanel {

    /**
     * The XML elements the panel writes, in their order.
     */
    protected String[] addXmltags;

    public EASubPanel(PanelManager manager, String name) {
        super(manager, name);
    }
}
