/*
 * Manages server groups in a Spring service. It validates and stores groups, their server links
 * and their direct child-group links. It also keeps a separate association table in which a group
 * has a row for itself and one for each group below it. Create and update write the group row
 * first, then server links, child links and association rows; an update then rebuilds the
 * association rows of the groups above the changed one. The list and search methods turn a
 * FilterModel into a page request and pass the role id from ServerServiceImpl to repository
 * queries. Audit data goes to AuditLogHolder, and servers can be exported as CSV.
 */
package cd.admincenter.group.service;

import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.constant.Constant;
import cd.admincenter.group.entity.SGGEntity;
import cd.admincenter.group.entity.SGGroupId;
import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.group.entity.ServerGroupListModel;
import cd.admincenter.group.entity.ServerGroupProjection;
import cd.admincenter.group.exception.ServerGroupException;
import cd.admincenter.group.model.AbstractServerGroupModel;
import cd.admincenter.group.model.ModifiableServerGroupModel;
import cd.admincenter.group.model.ServerGroupListPut;
import cd.admincenter.group.model.ServerGroupModel;
import cd.admincenter.group.model.SgSearchModel;
import cd.admincenter.group.repository.ServerGroupGroupRepository;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.group.repository.SggAssociationRepository;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.model.GenericResponseMsg;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.repository.PackageRepository;
import cd.admincenter.role.entity.Role;
import cd.admincenter.role.entity.RoleServerGroupEntity;
import cd.admincenter.role.entity.RoleServerGroupId;
import cd.admincenter.role.repository.RoleToServerGroupRepository;
import cd.admincenter.server.entity.SSGroupEntity;
import cd.admincenter.server.entity.SSGroupId;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.entity.SggAssociation;
import cd.admincenter.server.model.ServerListProjection;
import cd.admincenter.server.repository.SSGroupRepository;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.server.service.ServerServiceImpl;
import cd.admincenter.spec.OffsetBasedPageRequest;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.utils.FilterModelHelper;
import cd.admincenter.utils.GenericUtils;
import cd.admincenter.utils.Whitelist;

import java.io.IOException;
import java.io.Writer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;
import org.springframework.validation.Validator;

@Service
public class ServerGroupServiceImpl {
	
	/**
	 * Default paging used when the caller's FilterModel has no sort column, limit or start index:
	 * offset 0, ten rows.
	 */
	private static final int START_LIMIT = 0;
	private static final int LIMIT_SIZE = 10;
	/**
	 * CSV header with ten columns. getServerEntityAsCSV writes its values in exactly this order,
	 * so a column added here must be added there too.
	 */
	private static final String HEADER = "ServerId,ServerName,OsName,Architecture,ServerAddress,ApiPort,CdStatus,AgentPort,AgentStatus,CdVersion";
	/**
	 * Sort property for server queries. It is the default sort column when a model is given and
	 * the sort of the fixed fallback page in getServerListByServerGroupId.
	 */
	private static final String SERVER_ID = "serverId";

	@Autowired
	private ServerGroupRepository serverGroupRepository;

	@Autowired
	private ServerGroupGroupRepository sgGroupRepository;

	@Autowired
	private SSGroupRepository ssGroupRepository;

	@Autowired
	private SggAssociationRepository associationRepository;

	/**
	 * Details of the current user. isRestricted and getRoleID decide whether a new group is linked
	 * to the user's role and how checkServerGroupRestriction checks access.
	 */
	@Autowired
	private UserDetails userDetail;
	@Autowired
	private ServerServiceImpl serverService;

	@Autowired
	private ServerRepository serverRepository;

	@Autowired
	Validator validator;

	@Autowired
	RoleToServerGroupRepository roleToServerGroupRepository;
	
	@Autowired
	private PackageRepository packageRepository;

	/**
	 * Audit keys are prefixes: collectAuditTrail appends the group name, so for a group named G
	 * the new server set is stored under this key followed by G.
	 */
	public static final String AUDIT_NEW_SERVERS_KEY = "SERVER_GROUP_ENTITY_NEW_Servers";

	public static final String AUDIT_NEW_SERVERGROUPS_KEY = "SERVER_GROUP_ENTITY_NEW_Groups";

	public static final String AUDIT_OLD_SERVERS_KEY = "SERVER_GROUP_ENTITY_OLD_Servers";

	public static final String AUDIT_OLD_SERVERGROUPS_KEY = "SERVER_GROUP_ENTITY_OLD_Groups";

