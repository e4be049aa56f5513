/*
 * Shows a dialog that edits a list of rows in a KeyValueTable and hands back the edited rows only
 * when OK is pressed. Callers set the rows with setData, call init to build the table, layout and
 * button actions, and read the result with getData. The table works on copies of the row lists, so
 * Cancel leaves the caller's rows unchanged. OK, Cancel, add and remove first stop any active cell
 * edit before acting on the table. The help button calls onHelp, which does nothing here unless a
 * subclass overrides it.
 */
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

public class KeyValueTableDialog extends JDialog {
	protected ResourcesFactory rf = ResourcesFactory.getInstance();
	ImageLoader im = ImageLoader.getInstance();
	protected KeyValueTable t;
	/**
	 * Each element is expected to be a List holding one row; init skips any other element when it
	 * copies the rows.
	 */
	protected List data = new ArrayList();
	protected JButton add = new JButton(im.getImageIcon("btn_add.gif"));
	protected JButton remove = new JButton(im.getImageIcon("btn_remove.gif"));
	protected JButton ok = new JButton(rf.getString("button.ok"));
	protected JButton cancel = new JButton(rf.getString("button.cancel"));
	protected JButton help = new JButton(rf.getString("button.help"));


	public KeyValueTableDialog() throws HeadlessException {
		super();
	}


	public KeyValueTableDialog(Dialog owner) throws HeadlessException {
		super(owner);
	}


	public KeyValueTableDialog(Dialog owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
	}


	public KeyValueTableDialog(Frame owner) throws HeadlessException {
		super(owner);
	}


	public KeyValueTableDialog(Frame owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
	}


	public KeyValueTableDialog(Dialog owner, String title)
			throws HeadlessException {
		super(owner, title);
	}


	public KeyValueTableDialog(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}


	public KeyValueTableDialog(Frame owner, String title)
			throws HeadlessException {
		super(owner, title);
	}


	public KeyValueTableDialog(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}


	public KeyValueTableDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
	}


	public KeyValueTableDialog(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}


	/**
	 * Must run after setData and before the dialog is shown, because the table is built from the
	 * rows held at this moment.
	 */
	public void init() {
		// Clone the data
		ArrayList clonedata = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			Object o = data.get(i);
			// An ArrayList row gets a shallow clone and any other List is copied into a new
			// ArrayList, so edits never reach the caller's row lists.
			if (o instanceof ArrayList) {
				clonedata.add(((ArrayList) o).clone());
			} else if (o instanceof List) {
				clonedata.add(new ArrayList((List) o));
			}

		}

		t = new KeyValueTable(clonedata);
		JPanel c = new JPanel();
		double p = TableLayout.PREFERRED;
		double f = TableLayout.FILL;
		// Sizes alternate between 10-pixel gaps and preferred-size cells: the table is in row 1,
		// the add and remove buttons in row 3, and the button bar in row 5 after a 17-pixel gap.
		double[] rows = { 10, p, 10, p, 17, p, 10 };
		// Column 4 is FILL, so any extra width goes to the right end of the table and the button
		// bar.
		double[] cols = { 10, p, 10, p, f, 10 };

		TableLayout layout = new TableLayout(new double[][] { cols, rows });
		c.setLayout(layout);
		// "1,1,4,1" spans the table from column 1 to column 4 in row 1, while the button bar below
		// spans columns 1 to 5.
		c.add(new JScrollPane(this.t), "1,1,4,1");
		c.add(add, "1,3");
		c.add(remove, "3,3");
		c.add(getButtonBar(), "1,5,5,5");
		getContentPane().add(c, BorderLayout.CENTER);

		pack();

		add.setToolTipText(rf.getString("add.label"));
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stopping the editor commits a half-typed value before a row is added, so it is
				// not lost.
				if (t.getCellEditor() != null)
					t.getCellEditor().stopCellEditing();

				t.addRow();
			}
		});
		remove.setToolTipText(rf.getString("delete.label"));
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (t.getCellEditor() != null)
					t.getCellEditor().stopCellEditing();
				t.removeRow();
			}
		});
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (t.getCellEditor() != null)
					t.getCellEditor().stopCellEditing();

				// data is replaced only here; Cancel disposes without touching it.
				data = t.getValue();
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (t.getCellEditor() != null)
					t.getCellEditor().stopCellEditing();
				dispose();
			}
		});
		help.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onHelp(e);
			}
		});
	}


	public void onHelp(ActionEvent e) {

	}


	/**
	 * Leading glue pushes the three buttons to the right edge, with 10-pixel struts between them
	 * and after the last.
	 */
	public JPanel getButtonBar() {
		JPanel b = new JPanel();
		BoxLayout bl = new BoxLayout(b, BoxLayout.X_AXIS);
		b.setLayout(bl);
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
	 * The list is held as given; after OK, getData returns the table's result instead of this
	 * list.
	 */
	public void setData(List data) {
		this.data = data;
	}


	public List getData() {
		return data;
	}

}
