/*
 * Declares the server-group reads that Spring Data JPA builds at runtime from the @Query strings
 * and the derived method names. Most queries reuse shared JPQL fragments: a role filter that does
 * nothing when roleId is null, and a filter that hides system-defined groups except four named
 * ones. The queries fall into families: package-eligibility searches that count servers able to
 * take a package, paged name searches with membership counts, detail projections with server and
 * subgroup counts (some counting only servers with a license metric on one day), and association
 * lookups that list candidate groups. The AS aliases in each SELECT bind results to SgSearchModel,
 * ServerGroupProjection or ServerGroupListPut, so renaming an alias changes that mapping.
 */
package cd.admincenter.group.repository;

import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.group.entity.ServerGroupProjection;
import cd.admincenter.group.model.ServerGroupListPut;
import cd.admincenter.group.model.SgSearchModel;
import cd.admincenter.repository.BaseAbstractRepository;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Spring Data supplies the implementation. Pageable parameters add paging and sorting to the paged
 * queries, and Spring derives a count query for each Page result.
 */
@Repository
public interface ServerGroupRepository extends BaseAbstractRepository<ServerGroupEntity, Long> {

	/**
	 * This fragment is appended after an existing WHERE condition, so it starts with AND. When
	 * roleId is null, the OR makes it always true. Otherwise sg.id must be a subGroupId of a
	 * SggAssociation row whose groupId is mapped to the role in RoleServerGroupEntity. For
	 * example, if role 5 maps to group 10 and the associations are 10→12 and 10→14, only groups 12
	 * and 14 pass. Group 10 passes only if some association lists it as a subGroupId.
	 */
	String SG_ROLE_QUERY_CLAUSE_AND = " AND (:roleId is null OR sg.id  IN ("
			+ "SELECT DISTINCT asso.subGroupId FROM  SggAssociation asso LEFT JOIN RoleServerGroupEntity rsg ON asso.groupId = rsg.roleSgId.serverGroupId "
			+ " WHERE rsg.roleSgId.roleId = :roleId " + ")) ";

	/**
	 * Keeps groups with systemDefined=0, plus the four system groups named in the literal list.
	 * These names are matched exactly against sg.name, so renaming one of those groups hides it
	 * from every query that uses this fragment.
	 */
	String SG_IGNORE_SYSTEM_DEFINED = "AND (sg.systemDefined=0 OR sg.name IN ('All CD Servers', 'CD UNIX', 'CD zOS', 'CD Windows'))";

	/**
	 * This is the same role filter as the AND variant, but it opens the WHERE clause. Use it only
	 * in queries that have no prior condition, or the JPQL will hold two WHERE keywords.
	 */
	String SG_ROLE_QUERY_CLAUSE_WHERE = " WHERE (:roleId is null OR sg.id  IN ("
			+ "SELECT DISTINCT asso.subGroupId FROM  SggAssociation asso LEFT JOIN RoleServerGroupEntity rsg ON asso.groupId = rsg.roleSgId.serverGroupId "
			+ " WHERE rsg.roleSgId.roleId = :roleId " + ")) ";

	/**
	 * Runs the role resolution on its own and returns the distinct subGroupIds reachable from the
	 * role's mapped groups. The comparison is a plain equality, so a null roleId matches no rows.
	 */
	String SG_ROLE_QUERY = "SELECT DISTINCT asso.subGroupId FROM  RoleServerGroupEntity rsg " +
			" LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId " +
			" WHERE rsg.roleSgId.roleId = :roleId ";

