/*
 * Request fields shared by server group create and update calls. They are checked by Bean
 * Validation annotations whose messages are error codes. The setters trim name and description, so
 * the size and blank checks apply to the trimmed text. toEntity builds a new ServerGroupEntity for
 * insertion. The server and child group id sets are not copied into it and are left for callers to
 * handle.
 */
package cd.admincenter.group.model;

import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.job.validation.IfNotNullSize;
import cd.admincenter.job.validation.Server;
import cd.admincenter.job.validation.ServerGroup;
import cd.admincenter.user.model.UserDetails;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.util.StringUtils;

public abstract class AbstractServerGroupModel {
	
	
	/**
	 * Because setName trims first, a name of only spaces becomes empty and fails NotBlank. The
	 * 50-character limit also counts the trimmed length, so "  abc  " counts as 3.
	 */
	@NotBlank(message = "ACBV016E")
	@Size(min = 1, max = 50, message = "SGBV011E")
	@Pattern(regexp = "^[a-zA-Z0-9-_$\\s]+$", message = "SRBV006E")
	@ApiModelProperty(name = "Name of Server Group", notes = "Name")
	private String name;
	
	@Server(message="SRBV001E")
	@ApiModelProperty(name = "Servers under server group", notes = "Server")
	private Set<Long> servers;
	
	@ServerGroup
	@ApiModelProperty(name = "Child server group under Server Group", notes = "Server Group")
	private Set<Long> childGroups;
	
	@IfNotNullSize(max = 255, message = "SGBV010E")
	@ApiModelProperty(name = "Description of server group Server Group", notes = "Description")
	private String description;
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		// hasLength is false for null and for empty strings, so those pass through unchanged and
		// never reach trim.
		this.name = StringUtils.hasLength(name) ? name.trim():name;
	}

	public Set<Long> getServers() {
		return servers;
	}

	public void setServers(Set<Long> servers) {
		this.servers = servers;
	}

	public Set<Long> getChildGroups() {
		return childGroups;
	}

	public void setChildGroups(Set<Long> childGroups) {
		this.childGroups = childGroups;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = StringUtils.hasLength(description) ? description.trim():description;
	}

	
	/**
	 * Takes the creator from userDetail, stamps the creation time in GMT and sets systemDefined to
	 * "0". The id stays null so the table generator assigns it, and the modification fields stay
	 * null.
	 */
	public ServerGroupEntity toEntity(UserDetails userDetail) {

		ServerGroupEntity serverEntity = new ServerGroupEntity();
		serverEntity.setCreatedBy(userDetail.getUserID());
		serverEntity.setCreationDate(LocalDateTime.now(ZoneId.of("GMT0")));
		serverEntity.setName(this.getName());
		serverEntity.setDescription(this.getDescription());
		serverEntity.setSystemDefined("0");

		return serverEntity;
	}
	
	
	
}
