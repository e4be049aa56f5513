/*
 * A JLabel offering only the no-argument and text constructors, with no behaviour of its own.
 */
package com.obbenor.component.common.gui.util;

import javax.swing.JLabel;

/**
 * Label used by the framework panels.
 */
public class CCJLabel extends JLabel
{
    public CCJLabel()
    {
        super();
    }

    public CCJLabel(String text)
    {
        super(text);
    }
}
