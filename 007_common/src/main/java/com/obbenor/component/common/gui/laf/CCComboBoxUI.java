/*
 * Metal combo box look and feel that replaces the standard popup with CCComboPopup. Swing calls
 * the static createUI to get an instance, so each combo gets its own.
 */
package com.obbenor.component.common.gui.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class CCComboBoxUI extends MetalComboBoxUI
{
    public CCComboBoxUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new CCComboBoxUI();
    }

    protected ComboPopup createPopup()
    {
        CCComboPopup popup = new CCComboPopup(comboBox);
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }
}
