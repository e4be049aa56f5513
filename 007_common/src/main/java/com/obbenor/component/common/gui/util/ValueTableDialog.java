package com.obbenor.component.common.gui.util;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * List Editor Dialog to show string editor
 *
 */

public class ValueTableDialog extends JDialog {
    protected ResourcesFactory rf = ResourcesFactory.getInstance();
    ImageLoader im = ImageLoader.getInstance();
    protected ValueTable t;
    /**
     * Set with setData before init. OK replaces it with the filtered table rows, and Cancel leaves
     * it unchanged.
     */
    protected List data = new ArrayList();
    protected JButton add = new JButton(im.getImageIcon("btn_add.gif"));
    protected JButton remove = new JButton(im.getImageIcon("btn_remove.gif"));
    protected JButton ok = new JButton(rf.getString("button.ok"));
    protected JButton cancel = new JButton(rf.getString("button.cancel"));
    protected JButton help = new JButton(rf.getString("button.help"));

    /**
     * Constructor for ValueTableDialog
     *
     * @throws HeadlessException
     */
    public ValueTableDialog() throws HeadlessException {
        super();
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Dialog owner) throws HeadlessException {
        super(owner);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     * @param modal a modal
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Dialog owner, boolean modal) throws HeadlessException {
        super(owner, modal);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Frame owner) throws HeadlessException {
        super(owner);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     * @param modal a modal
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Frame owner, boolean modal) throws HeadlessException {
        super(owner, modal);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     * @param title a title
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Dialog owner, String title) throws HeadlessException {
        super(owner, title);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     * @param title a title
     * @param modal a modal
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
        super(owner, title, modal);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     * @param title a title
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Frame owner, String title) throws HeadlessException {
        super(owner, title);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     * @param title a title
     * @param modal a modal
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Frame owner, String title, boolean modal) throws HeadlessException {
        super(owner, title, modal);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner         a owner
     * @param title         a title
     * @param modal         a modal
     * @param gc            a GraphicsConfiguration
     *
     * @throws HeadlessException
     */
    public ValueTableDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
        super(owner, title, modal, gc);
    }

    /**
     * Constructor for ValueTableDialog
     *
     * @param owner a owner
     * @param title a title
     * @param modal a modal
     * @param gc    a GraphicsConfiguration
     */
    public ValueTableDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    /**
     * Method to init
     */
    public void init() {
        // Call init after setData. The table edits shallow copies of the ArrayList rows, so data
        // stays untouched until OK. Entries that are not ArrayLists are dropped.
        List<ArrayList> clonedata = new ArrayList<ArrayList>();
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            if (o instanceof ArrayList) {
                clonedata.add((ArrayList) ((ArrayList) o).clone());
            }
        }
        t = new ValueTable(clonedata);

        JPanel c = new JPanel();
        // TableLayout sizes: -2 means the component's preferred size, and -1 fills the remaining
        // space.
        double p = -2;
        double f = -1;
        // Rows: 10px margin, table, 10px gap, add/remove buttons, 17px gap, button bar, 10px
        // margin. Columns: margin, add, gap, remove, fill, margin.
        double[] rows = {10, p, 10, p, 17, p, 10};
        double[] cols = {10, p, 10, p, f, 10};
        TableLayout layout = new TableLayout(new double[][]{cols, rows});
        c.setLayout(layout);
        // The table spans columns 1 to 4 of row 1. The button bar spans columns 1 to 5 of row 5.
        c.add(new JScrollPane(t), "1,1,4,1");
        c.add(add, "1,3");
        c.add(remove, "3,3");
        c.add(getButtonBar(), "1,5,5,5");
        getContentPane().add(c, BorderLayout.CENTER);
        pack();

        add.setToolTipText(rf.getString("add.label"));
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Stopping the editor first commits typed text to the model. Otherwise it is lost
                // when the table reloads or is read.
                if (t.getCellEditor() != null) {
                    t.getCellEditor().stopCellEditing();
                }
                t.addRow();
            }
        });

        remove.setToolTipText(rf.getString("delete.label"));
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                if (t.getCellEditor() != null) {
                    t.getCellEditor().stopCellEditing();
                }
                t.removeRow();
            }
        });

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                if (t.getCellEditor() != null) {
                    t.getCellEditor().stopCellEditing();
                }
                // data becomes a new list holding only the non-blank rows.
                data = t.getValue();
                dispose();
            }
        });

        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stopping the editor here commits only into the copied rows, so data keeps its
                // old contents.
                if (t.getCellEditor() != null) {
                    t.getCellEditor().stopCellEditing();
                }
                dispose();
            }
        });
        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // onHelp does nothing here, so subclasses override it to show help.
                onHelp(e);
            }
        });
    }

    /**
     * Method to on help
     *
     * @param e a e
     */
    public void onHelp(ActionEvent e) {
    }

    /**
     * Method to get button bar
     *
     * @return JPanel
     */
    public JPanel getButtonBar() {
        JPanel b = new JPanel();
        BoxLayout bl = new BoxLayout(b, BoxLayout.X_AXIS);
        b.setLayout(bl);
        // The glue pushes the buttons to the right edge, with 10px between them and after the last
        // one.
        b.add(Box.createHorizontalGlue());
        b.add(ok);
        b.add(Box.createHorizontalStrut(10));
        b.add(cancel);
        b.add(Box.createHorizontalStrut(10));
        b.add(help);
        b.add(Box.createHorizontalStrut(10));
        return b;
    }

    /**
     * Method to set data
     *
     * @param data
     */
    public void setData(List data) {
        this.data = data;
    }

    /**
     * Method to get data
     *
     * @return List
     */
    public List getData() {
        return data;
    }

}
