/*
 * Each permission level carries a lowercase string, except NONE, whose string is uppercase.
 */
package cd.admincenter.role.model;

/**
 * The Permission Type.
 * 
 */
public enum  RolePermissionType {

	NOACCESS("noaccess"),
	VIEWONLY("view"),
	MANAGE("manage"),
	NONE("NONE"),
	ARMAN("arman"),
	USESYSSET("usesysset");

	private String permissiontype;
	private RolePermissionType(String permissiontype) {
		this.permissiontype = permissiontype;
	}
	public String getPermissiontype() {
		return permissiontype;
	}
	
}
