/*
 * Manages roles: paged and filtered listing, lookup by id, create and update, delete, CSV export,
 * and checks for restricted roles and for the admin role. Listing, lookup, count, save and delete
 * first call checkForServerGroupExistsForRole, which rejects callers whose own role has
 * server-group mappings. A save writes the role, stores audit sets, saves a cluster event,
 * replaces the role's server-group rows and then rebuilds role-to-role rows for roles whose server
 * groups contain another role's. User counts per role come from a map built over every user-role
 * entry. The logged-in user's role and user id come from the injected UserDetails.
 */
package cd.admincenter.role.service;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.service.AuditLogServiceImpl;
import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.role.entity.Role;
import cd.admincenter.role.entity.RoleServerGroupEntity;
import cd.admincenter.role.entity.RoleServerGroupId;
import cd.admincenter.role.entity.RoleToRoleMapping;
import cd.admincenter.role.exception.RoleBaseException;
import cd.admincenter.role.model.AbstractRoleModel;
import cd.admincenter.role.model.LimitedServerGroupList;
import cd.admincenter.role.model.ModifyRoleModel;
import cd.admincenter.role.model.RoleModel;
import cd.admincenter.role.model.ServerGroupModelRole;
import cd.admincenter.role.repository.RoleRepository;
import cd.admincenter.role.repository.RoleToRoleRepository;
import cd.admincenter.role.repository.RoleToServerGroupRepository;
import cd.admincenter.server.entity.ClusterEventEntity;
import cd.admincenter.server.repository.ClusterEventRepository;
import cd.admincenter.spec.OffsetBasedPageRequest;
import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.entity.UserRoleEntity;
import cd.admincenter.user.entity.UserRoleRepository;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.user.service.UserServiceImpl;
import cd.admincenter.utils.FilterModelHelper;
import cd.admincenter.utils.Whitelist;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;
import org.springframework.validation.Validator;

/**
 * Description of ROLE related service. Role related business validations and
 * saving data is taken care by this class.
 *
 */
@Service
public class RoleServiceImpl implements RoleService {

  private static final Logger logger = LoggerFactory.getLogger(RoleServiceImpl.class);

  @Autowired
  private RoleRepository roleRepository;

  @Autowired
  private ServerGroupRepository serverGroupRepository;

  @Autowired
  private RoleToRoleRepository roleToRoleRepository;

  @Autowired
  private RoleToServerGroupRepository roleToServerGroupRepository; 

  @Autowired
  private UserRoleRepository userRoleRepository;

  @Autowired
  private ClusterEventRepository clusterEventRepository;

  @Autowired
  UserDetails userDetails;

  @Autowired
  UserServiceImpl userServiceImpl;

  @Autowired
  AuditLogServiceImpl auditLogService;

  @Autowired
  Validator validator;

  /**
   * List views show at most this many server group names per role, so a role with three groups
   * lists only its first name.
   */
  private static final Integer MAX_LIMITED_SERVER_GROU_NAME_TO_SHOW = 1;

  /**
   * START_LIMIT and LIMIT_SIZE form the default page used when a listing request carries no paging
   * or sort values: offset 0, ten rows.
   */
  private static final int START_LIMIT = 0;
  private static final int LIMIT_SIZE = 10;
  /**
   * Export header; each row from getRoleEntityAsCSV fills these nine columns in this order.
   */
  private static final String ROLESHEADER =
      "Role ID,Name,Description,Created By,Created Date(UTC),Modified By,Modified Date(UTC),User Count,Server Group";
  private static final String EMPTYSTRING = "";
  private static final String LINE_SEPARATOR = System.lineSeparator();
  private static final String COMMA = ",";
  private static final String ROLE_ID_KEY = "roleId";

  // Name of the admin role.
  private static final String ADMIN_ROLE_NAME = "superuser";
  /**
   * Holds the id of the role named by ADMIN_ROLE_NAME once getAdminRoleId has looked it up; null
   * until then.
   */
  Long cacheAdminRoleId;

  /**
   * The audit keys are prefixes: collectAuditTrail appends the role name, so each role gets its
   * own key in AuditLogHolder.
   */
  public static final String AUDIT_NEW_SERVERGROUPS_ROLE_KEY =
      "SERVER_GROUP_ENTITY_NEW_ROLE_Groups";
  public static final String AUDIT_OLD_SERVERGROUPS_ROLE_KEY =
      "SERVER_GROUP_ENTITY_OLD_ROLE_Groups";

  @Override
  public GenericResponse<List<RoleModel>> getAllRoles(FilterModel model, String roleName)
      throws RoleBaseException {
    // Check for any restriction, If Role has any entry into Role to SG table
    // then Restrict the user.
    checkForServerGroupExistsForRole();

    // Fetching role object from role table based on the logged-in user's role id
    Optional<Role> currentLoggedInUserRole = roleRepository.findById(userDetails.getRoleID());
    // If the logged-in user's role id has no row, the request fails with ACSV00001E before any
    // query runs.
    if (currentLoggedInUserRole.isPresent()) {
      // An empty or null name gives a null filter; otherwise the name is upper-cased, then
      // FilterModelHelper derives the filter value and the escape character the repository query
      // uses with it.
      String roleNameFilter = StringUtils.hasLength(roleName) ? roleName.toUpperCase() : null;
      char escapeCharacter = Character.MIN_VALUE;
      roleNameFilter = FilterModelHelper.getFilterValue(roleNameFilter);
      escapeCharacter = FilterModelHelper.getEscapeCharacterValue(roleNameFilter);
      // The default first-page path is taken only when all four paging and sort values are null;
      // any one of them set sends the request down the sort path, with defaults filled in there.
      if (model.getLimit() == null && model.getStartIndex() == null && model.getSortColumn() == null
          && model.getSortOrder() == null) {
        return getUsersWithNullSortColumn(roleNameFilter, escapeCharacter);
      } else {
        return getDataForAdminUserWithSortColumn(model, roleNameFilter, escapeCharacter);
      }
    } else {
      throw new RoleBaseException("ACSV00001E");

    }
  }

