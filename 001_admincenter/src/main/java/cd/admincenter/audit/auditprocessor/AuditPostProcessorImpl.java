/*
 * Rewrites raw audit change records into readable text, and adds relationship changes to audit
 * logs. The AuditLog overload of postProcess decides whether a log is handled. It then runs one
 * merge method per entity kind. Each merge method reads old and new values stored in
 * AuditLogHolder under a fixed key prefix plus the log's name, and appends an AuditChangeEntity
 * tagged with a property name such as serverList or userRole. The AuditChangeEntity overload
 * switches on those same property names. It turns ID collections and single IDs into names through
 * the repositories and formats date-times, so the constants tie both halves together.
 */
package cd.admincenter.audit.auditprocessor;

import cd.admincenter.audit.AuditUtil;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.repository.PackageRepository;
import cd.admincenter.role.entity.Role;
import cd.admincenter.role.repository.RoleRepository;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.entity.UserRoleRepository;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Handles Post Audit log processing
 *
 */

@Service
public class AuditPostProcessorImpl extends AbstractAuditProcessor{

	/**
	 * Spring fills the field-injected repositories only after this constructor returns, so they
	 * must not be used here.
	 */
	public AuditPostProcessorImpl() {
		super();
	}
	/**
	 * The server, package, group and role repositories below turn stored IDs into display names;
	 * an ID with no row is skipped or gives null instead of an exception.
	 */
	@Autowired
	ServerRepository serverRepository;
	@Autowired
	PackageRepository packageRepository;
	@Autowired
	ServerGroupRepository serverGroupRepository;

	@Autowired
	UserRoleRepository userRoleRepository;
	
	@Autowired
	RoleRepository roleRepository;

	
	/**
	 * These keys are written as property names by the merge methods and matched again by the
	 * switch in postProcess(AuditChangeEntity), so changing one value changes both sides.
	 */
	public static final String SERVER_LIST = "serverList";
	public static final String SERVERGROUP_LIST = "serverGroupList";
	/**
	 * Stands in for an empty group set in role logs; postProcess shows it as literal text instead
	 * of resolving it as IDs.
	 */
	public static final String ALL_GROUPS = "[All Groups]";
	
	/**
	 * Used both as the switch key and as the displayed property name, so a user-role change keeps
	 * the raw label userRole.
	 */
	public static final String USER_ROLE = "userRole";

	

