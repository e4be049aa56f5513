/*
 * A key/value table for certificate extension properties: init installs
 * EACertExtPropKeyValueModel, single selection, and a text-field editor on the value column. That
 * editor's focus listener keeps the inherited valueTextHasFocus flag current.
 * MyMouseMotionListener starts editing the cell under the pointer only while that flag is false,
 * and sets mouseTableEdit.
 */
package com.obbenor.hadrian.client.gui.util;

import com.obbenor.component.common.gui.util.KeyValueTable;
import com.obbenor.hadrian.client.gui.models.EACertExtPropKeyValueModel;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class EACertExtKeyValueTable extends KeyValueTable {
	public EACertExtKeyValueTable() {
	}

	public EACertExtKeyValueTable(List data) {
		super(data);
	}

	public void init(List data) {
		TableModel model = new EACertExtPropKeyValueModel(data);
		setModel(model);

		setRowHeight(22);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableColumnModel colModel = getColumnModel();
		// Column index 1 is the second column; getColumn throws if the model has fewer than two
		// columns.
		TableColumn column = colModel.getColumn(1);
		column.setCellEditor(new ValueCellEditor(this));
		// The guard is needed because setRowSelectionInterval(0, 0) throws on a table with no
		// rows.
		if (getRowCount() > 0) {

			setRowSelectionInterval(0, 0);
		}
	}

	class MyMouseMotionListener extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent e) {
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());
			// Hovering starts an edit only when the editor's text field lacks focus, so moving the
			// mouse does not pull editing away from text being typed; a point outside any cell
			// gives -1, which editCellAt rejects.
			if (!valueTextHasFocus) {
				editCellAt(row, col, e);
				mouseTableEdit = true;
			}
		}
	}

	class ValueCellEditor extends AbstractCellEditor implements TableCellEditor {
		JTextField text = new JTextField();

		public ValueCellEditor(KeyValueTable table) {
			text.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					valueTextHasFocus = true;
				}

				public void focusLost(FocusEvent e) {
					valueTextHasFocus = false;
				}
			});

		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			// The value is cast to String, so a non-String value throws ClassCastException, while
			// null just clears the field.
			text.setText((String) value);
			return text;
		}

		public Object getCellEditorValue() {
			return text.getText();
		}
	}
}
