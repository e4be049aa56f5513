package cd.admincenter.user.model;

import cd.admincenter.user.entity.UserEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.time.LocalDateTime;

import javax.validation.constraints.Size;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;

/**
 * It is a POJO class represents User.
 * 
 * <ClassDetails>
 * <ul>
 * <li>User is an unique registered person have the right to access the admin
 * center server.</li>
 * </ul>
 * </ClassDetails>
 */
@Component
@Validated
@ApiModel(description = "Class representing a User")
public class UserModel {

	@JsonProperty(value = "id")
	private Long id;

	@JsonProperty(value = "userId")
	private String userId;

	@JsonProperty(value = "lastLogin")
	private LocalDateTime lastLogin;

	@JsonProperty(value = "lastLoginIP")
	private String lastLoginIP;

	@JsonProperty(value = "email")
	private String email;

	@JsonProperty(value = "userDescription")
	private String userDescription;

	@JsonProperty(value = "tcpIpAddress")
	private String tcpIpAddress;

	/**
	 * Limited to 100 characters when this model is validated.
	 */
	@JsonProperty(value = "externalID")
	@Size(max = 100)
	private String externalID;
	
	@JsonProperty(value = "modifiedBy")
	private String modifiedBy;

	@JsonProperty(value = "createdBy")
	private String createdBy;
	
	@JsonProperty(value = "createdDate")
	private LocalDateTime createdDate;
	
	@JsonProperty(value = "modifiedDate")
	private LocalDateTime modifiedDate;
	
	@JsonProperty(value = "roleId")
	private Long roleId;

	@JsonProperty(value = "roleName")
	private String roleName;
	
	/**
	 * @return System generated id for User
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return User id of User
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * To give last login time of user
	 * 
	 * @return
	 */
	public LocalDateTime getLastLogin() {
		return lastLogin;
	}

	/**
	 * To set last login time of user
	 * 
	 * @param lastLogin
	 */
	public void setLastLogin(LocalDateTime lastLogin) {
		this.lastLogin = lastLogin;
	}

	/**
	 * To give get last login IP address of user
	 * 
	 * @return
	 */
	public String getLastLoginIP() {
		return lastLoginIP;
	}

	/**
	 * To set last login IP address of user
	 * 
	 * @param lastLoginIP
	 */
	public void setLastLoginIP(String lastLoginIP) {
		this.lastLoginIP = lastLoginIP;
	}

	/**
	 * To give Email ID of User.
	 * 
	 * @return
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return Returning the Description of user
	 *
	 */
	public String getUserDescription() {
		return userDescription;
	}

	/**
	 * @param userDescription
	 *            Setting the Description of User
	 */
	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	/**
	 * @return TCP/IP address of User
	 */
	public String getTcpIpAddress() {
		return tcpIpAddress;
	}

	public void setTcpIpAddress(String tcpIpAddress) {
		this.tcpIpAddress = tcpIpAddress;
	}

	/**
	 * @return External ID of User
	 *
	 */
	public String getExternalID() {
		return externalID;
	}

	/**
	 * Setting External ID of User
	 *
	 */
	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	/**
	 * Getter of modifiedBy property
	 * 
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * Setter of modifiedBy property
	 * 
	 * @param modifiedBy
	 *            the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
/**
 * Getter of created By property
 * @return
 */
	public String getCreatedBy() {
		return createdBy;
	}
/**
 * Setter for the property.
 * @param createdBy
 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Getter of Created Date property
	 * 
	 * @return the createdDate
	 */
	public LocalDateTime getCreatedDate() {
		return createdDate;
	}

