/*
 * Request data for exporting the license rows of a server group. It carries the selected row ids,
 * a creation date, the group id and a server name.
 */
package cd.admincenter.license.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalDate;

import javax.validation.constraints.Min;

import org.springframework.format.annotation.DateTimeFormat;

public class LicenseServerGroupExportListModel {
	
	private Long[] ids;
	
	/**
	 * Both annotations use dd.MM.yyyy, so the date parses the same way from a form or query
	 * parameter and from a JSON body.
	 */
	@DateTimeFormat(pattern = "dd.MM.yyyy")
	@JsonFormat(pattern = "dd.MM.yyyy")
	private LocalDate createdDate;
	
	@Min(value = 1, message = "ACBV07E")
	private Long serverGroupId;
	
	private String serverName;

	public Long[] getIds() {
		return ids;
	}

	public void setIds(Long[] ids) {
		this.ids = ids;
	}

	public LocalDate getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(LocalDate createdDate) {
		this.createdDate = createdDate;
	}

	public Long getServerGroupId() {
		return serverGroupId;
	}

	public void setServerGroupId(Long serverGroupId) {
		this.serverGroupId = serverGroupId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
