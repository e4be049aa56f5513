/*
 * Maps the agent component stored for a server, and lets the code handling agent reports tell
 * whether a report changes anything. getServerComponentHashCode combines port, hostname, name,
 * protocol and status. When the result matches the value from an incoming report, the entity is
 * marked with setDirty and is not saved again. Columns outside those five, such as display name or
 * location, are not part of the comparison, so a change only there gives the same value.
 */
package cd.admincenter.server.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * Row of CC_SERVER_COMPONENT: the agent ("cdagent") of a server, at most one per server. A port
 * above 0 makes the server a deployment target.
 */
@Entity
@Table(name = "CC_SERVER_COMPONENT")
public class ServerComponentEntity {

	@Id
	@TableGenerator(name = "server_component_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_SERVER_COMPONENT_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "server_component_gen")
	@Column(name = "SERVER_COMPONENT_ID")
	private Long serverComponentId;

	@Column(name = "SERVER_ID")
	private Long serverId;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	@Column(name = "SERVICE_NAME")
	private String serviceName;

	@Column(name = "TYPE")
	private String type;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "HOSTNAME")
	private String hostname;

	@Column(name = "PORT")
	private Integer port;

	@Column(name = "PROTOCOL")
	private String protocol;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "LOCATION")
	private String location;

	@Column(name = "EXCLUDED")
	private String excluded;

	@Column(name = "SHARED")
	private String shared;

	/**
	 * Set when an agent event repeats what is stored, so the component is not saved again.
	 */
	@Transient
	private boolean isDirty;

	/**
	 * Same fields in the same order as OSAUnprocessedEventModel.getServerComponentHashCode, so an
	 * unchanged agent report gives an equal value.
	 */
	public int getServerComponentHashCode() {
		// This uses the usual 31-multiplier scheme. Field order matters: swapping two lines
		// changes the value and breaks the match with the report side.
		final int prime = 31;
		int result = 1;
		// A null field adds 0. With port 100 and the other four fields null, 31*1+100 = 131, and
		// four more rounds of times 31 give 131*923521 = 120981251. With real strings the int
		// overflows and wraps, the same way on both sides.
		result = prime * result + ((port == null) ? 0 : port.hashCode());
		result = prime * result + ((hostname == null) ? 0 : hostname.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		return result;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public Long getServerComponentId() {
		return serverComponentId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setExcluded(String excluded) {
		this.excluded = excluded;
	}

	public void setShared(String shared) {
		this.shared = shared;
	}

}
