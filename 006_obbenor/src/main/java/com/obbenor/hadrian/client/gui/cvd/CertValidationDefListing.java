/*
 * Shows the certificate validation definitions as a single-selection table inside an internal
 * frame, with create, delete, duplicate, properties and help buttons below it. The constructor
 * sets up a five-row, three-column TableLayout, and setUp then fills it. The list comes from the
 * proxy and is wrapped in a table model and table. The buttons are built before their enabled
 * state is set from the role manager. A selection listener keeps the row-dependent buttons in step
 * with the selection, and a double click opens a properties dialog for the selected definition.
 */
package com.obbenor.hadrian.client.gui.cvd;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.EAInternalFrame;
import com.obbenor.hadrian.client.gui.action.AddCertValidationDefAction;
import com.obbenor.hadrian.client.gui.action.CertValidationDefPropertiesAction;
import com.obbenor.hadrian.client.gui.action.DuplicateCertValidationDefAction;
import com.obbenor.hadrian.client.gui.action.RemoveCertValidationDefAction;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.GUIMessageDialog;
import com.obbenor.component.common.gui.util.ImageLoader;
import com.obbenor.hadrian.client.gui.util.RoleManager;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as its own table mouse listener so that a double click on a row can open the properties
 * dialog.
 */
public class CertValidationDefListing extends EAInternalFrame implements MouseListener {

	private Logger logger = LogManager.getLogger(CertValidationDefListing.class);
	private ResourcesFactory resourcesFactory = ResourcesFactory.getInstance();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RoleManager roleManager = RoleManager.getInstance();
	
	/**
	 * Supplies the listed definitions and also the map that a double-clicked row's id is looked up
	 * in.
	 */
	GUIProxy proxy = GUIProxy.getInstance();

	/**
	 * The list, model and table are created together in setUp and read later by
	 * getSelectedDesktopObjects, the selection listener and the double-click handler.
	 */
	OrderedList orderedList;
	GUIObjectTableModel model;
	CJTable table;

	/**
	 * Built in createButtonPanel. setUp and the selection listener change their enabled state, so
	 * the panel must exist before either of them runs.
	 */
	JButton addButton;
	JButton propertiesButton;
	JButton removeButton;
	JButton duplicateButton;
	JButton helpButton;

	public CertValidationDefListing() {

		String rootTitle = resourcesFactory.getString("certvaldeflisting.title");
		String subTitle = "" ;
		setTitles(rootTitle, subTitle);
		ImageIcon icon = ImageLoader.getInstance().getImageIcon("crt.gif");
		// The frame keeps its default icon when the image can't be loaded.
		if (icon != null) {
			setFrameIcon(icon);
		}

		double preferred = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;

		// setup table
		double[] rows = { 10, fill, 17, preferred, 10 };
		double[] cols = { 10, fill, 10 };
		// Columns are a 10-pixel margin, a filling column and another margin. Rows are a top
		// margin, the filling table row (row 1), a 17-pixel gap, the button row at preferred
		// height (row 3) and a bottom margin. setUp places components at "1,1" and "1,3", which
		// are column,row indices into these arrays.
		getContentPane().setLayout(new TableLayout(new double[][] { cols, rows }));

		setUp();

	}

