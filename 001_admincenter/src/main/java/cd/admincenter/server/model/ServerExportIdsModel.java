/*
 * Plain request holder of ids and filters with no checks of its own. The filters mirror those of
 * ServerListModel, but there are no paging or sort fields.
 */
package cd.admincenter.server.model;

import java.util.Set;

/**
 * Servers chosen by id, narrowed by the same filters as the server list; used by the search and
 * the CSV export.
 */
public class ServerExportIdsModel {

	/**
	 * Because this is a Set, a repeated id in the request body collapses into one entry.
	 */
	private Set<Long> ids;

	private String serverName;

	private String status;

	private Set<String> os;

	private Set<String> versions;

	public Set<Long> getIds() {
		return ids;
	}

	public void setIds(Set<Long> ids) {
		this.ids = ids;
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
