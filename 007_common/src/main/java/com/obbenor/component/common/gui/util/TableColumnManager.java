/*
 * Listens on a table's header. Two left clicks within 300 ms call the mouseDoubleClicked hook, and
 * the platform popup gesture opens a TableColumnPopupMenu for the column under the pointer when
 * the table is a CJTable.
 */
package com.obbenor.component.common.gui.util;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TableColumnManager
  implements MouseListener
{
  long lastClickTime = 0L;
  JTable table;

  public TableColumnManager(JTable table)
  {
    this.table = table;

    JTableHeader header = table.getTableHeader();
    // Registering here means that creating the manager is enough to activate it.
    header.addMouseListener(this);
  }

  public void mouseClicked(MouseEvent e)
  {
    // Button 1 is the left button. After a double click the timestamp is reset to now, so a third
    // click within 300 ms fires another double click.
    if (e.getButton() == 1)
        if (System.currentTimeMillis() - this.lastClickTime < 300L) {
        mouseDoubleClicked(e);
        this.lastClickTime = System.currentTimeMillis();
        return;
      }
    this.lastClickTime = System.currentTimeMillis();
  }

  public void mousePressed(MouseEvent e)
  {
    // Checked on both press and release because platforms report the popup trigger on different
    // events.
    if (e.isPopupTrigger())
      doPopupMenu(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    if (e.isPopupTrigger())
      doPopupMenu(e);
  }

  public void mouseEntered(MouseEvent arg0)
  {
  }

  public void mouseExited(MouseEvent arg0)
  {
  }

  public void doPopupMenu(MouseEvent e)
  {
    JTableHeader header = this.table.getTableHeader();
    // columnAtPoint returns -1 when the pointer is past the last column, and that value is passed
    // on unchanged.
    int col = header.columnAtPoint(new Point(e.getX(), e.getY()));
    JPopupMenu popup = null;
    if ((this.table instanceof CJTable))
      popup = new TableColumnPopupMenu((CJTable)this.table, col);
    if (popup != null)
      popup.show(header, e.getX(), e.getY());
  }

  public void mouseDoubleClicked(MouseEvent e)
  {
  }
  
  
}