	/**
	 * Counts, per group, the distinct servers eligible for package :packageId. A server is
	 * eligible when its OS and platform match the package case-insensitively, it has a port above
	 * 0 in ServerComponentEntity, its nodeTypeId is 1, and its lngVersion is not above the
	 * package's. For example, with a package lngVersion of 610, a server at 600 counts and one at
	 * 620 does not. The :architecture value is only tested for null; when it is non-null, server
	 * and package architectures must match each other. UPPER is applied only to sg.name, so the
	 * caller must pass the search text upper-cased, with LIKE wildcards escaped by
	 * escapeCharacter.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(DISTINCT ssg.ssGroupId.serverId) AS serverCount " +
			" FROM  ServerEntity server LEFT JOIN SSGroupEntity ssg ON server.id = ssg.ssGroupId.serverId " +
			" LEFT JOIN SggAssociation asso ON asso.subGroupId = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " +
			" LEFT JOIN PackageEntity pack ON UPPER(server.serverOs) = UPPER(pack.os) " +
			" LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId " +
			" WHERE server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL AND sc.port > 0 " +
			" AND UPPER(server.platform) = UPPER(pack.platform) " +
			" AND (:architecture is null OR UPPER(server.architecture) = UPPER(pack.architecture)) " +
			" AND server.lngVersion <= pack.lngVersion AND pack.id =:packageId AND  server.nodeTypeId = 1 " +
			"   AND UPPER(sg.name) LIKE %:serverGroupName% ESCAPE :escapeCharacter " +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name ")
	Page<SgSearchModel> findAllServerGroupListByNameAndPckgId(
			@Param("serverGroupName") final String serverGroupName,
			@Param("packageId") final Long packageId, Pageable pageable, @Param("roleId") final Long roleId,
			@Param("escapeCharacter") char escapeCharacter, @Param("architecture")final String architecture);

	/**
	 * Identical to findAllServerGroupListByNameAndPckgId except for the added systemDefined=0
	 * condition. That condition drops every system-defined group, including the four that
	 * SG_IGNORE_SYSTEM_DEFINED would keep.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(DISTINCT ssg.ssGroupId.serverId) AS serverCount " +
			" FROM  ServerEntity server LEFT JOIN SSGroupEntity ssg ON server.id = ssg.ssGroupId.serverId " +
			" LEFT JOIN SggAssociation asso ON asso.subGroupId = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " +
			" LEFT JOIN PackageEntity pack ON UPPER(server.serverOs) = UPPER(pack.os) " +
			" LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId " +
			" WHERE server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL AND sc.port > 0 " +
			" AND UPPER(server.platform) = UPPER(pack.platform) " +
			" AND (:architecture is null OR UPPER(server.architecture) = UPPER(pack.architecture)) " +
			" AND server.lngVersion <= pack.lngVersion AND pack.id =:packageId AND  server.nodeTypeId = 1 " +
			"   AND UPPER(sg.name) LIKE %:serverGroupName% ESCAPE :escapeCharacter" +
			SG_ROLE_QUERY_CLAUSE_AND + " AND sg.systemDefined=0 " +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name ")
	Page<SgSearchModel> findAllServerGroupListByNameAndPckgIdWithIsSystemDefined(
			@Param("serverGroupName") final String serverGroupName,
			@Param("packageId") final Long packageId, Pageable pageable, @Param("roleId") final Long roleId,
			@Param("escapeCharacter") char escapeCharacter, @Param("architecture")final String architecture);



	/**
	 * Runs the same package-eligibility count as the name search, with no name condition. The
	 * WHERE tests on pack and sc discard the null rows from the left joins, so only groups holding
	 * at least one eligible server are returned.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(DISTINCT ssg.ssGroupId.serverId) AS serverCount " +
			" FROM  ServerEntity server LEFT JOIN SSGroupEntity ssg ON server.id = ssg.ssGroupId.serverId " +
			" LEFT JOIN SggAssociation asso ON asso.subGroupId = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " +
			" LEFT JOIN PackageEntity pack ON UPPER(server.serverOs) = UPPER(pack.os) " +
			" LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId" +
			" WHERE server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL AND sc.port > 0 " +
			" AND UPPER(server.platform) = UPPER(pack.platform) " +
			" AND (:architecture is null OR UPPER(server.architecture) = UPPER(pack.architecture)) " +
			" AND server.lngVersion <= pack.lngVersion AND pack.id =:packageId AND  server.nodeTypeId = 1 " +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name ")
	Page<SgSearchModel> findAllServerGroupListByPckgId(@Param("packageId") Long packageId, Pageable pageable,
			@Param("roleId") final Long roleId, @Param("architecture")final String architecture);

	/**
	 * Returns server ids, not group ids, because the selected column is ssg.ssGroupId.serverId.
	 * sgIds is matched against asso.groupId, so a server qualifies through membership in any
	 * subgroup associated with one of the given groups. It must also pass the package checks,
	 * which here additionally reject null platform, architecture and port values.
	 */
	@Query("SELECT DISTINCT ssg.ssGroupId.serverId  FROM SSGroupEntity ssg" +
			" LEFT JOIN SggAssociation asso ON asso.subGroupId = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerEntity server ON server.serverId = ssg.ssGroupId.serverId " +
			" LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId" +
			" LEFT JOIN PackageEntity pack ON UPPER(server.serverOs) = UPPER(pack.os ) " +
			"WHERE asso.groupId IN (:sgIds) AND pack.id =:packageId " +
			" AND server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL " +
			" AND server.platform IS NOT NULL AND pack.platform IS NOT NULL " +
			" AND server.architecture IS NOT NULL AND pack.architecture IS NOT NULL " +
			" AND sc.port IS NOT NULL AND  sc.port > 0 " +
			"  AND server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL " +
			" AND UPPER(server.platform) = UPPER(pack.platform) " +
			" AND (:architecture is null OR UPPER(server.architecture) = UPPER(pack.architecture)) " +
			" AND server.lngVersion <= pack.lngVersion AND server.nodeTypeId = 1 " )
	Set<Long> getValidSGListForDeployment(@Param("packageId") Long id , @Param("sgIds") Set<Long> sgIdsList, @Param("architecture")String architecture);


