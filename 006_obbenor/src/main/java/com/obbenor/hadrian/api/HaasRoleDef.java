package com.obbenor.hadrian.api;

import java.util.List;

/**
 * JavaBean representing a role of the server's users: the permissions it grants, each as
 * "type:resource:action" (for example "sysDef:*:update"; "*" matches any value).
 */
public class HaasRoleDef extends AbstractConfigInfo implements SysDef {

    private String description;
    /**
     * The getter returns the stored list and the setter keeps the caller's list, so edits through
     * either reference change the role.
     */
    private List<String> permissions;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void validate() {}
}