  private GenericResponse<List<RoleModel>> getDataForAdminUserWithSortColumn(FilterModel model,
      String roleNameFilter, char escapeCharacter) throws RoleBaseException {

    // Defaults the sort to role id, and maps the model name "roleName" to the entity property
    // "name" that the repository can sort on.
    if (model.getSortColumn() == null) {
      model.setSortColumn(ROLE_ID_KEY);
    }
    if (model.getSortColumn().equalsIgnoreCase("roleName")) {
      model.setSortColumn("name");
    }

    // User count is derived, so it is sorted in memory
    if (model.getSortColumn().equalsIgnoreCase("userCount")) {
      // fetch data only based role id as Sort column
      model.setSortColumn("roleId");
      // Only the rows of the requested page are reordered by user count afterwards, so the order
      // by user count holds within a page, not across pages.
      Page<Role> roleDataEntity = roleRepository.getDefaultSortedList(
          FilterModelHelper.getPageableValues(model), roleNameFilter, escapeCharacter);
      // If this query returns null, control falls through and the same roleId-sorted query runs
      // again below.
      if (roleDataEntity != null) {
        return getDataOnSortUserCountColumn(model, roleDataEntity);
      }
    }

    Page<Role> roleDataEntity = roleRepository.getDefaultSortedList(
        FilterModelHelper.getPageableValues(model), roleNameFilter, escapeCharacter);

    if (roleDataEntity != null) {
      // The user count map is built once per request and shared by every row of the page.
      Map<Long, Long> mapRoleToUserCount = getRoleToUserCount(); 
      List<RoleModel> roleModel =
          roleDataEntity.getContent().stream().map((roleObj) -> setRoleDetailsToRoleModel(roleObj,
              false, mapRoleToUserCount, MAX_LIMITED_SERVER_GROU_NAME_TO_SHOW))
              .collect(Collectors.toList());

      return new GenericResponse<>(roleModel, roleDataEntity.getTotalElements());
    } else {
      throw new RoleBaseException("ACSV00017E");
    }
  }

  /*
   * fetched data from db and sort the data using userCount which is derived
   * attribute using below method.
   */
  private GenericResponse<List<RoleModel>> getDataOnSortUserCountColumn(FilterModel model,
      org.springframework.data.domain.Page<Role> roleDataEntity) {

    // Builds the same models as the other list paths, with limited server group names and user
    // counts taken from the map.
    Map<Long, Long> mapRoleToUserCount = getRoleToUserCount();
    List<RoleModel> roleModel = roleDataEntity.stream()
        .map(roleObj -> setRoleDetailsToRoleModel(roleObj, false, mapRoleToUserCount,
            MAX_LIMITED_SERVER_GROU_NAME_TO_SHOW))
        .collect(Collectors.toList());

    // No sort order sorts ascending, as FilterModelHelper does. Any other value than "asc" sorts
    // descending.
    if (model.getSortOrder() == null || model.getSortOrder().equalsIgnoreCase("asc")) {
      // Ascending example: user counts 5, 0 and 2 come out as 0, 2, 5; the descending branch gives
      // 5, 2, 0.
      roleModel.sort((o1, o2) -> (o1.getUserCount() - o2.getUserCount()));
    } else {
      roleModel.sort((o1, o2) -> (o2.getUserCount() - o1.getUserCount()));
    }

    // The page was already cut by the query (offset startIndex - 1, limit), so it is returned whole
    // with the total of all matching roles.
    return new GenericResponse<>(roleModel, roleDataEntity.getTotalElements());
  }

  /*
   * Fetch default 10 rows of data from role table.
   * 
   */
  private GenericResponse<List<RoleModel>> getUsersWithNullSortColumn(String roleNameFilter,
      char escapeCharacter) throws RoleBaseException {
    // Fixed request: offset START_LIMIT, LIMIT_SIZE rows, ascending by roleId, still filtered by
    // name.
    org.springframework.data.domain.Page<Role> pageData =
        roleRepository.getDefaultSortedList(
            new OffsetBasedPageRequest(START_LIMIT, LIMIT_SIZE,
                Sort.by(Sort.Direction.ASC, ROLE_ID_KEY)),
            roleNameFilter, escapeCharacter);
    if (pageData != null) {
      Map<Long, Long> mapRoleToUserCount = getRoleToUserCount();
      List<RoleModel> roleModel =
          pageData.getContent().stream().map((roleObj) -> setRoleDetailsToRoleModel(roleObj, false,
              mapRoleToUserCount, MAX_LIMITED_SERVER_GROU_NAME_TO_SHOW))
              .collect(Collectors.toList());

      return new GenericResponse<>(roleModel, pageData.getTotalElements());
    } else {
      throw new RoleBaseException("ACSV00017E");
    }
  }
  
