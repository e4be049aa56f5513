/*
 * Wraps a plain list of server group names for JSON and Swagger.
 */
package cd.admincenter.role.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

/**
 * The POJO class representing a Role's limited server group names.
 */
@ApiModel(description = "Class representing a Role's Limited ServerGroup.")
public class LimitedServerGroupList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key is singular even though it holds a list of names.
	 */
	@JsonProperty("serverGroupName")
	private List<String> serverGroupName;

	public List<String> getServerGroupName() {
		return serverGroupName;
	}
	public void setServerGroupName(List<String> serverGroupName) {
		this.serverGroupName = serverGroupName;
	}

}
