/*
 * Represents a role as a GUIObject whose attributes map object type names to permission strings. A
 * value of view or manage allows viewing, only manage allows managing, and a missing or other
 * value allows neither. A role counts as restricted when it has a serverGroups attribute.
 * Subclasses create roles and decide whether one role covers another.
 */
package com.obbenor.component.common.gui.data;

import java.util.Map;

public abstract class Role extends GUIObject
{

    public Role(Map attributes)
    {
        super(null, attributes);
        prefix = "role";
    }

    public boolean isRestricted()
    {
        return hasAttribute("serverGroups");
    }

    public boolean canView(String objectType)
    {
        assert objectType != null;
        String value = getAttribute(objectType);
        if(value == null)
            return false;
        else
            return value.equals("view") || value.equals("manage");
    }

    public boolean canManage(String objectType)
    {
        assert objectType != null;
        String value = getAttribute(objectType);
        if(value == null)
            return false;
        else
            return value.equals("manage");
    }

    public String toString()
    {
        return getId();
    }

	// true when roleA grants at least as much as roleB for the given authority
	protected boolean isCurrentAuthSuper(Role roleA, Role roleB, String curAuth)
	{
		// Outcomes by view permission: A can view and B cannot gives true, neither can view gives
		// true, and B can view while A cannot gives false. When both can view, manage decides: A
		// manage with B view gives true, A view with B manage gives false, and equal levels give
		// true.
		boolean isRoleSuper = false;
		boolean canViewA = roleA.canView(curAuth);
		boolean canViewB = roleB.canView(curAuth);
		if(canViewA && !canViewB) {
			isRoleSuper = true;
		} else if(!canViewA && !canViewB) {
			isRoleSuper = true;
		} else if(!canViewA && canViewB) {
			isRoleSuper = false;
		} else {
         	boolean canManageA = roleA.canManage(curAuth);
            boolean canManageB = roleB.canManage(curAuth);
    		if(canManageA && !canManageB) {
    			isRoleSuper = true;
    		} else if(!canManageA && canManageB) {
    			isRoleSuper = false;
    		} else {
    			isRoleSuper = true;
    		}
		}
		return isRoleSuper;
	}

    public abstract Role createRole(Map attributes);

	public abstract boolean isSuperSetOf(Role role);

    public static final Role EMPTY_ROLE_ARRAY[] = new Role[0];
    public static final String EMPTY_STRING_ARRAY[] = new String[0];
    public static final String PERMISSION_NONE = "none";
    public static final String PERMISSION_VIEW = "view";
    public static final String PERMISSION_MANAGE = "manage";
}