  /**
   * Fetching all users from User_Role table and counting them
   * per role id in a map.
   */
  public Map<Long, Long> getRoleToUserCount(){
    
    // Counts user-role entries per role id: entries with role ids 3, 3 and 5 give {3=2, 5=1}.
    // Roles with no users have no key, so callers treat a missing key as zero.
    List<UserRoleEntity> userRole = userRoleRepository.getAlluserRole();
    HashMap<Long, Long> userIdRoleIdMap = new HashMap<Long, Long>();
    userRole.stream().forEach((userR) -> {
      if(userIdRoleIdMap.get(userR.getUserRoleId().getRoleId()) == null) {
        userIdRoleIdMap.put(userR.getUserRoleId().getRoleId(), 1L);
      } else {
        
        userIdRoleIdMap.put(userR.getUserRoleId().getRoleId(),
             userIdRoleIdMap.get(userR.getUserRoleId().getRoleId()) + 1L);
      }
    });
    return userIdRoleIdMap;
  }
  /**
   * Setting Role Details to Role Model Object This method will be used in
   * both getById method and getAllRoles method
   * 
   * @param byIdOrGetAllFlag true to return the full server group list, false for a limited list
   * @return the filled role model
   */
  @Transactional
  public RoleModel setRoleDetailsToRoleModel(Role roleObj, boolean byIdOrGetAllFlag,
          Map<Long, Long> mapRoleToUserCount, Integer maxLimitedGroupNamesToShow) {
    if (logger.isDebugEnabled()) {
      logger.debug(String.format("Going to set role data into role Model data to return.%n"));
    }
    // The flag picks the server group shape: full id and name list for a single role, or a limited
    // list of names for list views.
    RoleModel roleModel = new RoleModel();

    roleModel.setRoleId(roleObj.getRoleId());
    roleModel.setRoleName(roleObj.getName());
    roleModel.setRoleDescription(roleObj.getRoleDescription());

    {
      roleModel.setModifiedBy(roleObj.getModifiedBy());
      roleModel.setModifiedDate(roleObj.getModifiedDate());

      roleModel.setCreatedBy(roleObj.getCreatedBy());
      roleModel.setCreatedDate(roleObj.getCreatedDate());
    }

    // Both the list shape and the server group count below are taken from this one query result.
    List<ServerGroupEntity> serverGroup =
        roleToServerGroupRepository.getRoleServerGroup(roleObj.getRoleId());

    if (byIdOrGetAllFlag) {
      List<ServerGroupModelRole> serverGroupModel = serverGroup.stream().map(serverGroupData -> {
        ServerGroupModelRole sgm = new ServerGroupModelRole();
        sgm.setServerGroupId(serverGroupData.getId());
        sgm.setServerGroupName(serverGroupData.getName());
        return sgm;
      }).collect(Collectors.toList());
      roleModel.setServerGroupList(serverGroupModel);
    } else {
      
      settingLimitedServerGroupInRoleObj(maxLimitedGroupNamesToShow, roleModel,
          serverGroup);
    }

    // A role missing from the map gets a user count of 0.
    roleModel.setUserCount(
        mapRoleToUserCount.get(roleObj.getRoleId()) == null ? 0 : mapRoleToUserCount.get(roleObj.getRoleId()).intValue());
    
    settingServerGroupCountInRoleObj(roleModel,
        serverGroup);
    
    return roleModel;
  }

  private void settingLimitedServerGroupInRoleObj(Integer maxLimitedGroupNamesToShow, RoleModel roleModel,
      List<ServerGroupEntity> serverGroup) {
    // Wraps up to maxLimitedGroupNamesToShow names in a single LimitedServerGroupList entry. With
    // three groups and a maximum of 1 the list holds the first name; with no groups it is an empty
    // list.
    LimitedServerGroupList limitedServer = new LimitedServerGroupList();
    if (!CollectionUtils.isEmpty(serverGroup)) {
      List<String> list = new LinkedList<>();
      // Caps the maximum at the number of groups, so IntStream.range never runs past the end of
      // the list.
      if (serverGroup.size() < maxLimitedGroupNamesToShow) {
        maxLimitedGroupNamesToShow = serverGroup.size();
      }
      // A maximum of 0, as getRoleById passes, adds no names.
      IntStream.range(0, maxLimitedGroupNamesToShow)
          .forEach(i -> list.add(serverGroup.get(i).getName()));
      limitedServer.setServerGroupName(list);
      List<LimitedServerGroupList> listLimitedGroup = new LinkedList<>();
      listLimitedGroup.add(limitedServer);
      roleModel.setLimitedserverGroupList(listLimitedGroup);
    } else {
      roleModel.setLimitedserverGroupList(Collections.emptyList());
    }
  }

  private void settingServerGroupCountInRoleObj(RoleModel roleModel,
      List<ServerGroupEntity> serverGroup) {
    // With a null list the count falls back to the number of distinct server groups in the whole
    // table; otherwise it is the number of groups mapped to the role.
    if (null == serverGroup) {

      //fetching number of servergroup from servergroup table
      List<ServerGroupEntity> serverGorups = serverGroupRepository.findAll();

      roleModel.setServerGroupCount(
          Integer.parseInt(String.valueOf(serverGorups.stream().distinct().count())));

    } else {
      roleModel.setServerGroupCount(serverGroup.size());
    }
  }

  /*
   * Delete given Role along with it's associated tables
   * 
   * @param id the role id
   * 
   * @return boolean
   */
  @Override
  @Transactional
  public boolean deleteRoleById(Long id) throws RoleBaseException {
    // Restricted roles (with server group mappings) may not manage roles.
    checkForServerGroupExistsForRole();

    // A user may not delete the role he is logged in with.
    if (userDetails.getRoleID().equals(id)) {
      throw new RoleBaseException("ACSV00009E");
    }

    Optional<Role> roleObj = roleRepository.findById(id);
    if (roleObj.isPresent()) {
      // A role still assigned to any user is rejected with ACSV00018E and nothing is removed.
      if (roleToUserCheck(id)) {
        throw new RoleBaseException("ACSV00018E");
      } else {
        Set<Long> currentRoleId = new HashSet<Long>();
        currentRoleId.add(id);
        // Mapping rows go first, then the audit entry is written from the loaded entity, and the
        // role row is removed last.
        roleToRoleRepository.deleteRoleToRoleMapping(id, id);
        roleToServerGroupRepository.deleteRoleServerGroup(id);
        auditLogService.save(getAuditLogForDelete(roleObj.get()));
        roleRepository.deleteRole(id);
        return true;
      }
    } else {
      throw new RoleBaseException("ACSV00007E");
    }
  }

