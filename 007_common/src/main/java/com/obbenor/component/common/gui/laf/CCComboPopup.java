/*
 * Combo box popup that can be wider than its combo and chooses where to open based on the screen
 * space left. show sizes the popup, places it relative to the combo, sizes the scroll pane to
 * match, syncs the list selection and displays the popup. The size and screen fields are rewritten
 * on each call. A mouse release in the list commits the selection to the combo and closes the
 * popup.
 */
package com.obbenor.component.common.gui.laf;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

public class CCComboPopup extends BasicComboPopup
{
    private CCCombo myBox;
    private int popupWidth = 0;
    private int popupHeight = 0;
    private int comboBoxwidth = 0;
    private int comboBoxHeight = 0;
    private double screenWidth = 0.0D;
    private double screenHeight = 0.0D;

    public CCComboPopup(JComboBox comboBox)
    {
        super(comboBox);
    }

    public void show()
    {
        int popupXposition = 0;
        int initialYposition = 0;
        int popupYposition = 0;
        int relativeYposition = 0;
        double comboXposition = 0.0D;
        double comboYposition = 0.0D;
        double rightMarginWidthLeft = 0.0D;
        double leftMarginWidthLeft = 0.0D;
        double bottomHeightLeft = 0.0D;
        double topHeightLeft = 0.0D;
        // The popup takes the larger of the combo's width and the CCCombo's requested width, and
        // is tall enough for the combo's maximum row count.
        Dimension popupSize = comboBox.getSize();
        if(comboBox instanceof CCCombo)
        {
            myBox = (CCCombo)comboBox;
            popupWidth = Math.max(myBox.getPopupWidth(), popupSize.width);
            popupSize.setSize(popupWidth,
                    getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        } else
        {
            popupSize.setSize(popupSize.width,
                    getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        }
        Rectangle popupBounds = computePopupBounds(0,
                comboBox.getBounds().height,
                popupSize.width,
                popupSize.height);
        comboBoxwidth = comboBox.getWidth();
        comboBoxHeight = comboBox.getHeight();
        popupHeight = (int)popupSize.getHeight();
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        screenWidth = scrSize.getWidth();
        screenHeight = scrSize.getHeight();
        Point initialComboLocation = comboBox.getLocationOnScreen();
        comboXposition = initialComboLocation.getX();
        comboYposition = initialComboLocation.getY();
        initialYposition = comboBox.getHeight();
        // Space is measured from the combo's top-left corner on screen to the right and bottom
        // screen edges.
        bottomHeightLeft = screenHeight - comboYposition;
        topHeightLeft = bottomHeightLeft - (double)popupHeight;
        rightMarginWidthLeft = screenWidth - comboXposition;
        leftMarginWidthLeft = rightMarginWidthLeft - (double)popupWidth;
        // Offsets are relative to the combo. Example: for a 100 by 20 combo and a 200 by 150
        // popup, x = 100 - 200 = -100 aligns the right edges. Then y = 20 - 150 = -130, and -130 -
        // 20 = -150 ends the popup exactly at the combo's top. An initialYposition of 20 starts
        // the popup just below the combo.
        popupXposition = comboBoxwidth - popupWidth;
        popupYposition = comboBoxHeight - popupHeight;
        // align the popup to the combo's right edge when it would run off the screen,
        // and open it above the combo when there is no room below
        if(rightMarginWidthLeft < (double)popupWidth)
        {
            // Only the bottom check changes the result: when the space below the combo's top is
            // less than the popup height, the popup opens above; both other branches open it
            // below. Example: on a screen 768 high with the combo at y 700, 68 < 150, so it opens
            // at -150.
            relativeYposition = popupYposition - comboBoxHeight;
            if(bottomHeightLeft < (double)popupHeight)
            {
                popupBounds = new Rectangle(popupXposition,
                        relativeYposition,
                        popupSize.width,
                        popupSize.height);
            } else
            if(topHeightLeft < (double)popupHeight)
            {
                relativeYposition = initialYposition;
                popupBounds = new Rectangle(popupXposition,
                        relativeYposition,
                        popupSize.width,
                        popupSize.height);
            } else
            {
                relativeYposition = initialYposition;
                popupBounds = new Rectangle(popupXposition,
                        relativeYposition,
                        popupSize.width,
                        popupSize.height);
            }
        } else
        {
            // Makes the same vertical choice as the branch above, but the popup starts at the
            // combo's left edge.
            relativeYposition = popupYposition - comboBoxHeight;
            if(bottomHeightLeft < (double)popupHeight)
            {
                popupBounds = new Rectangle(0,
                        relativeYposition,
                        popupSize.width,
                        popupSize.height);
            } else
            if(topHeightLeft < (double)popupHeight)
            {
                relativeYposition = initialYposition;
                popupBounds = new Rectangle(0,
                        relativeYposition,
                        popupSize.width,
                        popupSize.height);
            } else
            {
                relativeYposition = initialYposition;
                popupBounds = new Rectangle(0,
                        relativeYposition,
                        popupSize.width,
                        popupSize.height);
            }
        }
        // Setting the minimum, preferred and maximum sizes to the bounds forces the scroll pane to
        // exactly the computed size.
        scroller.setMaximumSize(popupBounds.getSize());
        scroller.setPreferredSize(popupBounds.getSize());
        scroller.setMinimumSize(popupBounds.getSize());
        list.invalidate();
        syncListSelectionWithComboBoxSelection();
        list.ensureIndexIsVisible(list.getSelectedIndex());
        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
        show(comboBox, popupBounds.x, popupBounds.y);
    }

    /**
     * A combo with nothing selected reports -1, so the list selection is cleared instead of using
     * -1 as an index.
     */
    void syncListSelectionWithComboBoxSelection()
    {
        int selectedIndex = comboBox.getSelectedIndex();
        if(selectedIndex == -1)
        {
            list.clearSelection();
        } else
        {
            list.setSelectedIndex(selectedIndex);
        }
    }

    protected MouseListener createListMouseListener()
    {
        return new ListMouseHandler();
    }

    protected class ListMouseHandler extends MouseAdapter
    {

        /**
         * Left empty so pressing does nothing; the selection is committed only on release.
         */
        public void mousePressed(MouseEvent e)
        {
        }

        /**
         * Copies the list's highlighted row into the combo, selects the editor's text and closes
         * the popup.
         */
        public void mouseReleased(MouseEvent anEvent)
        {
            comboBox.setSelectedIndex(list.getSelectedIndex());
            comboBox.getEditor().selectAll();
            hide();
        }

    }

}
