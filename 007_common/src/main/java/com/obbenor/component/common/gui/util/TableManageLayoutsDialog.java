/*
 * Builds a modal dialog listing the named layouts that UserProfile holds for the table, with
 * Select, Delete and Close buttons acting on the single selected name. Select applies the layout
 * to the table and closes. Delete removes the layout from the profile, clears the table's layout
 * name if the table was showing it, and refills the list while the dialog stays open. The unnamed
 * layout is not listed, so it cannot be chosen here.
 */
package com.obbenor.component.common.gui.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog listing the saved layouts of a table: the selected one can be shown or deleted.
 * Its texts come from "layoutManageDialog.title" and "button.select/delete/close".
 */
public class TableManageLayoutsDialog extends CCDialog
{
    protected CJTable table;
    protected JList list = new JList();

    public TableManageLayoutsDialog(Frame owner, CJTable table)
    {
        super(owner, true);
        this.table = table;
        setTitle(rf.getString("layoutManageDialog.title"));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setName("layouts");
        // Filled once here; fillList reads the names again from the profile after each delete.
        fillList();

        JButton select = new JButton(rf.getString("button.select"));
        select.setName("select");
        select.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String layoutName = (String)list.getSelectedValue();
                // With nothing selected the button does nothing and the dialog stays open.
                if (layoutName != null)
                {
                    // setColumnLayout also records the name as current in the profile. An unknown
                    // name leaves the table unchanged, but the dialog still closes.
                    TableManageLayoutsDialog.this.table.setColumnLayout(layoutName);
                    dispose();
                }
            }
        });
        JButton delete = new JButton(rf.getString("button.delete"));
        delete.setName("delete");
        delete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String layoutName = (String)list.getSelectedValue();
                if (layoutName != null)
                {
                    deleteLayout(layoutName);
                }
            }
        });
        JButton close = new JButton(rf.getString("button.close"));
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(select);
        buttons.add(Box.createHorizontalStrut(GuiTools.HORIZONTAL_BUTTON_SPACING));
        buttons.add(delete);
        buttons.add(Box.createHorizontalStrut(GuiTools.HORIZONTAL_BUTTON_SPACING));
        buttons.add(close);

        JPanel content = new JPanel(new BorderLayout(0, GuiTools.BORDER_SPACING));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
    }

    /**
     * Delete a saved layout. When the table shows it, the table's layout becomes unnamed.
     * @param layoutName layout name
     */
    public void deleteLayout(String layoutName)
    {
        // removeColumnLayout also drops the profile's current-layout entry when it named this
        // layout, so the table will not restore it at its next creation.
        UserProfile.removeColumnLayout(table.getTableName(), layoutName);
        // Only the name is cleared; the table keeps showing the deleted layout's columns, now as
        // the unnamed layout.
        if (layoutName.equals(table.getColumnLayoutName()))
        {
            table.setColumnLayoutName("");
        }
        fillList();
    }

    private void fillList()
    {
        // Names come straight from the profile in stored order; an absent list gives an empty
        // JList.
        list.setListData(UserProfile.getColumnLayoutNames(table.getTableName()));
    }
}
