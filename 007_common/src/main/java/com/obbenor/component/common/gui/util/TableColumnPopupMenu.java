/*
 * Builds the header popup for one table column. It holds hide-column and manage-columns items, a
 * submenu of saved column layouts with a check mark on the current one, and save-layout and
 * manage-layouts items. The factory items come from the shared ActionFactory, so the table and
 * column are set on it first. Each submenu entry uses SelectLayoutAction, which applies the picked
 * layout to the table.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.action.ActionConstants;
import com.obbenor.component.common.gui.action.ActionFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TableColumnPopupMenu extends JPopupMenu
  implements ActionConstants
{
  public TableColumnPopupMenu(CJTable table, int column)
  {
    ActionFactory factory = ActionFactory.getInstance();
    // The factory is a singleton, so these values are replaced each time a menu is built.
    factory.setTable(table);
    factory.setColumn(column);
    factory.add(this, "tableHideColumn");
    factory.add(this, "tableManageColumns");
    addSeparator();
    ResourcesFactory rf = ResourcesFactory.getInstance();
    ImageLoader loader = ImageLoader.getInstance();
    ImageIcon checkMark = loader.getImageIcon(rf.getString("enabledIcon"));
    ImageIcon blank = loader.getImageIcon(rf.getString("blankIcon"));

    JMenu submenu = new JMenu(rf.getString("menu.selectLayout.title"));
    String curLayout = table.getColumnLayoutName();
    String[] layouts = UserProfile.getColumnLayoutNames(table.getTableName());
    for (int i = 0; i < layouts.length; i++) {
      Action action = new SelectLayoutAction(layouts[i], table);
      // Only the layout whose name equals the table's current layout name gets the check mark; the
      // others get the blank icon.
      action.putValue("SmallIcon", layouts[i].equals(curLayout) ? checkMark : blank);

      JMenuItem item = new JMenuItem(action);
      item.setActionCommand(layouts[i]);
      submenu.add(item);
    }
    add(submenu);

    factory.add(this, "tableSaveLayout");
    factory.add(this, "tableManageLayouts");
  }

  public class SelectLayoutAction extends AbstractAction {
    String name;
    CJTable table;

    public SelectLayoutAction(String name, CJTable table) {
      super(name);
      this.name = name;
      this.table = table;
      // The parameter is already typed CJTable, so this is false only when table is null.
      setEnabled(table instanceof CJTable);
    }

    public void actionPerformed(ActionEvent event) {
      CJTable ccTable = this.table;
      ccTable.setColumnLayout(this.name);
    }
  }
}