	@Autowired
	EntityManager entityManager;
	
	
	/**
	 * This method is used to create a new server group and the server category assigned to it
	 * 
	 * @param groupModel
	 * @return Response msg
	 * @throws BindException 
	 */
	@Transactional
	public String saveServerGroup(final ServerGroupModel groupModel) throws BindException {
		// Validation runs before any write, so an invalid model raises BindException with nothing
		// saved.
		final BeanPropertyBindingResult errors = new BeanPropertyBindingResult(groupModel, groupModel.getClass().getName());
		this.validator.validate(groupModel, errors);
		if (errors.hasErrors()) {
			throw new BindException(errors);
		}
		final Set<SGGEntity> serverGroupGroups = new HashSet<>();
		final Set<Long> allSubGroups = new HashSet<>();
	    Set<Long> subSgIds = new HashSet<>();
		final RoleServerGroupEntity roleServerGrp = new RoleServerGroupEntity();
		ServerGroupEntity pGroupEntity = groupModel.toEntity(userDetail);
		// The group row is saved first because every link and association row below needs its
		// generated id.
		final Long pGroupId = serverGroupRepository.save(pGroupEntity).getId();
	    // A group's association set always holds the group itself, so it appears as its own sub
	    // group.
	    allSubGroups.add(pGroupId);
		// Called with isNew true, so only the requested servers and child groups are recorded; a
		// new group has no old links to read.
		collectAuditTrail(pGroupId, groupModel, true);
		
		if (!CollectionUtils.isEmpty(groupModel.getServers())) {
			Set<SSGroupEntity> ssGroups = new HashSet<>();
			ssGroups.addAll(
					groupModel.getServers().stream().map(serverId -> new SSGroupEntity(new SSGroupId(serverId, pGroupId)))
							.collect(Collectors.toSet()));
			this.saveServerServerGroups(ssGroups);
		}

		if (!CollectionUtils.isEmpty(groupModel.getChildGroups())) {
			// The same pass records each child id in subSgIds, which is used below to look up the
			// children's own association rows.
			serverGroupGroups.addAll(groupModel.getChildGroups().stream().map((final Long cGroupId) -> {
				subSgIds.add(cGroupId);
				return new SGGEntity(new SGGroupId(pGroupId.longValue(), cGroupId.longValue()));
			}).collect(Collectors.toSet()));
		}
		if (!CollectionUtils.isEmpty(serverGroupGroups)) {
			saveServerGroupGroups(serverGroupGroups);
		}
		// Child ids enter allSubGroups only through the children's association rows. Example: new
		// group 10 with child 5, where 5 has rows (5,5) and (5,7), gives allSubGroups {10,5,7} and
		// saves rows (10,10), (10,5) and (10,7).
		if (!CollectionUtils.isEmpty(subSgIds)) {
			allSubGroups.addAll(associationRepository.findByGroupIdIn(subSgIds).stream()
					.map(ssgAssoc -> ssgAssoc.getSubGroupId()).collect(Collectors.toList()));
		}
		allSubGroups.stream()
				.map((final Long sg) -> associationRepository.save(new SggAssociation(pGroupId, sg)))
				.collect(Collectors.toList());
		// For a restricted user the new group is tied to that user's role id through a
		// role-to-group row.
		if (userDetail.isRestricted()) {
			roleServerGrp.setRoleSgId(new RoleServerGroupId(userDetail.getRoleID(), pGroupId));
			roleToServerGroupRepository.save(roleServerGrp);
		}
		return "Successfully saved , Newly created server group with id :" + pGroupId;
	}

	/**
	 * Saves each parent-child link row one at a time; the collected list is discarded and only
	 * makes the stream run.
	 */
	public void saveServerGroupGroups(final Set<SGGEntity> serverGroupGroups) {
		serverGroupGroups
				.stream().map((final SGGEntity serverGroupGroup) -> sgGroupRepository.save(serverGroupGroup))
				.collect(Collectors.toList());
	}

	/**
	 * Saves each server-to-group link row one at a time, in the same way as saveServerGroupGroups.
	 */
	public void saveServerServerGroups(final Set<SSGroupEntity> ssGroups) {
		ssGroups.stream().map((final SSGroupEntity ssGroup) -> ssGroupRepository.save(ssGroup)).collect(Collectors.toList());
	}

	/**
	 * This method returns list of sub groups and server groups
	 * 
	 * @param serverGroupId
	 * @param isGroup
	 * @param createdDate
	 * @return Response Data and Sub Group and server Details
	 * @throws ServerGroupException
	 * 
	 */
	public GenericResponseData<List<ServerGroupListModel>> getServerGroupList(final Long serverGroupId, final boolean isGroup,
			LocalDate createdDate) throws ServerGroupException {
		List<ServerGroupProjection> projList = null;
		List<ServerGroupListModel> serverGroupListModel = null;
		Integer year = null, month = null, day = null;
		// StringUtils.isEmpty on an object is true only for null or the empty string, so this is a
		// null check on the date. With no date, the year, month and day passed to the query stay
		// null.
		if (!StringUtils.isEmpty(createdDate)) {
			year = createdDate.getYear();
			month = createdDate.getMonthValue();
			day = createdDate.getDayOfMonth();
		}
		// With a group id, the date parts computed above are not used here; the date is passed on,
		// and the result lists only that group's direct children.
		if (serverGroupId != null) {
			serverGroupListModel = getServerGroupListByServerGroupId(serverGroupId, isGroup, createdDate);
			return new GenericResponseData<>(serverGroupListModel);
		}
		// isGroup picks the group-count query, which takes only the role id; otherwise the license
		// query also filters by the date parts.
		if (isGroup) {
			projList = this.serverGroupRepository.countOfServerGroupdata(serverService.getRoleId());
		} else {
			projList = this.serverGroupRepository.getAllServerGroupDetailsForLicense(year, month, day,serverService.getRoleId());
		}
        
		if (projList != null) {
			return new GenericResponseData<>(isParentCheck(projList));
		}
		// Reached only when the repository returned null.
		throw new ServerGroupException("ACBV015E");
	}

	/**
	 * This method returns list of servers from the given server group ID
	 * 
	 * @param serverGroupId
	 * @param isGroup
	 * @param createdDate
	 * @return Response Data and server Name Details
	 * 
	 */
	public List<ServerGroupListModel> getServerGroupListByServerGroupId(final Long serverGroupId, final boolean isGroup,
			LocalDate createdDate) {

		List<ServerGroupProjection> serverGroupProj = null;
		Integer year = null, month = null, day = null;
		if (!StringUtils.isEmpty(createdDate)) {
			year = createdDate.getYear();
			month = createdDate.getMonthValue();
			day = createdDate.getDayOfMonth();
		}
		List<ServerGroupListModel> serverGroupListModel = null;
		// Direct child ids from the parent-child link table; grandchildren are not included.
		Set<Long> childGroups = sgGroupRepository.findByGroupId(serverGroupId).stream()
				.map(sgGroup -> sgGroup.getSgGroupId().getSubGroupId()).collect(Collectors.toSet());
		// With no children neither query runs, serverGroupProj stays null and the method returns
		// null, not an empty list.
		if (!childGroups.isEmpty() && isGroup) {
			serverGroupProj = this.serverGroupRepository.getServerDetailsById(childGroups);
		} else if (!childGroups.isEmpty() && !isGroup) {
			serverGroupProj = this.serverGroupRepository.getServerDetailsByIdForLicense(childGroups, year, month, day,serverService.getRoleId());
		}
		if (!CollectionUtils.isEmpty(serverGroupProj)) {
			// Every child row is built with the parent flag false whatever its counts, unlike the
			// rows built by isParentCheck.
			serverGroupListModel = serverGroupProj.stream()
					.map(projectionList -> new ServerGroupListModel(false, projectionList.getServerCount(),
							projectionList.getServerGroupCount(), projectionList.getId(), projectionList.getName(),
							projectionList.getLastModifiedDate(), projectionList.getDescription(),projectionList.getIsEditable()))
					.collect(Collectors.toList());
		}
		return serverGroupListModel;
	}

