package com.obbenor.component.common.gui.util;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

public class CCJButton extends JButton
{
    public CCJButton (Icon icon)
    {
        super(icon);
    }

    public CCJButton (String text)
    {
        super(text);
    }
    
    /**
     * Places the tooltip above the button instead of at the default spot. The offset y minus
     * height is forced to zero or below: y=30, height=20 gives -10, and y=5, height=20 stays -15.
     */
    public Point getToolTipLocation(MouseEvent e)
    {
        
        Object obj=e.getSource();
        if (obj instanceof JButton)
        {
            JButton button=(JButton) obj;
            int height=button.getY() - button.getHeight();
            if (height>0) height=-height;
            Point p=new Point(0, height);

            return p; 
        }
        else
            return super.getToolTipLocation(e);
    }
}
