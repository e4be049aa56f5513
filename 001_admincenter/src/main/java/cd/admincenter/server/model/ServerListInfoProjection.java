/*
 * Read-only view of one server row: id, name, OS, getLngVersion number and architecture.
 */
package cd.admincenter.server.model;

public interface ServerListInfoProjection {

	Long getServerId();

	String getServerName();

	String getOsName();

	Long getLngVersion();

	String getArchitecture();
}