  /**
   * Builds the DELETED audit entry from the entity's own audit processor and entity name; time
   * stamp and part key are each read from a separate GMT0 clock call.
   */
  private AuditLog getAuditLogForDelete(Role entity) {
    AuditLog auditLog = new AuditLog();
    auditLog.setEntityId(entity.getId());
    auditLog.setAuditProcessor(entity.getAuditLogProcessor());
    auditLog.setEntity(entity.getAuditEntityName());
    auditLog.setName(entity.getName());
    auditLog.setOperation(OperationType.DELETED.getAsString());
    auditLog.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
    auditLog.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
    auditLog.setMessageText("Role " + entity.getName() + " Deleted");
    return auditLog;
  }

  /**
   * True when at least one user-role entry points at the role.
   */
  private boolean roleToUserCheck(Long roleID) {
    boolean flag = false;
    List<UserRoleEntity> roleToUser = userRoleRepository.getAllRoleToUser(roleID);
    if (!roleToUser.isEmpty()) {
      flag = true;
    }
    return flag;
  }

  @Override
  public RoleModel getRoleById(Long id) throws RoleBaseException {
    // Restricted roles (with server group mappings) may not manage roles.
    checkForServerGroupExistsForRole();
    // The role is always returned with its full server group list, so the limit of 0 passed below
    // is not used for names.
    RoleModel roleModel = null;

    Optional<Role> loggedInUSer = roleRepository.findById(userDetails.getRoleID());
    // A missing logged-in role and a missing target role both end in ACSV00007E.
    if (loggedInUSer.isPresent()) {

      Optional<Role> role = roleRepository.findById(id);
      if (role.isPresent()) {

        Map<Long, Long> mapRoleToUserCount = getRoleToUserCount();
        roleModel = setRoleDetailsToRoleModel(role.get(), true, mapRoleToUserCount, 0);
      } else {
        throw new RoleBaseException("ACSV00007E");

      }
      return roleModel;
    } else {
      throw new RoleBaseException("ACSV00007E");
    }

  }

  @Override
  public String saveUpdatedRole(AbstractRoleModel roleModel)
      throws RoleBaseException, BindException {

    String roleCreatedUpdtedStatus = null;
    ModifyRoleModel modifyRoleObj = null;

    RoleModel roleModelForCall = new RoleModel();
    // Bean validation runs before any restriction or database check; any error is thrown as
    // BindException and nothing is saved.
    BeanPropertyBindingResult errors =
        new BeanPropertyBindingResult(roleModel, roleModel.getClass().getName());
    validator.validate(roleModel, errors);
    if (errors.hasErrors()) {
      throw new BindException(errors);
    }

    try {

      // Restricted roles (with server group mappings) may not manage roles.
      checkForServerGroupExistsForRole();

      // A user may not modify his own role.
      roleValidations(roleModel);

      // Returns the stored entity for an update, or a new Role for a create.
      Role roleObject = getRoleObject(roleModel);
      Role roleObjNew = null;

      // A non-null, non-zero role id is set only when getRoleObject loaded the stored role, which
      // it does only for a ModifyRoleModel, so the cast below holds.
      if (roleObject.getRoleId() != null && roleObject.getRoleId() != 0L) {

        modifyRoleObj = (ModifyRoleModel) roleModel;
        if (logger.isDebugEnabled()) {
          logger.debug(
              MessageFormat.format("Going to update existing Role with ID :: {0}", roleObject.getRoleId()));
        }
        insertDateData(roleObject, false);
        // Runs before the save and before the mapping rewrite at the end, so the old server group
        // ids are still the stored ones when read.
        collectAuditTrail(roleObject.getRoleId(), modifyRoleObj, false);
        roleObjNew = roleRepository.save(roleObject);
        if (logger.isDebugEnabled()) {
          logger.debug(MessageFormat.format("Role updated ::: {0} ", roleObjNew.getName()));
        }
        roleCreatedUpdtedStatus = "Role Updated successful with role id :: " + roleObjNew.getRoleId();

        // The flag passed to roleEventDataXml is true for an update and false for a create; the
        // resulting event row is saved alongside the role.
        String dataForClusterEvent = roleModelForCall.roleEventDataXml(true, roleObjNew);
        clusterEventRepository.save(createClusterEventEntity(dataForClusterEvent));

      } else {

          // The name is checked for use only on create; an update keeps the stored name, as
          // getRoleObject sets a name only when there is no role id.
          if(roleRepository.findRoleUsageCountByName(roleModel.getRoleName()) > 0) {
            throw new RoleBaseException("ACSV00005E");
          }else {
        // Creating a new Role
        insertDateData(roleObject, true);
        roleObjNew = roleRepository.save(roleObject);
        // Audit data is stored after the save here; as a new role has no old groups, only the new
        // set is recorded.
        collectAuditTrail(roleObjNew.getRoleId(), roleModel, true);

        if (logger.isDebugEnabled()) {
          logger.debug(MessageFormat.format("Role saved ::: {0}", roleObjNew));
        }
        // A create is turned into a ModifyRoleModel carrying the new id, so both paths reach the
        // mapping step below with a role id.
        modifyRoleObj = convertSaveObjToModify(roleObjNew.getRoleId(), roleModel);
        roleCreatedUpdtedStatus =
            "Role successfully Created with role id ::" + roleObjNew.getRoleId();

        String dataForClusterEvent = roleModelForCall.roleEventDataXml(false, roleObjNew);
        clusterEventRepository.save(createClusterEventEntity(dataForClusterEvent));
          }
      }

      // Then saving server and role group to current role.
      saveRoleToServerAndServerGroups(modifyRoleObj);

      return roleCreatedUpdtedStatus;
    } catch (RoleBaseException rbe) {
      // A role error is rethrown with only its code; any other runtime error is logged and wrapped
      // as ACSV00006E.
      throw new RoleBaseException(rbe.getCode());
    } catch (RuntimeException rex) {
      logger.error("Error while saving Role", rex);
      throw new RoleBaseException("ACSV00006E", rex);
    }
  }

