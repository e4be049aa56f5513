/*
 * Shows the CRL definitions held by the GUI proxy in a single-selection table inside a desktop
 * internal frame, with create, delete, duplicate, properties and help buttons below it. The
 * constructor sets the layout and then calls setUp, which builds the table and, through
 * createButtonPanel, the button fields that its role checks then use. A selection listener turns
 * the properties, remove and duplicate buttons on when a row is selected and the role permits each
 * action, and turns all three off when no row is selected. A double click opens the properties
 * dialog for the selected definition, and getSelectedDesktopObjects passes the selected row to the
 * desktop.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.EAInternalFrame;
import com.obbenor.hadrian.client.gui.action.AddCRLDefAction;
import com.obbenor.hadrian.client.gui.action.CRLDefDuplicateAction;
import com.obbenor.hadrian.client.gui.action.CRLDefPropertiesAction;
import com.obbenor.hadrian.client.gui.action.CRLDefRemoveAction;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.GUIMessageDialog;
import com.obbenor.component.common.gui.util.ImageLoader;
import com.obbenor.hadrian.client.gui.util.RoleManager;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CRLDefListing extends EAInternalFrame implements MouseListener
{
   private Logger                     logger = LogManager.getLogger(CRLDefListing.class);
   
   /**
    * Shared singletons: localized strings, images, the data proxy and the role checks that decide
    * which buttons may be enabled.
    */
   private ResourcesFactory        rf = ResourcesFactory.getInstance();
   private ImageLoader                  im = ImageLoader.getInstance();
   private GUIProxy                     proxy = GUIProxy.getInstance();
   private RoleManager             rm = RoleManager.getInstance();
   
   /**
    * The list and model are filled once in setUp from the proxy's CRL definition list.
    */
   OrderedList                     objectList;
   GUIObjectTableModel model;
   CJTable                         table;
   JButton                         addButton;
   JButton                         propertiesButton;
   JButton                         removeButton;
   JButton                         duplicateButton;
   JButton                         helpButton;
   
   public CRLDefListing() {
      /* Title Bar */
      String rootTitle = rf.getString("crldeflisting.title");
      // The subtitle stays empty because the listing shows no single selected definition in its
      // title.
      String subTitle = "";
      
      setTitles(rootTitle, subTitle);
      
      ImageIcon icon = ImageLoader.getInstance().getImageIcon( "crl.gif" );
      // The icon is optional; when the image cannot be loaded, the frame keeps its default icon.
      if( icon != null )
         setFrameIcon( icon );
      
      // row size
      double p = TableLayoutConstants.PREFERRED;
      double f = TableLayoutConstants.FILL;
      // The rows are a 10-pixel top margin, the table filling the spare height, a 17-pixel gap,
      // the button bar at its preferred height, and a 10-pixel bottom margin. With the three
      // columns, cell "1,1" is the table and "1,3" is the button bar.
      double[] rows = {10.0, f, 17.0, p, 10.0};
      // column size
      double[] cols = {10.0, f, 10.0};      
      TableLayout tl = new TableLayout(new double[][] {cols, rows});
      
      // set up GUI
      getContentPane().setLayout(tl);

      // Called last, so the layout is already in place when setUp adds its components to cells
      // "1,1" and "1,3".
      setUp();
   }
   
   private void setUp() {
      objectList = proxy.getcrldefList();
      model = new GUIObjectTableModel("table.crl", objectList);
      table = new CJTable("table.crl", model);
      // Single selection keeps getSelectedDesktopObjects and the double-click handler working on
      // one row.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.addMouseListener(this);
      model.setTable(table);
      table.setParentFrame(EAGUIMainApp.getMainApp());
      getContentPane().add(new JScrollPane(table), "1,1");
      // The button panel must be built here, before the role checks below read addButton and the
      // other button fields.
      getContentPane().add(createButtonPanel(), "1,3");
      
      if ( rm.isActionAuthorized("crlds", "create") ) {
         addButton.setEnabled(true);
      }
      else {
         addButton.setEnabled(false);
      }
      
      // The first row is selected before the selection listener is registered, so that listener
      // never sees this selection and the buttons are enabled here by hand.
      if (model.getObjects().length > 0) {
         table.setRowSelectionInterval(0,0);
         if ( rm.isActionAuthorized("crlds", "update") ) {
            propertiesButton.setEnabled(true);
         }
         if ( rm.isActionAuthorized("crlds", "delete") ) {
            removeButton.setEnabled(true);
         }
         if ( rm.isActionAuthorized("crlds", "create") ) {
            duplicateButton.setEnabled(true);
         }
      }
      
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

         // A selected row enables each action the role allows. With no row selected (index -1),
         // all three row actions are disabled without any role check.
         public void valueChanged(ListSelectionEvent e) {
            if (table.getSelectedRow() > -1) {
               if ( rm.isActionAuthorized("crlds", "update") ) {
                  propertiesButton.setEnabled(true);
               }
               if ( rm.isActionAuthorized("crlds", "delete") ) {
                  removeButton.setEnabled(true);
               }
               if ( rm.isActionAuthorized("crlds", "create") ) {
                  duplicateButton.setEnabled(true);
               }
            } else {
               propertiesButton.setEnabled(false);
               removeButton.setEnabled(false);
               duplicateButton.setEnabled(false);
            }
         }
      });
   }
   
   /**
    * Builds the button bar and assigns the button fields. The three row-dependent buttons start
    * disabled and are enabled later by setUp or the selection listener.
    */
   private JPanel createButtonPanel() {
      JPanel buttonPanel = new JPanel();
      addButton = new JButton(new AddCRLDefAction());
      propertiesButton = new JButton(new CRLDefPropertiesAction());
      removeButton = new JButton(new CRLDefRemoveAction());
      duplicateButton = new JButton(new CRLDefDuplicateAction());
      helpButton = new JButton(im.getImageIcon("help.gif"));
      
      addButton.setToolTipText(rf.getString("create.label"));
      propertiesButton.setToolTipText(rf.getString("properties.label"));
      removeButton.setToolTipText(rf.getString("delete.label"));
      duplicateButton.setToolTipText(rf.getString("duplicate.label"));
      helpButton.setToolTipText(rf.getString("help.label"));
      helpButton.addActionListener(new ActionListener() {
         
         public void actionPerformed(ActionEvent e) {
            EAGUIMainApp.getMainApp().displayHelp("CRL_DefinitionListing", e);
            
         }
      });
      
      buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
      
      // The leading glue pushes the buttons to the right edge, with 10-pixel struts between them.
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(addButton);
      buttonPanel.add(Box.createHorizontalStrut(10));
      buttonPanel.add(removeButton);
      buttonPanel.add(Box.createHorizontalStrut(10));
      buttonPanel.add(duplicateButton);
      buttonPanel.add(Box.createHorizontalStrut(10));
      buttonPanel.add(propertiesButton);
      buttonPanel.add(Box.createHorizontalStrut(10));
      buttonPanel.add(helpButton);
      
      propertiesButton.setEnabled(false);
      removeButton.setEnabled(false);
      duplicateButton.setEnabled(false);
      
      return buttonPanel;
   }
   
   /* Implementation of the abstract method in the EAInternalFrame to
    * return the connected object in the desktop.
    * @see com.obbenor.hadrian.client.gui.EAInternalFrame#getSelectedDesktopObjects()
    */
   public GUIObject[] getSelectedDesktopObjects()
   {
      // Returns a one-element array holding the model object at the table's selected row.
      return new GUIObject[]{model.getObject(table.getSelectedRow())};
   }

   /**
    * Only a double click acts. Without the update right, an access-denied message is shown instead
    * of the dialog.
    */
   public void mouseClicked(MouseEvent e) {

      /* Double click on the row will trigger the properties screen. */
      if(e.getClickCount() == 2 ) {
         if ( !rm.isActionAuthorized("crlds", "update") ) {
            GUIMessageDialog msg = new GUIMessageDialog(EAGUIMainApp.getMainApp(), "msg.access.denied", 1);
            msg.setMessage("msg.access.denied", "Update");
            msg.show();
            return;
         }
         // The selection comes from the current desktop window, and the attributes shown come from
         // the proxy's duplicate CRL definition list, looked up by the selected object's id. If
         // the id is not found there, no dialog opens.
         GUIObject[] object = EAGUIMainApp.getCurrentDesktopWin().getSelectedDesktopObjects();
         CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
         if (object[0] == null)
            return;
         String id = object[0].getId();
         GUIObject dupcrl = GUIProxy.getInstance().getdupcrldefList().get(id);
         if(dupcrl != null)
         {
            new CRLDefProperties(dialog, dupcrl.getAttributes());
            dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
            dialog.setVisible(true);
         }
      }
   }

   /**
    * The remaining MouseListener methods have no behaviour; only clicks are handled.
    */
   public void mouseEntered(MouseEvent e) {
      
   }

   public void mouseExited(MouseEvent e) {
      
   }

   public void mousePressed(MouseEvent e) {
      
   }

   public void mouseReleased(MouseEvent e) {
      
   }

}
