package com.obbenor.component.common.gui.util;

import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list whose selection the user cannot change. It is not focusable, has no key bindings, and
 * mouse selection is reverted.
 */
public class WizardList extends JList implements ListSelectionListener {
    private int currentSel = 0;

    public WizardList() {
        super();
        init();
    }

    /**
     * Method to instantiate
     *
     * @param dataModel a ListModel
     */
    public WizardList(ListModel dataModel) {
        super(dataModel);
        init();
    }

    /**
     * Method to instantiate
     *
     * @param listData a data array
     */
    public WizardList(Object[] listData) {
        super(listData);
        init();
    }

    /**
     * Method to instantiate
     *
     * @param listData a data object vector
     */
    public WizardList(Vector listData) {
        super(listData);
        init();
    }

    /**
     * Method to init
     */
    protected void init() {
        addListSelectionListener(this);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFocusable(false);
        // An empty input map removes the keyboard navigation bindings.
        setInputMap(JComponent.WHEN_FOCUSED, new InputMap());
    }

    /**
     * Method to value changed
     *
     * @param e a e
     */
    public void valueChanged(ListSelectionEvent e) {
        // While the user is pressing or dragging, the selection is put back to currentSel. Only
        // setSelectedIndex or setSelectedValue change currentSel.
        if (e.getValueIsAdjusting()) {
            setSelectedIndex(currentSel);
        }
    }

    /**
     * Method to set selected index
     *
     * @param sel a sel
     */
    public void setSelectedIndex(int sel) {
        super.setSelectedIndex(sel);
        currentSel = sel;
    }

    /**
     * Method to set selected value
     *
     * @param anObject a object
     */
    public void setSelectedValue(Object anObject) {
        setSelectedValue(anObject, true);
        // Reading back the index keeps currentSel equal to what the list holds. It is -1 when
        // nothing is selected.
        currentSel = getSelectedIndex();
    }
}