  private void collectAuditTrail(Long roleId, AbstractRoleModel roleModel, boolean isNew) {

    // New group ids go under the new-groups key plus role name; the stored group ids go under the
    // old-groups key only for updates.
    Set<Long> newServerGroupIds = roleModel.getServerGroupList().stream()
        .map(sgId -> sgId.getServerGroupId()).collect(Collectors.toSet());
    AuditLogHolder.storeObject(AUDIT_NEW_SERVERGROUPS_ROLE_KEY+roleModel.getRoleName(),
        newServerGroupIds);

    Set<Long> oldServerGroupIds = null;
    if (!isNew) {
      oldServerGroupIds = roleToServerGroupRepository.findAllServerGroupWithRole(roleId);
      AuditLogHolder.storeObject(AUDIT_OLD_SERVERGROUPS_ROLE_KEY+roleModel.getRoleName(),
          oldServerGroupIds);
    }
  }

  private ModifyRoleModel convertSaveObjToModify(Long roleId, AbstractRoleModel roleModel) {
    // Copies name, description and server group list, and sets the id the save produced.
    ModifyRoleModel modifyObj = new ModifyRoleModel();
    modifyObj.setRoleId(roleId);
    modifyObj.setRoleName(roleModel.getRoleName());
    modifyObj.setRoleDescription(roleModel.getRoleDescription());
    modifyObj.setServerGroupList(roleModel.getServerGroupList());
    return modifyObj;
  }

  /*
   * Saving role to servergroup and role to role mapping, only when the
   * server groups of the role have changed.
   * 
   * @param ModifyRoleModel roleModel
   * 
   * @return void
   */
  public void saveRoleToServerAndServerGroups(ModifyRoleModel roleModel) {
    // findAllServerGroupWithRole(roleModel.getRoleId())will return all
    // server groups which are assigned to current role
    Set<Long> oldServerGroups =
        roleToServerGroupRepository.findAllServerGroupWithRole(roleModel.getRoleId());
    // A null list is replaced with an empty one, so the comparison and the writers below always
    // see a list.
    if (roleModel.getServerGroupList() == null) {
      roleModel.setServerGroupList(Collections.emptyList());
    }
    List<Long> newserverGroups = roleModel.getServerGroupList().stream()
        .map(ServerGroupModelRole::getServerGroupId).collect(Collectors.toList());
    if (logger.isDebugEnabled()) {
      logger.debug(String.format("Going to insert new Role to ServerGroup Mapping %n"));
    }

    // Rewrites only when the groups changed. Old {1,2} and new [2,1] match in size and content, so
    // nothing is written; an empty old set always rewrites.
    if (CollectionUtils.isEmpty(oldServerGroups)
        || oldServerGroups.size() != newserverGroups.size()
        || !oldServerGroups.containsAll(newserverGroups)) {

      // Server-group rows are written before role-to-role rows because the role-to-role step reads
      // the current server-group mappings to find related roles.
      saveRoleToServerGroup(roleModel);

      if (logger.isDebugEnabled()) {
        logger.debug(String.format("New Role to ServerGroup Mapping inserted. %n"));
      }

      if (logger.isDebugEnabled()) {
        logger.debug(String.format("Going to insert new Role to Role Mapping %n"));
      }
      // The old set is passed so roles that shared a group the role just dropped are rebuilt as
      // well.
      saveRoleToRole(roleModel, oldServerGroups);

      if (logger.isDebugEnabled()) {
        logger.debug(String.format("New Role to Role Mapping inserted %n"));
      }
    }

  }

  private void roleValidations(AbstractRoleModel roleModel) throws RoleBaseException {

    // Only an update with a real id is checked; a create or an id of 0 passes.
    if (roleModel instanceof ModifyRoleModel && null != ((ModifyRoleModel) roleModel).getRoleId()
        && 0L != ((ModifyRoleModel) roleModel).getRoleId()) {
      if (userDetails.getRoleID().equals(((ModifyRoleModel) roleModel).getRoleId())) {
        throw new RoleBaseException("ACSV00003E");
      }
    }
  }

  private void insertDateData(Role roleObj, boolean insertCreationDetais) {
    // A create sets only the created fields and an update only the modified fields, both as the
    // current user with a GMT0 time.
    if (insertCreationDetais) {
      roleObj.setCreatedBy(userDetails.getUserID());
      roleObj.setCreatedDate(ZonedDateTime.now(ZoneId.of("GMT0")));
    } else {
      roleObj.setModifiedBy(userDetails.getUserID());
      roleObj.setModifiedDate(ZonedDateTime.now(ZoneId.of("GMT0")));
    }

  }

  private Role getRoleObject(AbstractRoleModel roleModel) throws RoleBaseException {
    Role roleObject = new Role();
    if (roleModel != null) {
      // A ModifyRoleModel with an id must match a stored role or fails with ACSV00007E; otherwise
      // a new Role is filled.
      if (roleModel instanceof ModifyRoleModel && null != ((ModifyRoleModel) roleModel).getRoleId()) {
        Optional<Role> roleObjectLocl = roleRepository.findById(((ModifyRoleModel) roleModel).getRoleId());
        if (!roleObjectLocl.isPresent()) {
          throw new RoleBaseException("ACSV00007E");
        } else {
          roleObject = roleObjectLocl.get();
        }
      }
      if (null != roleModel.getRoleName() && roleObject.getRoleId() == null
          || roleObject.getRoleId() == 0L) {
              roleObject.setName(roleModel.getRoleName());
      }

      // A null description leaves the stored description as it is.
      if (null != roleModel.getRoleDescription()) {
        roleObject.setRoleDescription(roleModel.getRoleDescription());
      }
    }
    return roleObject;
  }