	/**
	 * Searches groups by upper-cased name with the role filter applied. The node-type test sits in
	 * the ON clause of the ServerEntity join, while the count reads ssg. As a result, every
	 * membership row of the group is counted whatever the server's node type, and a group with no
	 * members still appears with a count of 0.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(ssg.ssGroupId.serverGroupId) AS serverCount " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerEntity s ON s.id = ssg.ssGroupId.serverId AND  s.nodeTypeId = 1 " +
			" WHERE " +
			" UPPER(sg.name) LIKE %:serverGroupName% ESCAPE :escapeCharacter " +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name ")
	Page<SgSearchModel> findServerGroupListByNameLike(@Param("serverGroupName") String serverGroupName, Pageable pageable,
	                                                  @Param("roleId") final Long roleId, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * Unlike findServerGroupListByNameLike, this query tests nodeTypeId in the WHERE clause. That
	 * drops groups without a node-type-1 member and limits the count to memberships of such
	 * servers.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(ssg.ssGroupId.serverGroupId) AS serverCount " +
			" FROM ServerGroupEntity sg LEFT JOIN SSGroupEntity ssg ON sg.id = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerEntity s ON s.id = ssg.ssGroupId.serverId WHERE " +
			" s.nodeTypeId = 1 " +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name ")
	Page<SgSearchModel> findServerGroupListNoFilter(Pageable pageable,
													@Param("roleId") Long roleId);

	/**
	 * Returns empty when the id is absent or, for a non-null roleId, when the role filter excludes
	 * the group.
	 */
	@Query("SELECT sg FROM ServerGroupEntity sg WHERE sg.id =:sgId " + SG_ROLE_QUERY_CLAUSE_AND)
	Optional<ServerGroupEntity> findServerGroupById(@Param("sgId") Long sgId,
													@Param("roleId") Long roleId);

	/**
	 * The nodeTypeId test is in the WHERE clause, so a group with no node-type-1 member yields an
	 * empty Optional even if it exists. DISTINCT collapses the one row per membership into a
	 * single entity.
	 */
	@Query("SELECT DISTINCT sg " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerEntity s ON s.id = ssg.ssGroupId.serverId WHERE " +
			" s.nodeTypeId = 1" + " AND " +
			" sg.id =:sgId")
	Optional<ServerGroupEntity> findServerGroupDetails(@Param("sgId") final Long id);


