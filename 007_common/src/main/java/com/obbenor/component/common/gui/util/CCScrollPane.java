/*
 * A JScrollPane that keeps the component it was built with and hands it back through getComp.
 */
package com.obbenor.component.common.gui.util;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane that remembers the component it shows, so panels built from resources can reach a
 * table or list by the scroll pane's name.
 */
public class CCScrollPane extends JScrollPane
{
    private Component comp;

    public CCScrollPane(Component view)
    {
        super(view);
        // Set once here, so replacing the viewport's view later does not change what getComp
        // returns.
        comp = view;
    }

    /**
     * Get the component shown in this scroll pane.
     * @return the view component
     */
    public Component getComp()
    {
        return comp;
    }
}