	/**
	 * This method is using to display details of all servers and sub groups to Web portal from entire server
	 * 
	 * 
	 * @param model
	 * @param serverGroupId
	 * @param isSystemDefined
	 * @param groupName
	 * @return Response available server details
	 * 
	 */

	public GenericResponse<List<ServerGroupListModel>> getAllServerGroupList(final FilterModel model,
			final Long serverGroupId , final boolean isSystemDefined, String groupName) {
		List<ServerGroupProjection> serverGroupProj = null;
		Page<ServerGroupProjection> projList = null;
		List<ServerGroupListModel> serverGroupListModel = null;
		// The name filter is upper-cased, and a null or empty name becomes null, before
		// FilterModelHelper prepares the filter value and its escape character.
		groupName = (StringUtils.hasLength(groupName) ? groupName.toUpperCase() : null);
		char escapeCharacter = '\0';
		groupName = FilterModelHelper.getFilterValue(groupName);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(groupName);
		// With a group id, only its direct children are listed, unpaged and with no total count.
		// If the group has children but the detail query returns none, control falls through to
		// the paged listing of all groups below.
		if (serverGroupId != null) {
			Set<Long> childGroups = sgGroupRepository.findByGroupId(serverGroupId).stream()
					.map(sgGroup -> sgGroup.getSgGroupId().getSubGroupId()).collect(Collectors.toSet());
			if (childGroups.isEmpty()) {
				return new GenericResponse<>(null);
			}
			serverGroupProj = this.serverGroupRepository.getServerDetailsById(childGroups);
			if (!serverGroupProj.isEmpty()) {
				serverGroupListModel = serverGroupProj.stream()
						.map(projectionList -> new ServerGroupListModel(false, projectionList.getServerCount(),
								projectionList.getServerGroupCount(), projectionList.getId(), projectionList.getName(),
								projectionList.getLastModifiedDate(), projectionList.getDescription(),projectionList.getIsEditable()))
						.collect(Collectors.toList());
				return new GenericResponse<>(serverGroupListModel);
			}
		}
		// The sort column defaults to id. The model is changed in place, so the caller sees the
		// new value.
		if (model.getSortColumn() == null) {
			model.setSortColumn("id");
		}
		// Both queries get the same pageable, role id, name filter and escape character. When
		// isSystemDefined is false, countOfServerGroupdataWithIsSystemDefinedFlag is used instead.
		if(isSystemDefined) {
			 projList = this.serverGroupRepository.countOfServerGroupdata(FilterModelHelper.getPageableValues(model),serverService.getRoleId(),groupName,escapeCharacter);
		
		} else {
			 projList = this.serverGroupRepository.countOfServerGroupdataWithIsSystemDefinedFlag(FilterModelHelper.getPageableValues(model),serverService.getRoleId(),groupName,escapeCharacter);
		}
		
		if (projList != null) {
			// The count is the total across all pages, not the size of the returned content.
			return new GenericResponse<>(isParentCheck(projList.getContent()), projList.getTotalElements());
		}
		return new GenericResponse<>(Collections.emptyList(), 0l);
	}

	/**
	 * Marks a group as a parent when it has at least one child group or server. Example: counts of
	 * 0 groups and 3 servers give true, and 0 and 0 give false. isParent is never changed, so the
	 * second branch always uses false.
	 */
	public List<ServerGroupListModel> isParentCheck(List<ServerGroupProjection> serverGroupProj) {
		List<ServerGroupListModel> serverGroupListModel = new ArrayList<>();
		boolean isParent = false;
		for (final ServerGroupProjection projList : serverGroupProj) {
			if (projList.getServerGroupCount() > 0 || projList.getServerCount() > 0) {
				serverGroupListModel.add(new ServerGroupListModel(true, projList.getServerCount(),
						projList.getServerGroupCount(), projList.getId(), projList.getName(),
						projList.getLastModifiedDate(), projList.getDescription(),projList.getIsEditable()));
			}
			else {
			if(projList.getServerGroupCount() == 0 && projList.getServerCount() == 0) {
				serverGroupListModel.add(new ServerGroupListModel(isParent, projList.getServerCount(),
						projList.getServerGroupCount(), projList.getId(), projList.getName(),
						projList.getLastModifiedDate(), projList.getDescription(),projList.getIsEditable()));
			}
			}
		   }
		return serverGroupListModel;
	}

	/**
	 * this method returns the description of the perticular server group or sub
	 * group selected
	 * 
	 * @param serverGroupId
	 * @return Response description Details
	 * 
	 */
	public ModifiableServerGroupModel getServerGroupDetailById(final Long serverGroupId) throws ServerGroupException {
		// An unknown id raises ACBV06E. Otherwise the model is filled with the ids of the group's
		// servers and its direct child groups.
		final Optional<ServerGroupEntity> serverGroup = serverGroupRepository.findById(serverGroupId);
		if (serverGroup.isPresent()) {
			final Set<Long> servers = ssGroupRepository.findByServerGroupId(serverGroupId).stream()
					.map(ssGroup -> ssGroup.getSsGroupId().getServerId()).collect(Collectors.toSet());
				final Set<Long> childGroups = sgGroupRepository.findByGroupId(serverGroupId).stream()
						.map(sgGroup -> sgGroup.getSgGroupId().getSubGroupId()).collect(Collectors.toSet());
				return serverGroup.get().toServerGroupModel(servers, childGroups);
		}
		throw new ServerGroupException("ACBV06E");
	}

