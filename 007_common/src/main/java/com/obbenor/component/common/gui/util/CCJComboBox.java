/*
 * Combo box that selects all editor text when the editor gains focus or fires an action, and shows
 * up to 20 rows. It tracks the longest item's length in characters to size its popup whenever the
 * model or its contents change. It can hold an optional array of ids parallel to the items, which
 * getValue and setValue use instead of the item text.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.laf.CCCombo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;

public class CCJComboBox extends JComboBox implements CCCombo
{
    /**
     * Width override returned by getWidth; zero means the real component width is used.
     */
    private int comboWidth;
    /**
     * Length in characters of the longest item's toString, not pixels.
     */
    private int popupWidth;
    private JTextField editor;
    /**
     * Ids parallel to the items by index; null means values are the items themselves.
     */
    private String[] ids;

    public CCJComboBox()
    {
        super();
        addFocusListener();
        addActionListener();
        setMaximumRowCount(20);
    }

    public CCJComboBox(ComboBoxModel model)
    {
        super(model);
        addFocusListener();
        addActionListener();
        setMaximumRowCount(20);
        // Recomputes the width here for the new items.
        popupWidth = findMaxWidthInChars();
    }

    public CCJComboBox(Object[] items)
    {
        super(items);
        addFocusListener();
        addActionListener();
        setMaximumRowCount(20);
        popupWidth = findMaxWidthInChars();
    }

	 public CCJComboBox(Object[] items, String[] _ids)
    {
        super(items);
		  ids = _ids;
        addFocusListener();
        addActionListener();
        setMaximumRowCount(20);
        popupWidth = findMaxWidthInChars();
    }

    public CCJComboBox(Vector items)
    {
        super(items);
        addFocusListener();
        addActionListener();
        setMaximumRowCount(20);
        popupWidth = findMaxWidthInChars();
    }

    public void setModel(ComboBoxModel aModel)
    {
        super.setModel(aModel);
        setMaximumRowCount(20);
        popupWidth = findMaxWidthInChars();
    }

    public void contentsChanged(ListDataEvent e)
    {
        super.contentsChanged(e);
        // Keeps the popup width current when the model's items change.
        popupWidth = findMaxWidthInChars();
    }

    public int getMaxWidthInChars()
    {
        return popupWidth;
    }

    public int getPopupWidth()
    {
        // Estimates 8 pixels per character: a longest item of "Monday" (6 chars) gives 48.
        return popupWidth * 8;
    }

    public int findMaxWidthInChars()
    {
        ComboBoxModel model = this.getModel();
        int listCount = model.getSize();
        int max = 0;
        for (int i = 0; i < listCount; i++)
        {
            String item = model.getElementAt(i).toString();
            max = Math.max(max, item.length());
        }
        return max;
    }

    public int getWidth()
    {
        if (comboWidth == 0)
            return super.getWidth();
        else return comboWidth;
    }

    public void setWidth(int comboWidth)
    {
        this.comboWidth = comboWidth;
    }

    public void addFocusListener()
    {
        // Registers on the editor component, so it covers editable combos typed into directly.
        this.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() 
        {
           public void focusGained(FocusEvent e)
           {
               selectText();//Select text in text field when focus component has been gained
           }
       });
    }

    public void addActionListener()
    {
        this.getEditor().addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    selectText();//select text in text field when action is performed
                }
            });
    }

    public void selectText()
    {
        // Does nothing for non-editable combos.
        if(isEditable()) getEditor().selectAll();
    }

    public String getValue()
    {	
        String id="";
	     int selInd=getSelectedIndex();

		  // With ids present and the index inside the array, returns the id, or "" when nothing is
		  // selected (index -1). Beyond the array, it falls back to the item text: with 2 ids and
		  // index 3 selected, the item's toString is returned.
		  if (ids!=null && ids.length>selInd) // ids may not cover all combo items
			{
		         if( selInd>=0) id=ids[selInd];
			}
        else if (getSelectedItem() != null)
          id=getSelectedItem().toString();

        return id;
    }

    public String getValue(String id)
    {
        if (ids != null) 
        {
            // The loop does not stop at the first match, so the last matching index ends up
            // selected. The return casts the selected item to String.
            for (int i=0; i<ids.length; i++)
                if (ids[i].equals(id))
                   setSelectedIndex(i);
        }
        return (String)getSelectedItem();
    }

    public void setValue(String id)
    {		
        // With ids, only a matching id changes the selection; an unmatched id leaves it untouched.
        // Without ids, or with a null id, the argument is passed to setSelectedItem directly.
        if (id != null && ids != null && ids.length>0)
        {
            for (int i=0; i<ids.length; i++)
            {
                if ( id.equals(ids[i]))
                {
                    setSelectedIndex(i);
                    return;
                }
            }
        }
        else
        {
          setSelectedItem(id);
        }
    }

    public void setIds(String[] ids)
    {
        this.ids = ids;
    }

    public String[] getIds () 
    {
        return ids;
    }
}
