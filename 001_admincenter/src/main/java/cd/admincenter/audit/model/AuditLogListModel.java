/*
 * Request body with getters only: Jackson fills the private fields from the named JSON properties,
 * and the paging comes from FilterModel.
 */
package cd.admincenter.audit.model;

import cd.admincenter.model.FilterModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;
import java.util.Set;

/**
 * The paging and the filters of an audit log list: the object name, the users, the object types
 * and the day range (both days or neither).
 */
public class AuditLogListModel extends FilterModel {

	@JsonProperty("objectId")
	private String objectId;

	/**
	 * Sets of user ids and object types. A property missing from the JSON leaves its set null
	 * rather than empty.
	 */
	@JsonProperty("userId")
	private Set<String> userId;

	@JsonProperty("objectType")
	private Set<String> objectType;

	@JsonProperty("fromDate")
	private LocalDate fromDate;

	@JsonProperty("toDate")
	private LocalDate toDate;

	public String getObjectId() {
		return objectId;
	}

	public Set<String> getUserId() {
		return userId;
	}

	public Set<String> getObjectType() {
		return objectType;
	}

	public LocalDate getFromDate() {
		return fromDate;
	}

	public LocalDate getToDate() {
		return toDate;
	}
}
