/*
 * Base wizard page for authentication definitions. setValues fills the components named by the
 * page's resource list from the definition's attributes, and getValues reads them back into both
 * the wizard map and the definition. Subclasses only choose the page name and add validation.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.client.gui.build.EASubPanel;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.Map;

/**
 * A page of AddAuthenDefWizard: it shows and edits the attributes of the definition object the
 * wizard holds under "authtypedef", one component per name listed in "&lt;name&gt;.components".
 * What is read goes into the wizard's map as well, for validation.
 */
public class AuthenDefSubPanel extends EASubPanel implements Constants {

	public AuthenDefSubPanel(PanelManager manager, String name) {
		super(manager, name);
	}

	/**
	 * The attributes of the definition object, or the map itself when it holds none.
	 */
	protected Map getDefAttributes(Map values) {
		Object def = values.get(PREFIX_AUTHTYPEDEF);
		return def instanceof GUIObject ? ((GUIObject) def).getAttributes() : values;
	}

	public void setValues(Map values) {
		Map attributes = getDefAttributes(values);
		String[] tags = rf.getStrings(name + ".components");
		for (int i = 0; i < tags.length; i++) {
			setComponentValue(tags[i], attributes);
		}
	}

	@SuppressWarnings("unchecked")
	public void getValues(Map values) {
		Map attributes = getDefAttributes(values);
		String[] tags = rf.getStrings(name + ".components");
		for (int i = 0; i < tags.length; i++) {
			// Each component is read into the wizard map, where validation looks, and then copied
			// to the definition.
			Object value = getComponentValue(tags[i], values);
			// A null reading leaves the definition's existing attribute as it was instead of
			// erasing it.
			if (value != null) {
				attributes.put(tags[i], value);
			}
		}
	}
}
