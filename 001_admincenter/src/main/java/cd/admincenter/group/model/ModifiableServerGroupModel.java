/*
 * Update request for an existing server group. A class-level ServerGroupList check applies, and a
 * non-null id is required. toEntity reuses the base conversion, then restores identity and
 * creation data from the stored entity, so the result can replace that row while carrying the new
 * description and modification stamps.
 */
package cd.admincenter.group.model;

import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.group.validation.ServerGroupIdNotExist;
import cd.admincenter.group.validation.ServerGroupList;
import cd.admincenter.user.model.UserDetails;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.validation.constraints.NotNull;

@ServerGroupList
public class ModifiableServerGroupModel extends AbstractServerGroupModel {

	/**
	 * Required, and also checked by the ServerGroupIdNotExist constraint.
	 */
	@NotNull(message = "SGBV017E")
	@ServerGroupIdNotExist
	private Long id;

	@ApiModelProperty(hidden = true)
	private String modifierId;

	@ApiModelProperty(hidden = true)
	private LocalDateTime modifiedDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getModifierId() {
		return modifierId;
	}

	public void setModifierId(String modifierId) {
		this.modifierId = modifierId;
	}

	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Call this only with the stored entity for the same id. The name is taken from
	 * exsistingEntity, so a name in the request does not change the stored group. The description
	 * comes from this model, and the modifier and modification time come from userDetail and the
	 * current GMT clock.
	 */
	public ServerGroupEntity toEntity(UserDetails userDetail, ServerGroupEntity exsistingEntity) {
		ServerGroupEntity serverEntity = super.toEntity(userDetail);
		serverEntity.setModifiedBy(userDetail.getUserID());
		serverEntity.setModificationDate(LocalDateTime.now(ZoneId.of("GMT0")));
		serverEntity.setDescription(serverEntity.getDescription());
		serverEntity.setSystemDefined("0");
		serverEntity.setId(exsistingEntity.getId());
		serverEntity.setCreatedBy(exsistingEntity.getCreatedBy());
		serverEntity.setCreationDate(exsistingEntity.getCreationDate());
		serverEntity.setName(exsistingEntity.getName());

		return serverEntity;
	}
}
