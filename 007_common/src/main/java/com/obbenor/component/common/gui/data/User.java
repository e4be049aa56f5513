/*
 * Represents a user as a GUIObject whose id is the user id, with the name and roleId kept as
 * attributes. Subclasses decide view and manage rights and admin status.
 */
package com.obbenor.component.common.gui.data;

import java.util.Map;

public abstract class User extends GUIObject
{
    /**
     * Starts with an empty name. The roleId check runs only when assertions are enabled; otherwise
     * a null roleId reaches setAttribute.
     */
    public User(String userId, String roleId)
    {
        super(null, "US", userId);
        assert roleId != null;
        prefix = "user";
        setAttribute("name", "");
        setAttribute("roleId", roleId);
    }

    public User(Map attributes)
    {
        super(null, attributes);
        prefix = "user";
    }

    public String getUserId()
    {
        return getId();
    }

    public String getName()
    {
        return getAttribute("name");
    }

    public String getRoleId()
    {
        return getAttribute("roleId");
    }

    public String toString()
    {
        return getId();
    }

    public abstract boolean canView(String objectType, GUIObject object);

    public abstract boolean canManage(String objectType);

    public abstract boolean canManage(String objectType, GUIObject object);

    public abstract boolean isUserAdmin();

    public static final User EMPTY_USER_ARRAY[] = new User[0];
}
