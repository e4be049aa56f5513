/*
 * Lets a combo box report its content width in characters and the pixel width its popup should
 * get.
 */
package com.obbenor.component.common.gui.laf;

public interface CCCombo
{
    public static final int PIX_PER_CHAR = 8;

    public abstract int getMaxWidthInChars();

    public abstract int findMaxWidthInChars();

    public abstract int getPopupWidth();

    public abstract int getWidth();

    public abstract void setWidth(int width);
}
