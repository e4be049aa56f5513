/*
 * Combines a text field and a "..." button into one component. The button opens an input dialog
 * offering the strings stored under pickListKey, with the current text preselected, and writes the
 * pick into the field. Enabled and editable states are combined so the button works only when both
 * hold.
 */
package com.obbenor.component.common.gui.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A text field with a button that picks its text from the list under the pick-list key.
 */
public class TextSelectComponent extends JComponent
{
    protected String pickListKey;
    protected JTextField text = new JTextField();
    protected JButton select = new JButton("...");

    public TextSelectComponent(String pickListKey)
    {
        this.pickListKey = pickListKey;
        setLayout(new BorderLayout());
        add(text, BorderLayout.CENTER);
        add(select, BorderLayout.EAST);
        select.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                choose();
            }
        });
    }

    /**
     * Let the user pick one of the choices; the pick replaces the text.
     */
    protected void choose()
    {
        ResourcesFactory rf = ResourcesFactory.getInstance();
        String[] choices = rf.getStrings(pickListKey);
        // With no choices, no dialog is shown and the text stays as it is.
        if (choices.length == 0)
        {
            return;
        }
        // Passing a values array makes JOptionPane offer a choice list instead of a free-text
        // field; it returns null on cancel.
        Object choice = JOptionPane.showInputDialog(this, null, rf.getString(pickListKey + ".title"),
            JOptionPane.PLAIN_MESSAGE, null, choices, text.getText());
        if (choice != null)
        {
            text.setText(choice.toString());
        }
    }

    public String getText()
    {
        return text.getText();
    }

    public void setText(String value)
    {
        text.setText(value);
    }

    public void setEditable(boolean editable)
    {
        text.setEditable(editable);
        // Checks isEnabled so that making the field editable does not enable the button of a
        // disabled component.
        select.setEnabled(editable && isEnabled());
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        text.setEnabled(enabled);
        // The button is enabled only when the component is both enabled and editable. After
        // setEditable(false), a later setEnabled(true) still leaves the button disabled.
        select.setEnabled(enabled && text.isEditable());
    }
}
