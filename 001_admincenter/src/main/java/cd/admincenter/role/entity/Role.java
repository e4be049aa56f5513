/*
 * Maps one row of the CC_ROLE table to a role, which holds a name, a description, audit columns
 * and one permission string for each admin feature. Each permission column starts from a
 * lowercased RolePermissionType constant, so a new Role already carries a full set of permissions.
 * The role is registered with AuditListener, and JPA hands it to that listener on lifecycle
 * events. Through the AbstractEntity hooks at the end, AuditUtil compares only the name and
 * description against an earlier snapshot, and processPostLoad builds such a snapshot by copying
 * every bean property into a fresh instance.
 */
package cd.admincenter.role.entity;

import cd.admincenter.audit.AuditUtil;
import cd.admincenter.audit.auditprocessor.AuditPostProcessorImpl;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.listener.AuditListener;
import cd.admincenter.entity.AbstractEntity;
import cd.admincenter.role.model.RolePermissionType;

import java.io.Serializable;
import java.time.ZonedDateTime;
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

@Entity
@Table(name="CC_ROLE")
@EntityListeners({AuditListener.class})
public class Role extends AbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// The key comes from the CC_SEQUENCE row whose SEQUENCE_NAME is CC_ROLE_SEQ, and NEXT_VALUE
	// holds the counter. With allocationSize=1 each insert takes a single value, so the provider
	// keeps no block of ids in memory and the table counter matches the issued ids.
	@Id
	@TableGenerator(name="role_seq_gen", table="CC_SEQUENCE",pkColumnName="SEQUENCE_NAME",pkColumnValue="CC_ROLE_SEQ",valueColumnName="NEXT_VALUE",allocationSize=1)
	@GeneratedValue(strategy= GenerationType.TABLE,generator="role_seq_gen")
	@Column(name="ROLE_ID")
	private Long roleId;

	@Column(name="CREATION_DATE")
	private ZonedDateTime createdDate;

	@Column(name="MODIFICATION_DATE")
	private ZonedDateTime modifiedDate;

	// Permission values are stored as the constant's toString() lowercased. Any code that compares
	// or writes these columns must use the same lowercase form, or a match against the enum text
	// fails.
	@Column(name="ACTIONS")
	private String actions = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="ALERTS")
	private String alerts = RolePermissionType.MANAGE.toString().toLowerCase();

	// Unlike most of the permission columns, which start at MANAGE, auto-refresh starts at ARMAN.
	@Column(name="AUTO_REFRESH")
	private String autoRefresh = RolePermissionType.ARMAN.toString().toLowerCase();

	@Column(name="CALENDARS")
	private String calenders = RolePermissionType.MANAGE.toString().toLowerCase();

	// The console timeout starts at USESYSSET rather than MANAGE.
	@Column(name="CONSOLE_TIMEOUT")
	private String consoleTimeout = RolePermissionType.USESYSSET.toString().toLowerCase();

	@Column(name="CREATED_BY")
	private Long createdBy;

	@Column(name="DESCRIPTION")
	private String roleDescription;

	@Column(name="DVGS")
	private String dvgs = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="EMAILLISTS")
	private String emailLists = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="FUNCTIONAL_AUTH")
	private String funtionalAuth = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="INIT_PARMS")
	private String intiParms = RolePermissionType.MANAGE.toString().toLowerCase();

	// The mobile-device permission starts at NONE, while most other permission columns here start
	// at MANAGE.
	@Column(name="MOBILE_DEVICE")
	private String mobileDevice = RolePermissionType.NONE.toString().toLowerCase();

	@Column(name="MODIFIED_BY")
	private Long modifiedBy;

	@Column(name="NAME")
	private String name;

	@Column(name="NETMAP")
	private String netMap = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="PROCESSES")
	private String processes = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="REPORTS")
	private String reports = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="ROLES")
	private String roles = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="RULES")
	private String rules = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="SCHEDULED_REPORT_GROUP")
	private String scheduledReportGroup = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="SECURE_PLUS")
	private String securePlus = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="SERVERS")
	private String servers = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="SLCS")
	private String slcs = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="SYSTEM_SETTINGS")
	private String systemSettings = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="TEMPLATES")
	private String templates = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="USER_PROXY")
	private String userProxy = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="USERS")
	private String users = RolePermissionType.MANAGE.toString().toLowerCase();

	@Column(name="WEB_ACCESS")
	private String webAccess = RolePermissionType.MANAGE.toString().toLowerCase();

	// The three workspace columns are Long counters or ids that start at 0 rather than null, so a
	// role saved without setting them writes 0.
	@Column(name="WORKSPACE_GROUP")
	private Long workspaceGroup = 0L;

	@Column(name="WORKSPACE_INDIVIDUAL")
	private Long workspaceIndividual = 0L;

	@Column(name="WORKSPACE_ADMINISTER")
	private Long workspaceAdminister = 0L;
	
	@Column(name="TENANT")
	private Long tenants;

	// Has no default, so the column is null until a caller sets a status.
	@Column(name="STATUS_TYPE")
	private Integer statusType;

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public ZonedDateTime getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(ZonedDateTime createdDate) {
		this.createdDate = createdDate;
	}

	public ZonedDateTime getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(ZonedDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getActions() {
		return actions;
	}

	public void setActions(String actions) {
		this.actions = actions;
	}

	public String getAlerts() {
		return alerts;
	}

	public void setAlerts(String alerts) {
		this.alerts = alerts;
	}

	public String getAutoRefresh() {
		return autoRefresh;
	}

	public void setAutoRefresh(String autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public String getCalenders() {
		return calenders;
	}

	public void setCalenders(String calenders) {
		this.calenders = calenders;
	}

	public String getConsoleTimeout() {
		return consoleTimeout;
	}

	public void setConsoleTimeout(String consoleTimeout) {
		this.consoleTimeout = consoleTimeout;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public String getRoleDescription() {
		return roleDescription;
	}

	public void setRoleDescription(String roleDescription) {
		this.roleDescription = roleDescription;
	}

	public String getDvgs() {
		return dvgs;
	}

	public void setDvgs(String dvgs) {
		this.dvgs = dvgs;
	}

	public String getEmailLists() {
		return emailLists;
	}

	public void setEmailLists(String emailLists) {
		this.emailLists = emailLists;
	}

	public String getFuntionalAuth() {
		return funtionalAuth;
	}

	public void setFuntionalAuth(String funtionalAuth) {
		this.funtionalAuth = funtionalAuth;
	}

	public String getIntiParms() {
		return intiParms;
	}

	public void setIntiParms(String intiParms) {
		this.intiParms = intiParms;
	}

	public String getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(String mobileDevice) {
		this.mobileDevice = mobileDevice;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	// Overrides AbstractEntity's getName, so code that works with the base type reads the role
	// name from here.
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNetMap() {
		return netMap;
	}

	public void setNetMap(String netMap) {
		this.netMap = netMap;
	}

	public String getProcesses() {
		return processes;
	}

	public void setProcesses(String processes) {
		this.processes = processes;
	}

	public String getReports() {
		return reports;
	}

	public void setReports(String reports) {
		this.reports = reports;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public String getScheduledReportGroup() {
		return scheduledReportGroup;
	}

	public void setScheduledReportGroup(String scheduledReportGroup) {
		this.scheduledReportGroup = scheduledReportGroup;
	}

	public String getSecurePlus() {
		return securePlus;
	}

	public void setSecurePlus(String securePlus) {
		this.securePlus = securePlus;
	}

	public String getServers() {
		return servers;
	}

	public void setServers(String servers) {
		this.servers = servers;
	}

	public String getSlcs() {
		return slcs;
	}

	public void setSlcs(String slcs) {
		this.slcs = slcs;
	}

	public String getSystemSettings() {
		return systemSettings;
	}

	public void setSystemSettings(String systemSettings) {
		this.systemSettings = systemSettings;
	}

	public String getTemplates() {
		return templates;
	}

	public void setTemplates(String templates) {
		this.templates = templates;
	}

	public String getUserProxy() {
		return userProxy;
	}

	public void setUserProxy(String userProxy) {
		this.userProxy = userProxy;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getWebAccess() {
		return webAccess;
	}

	public void setWebAccess(String webAccess) {
		this.webAccess = webAccess;
	}

	public Long getWorkspaceGroup() {
		return workspaceGroup;
	}

	public void setWorkspaceGroup(Long workspaceGroup) {
		this.workspaceGroup = workspaceGroup;
	}

	public Long getWorkspaceIndividual() {
		return workspaceIndividual;
	}

	public void setWorkspaceIndividual(Long workspaceIndividual) {
		this.workspaceIndividual = workspaceIndividual;
	}

	public Long getWorkspaceAdminister() {
		return workspaceAdminister;
	}

	public void setWorkspaceAdminister(Long workspaceAdminister) {
		this.workspaceAdminister = workspaceAdminister;
	}

	public Long getTenants() {
		return tenants;
	}

	public void setTenants(Long tenants) {
		this.tenants = tenants;
	}

	public Integer getStatusType() {
		return statusType;
	}

	public void setStatusType(Integer statusType) {
		this.statusType = statusType;
	}

	@Override
	public String toString() {
		// Lists every mapped column in declaration order except the two static audit constants.
		// Dates print in ZonedDateTime's ISO form and unset fields print as "null".
		return "Role [roleId=" + roleId + ", createdDate=" + createdDate + ", modifiedDate=" + modifiedDate
				+ ", actions=" + actions + ", alerts=" + alerts + ", autoRefresh=" + autoRefresh + ", calenders="
				+ calenders + ", consoleTimeout=" + consoleTimeout + ", createdBy=" + createdBy + ", roleDescription="
				+ roleDescription + ", dvgs=" + dvgs + ", emailLists=" + emailLists + ", funtionalAuth=" + funtionalAuth
				+ ", intiParms=" + intiParms + ", mobileDevice=" + mobileDevice + ", modifiedBy=" + modifiedBy
				+ ", name=" + name + ", netMap=" + netMap + ", processes=" + processes + ", reports=" + reports
				+ ", roles=" + roles + ", rules=" + rules + ", scheduledReportGroup=" + scheduledReportGroup
				+ ", securePlus=" + securePlus + ", servers=" + servers + ", slcs=" + slcs + ", systemSettings="
				+ systemSettings + ", templates=" + templates + ", userProxy=" + userProxy + ", users=" + users
				+ ", webAccess=" + webAccess + ", workspaceGroup=" + workspaceGroup + ", workspaceIndividual="
				+ workspaceIndividual + ", workspaceAdminister=" + workspaceAdminister + ", tenants=" + tenants
				+ ", statusType=" + statusType + "]";
	}

	
	// Each row pairs a bean property name with the label handed to AuditUtil. Only these two
	// properties take part in change auditing, so a permission column edit produces no change
	// entry unless a row for it is added here. Static fields are never persisted, whatever the
	// annotation.
	@Transient
	final static String[][] keysDisplayNameMap = new String[][] {
		{ "name", "Name" },
		{ "roleDescription", "RoleDescription" } };
	
	// The entity label that both getEntityName and getAuditEntityName return.
	@Transient
	final static String ROLECONSTANT = "Role";
	
	// Builds a new set on every call and lets AuditUtil add entries by comparing oldValue, the
	// earlier state, with this, the current state, for the properties in keysDisplayNameMap. The
	// result may be empty. How a difference or a null old value is treated is left to AuditUtil.
	@Override
	public Set<AuditChangeEntity> getAuditChanges(AbstractEntity oldValue) {

		Set<AuditChangeEntity> listOfChanges = new HashSet<AuditChangeEntity>();
		AuditUtil.addAuditChangeToAndFor(listOfChanges, keysDisplayNameMap, oldValue, this);

		return listOfChanges;
	}
	
	// Static, so audit or lookup code can get the label without a Role instance.
	public static String getEntityName() {
		return ROLECONSTANT;
	}	
	
	@Override
	public String getAuditEntityName() {
		
		return getEntityName();
	}
	
	// The superclass builds the instance. Its declared InstantiationException and
	// IllegalAccessException come from creating that object reflectively. The cast assumes it
	// returns a Role, and a ClassCastException follows otherwise.
	@Override
	public AbstractEntity processPostLoad() throws InstantiationException, IllegalAccessException {
		Role copyEntity = (Role)super.processPostLoad();
		// Copies every readable property of this role into the copy through setters. References
		// are shared, but all fields here are strings, boxed numbers or immutable ZonedDateTime
		// values, so later edits to this entity leave the copy unchanged.
		BeanUtils.copyProperties(this, copyEntity);
		return copyEntity;
	}
	
	// Returns the processor class, not an instance. Whoever reads it creates or looks up the
	// processor.
	@Override
	public Class getAuditLogProcessor() {
		return AuditPostProcessorImpl.class;
	}
	
	// Exposes roleId as the generic id, which is null until the table generator assigns one on
	// persist.
	@Override
	public Object getId() {
		return getRoleId();
	}

}
