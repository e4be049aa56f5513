/*
 * Search result view: group id, name and a Long server count.
 */
package cd.admincenter.group.model;

public interface SgSearchModel {
	
	public Long getId();
	
	public String getName();
	
	public Long getServerCount();
		
}
