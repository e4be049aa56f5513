/*
 * Icon that draws a filled triangle in an 8x8 box, in the component's foreground color. It points
 * down for DECENDING and up for ASCENDING, and draws nothing for any other direction.
 */
package com.obbenor.component.common.gui.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small triangle shown in a sorted column header: 0 draws nothing, 1 points down (descending),
 * 2 points up (ascending).
 */
public class SortArrowIcon implements Icon
{
    public static final int NONE = 0;
    public static final int DECENDING = 1;
    public static final int ASCENDING = 2;

    protected int direction;
    protected int width = 8;
    protected int height = 8;

    public SortArrowIcon(int direction)
    {
        this.direction = direction;
    }

    public int getIconWidth()
    {
        return width;
    }

    public int getIconHeight()
    {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (direction != DECENDING && direction != ASCENDING)
        {
            return;
        }
        // Corners of the triangle: with width 8 at x the xs are x, x+4 and x+8.
        int[] xs = {x, x + width / 2, x + width};
        int[] ys;
        if (direction == DECENDING)
        {
            // Base along the top (y+1) and tip at the bottom (y+7), so the arrow points down.
            ys = new int[] {y + 1, y + height - 1, y + 1};
        }
        else
        {
            ys = new int[] {y + height - 1, y + 1, y + height - 1};
        }
        // The old color is put back after drawing so the caller's Graphics is left unchanged.
        Color old = g.getColor();
        g.setColor(c == null ? Color.gray : c.getForeground());
        g.fillPolygon(xs, ys, 3);
        g.setColor(old);
    }
}