  /*
   * Save role to role mapping with roleParentId, roleChildId
   * 
   * @param ModifyRoleModel roleModel
   * 
   * @param Set<Long> oldServerGroups
   * 
   * @return boolean
   */
  public boolean saveRoleToRole(ModifyRoleModel roleModel, Set<Long> oldServerGroups) {
    
   // Each role in the map gets one row per related role id, with the key as primary and each value
   // as secondary.
   Map<Long, List<Long>> roleToRoleFinalMapping =  isSubsetRoleList(roleModel, oldServerGroups);
    roleToRoleFinalMapping.entrySet().stream().forEach(e->{
      for(Long secondryRoleId: e.getValue()) {
        RoleToRoleMapping roleToRole = new RoleToRoleMapping();
        roleToRole.setRoleIdPrimaryID(e.getKey());
        roleToRole.setRoleIdSecondaryID(secondryRoleId);
        roleToRoleRepository.save(roleToRole);
      }
      
      // Roles without sub roles get a single mapping without secondary role
      if(e.getValue() == null || e.getValue().isEmpty()) { 
       
        RoleToRoleMapping roleToRole = new RoleToRoleMapping();
        roleToRole.setRoleIdPrimaryID(e.getKey());
        roleToRole.setRoleIdSecondaryID(null);
        roleToRoleRepository.save(roleToRole);
      }
      
    });
      
    return true;
  }

  /*
   * Steps: 1 Get the all server groups that are associated with current role 
   * 2. Now form a list of server Id's which are impacted 
   * 3. In all scenarios above list should contains at least one server group 
   * 4. Find all roleId which are associated with list of serverId 
   * 5. form a map of role to Server group and iterate over them to derive roleToRole
   * 6. Delete all the list of roleid from roleToRole mapping 
   * 7.Go for inserting in to roleToRole table.
   * 
   */
  public Map<Long, List<Long>> isSubsetRoleList(ModifyRoleModel roleModel,Set<Long> oldServerGroups) {
    
    // Keys keep insertion order, so rows are saved in the order the roles were found.
    Map<Long, List<Long>> roleToRoleList = new LinkedHashMap<Long, List<Long>>();
    Set<Long> uniqueServerGroups = impactedUniqueServerGroupOfCurrentRole(roleModel, oldServerGroups);
    // The union of old and new group ids decides which roles are rebuilt. If it is empty, the role
    // alone is returned with an empty list, giving a single row with no secondary role.
    if(null != uniqueServerGroups && !uniqueServerGroups.isEmpty()) {
    List<Long> listOfRoleID = findAllRolesWithServerGroups(uniqueServerGroups);
    // A role left with no server groups has no mapping rows anymore, so the search above cannot
    // find it; it is added by hand so its rows are deleted and rebuilt.
    if(null == roleModel.getServerGroupList() || roleModel.getServerGroupList().isEmpty()) {
      listOfRoleID.add(roleModel.getRoleId());
    }
    // Existing rows of every affected primary role are removed before the new rows are built.
    deleteAllBasedOnPrimaryRoleIDs(listOfRoleID);
    return allRoleToRoleBasedOnServerGroupMapping(listOfRoleID);
    }else {
      roleToRoleList.put(roleModel.getRoleId(), Collections.emptyList());
    }
    return roleToRoleList;
  }

  public Set<Long> impactedUniqueServerGroupOfCurrentRole(ModifyRoleModel roleModel,Set<Long> oldServerGroups) {
    
    // Returns a new set holding the new ids plus the old ids; with new [1,2] and old {2,3} it is
    // {1,2,3}.
    List<ServerGroupModelRole> listServerGroups = roleModel.getServerGroupList();
    Set<Long> newServerGroups = listServerGroups.stream().map(ServerGroupModelRole::getServerGroupId)
        .collect(Collectors.toSet());
    newServerGroups.addAll(oldServerGroups);
    return newServerGroups;
  }

  public List<Long> findAllRolesWithServerGroups(Set<Long> uniqueServerGroups) {
    List<Role> listOfRolesObj = roleToServerGroupRepository.findAllRolesWithServerGroups(uniqueServerGroups);
    // Turns the roles mapped to any of the given groups into their ids.
    return listOfRolesObj.stream().map(Role::getRoleId).collect(Collectors.toList());
  }

  public void deleteAllBasedOnPrimaryRoleIDs(List<Long> listOfRoleID) {
    Integer numberOfRolesDeleted = roleToRoleRepository.deleteAllBasedOnPrimaryRoleIDs(listOfRoleID);
    if (logger.isDebugEnabled()) {
       logger.debug(MessageFormat.format("Number of Role to role mapping deleted {0}",numberOfRolesDeleted));
    }
  }

  public Map<Long, List<Long>> allRoleToRoleBasedOnServerGroupMapping(List<Long> listOfRoleID) {
    
    // Roles missing from the group map get an empty list, which saveRoleToRole turns into a row
    // with no secondary role.
    Map<Long, List<Long>> mapOfRoleToServerGroup = mapOfRoleToServerGroup(listOfRoleID);
    Map<Long, List<Long>> roleToRoleList = new LinkedHashMap<Long, List<Long>>();

    //Iterating every role id once
    for(Long roleIdOuter : listOfRoleID ) {
      
      // server groups of the current role
      List<Long> serverGroupListOuter = mapOfRoleToServerGroup.get(roleIdOuter);
      
         if(null == serverGroupListOuter) {
           roleToRoleList.put(roleIdOuter, Collections.emptyList());
           continue;
         }

         List<Long> roleIDsAssociatedWithOtherRole = checkingSubSetValue(serverGroupListOuter,roleIdOuter,    
                 mapOfRoleToServerGroup,listOfRoleID);
         // A role that has groups but contains no other role's groups gets no entry and so no row.
         // With role 1 on [10,11], role 2 on [10] and role 3 on [12], only 1 maps to [2].
         if(null != roleIDsAssociatedWithOtherRole && !roleIDsAssociatedWithOtherRole.isEmpty()) {
                 roleToRoleList.put(roleIdOuter, roleIDsAssociatedWithOtherRole);
               }
    }
    return roleToRoleList;
  }

