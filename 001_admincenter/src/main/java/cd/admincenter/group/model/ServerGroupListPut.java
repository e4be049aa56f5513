/*
 * Projection exposing only a server group's id and name.
 */
package cd.admincenter.group.model;

public interface ServerGroupListPut {

	public Long getId();
	
	public String getName();	
}
