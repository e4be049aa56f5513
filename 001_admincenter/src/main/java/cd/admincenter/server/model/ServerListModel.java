/*
 * Holds the list request fields exactly as sent, with no defaults or checks. Any field may be
 * null, so the code that builds the query decides what a missing limit, sort or filter means.
 * startIndex and limit are a row offset and a page size, matching the offset and limit arguments
 * of OffsetBasedPageRequest.
 */
package cd.admincenter.server.model;

import java.util.Set;

/**
 * Body of POST /server/list: paging, sorting and the filters by name, status, OS and major
 * version.
 */
public class ServerListModel {

	/**
	 * Integer rather than int, so an absent value stays null instead of becoming 0.
	 */
	private Integer limit;

	private Integer startIndex;

	private String sortColumn;

	private String sortOrder;

	private String serverName;

	private String status;

	private Set<String> os;

	private Set<String> versions;

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Set<String> getOs() {
		return os;
	}

	public void setOs(Set<String> os) {
		this.os = os;
	}

	public Set<String> getVersions() {
		return versions;
	}

	public void setVersions(Set<String> versions) {
		this.versions = versions;
	}
}