	/**
	 * Renames known technical property names to display labels and converts the stored old and new
	 * objects to strings; a property name with no case leaves the entity unchanged.
	 */
	@Override
	public void postProcess(AuditChangeEntity auditChangeEntity) {
		// A null property name makes this String switch throw NullPointerException, so every
		// entity reaching here needs a name.
		switch (auditChangeEntity.getPropertyName()) {
		case SERVER_LIST:
			auditChangeEntity.setPropertyName("Servers");
			auditChangeEntity.setOldValue(processForServersSet(auditChangeEntity.getPostProcessOldObject()));
			auditChangeEntity.setChangedValue(processForServersSet(auditChangeEntity.getPostProcessNewObject()));

			break;
		case "cdPackageId":
			// Operation types are compared as strings, so the label depends on getOperationType
			// holding exactly the INSERTED or DELETED text; anything else, including null, reads
			// as modified.
			if (Objects.equals(auditChangeEntity.getOperationType(), OperationType.INSERTED.getAsString())) {
				auditChangeEntity.setPropertyName("Package Added");
			} else if (Objects.equals(auditChangeEntity.getOperationType(), OperationType.DELETED.getAsString())) {
				auditChangeEntity.setPropertyName("Package Removed");
			} else {
				auditChangeEntity.setPropertyName("Package Modified");

			}
			auditChangeEntity.setOldValue(getPackageName(auditChangeEntity.getPostProcessOldObject()));
			auditChangeEntity.setChangedValue(getPackageName(auditChangeEntity.getPostProcessNewObject()));

			break;
		case SERVERGROUP_LIST:
			auditChangeEntity.setPropertyName("Server Groups");
			// A null value or the ALL_GROUPS marker skips the ID lookup, because the marker is a
			// String and the lookup needs a collection.
			if (auditChangeEntity.getPostProcessOldObject() != null
					&& !String.valueOf(auditChangeEntity.getPostProcessOldObject()).equals(ALL_GROUPS)) {
				auditChangeEntity.setOldValue(processForServerGroupsSet(auditChangeEntity.getPostProcessOldObject()));
			} else {
				// String.valueOf turns a null object into the text "null", so a missing side is
				// shown as that word rather than left empty.
				auditChangeEntity.setOldValue(String.valueOf(auditChangeEntity.getPostProcessOldObject()));
			}

			if (auditChangeEntity.getPostProcessNewObject() != null
					&& !String.valueOf(auditChangeEntity.getPostProcessNewObject()).equals(ALL_GROUPS)) {
				auditChangeEntity.setChangedValue(processForServerGroupsSet(auditChangeEntity.getPostProcessNewObject()));
			} else {
				auditChangeEntity.setChangedValue(String.valueOf(auditChangeEntity.getPostProcessNewObject()));
			}
			break;
		case "scheduledDateTime":
			auditChangeEntity.setPropertyName("Job Scheduled Date and Time");
			auditChangeEntity.setOldValue(getDateAndTime(auditChangeEntity.getPostProcessOldObject()));
			auditChangeEntity.setChangedValue(getDateAndTime(auditChangeEntity.getPostProcessNewObject()));

			break;
		case "connectionType":
			auditChangeEntity.setPropertyName("ConnectionType");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "connectionTimeOut":
			auditChangeEntity.setPropertyName("ConnectionTimeOut");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "serverTimeZoneId":
			auditChangeEntity.setPropertyName("ServerTimeZone");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "userId":
			auditChangeEntity.setPropertyName("UserId");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "apiPort":
			auditChangeEntity.setPropertyName("ApiPort");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "contactName":
			auditChangeEntity.setPropertyName("ContactName");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "contactPhone":
			auditChangeEntity.setPropertyName("ContactPhone");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "contactEmail":
			auditChangeEntity.setPropertyName("ContactEmail");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case "contactNotes":
			auditChangeEntity.setPropertyName("ContactNotes");
			setOldAndChangedValue(auditChangeEntity);
			break;
		case USER_ROLE:
			auditChangeEntity.setPropertyName(USER_ROLE);
			auditChangeEntity.setOldValue(getRoleName(auditChangeEntity.getPostProcessOldObject()));
			auditChangeEntity.setChangedValue(getRoleName(auditChangeEntity.getPostProcessNewObject()));

			break;
		}		
	}

	/**
	 * Plain string conversion for simple scalar fields; as with the group case, a null side
	 * becomes the text "null".
	 */
	private void setOldAndChangedValue(AuditChangeEntity auditChangeEntity) {
		auditChangeEntity.setOldValue(String.valueOf(auditChangeEntity.getPostProcessOldObject()));
		auditChangeEntity.setChangedValue(String.valueOf(auditChangeEntity.getPostProcessNewObject()));
	}
	
	/**
	 * Turns a collection of group IDs into a bracketed name list; a non-collection or empty
	 * collection gives null.
	 */
	private String processForServerGroupsSet(Object postProcessObject) {
		if (!(postProcessObject instanceof Collection<?>)) {
			return null;
		}
		// The cast is unchecked, so an element that is not a Long only fails with
		// ClassCastException inside the loop below.
		Collection<Long> serverGroups = (Collection<Long>) postProcessObject;
		List<String> serversList = new ArrayList<String>();
		if (CollectionUtils.isEmpty(serverGroups)) {
			return null;
		}

		// IDs with no stored group are dropped silently, e.g. IDs 3 and 9 where only 3 exists give
		// "[name of 3]".
		for (Long serverGroup : serverGroups) {
			Optional<ServerGroupEntity> future = serverGroupRepository.findById(serverGroup);
			if (future.isPresent()) {
				serversList.add(future.get().getName());
			}
		}
		return serversList.toString();
	}

	/**
	 * Resolves a single package ID to its name; a value that is not a Long, or an unknown ID,
	 * gives null.
	 */
	private String getPackageName(Object postProcessObject) {
		if (!(postProcessObject instanceof Long)) {
			return null;
		}
		Optional<PackageEntity> packageEntity = packageRepository.findById((Long) postProcessObject);
		if (packageEntity.isPresent()) {
			return packageEntity.get().getName();
		}
		return null;
	}

