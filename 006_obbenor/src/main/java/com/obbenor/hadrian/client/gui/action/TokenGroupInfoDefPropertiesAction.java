/*
 * Opens the selected token group definition in a TokenGroupInfoDefSubPanel dialog in update mode
 * and, unless the user cancels, marks the edited object as changed.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.TokenGroupInfoDefSubPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * @exclude
 */
public class TokenGroupInfoDefPropertiesAction extends BaseAction {

  /**
   * Table whose selected row is edited; its model must be a GUIObjectTableModel or the cast throws
   * ClassCastException.
   */
  CJTable t;

  /**
   * List handed to the sub-panel through setOl.
   */
  OrderedList l;

  public TokenGroupInfoDefPropertiesAction(OrderedList _l, CJTable _t) {
    super("proptokengroup");
    this.t = _t;
    this.l = _l;
  }

  public void actionPerformed(ActionEvent e) {
    if (t != null) {
      GUIObjectTableModel gtm = (GUIObjectTableModel) t.getModel();
      // getSelectedRow returns -1 when nothing is selected; nothing opens whenever getObject
      // returns null.
      GUIObject go = gtm.getObject(t.getSelectedRow());
      if (go != null) {
        CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
        TokenGroupInfoDefSubPanel subPanel = new TokenGroupInfoDefSubPanel(dialog, go, "update");
        dialog.getContentPane().add(subPanel, BorderLayout.CENTER);
        dialog.setTitle(rf.getString("systemsettings.tokenInfoDef.title"));
        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
        // setDialog and setOl are applied after pack and before setVisible, so the panel holds
        // them while the user edits.
        subPanel.setDialog(dialog);
        subPanel.setOl(this.l);
        dialog.setVisible(true);
        // Only an edit that was not canceled calls changed() on the panel's info object.
        if (!subPanel.isCanceled()) {
          subPanel.getInfoObject().changed();
        }
      }
    }
  }

}