	/**
	 * This method is used to update a new server group name and the server category assigned to it
	 * 
	 * @param groupModel
	 * @return Response msg
	 * @throws ServerGroupException
	 */
	@org.springframework.transaction.annotation.Transactional
	public String updateServerGroup(final ModifiableServerGroupModel groupModel) throws ServerGroupException, BindException {
		ServerGroupEntity pServerGroup = null;
		final Set<SGGEntity> serverGroupGroups = new HashSet<>();
		final Set<Long> allSubGroups = new HashSet<>();
		Set<Long> subSgIds = new HashSet<>();
		// Validation happens before the lookup, so invalid input never reaches the repositories.
		final BeanPropertyBindingResult errors = new BeanPropertyBindingResult(groupModel, groupModel.getClass().getName());
		this.validator.validate(groupModel, errors);
		if (errors.hasErrors()) {
			throw new BindException(errors);
		}
		// As on create, the group is part of its own association set.
		allSubGroups.add(groupModel.getId());
		final Optional<ServerGroupEntity> pServerGroupExsists = this.serverGroupRepository.findById(groupModel.getId());
		// A group whose system-defined value is "1" may not be changed and raises SGBV016E. A
		// missing id falls to the last branch and raises ACBV06E.
		if (pServerGroupExsists.isPresent() && pServerGroupExsists.get().getSystemDefined().equals("1")) {
			throw new ServerGroupException("SGBV016E");
		}else if(pServerGroupExsists.isPresent() && !pServerGroupExsists.get().getSystemDefined().equals("1")) {
		// The model is merged onto the loaded entity, so the existing row is updated rather than a
		// new one created.
		pServerGroup = groupModel.toEntity(userDetail, pServerGroupExsists.get());
		serverGroupRepository.save(pServerGroup);
		// The audit trail must be collected before the deletes below, because it reads the current
		// server and child links as the old values.
		collectAuditTrail(groupModel.getId(), groupModel, false);
		// Server links are replaced, not merged: all existing rows for the group are deleted and
		// the requested ones saved, so an empty list leaves the group with no servers.
		ssGroupRepository.deleteServerByServerGroupId(groupModel.getId());
		if (!CollectionUtils.isEmpty(groupModel.getServers())) {
			Set<SSGroupEntity> ssGroups = new HashSet<>();
			ssGroups.addAll(
					groupModel.getServers().stream().map(serverId -> new SSGroupEntity(new SSGroupId(serverId, groupModel.getId())))
							.collect(Collectors.toSet()));
			this.saveServerServerGroups(ssGroups);
		}

		// Child links are replaced the same way, which is why subSgIds holds only the newly
		// requested children.
		sgGroupRepository.deleteByserverGroupId(groupModel.getId());
		if (!CollectionUtils.isEmpty(groupModel.getChildGroups())) {
			serverGroupGroups.addAll(groupModel.getChildGroups().stream().map((final Long cGroupId) -> {
				subSgIds.add(cGroupId);
				return new SGGEntity(new SGGroupId(groupModel.getId().longValue(), cGroupId.longValue())); }).collect(Collectors.toSet()));
		}
		if (!CollectionUtils.isEmpty(serverGroupGroups)) {
			saveServerGroupGroups(serverGroupGroups);
		}
		if (!CollectionUtils.isEmpty(subSgIds)) {
			allSubGroups.addAll(associationRepository.findByGroupIdIn(subSgIds).stream()
					.map(ssgAssoc -> ssgAssoc.getSubGroupId()).collect(Collectors.toList()));
		}
		// The group's own association rows are deleted and rewritten from allSubGroups. That set
		// holds the group, its new direct children and every group their association rows list.
		associationRepository.deleteByServerGroupId(groupModel.getId());
		allSubGroups.stream()
				.map((final Long sg) -> associationRepository.save(new SggAssociation(groupModel.getId(), sg)))
				.collect(Collectors.toList());
		// Groups above the updated one may still hold rows for its old descendants, so each of
		// them is rebuilt next.
		reCalculationOfSGForAssociation(allSubGroups, groupModel.getId());
		return "Server group successfully updated :" + groupModel.getId();
	} else 
		throw new ServerGroupException("ACBV06E");
	
	}

	/**
	 * This method returns the paging details of the server groups available from the entire group and subgroup based on name
	 * @param serverGroupName
	 * @param model
	 * @param isSystemDefined
	 * @param escapeCharacter
	 * @return server group list search model
	 * 
	 */

	public Page<SgSearchModel> getServerGroupListByNameLikePackageId(final String serverGroupName, final FilterModel model,
			final boolean isSystemDefined, char escapeCharacter) {
		Page<SgSearchModel> sgListPage = null;
		// The sort column defaults to id before the pageable is built from the model.
		if (model.getSortColumn() == null) {
			model.setSortColumn("id");
		}
		// When isSystemDefined is false, the query whose name ends in SystemDefinedFlagFalse is
		// used; both take the same name, pageable, role id and escape character.
		if(isSystemDefined) {
		 sgListPage = this.serverGroupRepository.findServerGroupListByNameLike(serverGroupName,
				FilterModelHelper.getPageableValues(model),serverService.getRoleId(),escapeCharacter);
		} else {
			 sgListPage = this.serverGroupRepository.findServerGroupListByNameLikeBySystemDefinedFlagFalse(serverGroupName,
						FilterModelHelper.getPageableValues(model),serverService.getRoleId(),escapeCharacter);
		}
		return sgListPage;
	}

