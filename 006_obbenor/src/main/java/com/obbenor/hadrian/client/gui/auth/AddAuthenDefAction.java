/*
 * Creates new authentication definitions. actionPerformed shows the localized type labels and maps
 * the chosen label back to its type key. launch then builds the wizard's value map around a blank
 * definition object for that type and shows AddAuthenDefWizard modally. createAuthTypeDef picks
 * both the GUI object subclass and the bean's auth type from the key, so TYPES, the
 * "addauth.type.*" resources and its branches must agree.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.client.gui.EAGUIMain;
import com.obbenor.hadrian.client.gui.action.ActionConstants;
import com.obbenor.hadrian.client.gui.data.GUIAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUIGisAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUIJaasAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUILdapAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUISeaAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUISshKeyAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUITamAuthenDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The "addauth" menu action: asks for the type of the new authentication definition and opens
 * AddAuthenDefWizard with an empty definition of that type under "authtypedef".
 */
public class AddAuthenDefAction extends BaseAction implements Constants {

	/**
	 * The types the wizard's pages offer, by the name of their general page.
	 */
	public static final String[] TYPES = { "ldap", "sshkey", "jaas", "rsaa", "tam", "sea", "auth", "gis" };

	public AddAuthenDefAction() {
		super(ActionConstants.ACTION_ADD_AUTHDEFS);
	}

	public void actionPerformed(ActionEvent e) {
		// labels[i] is the localized text of TYPES[i]; the two arrays stay index-aligned so the
		// choice can be mapped back by position.
		String[] labels = new String[TYPES.length];
		for (int i = 0; i < TYPES.length; i++) {
			labels[i] = rf.getString("addauth.type." + TYPES[i]);
		}
		// JOptionPane returns the chosen label object, or null on cancel; null matches no label
		// below, so nothing opens.
		Object choice = JOptionPane.showInputDialog(EAGUIMain.getMainApp(), rf.getString("addauth.type.label"),
				rf.getString("addauth.title"), JOptionPane.QUESTION_MESSAGE, null, labels, labels[0]);
		for (int i = 0; i < TYPES.length; i++) {
			if (labels[i].equals(choice)) {
				launch(TYPES[i]);
			}
		}
	}

	/**
	 * Opens the wizard for a new definition of the type in a modal dialog; returns when it closes.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static AddAuthenDefWizard launch(String type) {
		Map values = new HashMap();
		// The wizard pages find the definition object under PREFIX_AUTHTYPEDEF and edit its
		// attributes in place.
		values.put(PREFIX_AUTHTYPEDEF, createAuthTypeDef(type));
		CCDialog dialog = new CCDialog(EAGUIMain.getMainApp(), true);
		AddAuthenDefWizard wizard = new AddAuthenDefWizard(dialog, values);
		dialog.setLocationRelativeTo(EAGUIMain.getMainApp());
		// The dialog is modal, so setVisible blocks until the wizard closes and the returned
		// wizard is in its final state.
		dialog.setVisible(true);
		return wizard;
	}

	/**
	 * An empty definition of the type, in the GUI object class the wizard expects for it.
	 */
	static GUIObject createAuthTypeDef(String type) {
		AuthenticationDef bean = new AuthenticationDef();
		// The auth type is the upper-cased key, except that "rsaa" becomes "RSA"; e.g. "sshkey"
		// gives "SSHKEY".
		bean.setAuthType(type.equals("rsaa") ? "RSA" : type.toUpperCase());
		if (type.equals("ldap")) {
			return new GUILdapAuthenDefObject(bean, type);
		} else if (type.equals("sshkey")) {
			return new GUISshKeyAuthenDefObject(bean, type);
		} else if (type.equals("jaas") || type.equals("rsaa")) {
			// RSA shares the JAAS object class but keeps its own type key, which selects its page.
			return new GUIJaasAuthenDefObject(bean, type);
		} else if (type.equals("tam")) {
			return new GUITamAuthenDefObject(bean, type);
		} else if (type.equals("sea")) {
			return new GUISeaAuthenDefObject(bean, type);
		} else if (type.equals("gis")) {
			return new GUIGisAuthenDefObject(bean, type);
		}
		// Any other key, such as "auth", gets the generic GUIAuthenDefObject.
		return new GUIAuthenDefObject(bean, type);
	}
}
