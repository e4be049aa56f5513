package com.obbenor.hadrian.client.gui.models;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.hadrian.client.gui.proxy.Constants;

/**
 * Token group info table model.
 */
public class EATokenGroupInfoObjectTableModel extends GUIObjectTableModel implements Constants {
	/**
	 * Constructor.
	 * @param name		Name of the model
	 */
	public EATokenGroupInfoObjectTableModel(String name) {
		super(name);
	}

	/**
	 * Installs a new list of objects to be represented by this model.
	 * @param list		Ordered list of objects
	 */
	public void setOrderedList(OrderedList list) {
		// Insert our own model as a listener of the list and set it as the orderedList
		orderedList = list;
		// A null list throws NullPointerException here, after the field has already been assigned.
		orderedList.addListener(this);
		setObjectList(list.getObjectArray());
	}

	/**
	 * Determines if an object should be added to this model.
	 * @param object	Object to be tested
	 * @return boolean	True whenever this model has a name
	 */
	public boolean shouldAdd(GUIObject object) {
		// The object is never examined. Every object is accepted when the model's name is
		// non-null, and none when it is null.
		String role = getName();
		if (role != null) {
			return true;
		}
		return false;
	}

	/**
	 * Determines if a cell is editable.
	 * @param row		Row of cell to be tested
	 * @param col		Column of cell to be tested
	 * @return boolean	Flag indicating whether cell is editable
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		String role = getName();
		if (role != null) {
			// The first two columns are not editable
			if ((col == 0) || (col == 1)) {
				return false;
			}
			else {
				// These cells are editable based on superclass rules
				return super.isCellEditable(row, col);
			}
		}
		else {
			// These cells are editable based on superclass rules
			return super.isCellEditable(row, col);
		}
	}

	/**
	 * Sets the value of a cell.
	 * - This requires overriding in order to extend superclass functionality;
	 * - We handle special cases for the name and description columns
	 * @param value		Value to be set
	 * @param row		Row of cell where value is to be set
	 * @param col		Column of cell where value is to be set
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		Object obj = getObject(row);
		// A null value, or a row object that is not a GUIObject, skips the attribute updates but
		// still reaches super.setValueAt.
		if ((obj instanceof GUIObject) && (value != null)) {
			GUIObject geo = (GUIObject)obj;
			if (col == 1) {
				// Set an appropriate name attribute for this row
				geo.setAttribute(XMLTAG_NAME, value.toString());
			}
			else if (col == 2) {
				// If it's a new description, then set it
				Object desc = geo.getAttribute(XMLTAG_DESCRIPTION);
				// Rewrites the description only when it is absent or is a different String. For
				// example, stored "abc" with value "abc" sets nothing. A stored non-String
				// description is never replaced here.
				if ((desc == null) || (desc instanceof String && !desc.equals(value.toString()))) {
					geo.setAttribute(XMLTAG_DESCRIPTION, value.toString());
				}
			}
		}
		// Make sure we still go through the regular mechanism
		super.setValueAt(value, row, col);
	}
}