	/**
	 * Builds the paged detail rows. serverCount is the number of distinct member server ids other
	 * than 0. serverGroupCount is the number of distinct SGGEntity subgroups, excluding ids 0, 2
	 * and 3. isEditable is aliased straight from sg.systemDefined. A null groupName disables the
	 * name test; otherwise the text must be upper-cased by the caller. Role and system-defined
	 * filters follow.
	 */
	@Query(" Select sg.id as id ,sg.name as name,  COUNT(DISTINCT ssg.ssGroupId.serverId) as serverCount," +
			"COUNT(DISTINCT sgg.sgGroupId.subGroupId)  as serverGroupCount, sg.modificationDate as lastModifiedDate" +
			" ,sg.description as description,sg.systemDefined as isEditable " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id= ssg.ssGroupId.serverGroupId " +
			" AND ssg.ssGroupId.serverId!=0 " +
			" LEFT JOIN  SGGEntity sgg" +
			" ON  sg.id=sgg.sgGroupId.groupId " +
			" AND sgg.sgGroupId.subGroupId!=0 AND sgg.sgGroupId.subGroupId NOT IN (2,3)" +
			" LEFT JOIN ServerEntity server" +
			" ON ssg.ssGroupId.serverId= server.serverId " +
			" AND server.nodeTypeId = 1 " +
			" WHERE (:groupName is null OR UPPER(sg.name) LIKE %:groupName% ESCAPE :escapeCharacter) " +
			SG_ROLE_QUERY_CLAUSE_AND +
			SG_IGNORE_SYSTEM_DEFINED +
			" GROUP BY sg.id,sg.name,sg.modificationDate,sg.description,sg.systemDefined"
	)

	Page<ServerGroupProjection> countOfServerGroupdata(Pageable pageable,
														@Param("roleId") Long roleId,
														 @Param("groupName") String name,
														 @Param("escapeCharacter") char escapeCharacter);

	/**
	 * This unpaged overload has no name filter, so the role clause must open the WHERE. Results
	 * are ordered by name directly in the JPQL.
	 */
	@Query(" Select sg.id as id ,sg.name as name,  COUNT(DISTINCT ssg.ssGroupId.serverId) as serverCount," +
			"COUNT(DISTINCT sgg.sgGroupId.subGroupId)  as serverGroupCount, sg.modificationDate as lastModifiedDate," +
			"sg.description as description,sg.systemDefined as isEditable " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id= ssg.ssGroupId.serverGroupId " +
			" AND ssg.ssGroupId.serverId!=0 " +
			" LEFT JOIN  SGGEntity sgg" +
			" ON  sg.id=sgg.sgGroupId.groupId " +
		    " AND sgg.sgGroupId.subGroupId!=0  AND sgg.sgGroupId.subGroupId NOT IN (2,3)" +
			" LEFT JOIN ServerEntity server" +
			" ON ssg.ssGroupId.serverId= server.serverId " +
			" AND server.nodeTypeId = 1" + SG_ROLE_QUERY_CLAUSE_WHERE +
			SG_IGNORE_SYSTEM_DEFINED +
			" GROUP BY sg.id,sg.name,sg.modificationDate,sg.description,sg.systemDefined ORDER BY sg.name ASC "
	)
	List<ServerGroupProjection> countOfServerGroupdata(@Param("roleId") Long roleId);


	/**
	 * Applies the same projection and counts as countOfServerGroupdata to an explicit id set. No
	 * role or system-defined filter is applied, so callers must narrow the ids themselves.
	 */
	@Query(" Select sg.id as id ,sg.name as name,  COUNT(DISTINCT ssg.ssGroupId.serverId) as serverCount," +
			"COUNT(DISTINCT sgg.sgGroupId.subGroupId) as serverGroupCount, sg.modificationDate as lastModifiedDate " +
			",sg.description as description, sg.systemDefined as isEditable" +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id= ssg.ssGroupId.serverGroupId " +
			" AND ssg.ssGroupId.serverId!=0" +
			" LEFT JOIN  SGGEntity sgg" +
			" ON  sg.id=sgg.sgGroupId.groupId " +
			" AND sgg.sgGroupId.subGroupId!=0 AND sgg.sgGroupId.subGroupId NOT IN (2,3)" +
			" LEFT JOIN ServerEntity server" +
			" ON ssg.ssGroupId.serverId= server.serverId " +
			" AND server.nodeTypeId = 1" +
			" WHERE  sg.id IN (:childGroups) GROUP BY sg.id,sg.name,sg.modificationDate,sg.description,sg.systemDefined"
	)
	List<ServerGroupProjection> getServerDetailsById(@Param("childGroups") Set<Long> childGroups);

