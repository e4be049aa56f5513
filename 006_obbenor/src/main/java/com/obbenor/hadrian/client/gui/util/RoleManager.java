/*
 * Answers whether the logged-on user may perform an action in a console module, using the
 * permission strings held since the last setPermissions. A module name is first mapped to its
 * permission type, and a permission matches when its type and its action each equal the wanted
 * value or ROLE_PREFIX_ALL_MODULES. The resource part of a permission is never checked.
 */
package com.obbenor.hadrian.client.gui.util;

import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the logged-on user may do, from the permissions the server granted at logon. A permission is
 * "type:resource:action"; "*" in the type or the action matches any.
 */
public class RoleManager implements Constants {

	private static RoleManager instance;

	/** The console's modules (action names) and the permission type each one needs. */
	private static final Map<String, String> moduleTypes = new HashMap<String, String>();

	static {
		moduleTypes.put("crlds", ROLE_PREFIX_CRL_DEF);
		moduleTypes.put("cvds", ROLE_PREFIX_CERTVALIDATION_DEF);
		moduleTypes.put("roles", ROLE_PREFIX_HAASROLE_DEF);
		moduleTypes.put("ss", ROLE_PREFIX_SYS_DEF);
	}

	/**
	 * Empty until setPermissions is called, so every check fails before logon.
	 */
	private List<String> permissions = new ArrayList<String>();

	public static synchronized RoleManager getInstance() {
		if (instance == null) {
			instance = new RoleManager();
		}
		return instance;
	}

	/**
	 * Replaces the granted permissions.
	 */
	public synchronized void setPermissions(List<String> permissions) {
		// Copies the list, so later changes to the caller's list do not affect the checks.
		this.permissions = new ArrayList<String>(permissions);
	}

	/**
	 * @param module a console module such as "crlds", "cvds", "roles" or "ss"
	 * @param action "create", "update", "delete", "read" or "execute"
	 */
	public synchronized boolean isActionAuthorized(String module, String action) {
		String type = moduleTypes.containsKey(module) ? moduleTypes.get(module) : module;
		for (String permission : permissions) {
			// For example, isActionAuthorized("roles", "update") matches a permission whose first
			// part is ROLE_PREFIX_HAASROLE_DEF or ROLE_PREFIX_ALL_MODULES and whose third part is
			// "update" or ROLE_PREFIX_ALL_MODULES, whatever its middle part.
			String[] parts = permission.split(":");
			// An entry without exactly three parts is skipped. A trailing colon counts, because
			// split drops trailing empty parts.
			if (parts.length == 3 && matches(parts[0], type) && matches(parts[2], action)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(String granted, String wanted) {
		// The wildcard applies to either field, because the same method checks both the type and
		// the action.
		return granted.equals(ROLE_PREFIX_ALL_MODULES) || granted.equals(wanted);
	}
}
