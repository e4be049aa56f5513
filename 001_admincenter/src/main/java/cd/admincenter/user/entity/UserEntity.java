/*
 * Maps the CC_USER table to an auditable entity whose primary key comes from the CC_USER_SEQ row
 * of the CC_SEQUENCE table. Besides plain accessors it takes part in auditing. getAuditChanges
 * compares the fields listed in keysDisplayNameMap between an earlier object and this one.
 * getAuditEntityName reports the name User, and getAuditLogProcessor names the post-processor
 * class. processPostLoad yields a property-by-property copy of the loaded row, which can later
 * serve as the old value in that comparison.
 */
package cd.admincenter.user.entity;

import cd.admincenter.audit.AuditUtil;
import cd.admincenter.audit.auditprocessor.AuditPostProcessorImpl;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.listener.AuditListener;
import cd.admincenter.entity.AbstractEntity;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.springframework.beans.BeanUtils;

/**
 * Persisted user row in CC_USER. NAME is set equal to USER_ID for the users this code creates;
 * PASSKEY holds the encrypted digest of the password. AuditListener is registered for it.
 */
@Entity
@Table(name = "CC_USER")
@EntityListeners({ AuditListener.class })
public class UserEntity extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	// With allocationSize 1, every insert reads and bumps NEXT_VALUE in CC_SEQUENCE on its own, so
	// no block of ids is held in memory between inserts.
	@Id
	@TableGenerator(name = "user_seq_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_USER_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "user_seq_gen")
	@Column(name = "ID")
	private Long id;

	@Column(name = "USER_ID")
	private String userId;

	@Column(name = "NAME")
	private String name;

	@Column(name = "PASSKEY")
	private String passkey;

	@Column(name = "EMAIL")
	private String email;

	@Column(name = "EMAIL_ONLY")
	private Integer emailOnly;

	@Column(name = "USER_DESCRIPTION")
	private String userDescription;

	@Column(name = "TCPIP_ADDRESS")
	private String tcpIpAddress;

	@Column(name = "EXTERNAL_ID")
	private String externalID;

	// "ext" for a user checked by the external authentication server, "non" otherwise.
	@Column(name = "EXTERNAL_AUTHENTICATION")
	private String externalAuthentication;

	// "a" once a password was set through an activation link.
	@Column(name = "ACCOUNT_STATUS")
	private String accountStatus;

	@Column(name = "LAST_LOGIN")
	private LocalDateTime lastLogin;

	@Column(name = "LAST_LOGIN_IP")
	private String lastLoginIP;

	// The numeric id of the creating user, as text.
	@Column(name = "CREATED_BY")
	private String createdBy;

	@Column(name = "CREATION_DATE")
	private LocalDateTime createdDate;

	@Column(name = "MODIFIED_BY")
	private String modifiedBy;

	@Column(name = "MODIFICATION_DATE")
	private LocalDateTime modifiedDate;

	// Each pair is a bean property name and the label it gets in audit changes. getAuditChanges
	// hands only this table to AuditUtil, so auditing a further field means adding a pair here.
	@Transient
	final static String[][] keysDisplayNameMap = new String[][] {
		{ "userId", "UserId" },
		{ "email", "Email" },
		{ "userDescription", "UserDescription" },
		{ "tcpIpAddress", "TcpIpAddress" },
		{ "externalID", "ExternalID" } };

	// The entity name reported to auditing; being a constant string literal, every call returns
	// the same String instance.
	@Transient
	final static String USERCONSTANT = "User";

	public UserEntity() {
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPasskey() {
		return passkey;
	}

	public void setPasskey(String passkey) {
		this.passkey = passkey;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailOnly(Integer emailOnly) {
		this.emailOnly = emailOnly;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getTcpIpAddress() {
		return tcpIpAddress;
	}

	public void setTcpIpAddress(String tcpIpAddress) {
		this.tcpIpAddress = tcpIpAddress;
	}

	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	public String getExternalAuthentication() {
		return externalAuthentication;
	}

	public void setExternalAuthentication(String externalAuthentication) {
		this.externalAuthentication = externalAuthentication;
	}

	public LocalDateTime getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(LocalDateTime lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getLastLoginIP() {
		return lastLoginIP;
	}

	public void setLastLoginIP(String lastLoginIP) {
		this.lastLoginIP = lastLoginIP;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public LocalDateTime getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(LocalDateTime createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	@Override
	public Set<AuditChangeEntity> getAuditChanges(AbstractEntity oldValue) {
		// A new set is made on every call, so the caller owns the result; HashSet folds any two
		// changes that are equal by AuditChangeEntity's equals into one.
		Set<AuditChangeEntity> listOfChanges = new HashSet<AuditChangeEntity>();
		// AuditUtil fills listOfChanges in place; this method only supplies the field table and
		// the old and new objects.
		AuditUtil.addAuditChangeToAndFor(listOfChanges, keysDisplayNameMap, oldValue, this);
		return listOfChanges;
	}

	// Static so the name can be read without an instance; AuditPostProcessorImpl compares it by
	// reference with the name stored on the audit log.
	public static String getEntityName() {
		return USERCONSTANT;
	}

	// Delegates to the static method so instance and static lookups always return the same name.
	@Override
	public String getAuditEntityName() {
		return getEntityName();
	}

	@Override
	public AbstractEntity processPostLoad() throws InstantiationException, IllegalAccessException {
		UserEntity copyEntity = (UserEntity) super.processPostLoad();
		// copyProperties carries a property over only when this class has a getter and the copy
		// has a setter for it. It copies references, but every property type here (String, Long,
		// Integer, LocalDateTime) is immutable, so the copy does not change when this entity does.
		BeanUtils.copyProperties(this, copyEntity);
		return copyEntity;
	}

	// Returns a Class object rather than an instance, which leaves creating the post-processor to
	// whoever reads it.
	@Override
	public Class getAuditLogProcessor() {
		return AuditPostProcessorImpl.class;
	}
}
