/*
 * Builds a modal dialog holding a PickListPanel and OK and Cancel buttons, with the given
 * comma-separated choices preselected. OK joins the panel's chosen items into one comma-separated
 * string, stores it in selectedOptions and only then calls the subclass's doAction(), which can
 * read it through getSelectedOptions(). The dialog closes only if doAction() returns normally.
 * Cancel sets the result to null and closes.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.data.GUIException;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Modal dialog around a PickListPanel: the choices not chosen stand on the left, the chosen ones
 * on the right in the order they were added. The title and list labels come from
 * "&lt;name&gt;.title", "&lt;name&gt;.available" and "&lt;name&gt;.chosen". OK runs doAction(); a
 * GUIException shows its message and keeps the dialog open.
 */
public abstract class PickListDialog extends CCDialog
{
    /**
     * Every choice offered; assigned before the panel is created so populatePanel finds it set.
     */
    protected String[] choices;
    protected PickListPanel pickList;
    /**
     * Null until OK is pressed; after a failed OK it keeps the string that doAction() rejected.
     */
    protected String selectedOptions = null;

    /**
     * Create the dialog.
     * @param owner owner frame, may be null
     * @param name resource prefix
     * @param choices every choice
     * @param chosen the chosen choices, comma separated
     */
    public PickListDialog(Frame owner, String name, String[] choices, String chosen)
    {
        super(owner, true);
        this.choices = choices;
        setTitle(rf.getString(name + ".title"));

        pickList = new PickListPanel(name)
        {
            public void populatePanel()
            {
                // Fills the panel from the dialog's choices; the two empty overrides below add no
                // further model updates.
                populatePanel(PickListDialog.this.choices);
            }

            public void updateFlistModel()
            {
            }

            public void updateTlistModel(String selectedObject)
            {
            }
        };
        pickList.setFListLabel(rf.getString(name + ".available"));
        pickList.setTListLabel(rf.getString(name + ".chosen"));
        if (chosen != null && chosen.length() > 0)
        {
            // "a,b" preselects [a, b]. A null or empty string preselects nothing, since
            // "".split(",") would give one empty item.
            pickList.setUserSelection(chosen.split(","));
        }

        JButton ok = new JButton(rf.getString("button.ok"));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onOk();
            }
        });
        JButton cancel = new JButton(rf.getString("button.cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Null marks a cancel, and it also discards any value a failed OK left behind.
                selectedOptions = null;
                dispose();
            }
        });
        Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(ok);
        buttons.add(Box.createHorizontalStrut(GuiTools.HORIZONTAL_BUTTON_SPACING));
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(0, GuiTools.BORDER_SPACING));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(pickList, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in the dialog presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /**
     * Take the chosen options, check them with doAction() and close.
     */
    protected void onOk()
    {
        Object[] selection = pickList.getUserSelection();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < selection.length; i++)
        {
            if (i > 0)
            {
                buf.append(",");
            }
            buf.append(selection[i]);
        }
        // Stored before doAction() runs so that doAction() can read it; an empty selection gives
        // "".
        selectedOptions = buf.toString();
        try
        {
            doAction();
            // dispose() is skipped when doAction() throws, so the user can change the choice and
            // press OK again.
            dispose();
        }
        catch (GUIException ex)
        {
            showErrorMessage("error.title", ex);
        }
    }

    /**
     * Get the chosen options.
     * @return the options, comma separated; null when cancelled
     */
    public String getSelectedOptions()
    {
        return selectedOptions;
    }

    /**
     * Check or apply the chosen options when OK is pressed.
     * @throws GUIException to keep the dialog open
     */
    public abstract void doAction() throws GUIException;
}