	private void setUp() {

		// creating table model
		orderedList = proxy.getcvdList();
		model = new GUIObjectTableModel("table.cvd", orderedList);
		table = new CJTable("table.cvd", model);
		// Single selection keeps getSelectedDesktopObjects and the double-click handler working on
		// at most one row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(this);

		model.setTable(table);
		table.setParentFrame(EAGUIMainApp.getMainApp());

		getContentPane().add(new JScrollPane(table), "1,1");
		// createButtonPanel runs here, so the button fields are non-null by the time the role
		// checks below read them.
		getContentPane().add(createButtonPanel(), "1,3");

		// set button state
        if (roleManager.isActionAuthorized("cvds", "create"))
        {
        	// The create button depends only on the create right, not on a selection, so it is set
        	// once here and the selection listener never touches it.
        	addButton.setEnabled(true);
        } 
        else 
        {
        	addButton.setEnabled(false);
        }

		// if table has objects, default to first row selected
		if (model.getObjects().length > 0) {
			// Row 0 is selected before the listener is attached, so the row buttons are enabled
			// directly below instead of through valueChanged. Each is enabled only if its right is
			// granted, and duplicate needs the create right.
			table.setRowSelectionInterval(0, 0);
            if (roleManager.isActionAuthorized("cvds", "update"))
                propertiesButton.setEnabled(true);
            if (roleManager.isActionAuthorized("cvds", "delete"))
                removeButton.setEnabled(true);
            if (roleManager.isActionAuthorized("cvds", "create"))
                duplicateButton.setEnabled(true);
		}

		// attach listener
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			// With a row selected, each button is enabled only if its right is granted and
			// otherwise keeps its current state. With no row (index -1), all three are disabled
			// whatever the rights.
			public void valueChanged(ListSelectionEvent e) {
				if (table.getSelectedRow() > -1) {
		            if (roleManager.isActionAuthorized("cvds", "update"))
		                propertiesButton.setEnabled(true);
		            if (roleManager.isActionAuthorized("cvds", "delete"))
		            	removeButton.setEnabled(true);
		            if (roleManager.isActionAuthorized("cvds", "create"))
		            	duplicateButton.setEnabled(true);
				}
				else
				{
					propertiesButton.setEnabled(false);
					removeButton.setEnabled(false);
					duplicateButton.setEnabled(false);
				}
			}
		});
	}

	private JPanel createButtonPanel() {

		JPanel buttonPanel = new JPanel();
		
		// customized Cert Validation Def action
		addButton = new JButton(new AddCertValidationDefAction());
		propertiesButton = new JButton(new CertValidationDefPropertiesAction());
		removeButton = new JButton(new RemoveCertValidationDefAction());
		duplicateButton = new JButton(new DuplicateCertValidationDefAction());

		// Help is a plain icon button with its own listener, not an action class.
		helpButton = new JButton(imageLoader.getImageIcon("help.gif"));

		addButton.setToolTipText(resourcesFactory.getString("create.label"));
		propertiesButton.setToolTipText(resourcesFactory.getString("properties.label"));    
		removeButton.setToolTipText(resourcesFactory.getString("delete.label"));
		duplicateButton.setToolTipText(resourcesFactory.getString("duplicate.label"));
		helpButton.setToolTipText(resourcesFactory.getString("help.label"));

		helpButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
                // Opens the help topic for this listing and passes the click event along.
                EAGUIMainApp.getMainApp().displayHelp("CV_DefinitionListing", e);
			}
		});

		// Horizontal glue first pushes the buttons to the right edge, and 10-pixel struts separate
		// them.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
				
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

		// The three row buttons start disabled and are only enabled later by setUp or the
		// selection listener.
		propertiesButton.setEnabled(false);
		removeButton.setEnabled(false);
		duplicateButton.setEnabled(false);

		return buttonPanel;
	}

	public GUIObject[] getSelectedDesktopObjects() {

		// Returns a one-element array holding the model object at the selected row.
		GUIObject[] result = new GUIObject[] { model.getObject(table.getSelectedRow()) };
		return result;
	}

	public void mouseClicked(MouseEvent e) {
		// Only double clicks act here; single clicks are left to the table's own selection
		// handling.
		if (e.getClickCount() == 2) {
            // Without the update right, an access-denied message is shown and no dialog is opened.
            if(!roleManager.isActionAuthorized("cvds", "update"))
            {
				GUIMessageDialog msg = new GUIMessageDialog(EAGUIMainApp.getMainApp(), "msg.access.denied", JOptionPane.INFORMATION_MESSAGE);
				msg.setMessage("msg.access.denied", "Update");
				msg.show();
				return;
			}
			
        	// create and show CertValidationDefProperties Dialog
			GUIObject[] objects = EAGUIMainApp.getCurrentDesktopWin().getSelectedDesktopObjects();
			CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
			if (objects[0] == null)
				return;
			String id = objects[0].getId();
			GUIObject go = GUIProxy.getInstance().getdupcvdList().get(id);
			if (go != null) {
				// CertValidationDefProperties fills the dialog from the looked-up object's
				// attributes before the dialog is centred on the main window and shown.
				new CertValidationDefProperties(dialog, go.getAttributes());
				dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
				dialog.setVisible(true);
			}
		}
	}

	/**
	 * Other mouse events are ignored; these empty bodies only satisfy MouseListener.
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
