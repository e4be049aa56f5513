/*
 * Read-only listing view of a server group, with its server and child group counts and an Integer
 * editability flag.
 */
package cd.admincenter.group.entity;

import java.time.LocalDateTime;

public interface ServerGroupProjection {
	
	public Integer getServerCount();
	
	public Integer getServerGroupCount();
	
	public Long getId();
	
	public String getName();
	
	public LocalDateTime getLastModifiedDate();
	
	public String getDescription();
	
	public Integer getIsEditable();

}