	/**
	 * Lists groups that do not already have :groupId among their SGGEntity subgroups, excluding
	 * :groupId itself. The joined sgg rows are not used by any condition and only multiply rows,
	 * which DISTINCT collapses. No role filter is applied in this paged overload.
	 */
	@Query(
			"SELECT DISTINCT sg.id AS id, sg.name AS name " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN  SGGEntity sgg" +
			" ON  sg.id=sgg.sgGroupId.groupId " +
			" WHERE " +
            " sg.id NOT IN (select sgg1.sgGroupId.groupId FROM SGGEntity sgg1 where sgg1.sgGroupId.subGroupId= :groupId ) "+
			" AND sg.id != :groupId "
	)
	Page<ServerGroupListPut> getServerGroupCountDetailsByid(@Param("groupId")Long id, Pageable pageable);

	/**
	 * Lists the direct SGGEntity subgroups of :groupId, excluding the group itself, narrowed by
	 * the role filter. DISTINCT removes the duplicate rows the unused sgg join creates.
	 */
	@Query(
			"SELECT DISTINCT sg.id AS id, sg.name AS name " +
					" FROM ServerGroupEntity sg " +
					" LEFT JOIN  SGGEntity sgg" +
					" ON  sg.id=sgg.sgGroupId.groupId " +
					" WHERE " +
					" sg.id IN (select sgg1.sgGroupId.subGroupId " +
					" FROM SGGEntity sgg1 where sgg1.sgGroupId.groupId= :groupId ) " +
					" AND sg.id != :groupId " + 	SG_ROLE_QUERY_CLAUSE_AND
	)
	List<ServerGroupListPut> getServerGroupCountDetailsByid(@Param("groupId") Long id, @Param("roleId") final Long roleId);

	/**
	 * Excludes three sets of groups: every groupId that has :subGroupId beneath it in
	 * SggAssociation, every subGroupId under :groupId, and :groupId itself. For example, with
	 * associations 1→4 and 4→9 and both ids set to 4, groups 1, 9 and 4 are left out and all
	 * others pass the role filter.
	 */
	@Query(
			"SELECT DISTINCT sg.id AS id, sg.name AS name " +
					" FROM ServerGroupEntity sg " +
					" WHERE " +
					" sg.id NOT IN (select distinct association.groupId " +
					" FROM SggAssociation association where association.subGroupId= :subGroupId) " +
					" AND sg.id NOT IN (Select distinct association.subGroupId FROM SggAssociation association where association.groupId= :groupId ) " +
					" AND sg.id != :groupId "

					+ 	SG_ROLE_QUERY_CLAUSE_AND)
	List<ServerGroupListPut> getServerGroupAssociationsBySubGroupIdAndGroupId(@Param("groupId") Long groupId,
																			  @Param("subGroupId") Long subGroupId,
																			  @Param("roleId") final Long roleId);

	/**
	 * This is the paged twin of the list overload above, with the same exclusions and role filter.
	 */
	@Query(
			"SELECT DISTINCT sg.id AS id, sg.name AS name " +
					" FROM ServerGroupEntity sg " +
					" WHERE " +
					" sg.id NOT IN (select distinct association.groupId FROM SggAssociation association where association.subGroupId= :subGroupId) " +
					" AND sg.id NOT IN (Select distinct association.subGroupId FROM SggAssociation association where association.groupId= :groupId ) " +
					" AND sg.id != :groupId "

					+ 	SG_ROLE_QUERY_CLAUSE_AND)
	Page<ServerGroupListPut> getServerGroupAssociationsBySubGroupIdAndGroupId(@Param("groupId") Long groupId,
																		  @Param("subGroupId") Long subGroupId,
																		  @Param("roleId") final Long roleId, Pageable pageable);

