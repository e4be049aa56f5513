/*
 * Builds a modal dialog with a labelled text field, prefilled with a starting name, and OK and
 * Cancel buttons. The caller shows it and then reads getLayoutName(). OK stores the trimmed text,
 * Cancel stores "", and the dialog closes in both cases.
 */
package com.obbenor.component.common.gui.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the name to save a table layout under. The title and label come from
 * "&lt;name&gt;.title" and "&lt;name&gt;.label".
 */
public class TableLayoutNameDialog extends CCDialog
{
    protected JTextField text = new JTextField(20);
    /**
     * Stays "" until a button is pressed, so closing the window any other way also yields "".
     */
    protected String layoutName = "";

    /**
     * Create the dialog.
     * @param owner owner frame, may be null
     * @param name resource prefix
     * @param initialLayoutName name shown at first
     * @param table the table whose layout is saved
     */
    public TableLayoutNameDialog(Frame owner, String name, String initialLayoutName, CJTable table)
    {
        super(owner, true);
        setTitle(rf.getString(name + ".title"));
        // A null starting name shows an empty field.
        text.setText(initialLayoutName == null ? "" : initialLayoutName);
        text.setName("layoutName");

        JButton ok = new JButton(rf.getString("button.ok"));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Trimmed, so "  Wide  " becomes "Wide", and blank input becomes "", the same
                // result as a cancel.
                layoutName = text.getText().trim();
                dispose();
            }
        });
        JButton cancel = new JButton(rf.getString("button.cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                layoutName = "";
                dispose();
            }
        });
        Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(ok);
        buttons.add(Box.createHorizontalStrut(GuiTools.HORIZONTAL_BUTTON_SPACING));
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(GuiTools.BORDER_SPACING, GuiTools.BORDER_SPACING));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel row = new JPanel(new BorderLayout(GuiTools.BORDER_SPACING, 0));
        row.add(new JLabel(rf.getString(name + ".label")), BorderLayout.WEST);
        row.add(text, BorderLayout.CENTER);
        content.add(row, BorderLayout.NORTH);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in the text field presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /**
     * Get the name entered.
     * @return the trimmed name; "" when cancelled or left empty
     */
    public String getLayoutName()
    {
        return layoutName;
    }
}
