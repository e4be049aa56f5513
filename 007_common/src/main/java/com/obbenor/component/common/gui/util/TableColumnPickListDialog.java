/*
 * Column-selection dialog built on PickListDialog with the selectColumns settings and placed at
 * 100,100. doAction rejects an empty choice by throwing a GUIException with the
 * msg.columnNameRequired key.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.data.GUIException;

import java.awt.Frame;

public class TableColumnPickListDialog extends PickListDialog
{
  public TableColumnPickListDialog(Frame owner, String[] choices, String choosen)
  {
    super(owner, "selectColumns", choices, choosen);
    
    setLocation(100, 100);
  }

  public void doAction()
    throws GUIException
  {
    String options = getSelectedOptions();
    if ((options == null) || (options.equals("")))
      throw new GUIException("msg.columnNameRequired");
  }
}
