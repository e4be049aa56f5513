/*
 * Wraps a set of server names, so duplicates collapse; the annotation marks it required in
 * generated API docs, but nothing here checks for null.
 */
package cd.admincenter.server.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

public class ServerNameModel {

	@ApiModelProperty(value = "ServerNames", required = true)
	private Set<String> serverNames;

	public Set<String> getServerNames() {
		return serverNames;
	}

	public void setServerNames(Set<String> serverNames) {
		this.serverNames = serverNames;
	}
}