	private String getDateAndTime(Object postProcessObject) {
		if (!(postProcessObject instanceof LocalDateTime)) {
			return null;
		}
		LocalDateTime jobDateAndTime = (LocalDateTime) postProcessObject;
		// Output has second precision and no fractional seconds, so two times differing only below
		// one second print the same.
		final String DATE_FORMATTER = "yyyy-MM-dd HH:mm:ss";
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_FORMATTER);
		String formatDateTime = jobDateAndTime.format(formatter);
		if (formatDateTime != null) {
			return formatDateTime;
		}
		return null;
	}
	
	/**
	 * Same lookup pattern as getPackageName but against roles, used for the userRole entries added
	 * by mergeUserAuditLog.
	 */
	private String getRoleName(Object postProcessObject) {
		if (!(postProcessObject instanceof Long)) {
			return null;
		}
		Optional<Role> roleEntity = roleRepository.findById((Long) postProcessObject);
		if (roleEntity.isPresent()) {
			return roleEntity.get().getName();
		}
		return null;
	}


	/**
	 * Server counterpart of processForServerGroupsSet, with the same null results for
	 * non-collection or empty input and the same skipping of unknown IDs.
	 */
	private String processForServersSet(Object postProcessObject) {
		if (!(postProcessObject instanceof Collection<?>)) {
			return null;
		}
		Collection<Long> servers = (Collection<Long>) postProcessObject;
		if (CollectionUtils.isEmpty(servers)) {
			return null;
		}
		List<String> serversList = new ArrayList<String>();
		for (Long server : servers) {
			Optional<ServerEntity> future = serverRepository.findById(server);
			if (future.isPresent()) {
				serversList.add(future.get().getName());
			}
		}
		return serversList.toString();
	}

	/**
	 * Returns true when the log was eligible for merging and false when it was skipped. An
	 * eligible log whose entity matches no branch still returns true without any change.
	 */
	@Override
	public boolean postProcess(AuditLog auditLog) {
		// Because && binds tighter than ||, a log is processed when neither delete marker is set
		// in AuditLogHolder, or when the log itself is a DELETED operation regardless of the
		// markers.
		if(AuditLogHolder.getObject("DELETE IN PROGRESS") == null && AuditLogHolder.getObject("PACKAGE_DELETE_IN_PROGRESS") == null
				|| Objects.equals(auditLog.getOperation(), OperationType.DELETED.getAsString())) {
		if (Objects.equals(auditLog.getEntity(), ServerGroupEntity.getEntityName())) {
			mergeServerGroupsAuditLog(auditLog);
		} else if (Objects.equals(auditLog.getEntity(), ServerEntity.getEntityName())) {
			mergeServerAuditLog(auditLog);
		} else if (Objects.equals(auditLog.getEntity(), UserEntity.getEntityName())) {
			mergeUserAuditLog(auditLog);
		} else if (Objects.equals(auditLog.getEntity(), Role.getEntityName())) {
			mergeRoleAuditLog(auditLog);
		}
		return true;
		}
		return false;
	}

	/**
	 * Adds a server-group change to a role log from the old and new group values stored for that
	 * role's name.
	 */
	public AuditLog mergeRoleAuditLog(AuditLog auditLog) {
		final Object oldServerGroupRole = AuditLogHolder.getObject(
				"SERVER_GROUP_ENTITY_OLD_ROLE_Groups" + auditLog.getName());
		Object newServerGroupRole = AuditLogHolder.getObject(
				"SERVER_GROUP_ENTITY_NEW_ROLE_Groups" + auditLog.getName());
		// Any value whose text contains "[]", such as an empty list, is shown as ALL_GROUPS, so an
		// empty group set displays as all groups.
		if (newServerGroupRole != null && String.valueOf(newServerGroupRole).contains("[]")) {
			newServerGroupRole = ALL_GROUPS;
		}
		Object oldServerGroup = oldServerGroupRole;
		if (oldServerGroup != null && String.valueOf(oldServerGroup).contains("[]")) {
			oldServerGroup = ALL_GROUPS;
		}
		// The change type is computed after the ALL_GROUPS substitution, so empty-to-empty
		// compares two equal markers. Only a non-null type from AuditUtil adds an entry.
		final OperationType roleChangeType = AuditUtil.getOperationTypeFor(oldServerGroup, newServerGroupRole);
		// Appends to an existing change set. When the set is null or empty, the next branch
		// creates a new HashSet, so the entry is never lost.
		if (roleChangeType != null && !CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet())) {
			auditLog.getAuditLogChangeSet().add(new AuditChangeEntity(AuditPostProcessorImpl.SERVERGROUP_LIST, oldServerGroup,
					newServerGroupRole, AuditPostProcessorImpl.class, roleChangeType));
		} else if (roleChangeType != null && CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet())) {
			Set<AuditChangeEntity> auditLogChangeSet = new HashSet<>();
			auditLogChangeSet.add(new AuditChangeEntity(AuditPostProcessorImpl.SERVERGROUP_LIST, oldServerGroup,
					newServerGroupRole, AuditPostProcessorImpl.class, roleChangeType));
			auditLog.setAuditLogChangeSet(auditLogChangeSet);
		}
		return auditLog;
	}
	
	

	/**
	 * Adds a userRole entry from the role values stored under the user's name. The raw IDs are
	 * kept, and getRoleName later turns them into names.
	 */
	public AuditLog mergeUserAuditLog(AuditLog auditLog) {
		final Object oldRole = AuditLogHolder.getObject("USER_ROLE_OLD_KEY" + auditLog.getName());
		final Object newRole = AuditLogHolder.getObject("USER_ROLE_NEW_KEY" + auditLog.getName());
		final OperationType roleChangeType = AuditUtil.getOperationTypeFor(oldRole, newRole);
		if (roleChangeType != null && !CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet())) {
			auditLog.getAuditLogChangeSet().add(new AuditChangeEntity(AuditPostProcessorImpl.USER_ROLE, oldRole,
					newRole, AuditPostProcessorImpl.class, roleChangeType));
		} else if (roleChangeType != null && CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet())) {
			Set<AuditChangeEntity> auditLogChangeSet = new HashSet<>();
			auditLogChangeSet.add(new AuditChangeEntity(AuditPostProcessorImpl.USER_ROLE, oldRole,
					newRole, AuditPostProcessorImpl.class, roleChangeType));
			auditLog.setAuditLogChangeSet(auditLogChangeSet);
		}
		
		return auditLog;
	}

	/**
	 * Adds a server-group entry to a server log from the old and new group values stored under the
	 * server's name.
	 */
	public AuditLog mergeServerAuditLog(AuditLog auditLog) {
		Object oldServerGroups = AuditLogHolder.getObject("SERVER_GROUP_ENTITY_OLD_Groups" + auditLog.getName());
		Object newServerGroups = AuditLogHolder.getObject("SERVER_GROUP_ENTITY_NEW_Groups" + auditLog.getName());
		// Unlike the role merge, the change type is taken from the raw values before empty
		// collections are nulled. For example, old "[]" and new null can still yield a type, but
		// the null check below then drops the entry.
		final OperationType serverGroupChangeType = AuditUtil.getOperationTypeFor(oldServerGroups, newServerGroups);
		oldServerGroups = getOldAndNewValues(oldServerGroups);
		newServerGroups = getOldAndNewValues(newServerGroups);

		// After normalization an entry is added only when at least one side is non-null. With old
		// null and a non-null new value, equals(null) is false, so that case passes.
		if (serverGroupChangeType != null && !CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet()) &&
				(oldServerGroups != null || newServerGroups != null) && 
				(oldServerGroups != null || (newServerGroups != null) && !newServerGroups.equals(oldServerGroups)) ) {
			auditLog.getAuditLogChangeSet().add(new AuditChangeEntity(AuditPostProcessorImpl.SERVERGROUP_LIST, oldServerGroups,newServerGroups,
					AuditPostProcessorImpl.class, serverGroupChangeType));
		} else if (serverGroupChangeType != null && CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet()) &&
				(oldServerGroups != null || newServerGroups != null) && 
				(oldServerGroups != null || (newServerGroups != null) && !newServerGroups.equals(oldServerGroups))) {
			Set<AuditChangeEntity> auditLogChangeSet = new HashSet<>();
			auditLogChangeSet.add(new AuditChangeEntity(AuditPostProcessorImpl.SERVERGROUP_LIST, oldServerGroups,newServerGroups,
					AuditPostProcessorImpl.class, serverGroupChangeType));
			auditLog.setAuditLogChangeSet(auditLogChangeSet);
		} 			
		return auditLog;
	}
	
	// Empty collections ("[]") are treated as no value
	private Object getOldAndNewValues(Object values) {
		// Null stays null, "[]" becomes null, and "[1, 2]" is returned unchanged; the test is on
		// text, so any value printing "[]" counts as empty.
		if(values == null || String.valueOf(values).contains("[]")) {
			values = null;
		}
		return values;
	}

	/**
	 * A server-group log gets two possible entries: first the server membership change, then the
	 * group-list change from getServerGroupListauditLog.
	 */
	public AuditLog mergeServerGroupsAuditLog(AuditLog auditLog) {

		Object oldServers = AuditLogHolder.getObject("SERVER_GROUP_ENTITY_OLD_Servers" + auditLog.getName());
		Object newServers = AuditLogHolder.getObject("SERVER_GROUP_ENTITY_NEW_Servers" + auditLog.getName());
		final OperationType serverChangeType = AuditUtil.getOperationTypeFor(oldServers, newServers);
		oldServers = getOldAndNewValues(oldServers);
		newServers = getOldAndNewValues(newServers);
		if (serverChangeType != null && !CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet()) &&
				(newServers != null || oldServers != null) 
				&& (oldServers != null || (newServers != null) && !newServers.equals(oldServers)) ) {
			auditLog.getAuditLogChangeSet().add(new AuditChangeEntity(AuditPostProcessorImpl.SERVER_LIST, oldServers, newServers,
					AuditPostProcessorImpl.class, serverChangeType));
		} else if (serverChangeType != null && CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet()) &&
				(newServers != null || oldServers != null) 
				&& (oldServers != null || (newServers != null) && !newServers.equals(oldServers))) {
			Set<AuditChangeEntity> auditLogChangeSet = new HashSet<>();
			auditLogChangeSet.add(new AuditChangeEntity(AuditPostProcessorImpl.SERVER_LIST, oldServers, newServers,
					AuditPostProcessorImpl.class, serverChangeType));
			auditLog.setAuditLogChangeSet(auditLogChangeSet);
		}
		// Runs after the server entry so that the group-list entry goes into the same change set,
		// including a set this method just created.
		auditLog = getServerGroupListauditLog(auditLog);
		
		return auditLog;
	}
	
	/**
	 * Uses the same keys and rules as mergeServerAuditLog, read under the group log's name, and
	 * adds a serverGroupList entry when a change is found.
	 */
	public AuditLog getServerGroupListauditLog(AuditLog auditLog) {
		Object oldServerGroups = AuditLogHolder.getObject("SERVER_GROUP_ENTITY_OLD_Groups" + auditLog.getName());
		Object newServerGroups = AuditLogHolder.getObject("SERVER_GROUP_ENTITY_NEW_Groups" + auditLog.getName());
		final OperationType serverGroupChangeType = AuditUtil.getOperationTypeFor(oldServerGroups, newServerGroups);
		oldServerGroups = getOldAndNewValues(oldServerGroups);
		newServerGroups = getOldAndNewValues(newServerGroups);
		if (serverGroupChangeType != null && !CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet()) &&
				(oldServerGroups != null || newServerGroups != null) && 
				(oldServerGroups != null || (newServerGroups != null) && !newServerGroups.equals(oldServerGroups)) ) {
			auditLog.getAuditLogChangeSet().add(new AuditChangeEntity(AuditPostProcessorImpl.SERVERGROUP_LIST, oldServerGroups,newServerGroups,
					AuditPostProcessorImpl.class, serverGroupChangeType));
		} else if (serverGroupChangeType != null && CollectionUtils.isEmpty(auditLog.getAuditLogChangeSet()) &&
				(oldServerGroups != null || newServerGroups != null) && 
				(oldServerGroups != null || (newServerGroups != null) && !newServerGroups.equals(oldServerGroups))) {
			Set<AuditChangeEntity> auditLogChangeSet = new HashSet<>();
			auditLogChangeSet.add(new AuditChangeEntity(AuditPostProcessorImpl.SERVERGROUP_LIST, oldServerGroups,newServerGroups,
					AuditPostProcessorImpl.class, serverGroupChangeType));
			auditLog.setAuditLogChangeSet(auditLogChangeSet);
		}
		return auditLog;
	}



	

}