	/**
	 * Searches by upper-cased name, by package, or by both. Up to three steps may set the result,
	 * and a later one overwrites an earlier one: name only, then name plus package, then package
	 * only. With neither a name nor a package, the result is null.
	 */
	public Page<SgSearchModel> getServerGroupListByNameLikePackageId(final String serverGroupName, final Long packageId,
			final FilterModel model, final boolean isSystemDefined) {
		Page<SgSearchModel> sgListPage = null;
		char escapeCharacter = '\0';
		String serverGroupNamefilter = (StringUtils.hasLength(serverGroupName) ? serverGroupName.toUpperCase() : null);
		serverGroupNamefilter = FilterModelHelper.getFilterValue(serverGroupNamefilter);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(serverGroupNamefilter);
		// Looked up once and passed to both package queries.
		String architecture = getArchitectureForQuery(packageId);
		if ( !StringUtils.isEmpty(serverGroupNamefilter) ) {
			// This call sets a null sort column to id, which the check below then replaces,
			// because it matches Id ignoring case.
			sgListPage = getServerGroupListByNameLikePackageId(serverGroupNamefilter,model,isSystemDefined,escapeCharacter);
		}
		// Package queries sort by the server-link column path instead of id. This is set after the
		// name-only query, so that query keeps its own sort.
		if(model.getSortColumn()==null || model.getSortColumn().equalsIgnoreCase("Id")) {
		model.setSortColumn("ssg.ssGroupId.serverGroupId");
		}
		if ( !StringUtils.isEmpty(serverGroupNamefilter) && packageId != null ) {
			if(isSystemDefined) {	
		sgListPage = this.serverGroupRepository.findAllServerGroupListByNameAndPckgId(serverGroupNamefilter, packageId,
				FilterModelHelper.getPageableValues(model),serverService.getRoleId(),escapeCharacter,architecture);
			} else {
				sgListPage = this.serverGroupRepository.findAllServerGroupListByNameAndPckgIdWithIsSystemDefined(serverGroupNamefilter, packageId,
						FilterModelHelper.getPageableValues(model),serverService.getRoleId(),escapeCharacter,architecture);
			}
		}
		// The package-only query ignores isSystemDefined and the name escape character.
		if(StringUtils.isEmpty(serverGroupNamefilter) && packageId != null ) {
			sgListPage = this.serverGroupRepository.findAllServerGroupListByPckgId(packageId,
					FilterModelHelper.getPageableValues(model),serverService.getRoleId(),architecture);
		}
		return sgListPage;
	}

	/**
	 * @param packageId
	 * @return null for Windows packages, otherwise "NOTNULL"
	 */
	public String getArchitectureForQuery(final Long packageId) {
		// Default string passed to the package queries. It becomes null only when the package
		// exists and GenericUtils.isWindows accepts its OS; a null, zero, negative or unknown
		// package id keeps NOTNULL.
		String architecture = "NOTNULL";
		if (packageId != null && packageId > 0) {
		Optional<PackageEntity> packEntityOpt = packageRepository.findById(packageId);
			if (packEntityOpt.isPresent()&& GenericUtils.isWindows(packEntityOpt.get().getOs())) {
				architecture = null;
			}
		}
		return architecture;
	}

	/**
	 * This method returns the server groups available for the given name and package
	 * @param serverGroupName
	 * @param packageId
	 * @param model
	 * @param isSystemDefined
	 * @return server group response
	 * 
	 */
	public GenericResponse<List<SgSearchModel>> getServerGroupListByNameLike(final String serverGroupName, final Long packageId,
			final FilterModel model, final boolean isSystemDefined) {
		Page<SgSearchModel> sgListPage = null;
		// The unfiltered listing applies only when a model is given and neither a name nor a
		// package id is. Any filter goes through getServerGroupListByNameLikePackageId.
		if (!StringUtils.isEmpty(model) && StringUtils.isEmpty(serverGroupName) && packageId == null) {
			if (model.getSortColumn() == null) {
				model.setSortColumn("id");
			}
			if(isSystemDefined) {
			sgListPage = this.serverGroupRepository.findServerGroupListNoFilter(FilterModelHelper.getPageableValues(model),serverService.getRoleId());
			} else {
				 sgListPage = this.serverGroupRepository.findServerGroupListNoFilterWithIsSystemDefinedFalse(FilterModelHelper.getPageableValues(model),serverService.getRoleId());
			}
		} else {
			sgListPage = getServerGroupListByNameLikePackageId(serverGroupName, packageId, model, isSystemDefined);
		}
		// A null page, as from a search with no name and no package, becomes an empty list with
		// total 0.
		if (sgListPage != null) {
			return new GenericResponse<>(sgListPage.getContent(), sgListPage.getTotalElements());
		}
		return new GenericResponse<>(Collections.emptyList(), 0l);
	}

	/**
	 * This method returns the list of server groups that can be associated with the given server group
	 * @param model
	 * @param serverGrpId
	 * @return server group response
	 * 
	 */
	public GenericResponse<List<ServerGroupListPut>> getValidListofServerGroups(final FilterModel model, final Long serverGrpId) {
		Page<ServerGroupListPut> pageList = null;
		// The same id is passed as both the group id and the sub group id to the association
		// query.
		Long subGroupId = serverGrpId;
		// If any of sort column, limit or start index is set, the model's paging applies.
		// Otherwise the first ten rows, sorted by id ascending, are returned.
		if (model != null && (model.getSortColumn() != null || model.getLimit() != null || model.getStartIndex() != null)) {
			if (model.getSortColumn() == null) {
				model.setSortColumn("id");
			}
			pageList = this.serverGroupRepository.getServerGroupAssociationsBySubGroupIdAndGroupId(serverGrpId,subGroupId,serverService.getRoleId(),FilterModelHelper.getPageableValues(model));
		} else {
			pageList = this.serverGroupRepository.getServerGroupAssociationsBySubGroupIdAndGroupId(serverGrpId,subGroupId,serverService.getRoleId(),
					new OffsetBasedPageRequest(START_LIMIT, LIMIT_SIZE, Sort.by(Sort.Direction.ASC, "id")));
		}
         	
		// A null page yields a response with null data and no total.
		if (!StringUtils.isEmpty(pageList)) {
			return new GenericResponse<>(pageList.getContent(), pageList.getTotalElements());
		}
		return new GenericResponse<>(null);
	}

