/*
 * Shows the role definitions from GUIProxy in a single-selection table, with create, delete,
 * properties and help buttons below it. The constructor sets the titles, the icon and a
 * TableLayout grid, then setUp fills that grid. Button enablement follows two things:
 * RoleManager's answer for "roles" with create, update or delete, and whether a row is selected. A
 * double-click opens a modal update dialog for the role, which is fetched by id from a second
 * proxy list. getSelectedDesktopObjects hands the selected row to callers.
 */
package com.obbenor.hadrian.client.gui.roles;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.EAInternalFrame;
import com.obbenor.hadrian.client.gui.action.AddHaasRoleDefAction;
import com.obbenor.hadrian.client.gui.action.HaasRoleDefPropertiesAction;
import com.obbenor.hadrian.client.gui.action.RemoveHaasRoleDefAction;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HaasRoleDefListing extends EAInternalFrame implements MouseListener {
	private Logger logger = LogManager.getLogger(HaasRoleDefListing.class);

	private ResourcesFactory resources = ResourcesFactory.getInstance();

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private GUIProxy proxy = GUIProxy.getInstance();

	private RoleManager roleManager = RoleManager.getInstance();

	private OrderedList orderedList;

	private GUIObjectTableModel model;

	private CJTable table;

	private JButton createButton;

	private JButton propertiesButton;

	private JButton deleteButton;

	private JButton helpButton;

	public HaasRoleDefListing() {

		String rootTitle = resources.getString("haasroledeflisting.title");
		String subTitle = "";

		setTitles(rootTitle, subTitle);

		ImageIcon icon = ImageLoader.getInstance().getImageIcon("un_16.gif");

		if (icon != null) {
			setFrameIcon(icon);
		}

		double preferred = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;

		// Rows are a 10px margin, the table filling the space, a 17px gap, the button row at its
		// preferred height, and a 10px margin; columns are margin, fill, margin, so cells "1,1"
		// and "1,3" in setUp land in the middle column.
		double[] rows = { 10, fill, 17, preferred, 10 };
		double[] cols = { 10, fill, 10 };

		// TableLayout takes the columns array first and the rows array second.
		getContentPane().setLayout(new TableLayout(new double[][] { cols, rows }));

		// setUp must run after the layout is set, because it adds components with TableLayout cell
		// strings.
		setUp();
	}

	private void setUp() {

		orderedList = proxy.getHaasRoleList();

		model = new GUIObjectTableModel("table.haasrole", orderedList);

		table = new CJTable("table.haasrole", model);
		table.setParentFrame(EAGUIMainApp.getMainApp());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(this);
		model.setTable(table);

		getContentPane().add(new JScrollPane(table), "1,1");
		// createButtonPanel creates the buttons, so it has to run before the authorization checks
		// below use them.
		getContentPane().add(createButtonPanel(), "1,3");

		if (roleManager.isActionAuthorized("roles", "create")) {
			createButton.setEnabled(true);
		} else {
			createButton.setEnabled(false);
		}

		// With at least one role, the first row is preselected; properties and delete are enabled
		// only when authorized, and otherwise stay disabled as createButtonPanel left them.
		if (model.getObjects().length > 0) {
			table.setRowSelectionInterval(0, 0);
			if (roleManager.isActionAuthorized("roles", "update")) {
				propertiesButton.setEnabled(true);
			}

			if (roleManager.isActionAuthorized("roles", "delete")) {
				deleteButton.setEnabled(true);
			}
		}

		// Keeps properties and delete in step with the selection: with a row selected each one is
		// enabled if its action is authorized, and with no selection (row -1) both are disabled
		// whatever the permissions.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (table.getSelectedRow() > -1) {
					if (roleManager.isActionAuthorized("roles", "update")) {
						propertiesButton.setEnabled(true);
					}

					if (roleManager.isActionAuthorized("roles", "delete")) {
						deleteButton.setEnabled(true);
					}
				} else {

					propertiesButton.setEnabled(false);
					deleteButton.setEnabled(false);
				}
			}
		});
	}

	private JPanel createButtonPanel() {

		JPanel buttonPanel = new JPanel();

		createButton = new JButton(new AddHaasRoleDefAction());
		propertiesButton = new JButton(new HaasRoleDefPropertiesAction());
		deleteButton = new JButton(new RemoveHaasRoleDefAction());
		helpButton = new JButton(imageLoader.getImageIcon("help.gif"));

		createButton.setToolTipText(resources.getString("create.label"));
		propertiesButton.setToolTipText(resources.getString("properties.label"));
		deleteButton.setToolTipText(resources.getString("delete.label"));
		helpButton.setToolTipText(resources.getString("help.label"));

		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EAGUIMainApp.getMainApp().displayHelp("RoleListing", e);
			}
		});

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		// The leading glue pushes the buttons to the right edge, in the order create, delete,
		// properties, help, spaced 10px apart.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(propertiesButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(helpButton);

		// Both start disabled and are enabled in setUp or the selection listener only when a row
		// is selected.
		propertiesButton.setEnabled(false);
		deleteButton.setEnabled(false);

		return buttonPanel;
	}

	/**
	 * Always a one-element array holding the model object at the table's selected row.
	 */
	public GUIObject[] getSelectedDesktopObjects() {

		return new GUIObject[] { model.getObject(table.getSelectedRow()) };
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		// Only a click count of exactly 2 acts, so single and triple clicks are ignored.
		if (e.getClickCount() == 2) {
			// Without update permission, the user sees an access-denied message and no dialog
			// opens.
			if (roleManager.isActionAuthorized("roles", "update") == false) {
				GUIMessageDialog msg = new GUIMessageDialog(EAGUIMainApp.getMainApp(), "msg.access.denied", 1);
				msg.setMessage("msg.access.denied", "Update");
				msg.show();
				return;
			}

			// The selection comes from the main app's current desktop window, not from this table
			// directly.
			GUIObject objects[] = EAGUIMainApp.getCurrentDesktopWin().getSelectedDesktopObjects();
			if (objects[0] != null) {
				String id = objects[0].getId();
				// The role is fetched by id from getdupHaasRoleList rather than from the table's
				// list, and when that lookup returns null nothing is shown.
				GUIObject roleObject = GUIProxy.getInstance().getdupHaasRoleList().get(id);

				if (roleObject != null) {
					String verstamp = roleObject.getAttribute("verStamp");
					System.out.println("verStamp: " + verstamp);

					CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);

					// The sub-panel is opened in "update" mode on the fetched role object.
					HaasRoleDefSubPanel panel = new HaasRoleDefSubPanel(roleObject, "update");

					dialog.getContentPane().add(panel, "Center");
					dialog.setTitle(resources.getString("updaterole.title"));
					dialog.pack();
					dialog.setResizable(false);
					dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
					panel.setDialog(dialog);
					// Shown last, after packing and positioning, so the dialog appears at its
					// final size and place.
					dialog.setVisible(true);
				}
			}

		}
	}
}