	/**
	 * Restricts results to the given ids under the role filter. The counting follows
	 * findServerGroupListByNameLike: the node-type condition is in ON, so all membership rows are
	 * counted.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(ssg.ssGroupId.serverGroupId) AS serverCount " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg ON sg.id = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerEntity s ON s.id = ssg.ssGroupId.serverId " +
			" AND s.nodeTypeId = 1" +
			" WHERE sg.id IN (:serverGroupIds) " +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name ")
	Page<SgSearchModel> findServerGroupDetailsForUpdate(Pageable pageable,
			@Param("serverGroupIds") Set<Long> serverGroupIds, @Param("roleId") final Long roleId);

	/**
	 * Spring derives an equality query on name. It returns null when nothing matches and throws an
	 * IncorrectResultSizeDataAccessException when more than one group has the name.
	 */
	ServerGroupEntity findByName(final String name);

	/**
	 * Spring derives this as an IN query on name. Names with no match are simply absent from the
	 * result.
	 */
	List<ServerGroupEntity> findByNameIn (final List<String> names);

	/**
	 * Returns the ids that the role can see, for callers that filter in Java instead of through
	 * the JPQL fragments.
	 */
	@Query(SG_ROLE_QUERY)
	Set<Long> getServerGroupsByRoleId(@Param("roleId") final Long roleId);

	/**
	 * Works like findServerGroupListByNameLike, plus systemDefined=0. Every system-defined group
	 * is dropped, including the four named exceptions.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(ssg.ssGroupId.serverGroupId) AS serverCount " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerEntity s ON s.id = ssg.ssGroupId.serverId AND  s.nodeTypeId = 1 " +
			" WHERE " +
			" UPPER(sg.name) LIKE %:serverGroupName% ESCAPE :escapeCharacter" +
			SG_ROLE_QUERY_CLAUSE_AND + " AND sg.systemDefined=0 " +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name")
	Page<SgSearchModel> findServerGroupListByNameLikeBySystemDefinedFlagFalse(@Param("serverGroupName") String serverGroupName,
	                                                  Pageable pageable, @Param("roleId") final Long roleId, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * Works like findServerGroupListNoFilter, plus systemDefined=0. Only groups with a node-type-1
	 * member and systemDefined=0 are returned.
	 */
	@Query("SELECT sg.id AS id, sg.name AS name, COUNT(ssg.ssGroupId.serverGroupId) AS serverCount " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id = ssg.ssGroupId.serverGroupId " +
			" LEFT JOIN ServerEntity s ON s.id = ssg.ssGroupId.serverId WHERE " +
			" s.nodeTypeId = 1 " +
			SG_ROLE_QUERY_CLAUSE_AND + " AND sg.systemDefined=0 " +
			" GROUP BY ssg.ssGroupId.serverGroupId, sg.id, sg.name")
	Page<SgSearchModel> findServerGroupListNoFilterWithIsSystemDefinedFalse(Pageable pageable,
	                                                @Param("roleId") final Long roleId);

	/**
	 * Differs from the paged countOfServerGroupdata in three ways. The name is matched without
	 * UPPER, subgroups 2 and 3 are not excluded from serverGroupCount, and systemDefined=0
	 * replaces the four-name exception list.
	 */
	@Query(" Select sg.id as id ,sg.name as name,  COUNT(DISTINCT ssg.ssGroupId.serverId) as serverCount," +
			"COUNT(DISTINCT sgg.sgGroupId.subGroupId)  as serverGroupCount, sg.modificationDate as lastModifiedDate" +
			" ,sg.description as description,sg.systemDefined as isEditable " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg" +
			" ON sg.id= ssg.ssGroupId.serverGroupId " +
			" AND ssg.ssGroupId.serverId!=0 " +
			" LEFT JOIN  SGGEntity sgg" +
			" ON  sg.id=sgg.sgGroupId.groupId " +
			" AND sgg.sgGroupId.subGroupId!=0" +
			" LEFT JOIN ServerEntity server" +
			" ON ssg.ssGroupId.serverId= server.serverId " +
			" AND server.nodeTypeId = 1" +
			" WHERE sg.systemDefined=0 AND " +
			" (:groupName is null OR sg.name LIKE %:groupName% ESCAPE :escapeCharacter) " +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY sg.id,sg.name,sg.modificationDate,sg.description,sg.systemDefined"
	)

	Page<ServerGroupProjection> countOfServerGroupdataWithIsSystemDefinedFlag(Pageable pageable,
																		@Param("roleId") Long roleId,
																		@Param("groupName") String name,
																		@Param("escapeCharacter") char escapeCharacter);

