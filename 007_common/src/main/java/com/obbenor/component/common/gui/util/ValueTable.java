/*
 * Edits a list of single-value rows in a table whose model wraps the given list. Rows are added
 * and removed by changing the model's list and then firing a data change, and getValue returns
 * only well-formed, non-blank rows. Editing follows the mouse: the motion listener opens the
 * editor under the pointer. Once the editor's text field gains focus, the shared valueTextHasFocus
 * flag stops that. The editor also selects the row it edits, which is the row removeRow deletes.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.models.ValueModel;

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

public class ValueTable extends JTable {
    /**
     * Set only by the editor's focus listener; while it is true, mouse motion leaves the current
     * edit alone.
     */
    protected boolean valueTextHasFocus = false;
    protected boolean mouseTableEdit = false;
    /**
     * Supplies the localized message and title for the dialog removeRow shows when no row is
     * selected.
     */
    ResourcesFactory rf = ResourcesFactory.getInstance();


    public ValueTable() {
        this(new ArrayList());
    }

    /**
     * Constructor for ValueTable
     *
     * @param data a data
     */
    public ValueTable(List data) {
        super();
        init(data);
    }

    /**
     * Method to init
     *
     * @param data a data
     */
    public void init(List data) {
        TableModel model = new ValueModel(data);
        setModel(model);
        setRowHeight(20);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableColumnModel colModel = this.getColumnModel();
        TableColumn column0 = colModel.getColumn(0);
        // Column 0 gets the text-field editor; any other columns keep the default editor.
        column0.setCellEditor(new ValueVCellEditor(this));
        MyMouseMotionListener mouseMotionListener = new MyMouseMotionListener();
        this.addMouseMotionListener(mouseMotionListener);
        // Preselects the first row so removeRow has a target without a click; skipped for an empty
        // list, where the interval (0, 0) would be out of range.
        if (getRowCount() > 0) {
            setRowSelectionInterval(0, 0);
        }
    }

    //==================================================================================================================
    // Public methods
    //==================================================================================================================

    /**
     * Method to add row
     */
    public void addRow() {
        List data = (List) ((ValueModel) this.getModel()).getValue();
        List row = new ArrayList();
        row.add("");
        // New rows are one-element lists holding an empty string; getValue drops them unless the
        // user types a non-blank value.
        data.add(row);
        ((ValueModel) this.getModel()).fireTableDataChanged();
    }

    /**
     * Method to remove row
     */
    public void removeRow() {
        List data = (List) ((ValueModel) this.getModel()).getValue();
        int rows[];
        rows = getSelectedRows();
        // In single-selection mode rows[0] is the selected row; an empty array means nothing is
        // selected, so the error dialog is shown instead. The change event below fires in both
        // cases.
        if (rows.length > 0 && rows[0] > -1) {
            data.remove(rows[0]);
        } else {
            JOptionPane.showMessageDialog(null, rf.getMessageString("msg.selectrow"), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
        }
        ((ValueModel) this.getModel()).fireTableDataChanged();
    }

    /**
     * Method to get value
     *
     * @return List
     */
    public List getValue() {
        List data = (List) ((ValueModel) this.getModel()).getValue();
        List returndata = new ArrayList();
        List l = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof List) {
                List o = (List) data.get(i);
                // Keeps a row only if it has exactly one non-null element with non-blank text,
                // e.g. [["a"], [" "], ["b","c"], "x"] yields [["a"]]; kept rows are the same list
                // objects, not copies.
                if (o.size() == 1 && o.get(0) != null && o.get(0).toString().trim().length() > 0) {
                    returndata.add(o);
                }

            }
        }
        return returndata;
    }

    //==================================================================================================================
    // Inner classes
    //==================================================================================================================
    class MyMouseMotionListener extends MouseMotionAdapter {
        public void mouseMoved(MouseEvent e) {
            int row = rowAtPoint(e.getPoint());
            int col = columnAtPoint(e.getPoint());
            // Off the cells, rowAtPoint and columnAtPoint return -1, and editCellAt then starts no
            // edit.
            if (!valueTextHasFocus) {
                editCellAt(row, col, e);
                ValueTable.this.mouseTableEdit = true;
            }
        }
    }

    /**
     * ValueVCellEditor
     */
    class ValueVCellEditor extends AbstractCellEditor implements TableCellEditor {
        JTextField text = new JTextField();

        public ValueVCellEditor(ValueTable table) {
            super();
            text.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    ValueTable.this.valueTextHasFocus = true;
                }

                public void focusLost(FocusEvent e) {
                    ValueTable.this.valueTextHasFocus = false;
                }
            });
        }

        /**
         * Method to get value
         *
         * @param table      a table
         * @param value      a value
         * @param isSelected a isSelected
         * @param row        a row
         * @param column     a column
         *
         * @return Component
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Casts the cell value to String, so this column must hold strings; selecting the row
            // makes the hovered row the one removeRow acts on.
            text.setText((String) value);
            if (row > -1) {
                table.setRowSelectionInterval(row, row);
            }
            return text;
        }

        /**
         * Method to get cell editor value
         *
         * @return Object
         */
        public Object getCellEditorValue() {
            // JTable stores this text into the model when editing stops.
            return text.getText();
        }
    }
}
