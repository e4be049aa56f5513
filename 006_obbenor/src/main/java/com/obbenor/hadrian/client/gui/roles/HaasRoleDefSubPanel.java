/*
 * Builds a dialog panel for creating or editing one role, filling its fields from an existing role
 * when one is given. On OK, save builds a HaasRoleDef from the fields, checks the name, the
 * description, the permission format and, for a create, that the name is not already taken. It
 * then sends the role through GUITaskManager. Only when the server accepts the role does save
 * replace or add it in GUIProxy's role list, and the dialog closes. setDialog must be called
 * before either button is used, because both buttons dispose the dialog and error messages are
 * placed relative to it.
 */
package com.obbenor.hadrian.client.gui.roles;

import com.obbenor.component.common.gui.build.CCPanelBuilder;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.gui.util.Validator;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Editor of a role: name, description and its permissions, one "type:resource:action" a line. OK
 * sends the role to the server and puts it into the console's role list.
 */
public class HaasRoleDefSubPanel extends JPanel implements Constants {

	private static final long serialVersionUID = 1L;

	/**
	 * Any operation other than OP_CREATE is sent as an update, and the duplicate-name check runs
	 * only for OP_CREATE.
	 */
	public static final String OP_CREATE = "create";
	public static final String OP_UPDATE = "update";

	private ResourcesFactory rf = ResourcesFactory.getInstance();
	private CCJPanel panel = CCPanelBuilder.buildStandardPanel("haasrole");
	private GUIObject role;
	private String operation;
	/**
	 * Stays null until setDialog is called.
	 */
	private CCDialog dialog;

	/**
	 * @param role the role to update, null to create one
	 * @param op OP_CREATE or OP_UPDATE
	 */
	public HaasRoleDefSubPanel(GUIObject role, String op) {
		super(new BorderLayout());
		this.role = role;
		this.operation = op;
		add(panel, BorderLayout.CENTER);
		JButton ok = new JButton(rf.getString("button.ok"));
		JButton cancel = new JButton(rf.getString("button.cancel"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On a failed save the dialog stays open, so the user can correct the fields.
				if (save()) {
					dialog.dispose();
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.add(Box.createHorizontalGlue());
		buttons.add(ok);
		buttons.add(Box.createHorizontalStrut(10));
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
		if (role != null) {
			name().setText(role.getAttribute(XMLTAG_NAME));
			// On an update the name cannot be edited, because it is the role's id in the cached
			// list.
			name().setEditable(!OP_UPDATE.equals(op));
			// The permissions attribute is a List, which text turns into one line per entry.
			permissions().setText(text(role.getAttributes().get(XMLTAG_PERMISSIONS)));
			((JTextField) panel.getComponentByName(XMLTAG_DESCRIPTION)).setText(role.getAttribute(XMLTAG_DESCRIPTION));
		}
	}

	private JTextField name() {
		return (JTextField) panel.getComponentByName(XMLTAG_NAME);
	}

	private JTextArea permissions() {
		return (JTextArea) ((CCScrollPane) panel.getComponentByName(XMLTAG_PERMISSIONS)).getComp();
	}

	/**
	 * Anything other than a List, null included, gives an empty text. For example,
	 * ["a:b:c","d:e:f"] becomes "a:b:c\nd:e:f\n".
	 */
	private static String text(Object permissions) {
		StringBuffer sb = new StringBuffer();
		if (permissions instanceof List) {
			for (Object permission : (List) permissions) {
				sb.append(permission).append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * Validates the fields and sends the role.
	 * @return whether the server stored it
	 */
	boolean save() {
		HaasRoleDef bean = new HaasRoleDef();
		// The name is trimmed. The description is taken exactly as typed.
		bean.setName(name().getText().trim());
		bean.setDescription(((JTextField) panel.getComponentByName(XMLTAG_DESCRIPTION)).getText());
		List<String> list = new ArrayList<String>();
		// Each line is trimmed and blank lines are dropped. For example, " x:y:z \n\n" gives the
		// single permission "x:y:z".
		for (String line : permissions().getText().split("\\n")) {
			if (line.trim().length() > 0) {
				list.add(line.trim());
			}
		}
		bean.setPermissions(list);
		// Loads the role list from the server if it has not been read yet, so the duplicate check
		// sees the stored roles.
		OrderedList roles = GUIProxy.getInstance().getHaasRoleList();
		try {
			HashMap attribs = new HashMap();
			attribs.put(XMLTAG_NAME, bean.getName());
			attribs.put(XMLTAG_DESCRIPTION, bean.getDescription());
			Validator validator = new Validator(attribs);
			// The required check comes first, so an empty name is reported as missing rather than
			// as malformed.
			validator.checkRequired(XMLTAG_NAME);
			validator.checkName(XMLTAG_NAME);
			validator.checkDescription(XMLTAG_DESCRIPTION);
			for (String permission : list) {
				// split drops trailing empty parts. So "a:b:" gives 2 parts and is rejected, while
				// "a::c" gives 3 parts and passes.
				if (permission.split(":").length != 3) {
					throw new GUIException("msg.InvalidPermission", permission);
				}
			}
			// On an update an existing name is expected; that entry is replaced after the save.
			if (OP_CREATE.equals(operation) && roles.get(bean.getName()) != null) {
				throw new GUIException("msg.duplicateName");
			}
		} catch (GUIException e) {
			JOptionPane.showMessageDialog(dialog, e.getMessage(), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The list object is built before the server call, from the same bean that is sent.
		GUIObject object = GUIProxy.createObject(PREFIX_HAASROLEDEF, bean);
		HashMap parameters = new HashMap();
		parameters.put("bean", bean);
		GUITaskManager manager = new GUITaskManager(0);
		// No "gui" and no "guiobject" parameter is passed. So a failure is reported by the main
		// window, and the task leaves the cached list alone; the list is updated below instead.
		manager.runProgressBarTask(dialog, OP_CREATE.equals(operation) ? GUITaskManager.TASK_CREATE
				: GUITaskManager.TASK_UPDATE, parameters, rf.getMessageString(OP_CREATE.equals(operation) ? "msg.create" : "msg.update"));
		// A failure leaves the cached list unchanged.
		if (manager.getFailure() != null) {
			return false;
		}
		// Removing any entry with the same name first keeps one entry per name. The same step
		// serves both create and update.
		if (roles.get(bean.getName()) != null) {
			roles.remove(roles.get(bean.getName()));
		}
		roles.add(object);
		return true;
	}

	public void setDialog(CCDialog dialog) {
		this.dialog = dialog;
	}
}
