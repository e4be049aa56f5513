/*
 * Read-only view of a user row together with its role id and role name, returned as the item type
 * of the user list endpoint.
 */
package cd.admincenter.user.entity;

import java.time.LocalDateTime;

public interface UserEntityProjection {

	public Long getId();

	public String getUserId();

	public LocalDateTime getLastLogin();

	public String getLastLoginIP();

	public String getEmail();

	public String getUserDescription();

	public String getTcpIpAddress();

	public String getModifiedBy();

	public String getExternalID();

	public Long getCreatedBy();

	public LocalDateTime getCreatedDate();

	public LocalDateTime getModifiedDate();

	public Long getRoleId();

	public String getRoleName();

}