  public Map<Long, List<Long>> mapOfRoleToServerGroup(List<Long> listOfRoleID) {
    
    List<Object[]> roleServerGroupObj = roleToServerGroupRepository.findAllServerGroupWithRoleID(listOfRoleID);
     // Groups rows of [role id, server group id] into a map of role id to group ids in row order:
     // (1,10), (1,11), (2,10) give {1=[10,11], 2=[10]}.
     return   roleServerGroupObj.stream().map(
        roleServerGroup -> new AbstractMap.SimpleEntry<Object, Object>(roleServerGroup[0],
            roleServerGroup[1]))
        .reduce(new LinkedHashMap<Long, List<Long>>(), (role, serverGroup) -> {
          role.put((Long)serverGroup.getKey(), role.compute(((Long)serverGroup.getKey()),(k,v)->{
             if(v == null) {
               List<Long> list = new LinkedList<Long>();
               list.add((Long)serverGroup.getValue());
               return list;
             }else {
            v.add((Long)serverGroup.getValue());
           
             }
            return v;
          }));
        return role;
        }, (m1,m2) -> m1);
  }

  public List<Long> checkingSubSetValue(List<Long> serverGroupListOuter,Long roleIdOuter,
          Map<Long, List<Long>> mapOfRoleToServerGroup, List<Long> listOfRoleID) {
    
    // An inner role counts when its group list is non-empty, no longer than the outer list and
    // fully contained in it. Two roles with the same groups therefore list each other.
    List<Long> roleIDsAssociatedWithOtherRole = new LinkedList<Long>();
    // Collect the other roles whose server groups are a subset of the outer role's server groups
    for(Long roleIdInner : listOfRoleID) {

        // A role is never listed as related to itself.
        if(roleIdOuter.longValue() != roleIdInner.longValue()) {
          List<Long> listServerGroupInner = mapOfRoleToServerGroup.get(roleIdInner);
          
          if(listServerGroupInner != null  && serverGroupListOuter!=null 
                  && !listServerGroupInner.isEmpty() && !serverGroupListOuter.isEmpty() &&
                         listServerGroupInner.size() <= serverGroupListOuter.size() && serverGroupListOuter.containsAll(listServerGroupInner)) {
            roleIDsAssociatedWithOtherRole.add(roleIdInner);
          }
        }
     }
    return roleIDsAssociatedWithOtherRole;

  }

  /**
   * Save Role to Server Group Mapping
   * 
   * @param roleModel
   * @return
   */
  public boolean saveRoleToServerGroup(ModifyRoleModel roleModel) {
    if (logger.isDebugEnabled()) {
      logger.debug(String.format("Persisting Role to Server Group %n"));
    }

    // All current rows for the role are deleted, then one row is saved per entry in the list; a
    // null list leaves the role with no server-group rows.
    List<ServerGroupModelRole> serverGroupList = roleModel.getServerGroupList();

    // Delete the old entries of role to server group mapping
    if (logger.isDebugEnabled()) {
      logger.debug(String.format("Going to Delete Role to ServerGroup mapping ::: %n"));
    }
    int count = roleToServerGroupRepository.deleteRoleServerGroup(roleModel.getRoleId());
    if (logger.isDebugEnabled()) {
      logger.debug(MessageFormat.format("Deleted Role to ServerGroup mapping ::: {0}", count));
    }
    // Add the role to server group mapping again
    if (null != serverGroupList) {
      for (ServerGroupModelRole serverGroupModel : serverGroupList) {
        RoleServerGroupEntity roleToGroup = new RoleServerGroupEntity();
        roleToGroup.setRoleSgId(
            new RoleServerGroupId(roleModel.getRoleId(), serverGroupModel.getServerGroupId()));
        roleToServerGroupRepository.save(roleToGroup);
      }
      if (logger.isDebugEnabled()) {
        logger.debug(
            MessageFormat.format("Role to Server Group persisted. Number is {0} ", serverGroupList.size()));
      }
    }

    return true;
  }
  
  /**
   * Gate shared by the management calls: a logged-in role with any server-group mapping is
   * restricted and gets ACSV00004E.
   */
  public void checkForServerGroupExistsForRole() throws RoleBaseException {

    // Fetch count of entries available for current Role.
    int count = roleToServerGroupRepository.findByRoleId(userDetails.getRoleID());
    if (count > 0) {
      throw new RoleBaseException("ACSV00004E");
    }
  }

  @Override
  public Integer roleCount() throws RoleBaseException {
    checkForServerGroupExistsForRole();
    return roleRepository.getRoleCount();
  }

  @Override
  public void exportPackageForIdsTo(Long[] ids, BufferedWriter bufferedWriter, String roleName)
      throws IOException {
    // The header is written first with no line break, because every row starts with the line
    // separator.
    bufferedWriter.write(ROLESHEADER);
    // The map of user id to user name is built once and used for the created-by and modified-by
    // columns of every row.
    Map<Long, String> userIdToUserObjectMap = userServiceImpl.getUserIdToUserObject();

    // Given ids export only roles that exist, skipping the rest; with no ids the export uses the
    // name filter, or every role when no name is given.
    if (ids.length > 0) {
      for (long id : ids) {
        Optional<Role> optionaluser = roleRepository.findById(id);
        if (optionaluser.isPresent()) {
          bufferedWriter.write(getRoleEntityAsCSV(optionaluser.get(), userIdToUserObjectMap));
        }
      }
    } else {
      List<Role> list = null;
      if (roleName != null) {
        String roleNameFilter = StringUtils.hasLength(roleName) ? roleName.toUpperCase() : null;
        char escapeCharacter = Character.MIN_VALUE;
        roleNameFilter = FilterModelHelper.getFilterValue(roleNameFilter);
        escapeCharacter = FilterModelHelper.getEscapeCharacterValue(roleNameFilter);
        // A null page request is passed, so paging is left to the repository.
        Page<Role> rolelist =
            roleRepository.getDefaultSortedList(null, roleNameFilter, escapeCharacter);
        list = rolelist.getContent();
      } else {
        list = roleRepository.findAll();
      }
      for (Role user : list) {
        bufferedWriter.write(getRoleEntityAsCSV(user, userIdToUserObjectMap));
      }
    }
    // The writer is flushed and closed here, so the caller cannot write to it afterwards.
    bufferedWriter.flush();
    bufferedWriter.close();
  }