	/**
	 * Here serverCount counts distinct LicenseEntity server ids, not memberships. A node-type-1
	 * member server counts only if it has a license row whose metricDate has the given year, month
	 * and day. A row from any other day leaves the server uncounted, while the group still appears
	 * with 0. Both the system-defined filter and the role filter apply to childGroups.
	 */
	@Query(" Select sg.id as id ,sg.name as name,  COUNT(DISTINCT license.serverId) as serverCount,COUNT(DISTINCT sgg.sgGroupId.subGroupId) " +
			"as serverGroupCount, sg.modificationDate as lastModifiedDate" +
			" ,sg.description as description, sg.systemDefined as isEditable " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg" +
			" ON sg.id= ssg.ssGroupId.serverGroupId " +
			" AND ssg.ssGroupId.serverId!=0" +
			" LEFT JOIN  SGGEntity sgg" +
			" ON  sg.id=sgg.sgGroupId.groupId " +
			" AND sgg.sgGroupId.subGroupId!=0 AND sgg.sgGroupId.subGroupId NOT IN (2,3)" +
			" LEFT JOIN ServerEntity server" +
			" ON ssg.ssGroupId.serverId= server.serverId " +
			" AND server.nodeTypeId = 1" +
			" LEFT JOIN LicenseEntity license on license.serverId=server.serverId AND ssg.ssGroupId.serverId= license.serverId AND " +
			"	year(license.metricDate) = :year " +
			" AND month(license.metricDate) = :month " +
			" AND day(license.metricDate) = :day " +
			" WHERE  sg.id IN (:childGroups)" + SG_IGNORE_SYSTEM_DEFINED +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY sg.id,sg.name,sg.modificationDate,sg.description,sg.systemDefined")
	List<ServerGroupProjection> getServerDetailsByIdForLicense(@Param("childGroups") Set<Long> childGroups,
															   @Param("year") Integer year, @Param("month") Integer month, @Param("day") Integer day,
															   @Param("roleId") final Long roleId);


	/**
	 * Gives the same license-day counts for all visible groups. The WHERE (1=1) lets the appended
	 * fragments, which both begin with AND, attach without a special case. Results are ordered by
	 * name.
	 */
	@Query(" Select sg.id as id ,sg.name as name,  COUNT(DISTINCT lic.serverId) as serverCount," +
			"COUNT(DISTINCT sgg.sgGroupId.subGroupId)  as serverGroupCount, sg.modificationDate as lastModifiedDate" +
			",sg.description as description,sg.systemDefined as isEditable " +
			" FROM ServerGroupEntity sg " +
			" LEFT JOIN SSGroupEntity ssg " +
			" ON sg.id= ssg.ssGroupId.serverGroupId " +
			" AND ssg.ssGroupId.serverId!=0 " +
			" LEFT JOIN  SGGEntity sgg" +
			" ON  sg.id=sgg.sgGroupId.groupId " +
			" AND sgg.sgGroupId.subGroupId!=0 AND sgg.sgGroupId.subGroupId NOT IN (2,3)" +
			" LEFT JOIN ServerEntity server" +
			" ON ssg.ssGroupId.serverId= server.serverId " +
			" AND server.nodeTypeId = 1 " +
			" LEFT JOIN LicenseEntity lic on lic.serverId=server.serverId AND " +
			" ssg.ssGroupId.serverId= lic.serverId AND " +
			" 	year(lic.metricDate) = :year " +
			" AND month(lic.metricDate) = :month " +
			" AND day(lic.metricDate) = :day " +
			" WHERE (1=1)"
			+ SG_IGNORE_SYSTEM_DEFINED +
			SG_ROLE_QUERY_CLAUSE_AND +
			" GROUP BY sg.id,sg.name,sg.modificationDate,sg.description,sg.systemDefined " +
			" ORDER BY sg.name ASC"
	)
	List<ServerGroupProjection> getAllServerGroupDetailsForLicense(
			@Param("year") Integer year, @Param("month") Integer month, @Param("day") Integer day,
			@Param("roleId") final Long roleId);
}