	/**
	 * This method returns the server name,id,address availabe in select list in modify server group page
	 * @param model
	 * @param serverName
	 * @param serverGroupId
	 * @return server list response model
	 * 
	 */
	public GenericResponse<List<ServerListProjection>> getServerListByServerGroupId(final Long serverGroupId,
			final String serverName, final FilterModel model) {
		Page<ServerListProjection> sgListPage = null;
		String serverNameFilter = (StringUtils.hasLength(serverName) ? serverName.toUpperCase() : null);
		char escapeCharacter = '\0';
		// Underscore is a single-character wildcard in SQL LIKE, so each one is prefixed with @
		// and @ is passed as the escape character. Example: db_1 becomes DB@_1 with escape @. A
		// name without an underscore keeps the escape at the null character.
		if (null !=serverNameFilter && String.valueOf(serverNameFilter).contains("_")) {
			serverNameFilter = serverNameFilter.replaceAll("_","\\@_");
			escapeCharacter = '@';
		}
		// Any sort column containing serverName is mapped to the name property.
		if (model!=null && model.getSortColumn()!=null && model.getSortColumn().contains("serverName")) {
			model.setSortColumn("name");
			}
		if (model!=null && (model.getSortColumn() != null || model.getLimit() != null || model.getStartIndex() != null)) {
			if (model.getSortColumn() == null ) {
				model.setSortColumn("serverId");
				}
		
			sgListPage = this.serverRepository.getServerListByServerGroupId(serverGroupId,serverService.getRoleId(),serverNameFilter,
					FilterModelHelper.getPageableValues(model),escapeCharacter);
		} else {
			
			sgListPage = this.serverRepository.getServerListByServerGroupId(serverGroupId,serverService.getRoleId(),serverNameFilter, new OffsetBasedPageRequest(START_LIMIT, LIMIT_SIZE,
					Sort.by(Sort.Direction.ASC, SERVER_ID)),escapeCharacter);
		}
		if (!StringUtils.isEmpty(sgListPage)) {
			return new GenericResponse<>(sgListPage.getContent(), sgListPage.getTotalElements());
		}
		return new GenericResponse<>(null);
	}

	public GenericResponse<List<SgSearchModel>> getServerGroupDetailsForUpdate(final FilterModel model,
			final Set<Long> serverGroupIds) throws ServerGroupException {
		Page<SgSearchModel> list = null;
		// Every id must exist. The first missing one raises ACBV06E before any paging query runs.
		for (final Long id : serverGroupIds) {
			final Optional<ServerGroupEntity> optionalEntity = serverGroupRepository.findById(id);
			if (!optionalEntity.isPresent())
				throw new ServerGroupException("ACBV06E");
		}
		// StringUtils.isEmpty is false for any non-null set, including an empty one, so the query
		// runs for every set that got through the loop.
		if (!StringUtils.isEmpty(serverGroupIds)) {
			if (model != null && (model.getSortColumn() != null || model.getLimit() != null || model.getStartIndex() != null)) {
				if (model.getSortColumn() == null) {
					model.setSortColumn("id");
				}
				list = serverGroupRepository.findServerGroupDetailsForUpdate(FilterModelHelper.getPageableValues(model),serverGroupIds,serverService.getRoleId());
			} else {
				list = serverGroupRepository.findServerGroupDetailsForUpdate(new OffsetBasedPageRequest(START_LIMIT, LIMIT_SIZE,
						Sort.by(Sort.Direction.ASC, "id")), serverGroupIds,serverService.getRoleId());
			}
		}
		if (list != null) {
			return new GenericResponse<>(list.getContent(), list.getTotalElements());
		}
		// Reached only if the page is null.
		throw new ServerGroupException("ACBV015E");
	}
	public GenericResponseMsg<List<SgSearchModel>> getServerGroupDetailsByRole(final FilterModel model,
			final Set<Long> serverGroupIds){
		 String message ="";
		Page<SgSearchModel> list = null;
		if (!StringUtils.isEmpty(serverGroupIds)) {
			Pageable pageable = null;
			// A mismatch only adds a warning message; the groups the query still returns are sent
			// back with it.
			if(checkServerGroupRestriction(serverGroupIds)) {
				message = "Server Group count mismatch. Possible reasons: Either Server group(s) is deleted/unavailable or you no longer have privilege to access it.";
			}
			if (model != null && (model.getSortColumn() != null || model.getLimit() != null || model.getStartIndex() != null)) {
				if (model.getSortColumn() == null) {
					model.setSortColumn("id");
				}
				pageable = FilterModelHelper.getPageableValues(model);
			} else {
				pageable = new OffsetBasedPageRequest(START_LIMIT, LIMIT_SIZE,
						Sort.by(Sort.Direction.ASC, "id"));
			}
			list = serverGroupRepository.findServerGroupDetailsForUpdate(pageable,
					serverGroupIds,serverService.getRoleId());
			// An empty page returns an empty list with total 0 and keeps the message.
			if (!list.isEmpty())
				return new GenericResponseMsg<>(list.getContent(), list.getTotalElements(),message);
			
		}else {
			return new GenericResponseMsg<>(Collections.emptyList(), 0l,message);
		}
		return new GenericResponseMsg<>(Collections.emptyList(), 0l,message);
	}
	/**
	 * Returns true when the requested ids do not all match. For a restricted user it is true if
	 * any id is outside the groups of the user's role; for example, role groups {1,2} and request
	 * {2,3} give true. For other users it is true if any id has no group row, and findAny stops at
	 * the first such id.
	 */
	private boolean checkServerGroupRestriction(final Set<Long> serverGroupIds) {
		if (userDetail.isRestricted()) {
			final Set<Long> serverGroups = serverGroupRepository.getServerGroupsByRoleId(userDetail.getRoleID());
			if (!serverGroups.containsAll(serverGroupIds)) {
				return true;	
			}
			return false;
		} else {
			
			Optional<Long> sgNotPresent = serverGroupIds.stream().filter(serverGroupId -> !serverGroupRepository.findById(serverGroupId).isPresent()).findAny();	
			return sgNotPresent.isPresent();		
			
		}
	}
	public GenericResponse<List<ServerListProjection>> getServerDetailsForUpdate(final FilterModel model,
			final Set<Long> serverIds) throws ServerGroupException {
		Page<ServerListProjection> list = null;
		// Every server id must exist, or ACBV06E is raised.
		for (final Long id : serverIds) {
			final Optional<ServerEntity> optionalEntity = serverRepository.findById(id);
			if (!optionalEntity.isPresent())
				throw new ServerGroupException("ACBV06E");
		}
		if (!StringUtils.isEmpty(serverIds)) {
			// With a model, the sort defaults to serverId; the fallback page sorts by id
			// ascending.
			if (model != null && (model.getSortColumn() != null || model.getLimit() != null || model.getStartIndex() != null)) {
				if (model.getSortColumn() == null) {
					model.setSortColumn(SERVER_ID);
				}
				list = serverRepository.findServerDetailsForUpdate(FilterModelHelper.getPageableValues(model),serverIds,serverService.getRoleId());
			} else {
				list = serverRepository.findServerDetailsForUpdate(new OffsetBasedPageRequest(START_LIMIT, LIMIT_SIZE,
						Sort.by(Sort.Direction.ASC, "id")), serverIds,serverService.getRoleId());
			}
		}
		if (list != null) {
			return new GenericResponse<>(list.getContent(), list.getTotalElements());
		}
		throw new ServerGroupException("ACBV015E");
	}

