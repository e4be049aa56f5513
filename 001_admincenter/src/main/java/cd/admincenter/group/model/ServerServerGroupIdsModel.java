/*
 * The setter and getter store and return the same array object without copying it.
 */
package cd.admincenter.group.model;

import io.swagger.annotations.ApiModelProperty;

/**
 * Body {ids:[..]} naming the servers or server groups to list for an update.
 */
public class ServerServerGroupIdsModel {

	/**
	 * required only marks the property in the generated API documentation; nothing here rejects a
	 * missing or null array.
	 */
	@ApiModelProperty(value = "Ids", required = true)
	private Long[] ids;

	public Long[] getIds() {
		return ids;
	}

	public void setIds(Long[] ids) {
		this.ids = ids;
	}
}
