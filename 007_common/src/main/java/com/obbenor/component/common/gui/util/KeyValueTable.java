/*
 * JTable over a KeyValueModel built from a list of rows, each row a two-entry list of key and
 * value. Both columns use a text-field editor. Moving the mouse over a cell starts editing it
 * unless an editor's text field already has focus; the focus listeners and the mouse listener
 * share this through valueTextHasFocus. addRow and removeRow change the model's list and then fire
 * a full data change, and getValue returns only rows with a non-blank key.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.models.KeyValueModel;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class KeyValueTable extends JTable {
	/**
	 * The editors' focus listeners set and clear this; while it is true, hovering does not move
	 * editing to another cell.
	 */
	protected boolean valueTextHasFocus = false;
	protected boolean mouseTableEdit = false;
	ResourcesFactory rf = ResourcesFactory.getInstance();

	public KeyValueTable(){
		this(new ArrayList());
	}

	public KeyValueTable(List data){
		init(data);
	}

	public void init(List data){

		TableModel model = new KeyValueModel(data);
		setModel(model);

		//set row height of table
		setRowHeight(20);

		//set selection to single selection only
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//set editor on keycolumn
		TableColumnModel colModel = getColumnModel();

		TableColumn column0 = colModel.getColumn(0);
		// Each column gets its own editor and text field, and both report focus through the same
		// table flag.
		column0.setCellEditor(new ValueCellEditor(this));

		//set editor on valuecolumn
		TableColumn column = colModel.getColumn(1);
		column.setCellEditor(new ValueCellEditor(this));

		MyMouseMotionListener mouseMotionListener = new MyMouseMotionListener();
		addMouseMotionListener(mouseMotionListener);

		// Starts with the first row selected, so removeRow has a target without a click.
		if (getRowCount() > 0){
			setRowSelectionInterval(0,0);
		}

	}

	class ValueCellEditor extends AbstractCellEditor implements TableCellEditor {
		JTextField text = new JTextField();

		public ValueCellEditor(KeyValueTable table){
			text.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					valueTextHasFocus = true;
				}
				public void focusLost(FocusEvent e){
					valueTextHasFocus = false;
				}
			});
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Cell values are cast to String, so the model must hold Strings or null.
			text.setText((String) value);
			if (row > -1){
				// Selecting the edited row means hover editing also moves the selection, which
				// removeRow then acts on.
				table.setRowSelectionInterval(row,row);
			}

			return text;
		}

		public Object getCellEditorValue() {
			return text.getText();
		}

	}

	class MyMouseMotionListener extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent e){
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());
			//start editing the hovered cell unless a cell editor already has focus
			if (!valueTextHasFocus){
				// Outside the rows rowAtPoint gives -1, and editCellAt then starts no editor.
				editCellAt(row, col, e);
				mouseTableEdit = true;
			}
		}
	}

	public void addRow(){
		// The new ["", ""] row is appended to the list the model returns, then
		// fireTableDataChanged makes the table reread it.
		List data = (List)((KeyValueModel) getModel()).getValue();
		List row = new ArrayList();
		row.add("");
		row.add("");
		data.add(row);
		((KeyValueModel) getModel()).fireTableDataChanged();
	}


	public void removeRow(){
		List data = (List)((KeyValueModel) getModel()).getValue();
		int[] rows = getSelectedRows();
		// Only the first selected row is removed; with none selected an error dialog is shown, and
		// the change event is fired in both cases.
		if (rows.length > 0 && rows[0] > -1){
			data.remove(rows[0]);
		} else {
			JOptionPane.showMessageDialog(null,rf.getMessageString("msg.selectrow"), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		((KeyValueModel) getModel()).fireTableDataChanged();
	}


	public List getValue(){
		List data = (List)((KeyValueModel) getModel()).getValue();
		List returndata = new ArrayList();
		List o = new ArrayList();
		for (int i = 0; i < data.size(); i++){
			if (data.get(i) instanceof List){
				o = (List)data.get(i);
				// Example: ["a", ""] is kept, while [" ", "x"] and a three-entry list are dropped;
				// kept rows are the model's own lists, not copies.
				if (o.size() == 2 && o.get(0) != null && o.get(0).toString().trim().length() > 0){
					returndata.add(o);
				}
			}
		}
		return returndata;
	}

}
