package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * A permission on a resource: its type, the resource name ("*" for all) and the action, such as
 * "execute" on any "authentication" resource.
 */
public class HaasResourcePermission {
    private String type;
    private String resource;
    private String action;

    /**
     * Any argument may be null; nothing is checked, and toString then prints "null" for it.
     */
    public static HaasResourcePermission from(String type, String resource, String action) {
        HaasResourcePermission perm = new HaasResourcePermission();
        perm.type = type;
        perm.resource = resource;
        perm.action = action;
        return perm;
    }

    public String getType() {
        return type;
    }

    public String getResource() {
        return resource;
    }

    public String getAction() {
        return action;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof HaasResourcePermission)) {
            return false;
        }
        HaasResourcePermission other = (HaasResourcePermission) obj;
        return StringUtil.areEqual(type, other.type) && StringUtil.areEqual(resource, other.resource)
                && StringUtil.areEqual(action, other.action);
    }

    public int hashCode() {
        // For from("authentication", "*", "execute") this is the hash of
        // "authentication:*:execute".
        return toString().hashCode();
    }

    /**
     * Shown as type:resource:action, for example "authentication:*:execute".
     */
    public String toString() {
        return type + ":" + resource + ":" + action;
    }
}