	/**
	 * Setter of created date Property
	 * 
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(LocalDateTime createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Getter of modified Date property
	 * 
	 * @return the modifiedDate
	 */
	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * Setter of modified Date property
	 * 
	 * @param modifiedDate
	 *            the modifiedDate to set
	 */
	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	
	/**
	 * Method will be used to map the request model object to the UserEntity
	 * object, so that the database can be updated accordingly.
	 * 
	 * @param userMObj
	 * @param userObj
	 */
	public void convertUserModel2UserObjInfo(AbstractUserModel userMObj, UserEntity userObj) {
		// emailOnly is reset to 0 on every conversion, for both create and update.
		userObj.setEmailOnly(0);
		// A null email keeps the entity's current email. A null description or TCP/IP address, by
		// contrast, clears the stored value.
		if (null != userMObj.getEmail()) {
			userObj.setEmail(userMObj.getEmail());
		}
		if (null != userMObj.getUserDescription()) {
			userObj.setUserDescription(userMObj.getUserDescription());
		} else {
			userObj.setUserDescription(null);
		}
		if (null != userMObj.getTcpIpAddress()) {
			userObj.setTcpIpAddress(userMObj.getTcpIpAddress());
		} else {
			userObj.setTcpIpAddress(null);
		}
		if ((userMObj instanceof SaveUserModel)
				&& (null == userMObj.getExternalID()
						|| (StringUtils.hasLength(userMObj.getExternalID()) && null != ((SaveUserModel) userMObj).getUserId()
								&& userMObj.getExternalID().equalsIgnoreCase(((SaveUserModel) userMObj).getUserId())))) {
			userObj.setExternalAuthentication("non");
		} else if (userMObj instanceof ModifyUserModel
				&& (StringUtils.hasLength(userMObj.getExternalID())
						&& null != userObj.getUserId()
						&& userMObj.getExternalID().equalsIgnoreCase(userObj.getUserId()))) {
			userObj.setExternalAuthentication("non");
			userObj.setExternalID(null);
		} else {
			userObj.setExternalAuthentication("ext");
		}

		// This block settles both fields from the request's externalID alone. null or "" gives
		// "non" with no external ID. Any text gives "ext" with that ID, even when it equals the
		// user id.
		if (!StringUtils.hasLength(userMObj.getExternalID())) {
			userObj.setExternalAuthentication("non");
			userObj.setExternalID(null);
		} else {
			userObj.setExternalAuthentication("ext");
			userObj.setExternalID(userMObj.getExternalID());
		}
	}

	/**
	 * Method will be used to map UserObject to UserModel so that we can return the
	 * data to controller without changing values in database
	 * 
	 * @param userObj
	 **/
	public UserModel userObj2UserModel(UserEntity userObj) {
		// Never returns null. A null entity yields an empty model with every field null.
		UserModel userModel = new UserModel();
		if (null != userObj) {
			userObj2UserModelInfo(userModel, userObj);
			// roleId and roleName are not copied here, so they stay null in the result.
			userObj2UserModelTimingAndOwner(userModel, userObj);
		}
		return userModel;
	}

	/**
	 * Method is used to set User related info from database to user model
	 * 
	 * @param userModel
	 * @param userObj
	 *            void
	 */
	private void userObj2UserModelInfo(UserModel userModel, UserEntity userObj) {
		// Null entity fields are skipped, which leaves the matching model field at its default of
		// null.
		if (null != userObj.getId()) {
			userModel.setId(userObj.getId());
		}
		if (null != userObj.getUserId()) {
			userModel.setUserId(userObj.getUserId());
		}
		if (null != userObj.getLastLogin()) {
			userModel.setLastLogin(userObj.getLastLogin());
		}
		if (null != userObj.getLastLoginIP()) {
			userModel.setLastLoginIP(userObj.getLastLoginIP());
		}
		if (null != userObj.getEmail()) {
			userModel.setEmail(userObj.getEmail());
		}
		if (null != userObj.getUserDescription()) {
			userModel.setUserDescription(userObj.getUserDescription());
		}
		if (null != userObj.getTcpIpAddress()) {
			userModel.setTcpIpAddress(userObj.getTcpIpAddress());
		}
		if (null != userObj.getExternalID()) {
			userModel.setExternalID(userObj.getExternalID());
		}
	}
	
	/**
	 * Method to copy the record creation and modification information into UserModel
	 * 
	 * @param userModel
	 * @param userObj
	 **/
	private void userObj2UserModelTimingAndOwner(UserModel userModel, UserEntity userObj) {
		if (null != userObj.getModifiedBy()) {
			userModel.setModifiedBy(userObj.getModifiedBy());
		}
		if (null != userObj.getCreatedBy()) {
			// The value from the entity is stored in the String createdBy field.
			userModel.setCreatedBy(userObj.getCreatedBy());
		}
		if (null != userObj.getCreatedDate()) {
			userModel.setCreatedDate(userObj.getCreatedDate());
		}
		if (null != userObj.getModifiedDate()) {
			userModel.setModifiedDate(userObj.getModifiedDate());
		}
	}
}