  @Override
  public boolean isRestrictedRole(Long roleId) {
    try {
      // A null id is not restricted; a NoSuchElementException from the count query also gives
      // false.
      return roleId != null && roleRepository.getRoleServerGroupCount(roleId) > 0;
    } catch (NoSuchElementException e) {
      return false;
    }
  }

  /**
   * This method takes role object & user name map as parameters and
   * returns the role data as comma separated values with new line appended at the
   * beginning. string.
   * 
   * @param role                  The object of the role.
   * @param userIdToUserObjectMap Map of user id to user name.
   * @return Returns comma separated string
   */
  private String getRoleEntityAsCSV(Role role, Map<Long, String> userIdToUserObjectMap) {
    StringBuilder sb = new StringBuilder();
    // The row starts with the line separator, so rows follow the header and each other with no
    // trailing blank line.
    sb.append(LINE_SEPARATOR);
    sb.append(role.getRoleId());
    sb.append(COMMA);
    sb.append(Whitelist.getWhitelistData(role.getName()));
    sb.append(COMMA);
    sb.append(Whitelist.getWhitelistData(
        (!StringUtils.isEmpty(role.getRoleDescription()) ? role.getRoleDescription() : EMPTYSTRING)));
    sb.append(COMMA);
    sb.append(Whitelist.getWhitelistData(userIdToUserObjectMap.get(role.getCreatedBy())));
    sb.append(COMMA);
    sb.append(
        (!StringUtils.isEmpty(role.getCreatedDate()) ? formatDate(role.getCreatedDate()) : EMPTYSTRING));
    sb.append(COMMA);
    sb.append(Whitelist.getWhitelistData(userIdToUserObjectMap.get(role.getModifiedBy())));
    sb.append(COMMA);
    sb.append((!StringUtils.isEmpty(role.getModifiedDate()) ? formatDate(role.getModifiedDate())
        : EMPTYSTRING));
    sb.append(COMMA);
    
    // The user count map is rebuilt from every user-role entry for each row, and a missing role
    // counts as 0.
    Map<Long, Long> mapRoleToUserCount = getRoleToUserCount();
    
    sb.append(mapRoleToUserCount.get(role.getRoleId()) == null ? 0L
        : mapRoleToUserCount.get(role.getRoleId()));
    List<ServerGroupEntity> serverGroup =
        roleToServerGroupRepository.getRoleServerGroup(role.getRoleId());
    final List<String> serverGrouplist =
        serverGroup.stream().map(ServerGroupEntity::getName).collect(Collectors.toList());
    String serverGroupToString = null;
    if (!serverGrouplist.isEmpty()) {
      sb.append(COMMA);
      // The list text uses commas, so "[a, b]" becomes "[a; b]" and stays in one CSV column.
      serverGroupToString = serverGrouplist.toString();
      sb.append((serverGroupToString).replaceAll(COMMA, ";"));
    } else {
      // A role with no server groups is exported as "[<AllGroups>]".
      serverGroupToString = "<AllGroups>";
      sb.append(",");
      sb.append("[");
      sb.append(serverGroupToString);
      sb.append("]");
    }
    // Any field that printed as the text null between two commas is blanked, so ",null," becomes
    // ",,".
    return sb.toString().replaceAll(",null,", ",,");
  }

  /**
   * This method takes date & time as parameter and returns it as a UTC
   * date-time string.
   * 
   * @param date Date and Time
   * @return Returns the UTC date-time, or null when no date is given
   */
  public static String formatDate(ZonedDateTime date) {
    String returnDate = null;
    // Shifts the instant to UTC and prints ISO text with a Z zone: a time at offset +02:00 comes
    // out two hours earlier. A null date gives null.
    if (date != null) {
      LocalDateTime localDateTime =
          LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
      returnDate = ZonedDateTime.of(localDateTime, ZoneOffset.UTC).toString();
      return returnDate;
    }
    return null;
  }

  public ClusterEventEntity createClusterEventEntity(String clusterEventData) {

    // Fills a cluster event with fixed broadcast type, cluster id, source id, event type and
    // processed flag, the given data and a UTC creation time; the caller saves it.
    ClusterEventEntity clusterEvent = new ClusterEventEntity();

    clusterEvent.setBroadcastType("b");
    clusterEvent.setClusterId(1L);
    clusterEvent.setEventData(clusterEventData);
    clusterEvent.setCreationDate(LocalDateTime.now(ZoneId.of("UTC")));
    clusterEvent.setEventType("conf");
    clusterEvent.setSourceId(1L);
    clusterEvent.setIsProcessed(1);

    return clusterEvent;
  }

  /**
   * Check for if a given user is admin user or not. A user is considered admin
   * when his role is the role named "superuser".
   */
  @Override
  public boolean isAdminUser(UserEntity user) {
    boolean retValue = false;

    // Compares the role id of the user's user-role entry with the admin role id; Objects.equals
    // gives false, not an exception, when either id is null.
    if (Objects.equals(userRoleRepository.getAllUserToRole(user.getId()).getUserRoleId().getRoleId(), this.getAdminRoleId())) {
      retValue = true;
    }
    return retValue;

  }

  // Looks up the admin role id once and caches it.
  private Long getAdminRoleId() {
    // The first call reads the role by ADMIN_ROLE_NAME and stores its id; later calls return the
    // stored id without a query.
    if (cacheAdminRoleId == null) {
      synchronized (this) {
        cacheAdminRoleId = roleRepository.findByName(ADMIN_ROLE_NAME).getRoleId();
      }
    }
    return cacheAdminRoleId;
  }
}