	/**
	 * This method is recalcucating the association of parent server group from the selected server group
	 * 
	 * @param sgAssociation
	 * @param sgId
	 */
	public void reCalculationOfSGForAssociation(final Set<Long> sgAssociation, final Long sgId) {

		// These are the groups whose association rows list sgId as a sub group. Each one has its
		// association rows rebuilt.
		final Set<Long> pServerGroups = associationRepository.findServerGroupBySubServerGroup(sgId);
		pServerGroups.stream().map(pSgId -> {
			updateAssocForParentGroup(sgAssociation, pSgId);
			return null;
		}).collect(Collectors.toList());
	}

	/**
	 * The parent's association set is rebuilt from its current child links, so descendants that are
	 * no longer linked are dropped. The rows collected for the updated group are merged in.
	 */
	private void updateAssocForParentGroup(final Set<Long> sgAssociation, final Long parentSgId) {
		// The parent plus every group reachable through the current child links, found by walking
		// the link table.
		final Set<Long> assoSgIds = collectSubGroups(parentSgId, new HashSet<>());
		// Old rows are deleted before saving, so a descendant no longer linked under the parent
		// loses its row.
		associationRepository.deleteByServerGroupId(parentSgId);
		// The updated group's set is merged in; the set removes ids the walk already found.
		// Example: parent 1 linking to 10, whose new set is {10,5,7}, gets rows for 1, 10, 5, 7
		// and anything else reachable from 1.
		assoSgIds.addAll(sgAssociation);
		assoSgIds.stream()
				.map((final Long sgAssoc) -> associationRepository.save(new SggAssociation(parentSgId, sgAssoc)))
				.collect(Collectors.toList());
	}

	/**
	 * Depth-first walk. Set.add returns false for an id already collected, so a repeated or cyclic
	 * link stops the recursion. The start id itself is in the result.
	 */
	private Set<Long> collectSubGroups(final Long sgId, final Set<Long> collected) {
		if (collected.add(sgId)) {
			sgGroupRepository.findByGroupId(sgId)
					.forEach(sgg -> collectSubGroups(sgg.getSgGroupId().getSubGroupId(), collected));
		}
		return collected;
	}
	
	/**
	 * @param serverGroupId
	 * @return
	 * @throws ServerGroupException
	 */
	@Transactional
	public String deleteServerGroup(final Long serverGroupId) throws ServerGroupException {
		// A missing group returns a not-found message instead of raising an exception.
		final Optional<ServerGroupEntity> pServerGroupExsists = this.serverGroupRepository.findById(serverGroupId);
		if (pServerGroupExsists.isPresent()) {
			List<Role> listOfRolesMappedToServerGroup=new ArrayList<>();
			// The group and its direct children are checked against role mappings. If any role
			// uses one of them, the delete is refused with SGBV015E and nothing is removed.
			Set<Long> childGroups = sgGroupRepository.findByGroupId(serverGroupId).stream().map(sgGroup -> sgGroup.getSgGroupId().getSubGroupId()).collect(Collectors.toSet());
			childGroups.add(serverGroupId);
			if(!childGroups.isEmpty())
		     listOfRolesMappedToServerGroup = roleToServerGroupRepository.findAllRolesWithServerGroups(childGroups);
			if(!CollectionUtils.isEmpty(listOfRolesMappedToServerGroup)) {
				throw new ServerGroupException("SGBV015E");
			}
			// The five repository deletes all run before the group row itself is deleted, within
			// the same transaction.
			this.ssGroupRepository.deleteServerByServerGroupId(serverGroupId);
			this.sgGroupRepository.deleteByserverGroupId(serverGroupId);
			this.sgGroupRepository.deleteSubGroupsByserverGroupId(serverGroupId);
			this.associationRepository.deleteByServerGroupId(serverGroupId);
			this.associationRepository.deleteServerGroupByServerGroupId(serverGroupId);
			this.serverGroupRepository.deleteById(serverGroupId);
			return "Server Group Deleted Successfully :"+ serverGroupId;
		}
		return "Server Group Not found :"+ serverGroupId;
	}
	
	/**
	 * @param serverGroupId
	 * @param serverName
	 * @param writer
	 * @throws IOException
	 */
	public void exportServerForIds(final Long serverGroupId, Writer writer, String serverName) throws IOException {
		// The header is written without a line break. Each data row starts with
		// Constant.LINE_SEPARATOR, so the output has no trailing newline.
		writer.write(getServerGroupHeaders());
		char escapeCharacter = '\0';
		// Same underscore escaping as the server list search, but the name is not upper-cased
		// here.
		if (null !=serverName && String.valueOf(serverName).contains("_")) {
			serverName = serverName.replaceAll("_", "\\@_");
			escapeCharacter = '@';
		}
		final List<ServerListProjection> serverList = serverRepository.getAllListOfServersForExport(serverGroupId,serverService.getRoleId(),serverName,escapeCharacter);
		for (final ServerListProjection serverListProjection : serverList) {
			writer.write(getServerEntityAsCSV(serverListProjection));
		}
		writer.flush();
		// The writer is closed here, so the caller cannot write to it afterwards.
		writer.close();
	}

	/** This method is used for export entity in csv format
	 * @return
	 */
	private String getServerEntityAsCSV(final ServerListProjection entity) {
		// Each value goes through Whitelist.getWhitelistData and is joined by commas in the order
		// of HEADER. The server id and API port are converted with toString, while the agent port
		// uses String.valueOf, which turns null into the text null.
		final StringBuilder sb = new StringBuilder();
		sb.append(Constant.LINE_SEPARATOR);
		sb.append(Whitelist.getWhitelistData(entity.getServerId().toString()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getServerName()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getOsName()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getArchitecture()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getServerAddress()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getApiPort().toString()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getCdStatus()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(String.valueOf(entity.getAgentPort())));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getAgentStatus()));
		sb.append(",");
		sb.append(Whitelist.getWhitelistData(entity.getCdVersion()));
		return sb.toString();
	}
	
	/**
	 * This method is used for add headers to the file
	 * @return
	 */
	private String getServerGroupHeaders() {
		final String header = HEADER;
		return header;
	}

	/**
	 * Returns true when the name is free and false when a group with that name already exists, so
	 * true means the name is not a duplicate.
	 */
	public boolean checkServerGroupNameDuplicate(final String serverGroupName) {
		boolean result = false;
		final ServerGroupEntity checkObject = serverGroupRepository.findByName(serverGroupName);
		if (checkObject != null) {
			return result;
		} else {
			result = true;
			return result;
		}
	}

	@Transactional
	public void updateDefaultGroupInAssoc() {
		List<SggAssociation> associations = new ArrayList<>();
		// Names of the default groups. Splitting gives four names, which are looked up in one
		// query.
		String defaultSGs  = "CD UNIX,All CD Servers,CD Windows,CD zOS";
		String[] defaultSGNames = defaultSGs.split(",");
		List<String> defaultSGList = Arrays.asList(defaultSGNames);
		List<ServerGroupEntity> defaultServerGroups = serverGroupRepository.findByNameIn(defaultSGList);
		if(!CollectionUtils.isEmpty(defaultServerGroups)){
			List<Long> defaultSGIds = defaultServerGroups.stream().map(dsg -> dsg.getId()).collect(Collectors.toList());
			defaultServerGroups.stream().map(dsg -> {
				// Only default groups with no association rows yet get rows, so a second run adds
				// nothing for groups already handled.
				if(CollectionUtils.isEmpty(associationRepository.findSubSGByServerGroup(dsg.getId()))){
					associations.addAll(getSsgAssociationForDefaultGroup(dsg.getId(), defaultSGIds));
				}
				return null;
			}).collect(Collectors.toList());
			
		}
		// All new rows are saved in one saveAll call, inside the method's transaction.
		if(!CollectionUtils.isEmpty(associations))
			associationRepository.saveAll(associations);
	}
	
	/**
	 * Builds the self row plus one row for each direct child that is itself a default group.
	 * Example: group 1 with child links to 2 (a default group) and 9 (not one) gives rows (1,1)
	 * and (1,2).
	 */
	public List<SggAssociation> getSsgAssociationForDefaultGroup(final Long sgId, final List<Long> defaultSGIds){
		List<SggAssociation> associations = new ArrayList<>();
		associations.add(new SggAssociation(sgId, sgId));
		List<SGGEntity> sggEntities = sgGroupRepository.findByGroupId(sgId);
		if(!CollectionUtils.isEmpty(sggEntities)){
			sggEntities.stream().map(sgg -> {
				if(defaultSGIds.contains(sgg.getSgGroupId().getSubGroupId())){
					associations.add(new SggAssociation(sgId, sgg.getSgGroupId().getSubGroupId()));
				}
				return null;
			}).collect(Collectors.toList());
		}
		return associations;
	}
	
	public Long getAllCDServerGroupId(){
		String serverGroupName = "All CD Servers";
		// Zero is returned when no group named All CD Servers exists.
		Long parentGroupId = 0l;
		final ServerGroupEntity serverGroup = serverGroupRepository.findByName(serverGroupName);

		if(serverGroup != null){
		parentGroupId = serverGroup.getId();
		}
		return parentGroupId;
	}

	
	/** This method is used for convert LocalDate to Date format
	 * @param date
	 * @return Date
	 */
	public Date convertDateFormat(LocalDate date){
		// Uses midnight at the start of the day in the JVM's default time zone; a null date gives
		// null.
		if( date != null)
		return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
		else
			return null;
	}
	
	private void collectAuditTrail(Long id, AbstractServerGroupModel groupModel, boolean isNew) {
		// The requested server and child sets are stored on every call, under the key prefix
		// followed by the group name.
		AuditLogHolder.storeObject(AUDIT_NEW_SERVERS_KEY + groupModel.getName(), groupModel.getServers());
		AuditLogHolder.storeObject(AUDIT_NEW_SERVERGROUPS_KEY + groupModel.getName(), groupModel.getChildGroups());
		Set<Long> childGrps = null;
		Set<Long> servers = null;
		// Old links are read only on update, and they must be read before updateServerGroup
		// deletes them.
		if(!isNew) {
						
			List<SGGEntity> oldServerGroups = sgGroupRepository.findByGroupId(id);
			childGrps = oldServerGroups.stream()
					.map(sgId -> {
						// Each loaded link row is detached from the EntityManager before the
						// caller deletes those links, so the persistence context no longer tracks
						// it.
						entityManager.detach(sgId);
						 return sgId.getSgGroupId().getSubGroupId();
					}).collect(Collectors.toSet());	
			
			List<SSGroupEntity> oldServerList = ssGroupRepository.findByServerGroupId(id);
			servers = oldServerList.stream().map(sId -> {	
						entityManager.detach(sId);
				  return sId.getSsGroupId().getServerId();
				 }).collect(Collectors.toSet());			
					
			AuditLogHolder.storeObject(AUDIT_OLD_SERVERGROUPS_KEY + groupModel.getName(), childGrps);
			AuditLogHolder.storeObject(AUDIT_OLD_SERVERS_KEY + groupModel.getName(), servers);
		}
	}
}
