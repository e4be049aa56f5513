/*
 * Declares the Spring Data JPA repository that reads and updates server rows for listing,
 * searching, exporting and checking whether servers can take a package deployment. Most queries
 * look only at rows with nodeTypeId 1, and many also skip rows marked logicallyDeleted. Shared
 * JPQL fragments are held as constants and appended to the queries. They add name, OS, status and
 * version filters, and they limit results to the servers a role can reach through its server
 * groups. Paged methods return projections for list screens, and the export variants return plain
 * lists built from the same conditions.
 */
package cd.admincenter.server.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.model.ServerListInfoProjection;
import cd.admincenter.server.model.ServerListProjection;
import cd.admincenter.server.model.ServerSearchProjection;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ServerRepository extends BaseAbstractRepository<ServerEntity, Long> {

    String SERVER_ROLE_QUERY_CLAUSE_AND = " AND (:roleId is null OR server.serverId IN ( SELECT DISTINCT ssg.ssGroupId.serverId FROM "
            + " RoleServerGroupEntity rsg LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId RIGHT JOIN SSGroupEntity ssg ON ssg.ssGroupId.serverGroupId = asso.subGroupId "
            + " WHERE rsg.roleSgId.roleId = :roleId)) ";

    /**
     * Holds the same role subquery as the AND form, but opens the WHERE clause itself. It is for
     * queries that have no other condition before it.
     */
    String SERVER_ROLE_QUERY_CLAUSE_WHERE = " WHERE (:roleId is null OR server.serverId IN ( SELECT DISTINCT ssg.ssGroupId.serverId FROM "
            + " RoleServerGroupEntity rsg LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId RIGHT JOIN SSGroupEntity ssg ON ssg.ssGroupId.serverGroupId = asso.subGroupId "
            + " WHERE rsg.roleSgId.roleId = :roleId)) ";

    /**
     * Each condition is switched off by its null or zero guard. Because the name and OS are
     * compared through UPPER, callers must pass upper-case values. For example, serverOs {"LINUX"}
     * with serverOsSize 1 matches a stored "Linux". The size parameters must equal the sizes of
     * their sets, because a size of 0 is the only thing that disables the IN test. A version
     * matches on its first character: "6.1.2" gives "6", so serverVersions {"6"} keeps it.
     */
    String FILTER_QUERY = " AND (:serverName is null OR UPPER(server.name) LIKE %:serverName%  ESCAPE :escapeCharacter ) "
            + " AND (:serverOsSize = 0 OR UPPER(server.serverOs) IN (:serverOs)) "
            + " AND (:status is null OR server.status = :status) "
            + " AND (:statusUp is null OR server.status != :statusUp) "
            + " AND (:serverVersionsSize = 0 OR ( server.serverVersion is not null AND SUBSTRING(server.serverVersion, 1, 1) IN (:serverVersions))) ";

    /**
     * Uses the same role subquery as a standalone select of server IDs. Here a null roleId has no
     * "no filter" guard; in SQL, comparing with null matches no row.
     */
    String SERVER_ROLE_QUERY = " SELECT DISTINCT ssg.ssGroupId.serverId FROM "
            + " RoleServerGroupEntity rsg LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId RIGHT JOIN SSGroupEntity ssg ON"
            + " ssg.ssGroupId.serverGroupId = asso.subGroupId " + " WHERE rsg.roleSgId.roleId = :roleId ";

    /**
     * Keeps servers that fit the given package, with a required case-insensitive name match. The
     * OS and platform must be equal ignoring case. Both lngVersion values must be non-null, and
     * the server's must be less than or equal to the package's: 5 against 7 passes, 8 against 7
     * fails. The architecture parameter is never compared itself; only whether it is null decides
     * if the server and package architectures must match. Because sc.port > 0 tests a LEFT JOINed
     * column, servers with no component row drop out.
     */
    @Query("SELECT server.id AS serverId, server.name AS serverName, server.serverOs AS osName,  server.status AS cdStatus, server.serverVersion AS cdVersion, server.port AS apiPort, sc.status AS agentStatus, server.hostName AS serverAddress FROM ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId "
            + " LEFT JOIN PackageEntity pack ON UPPER(server.serverOs) = UPPER(pack.os)"
            + " WHERE UPPER(server.name) LIKE %:serverName% ESCAPE :escapeCharacter " + " AND server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL "
            + " AND server.lngVersion <= pack.lngVersion " + " AND UPPER(server.platform) = UPPER(pack.platform) "
            + " AND (:architecture is null OR UPPER(server.architecture) = UPPER(pack.architecture)) " + " AND  sc.port > 0 "
            + " AND pack.logicallyDeleted=0 AND pack.id =:packageId AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 " + SERVER_ROLE_QUERY_CLAUSE_AND)
    Page<ServerSearchProjection> findAllServerListByNameAndPckgId(@Param("serverName") String serverName, @Param("packageId") Long packageId,
            @Param("roleId") Long roleId, Pageable pageable, @Param("escapeCharacter") char escapeCharacter,
            @Param("architecture") String architecture);

    /**
     * Applies the same package-compatibility and role conditions as
     * findAllServerListByNameAndPckgId, without the name filter.
     */
    @Query("SELECT server.id as serverId, server.name as serverName, server.serverOs AS osName, server.status AS cdStatus, "
            + "server.serverVersion AS cdVersion, server.port AS apiPort, sc.status AS agentStatus, server.hostName AS serverAddress "
            + "FROM ServerEntity server " + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId "
            + " LEFT JOIN PackageEntity pack ON UPPER(server.serverOs) = UPPER(pack.os)" + " WHERE  server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL "
            + " AND server.lngVersion <= pack.lngVersion AND pack.logicallyDeleted=0 AND pack.id =:packageId " + " AND UPPER(server.platform) = UPPER(pack.platform) "
            + " AND (:architecture is null OR UPPER(server.architecture) = UPPER(pack.architecture)) " + " AND  sc.port > 0 "
            + " AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 " + SERVER_ROLE_QUERY_CLAUSE_AND)
    Page<ServerSearchProjection> findAllServerListByPckgId(@Param("packageId") Long packageId, @Param("roleId") Long roleId, Pageable pageable,
            @Param("architecture") String architecture);

    /**
     * Returns the subset of serverIds that pass the package-compatibility checks. It also requires
     * non-null platform, architecture and component port. No role filter is applied, and the Set
     * drops duplicate IDs.
     */
    @Query("SELECT server.serverId FROM ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId "
            + " LEFT JOIN PackageEntity pack ON UPPER(server.serverOs) = UPPER(pack.os)" + " WHERE server.lngVersion IS NOT NULL AND pack.lngVersion IS NOT NULL "
            + " AND server.platform IS NOT NULL AND pack.platform IS NOT NULL " + " AND server.architecture IS NOT NULL AND pack.architecture IS NOT NULL "
            + " AND sc.port IS NOT NULL " + " AND server.lngVersion <= pack.lngVersion AND pack.logicallyDeleted=0 AND pack.id =:packageId "
            + " AND UPPER(server.platform) = UPPER(pack.platform) " + " AND (:architecture is null OR UPPER(server.architecture) = UPPER(pack.architecture)) "
            + " AND  sc.port > 0 " + " AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 " + " AND server.serverId IN (:serverIds)")
    Set<Long> getValidServerListForDeployment(@Param("packageId") Long packageId, @Param("serverIds") Set<Long> serverIds,
            @Param("architecture") String architecture);

    /**
     * Returns an empty Optional when the server is deleted, has another node type, or lies outside
     * the role's reach. A null roleId skips the reach check.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.id =:serverId AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 "
            + SERVER_ROLE_QUERY_CLAUSE_AND)
    Optional<ServerEntity> findServerById(@Param("serverId") Long serverId, @Param("roleId") Long roleId);

    /**
     * Applies the same lookup as findServerById but also returns logically deleted rows.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.id =:serverId AND  server.nodeTypeId = 1 " + SERVER_ROLE_QUERY_CLAUSE_AND)
    Optional<ServerEntity> findServerByIdIncludedDeleted(@Param("serverId") Long serverId, @Param("roleId") Long roleId);

    /**
     * Matches names exactly and case-sensitively, unlike the UPPER-based name searches. The result
     * Set holds each matching ID once.
     */
    @Query("SELECT server.serverId FROM ServerEntity server WHERE server.name IN (:name) AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 ")
    Set<Long> findServerIdByName(@Param("name") Set<String> name);

    /**
     * Looks up an active node-type-1 server by ID with no role restriction.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.id =:serverId AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 ")
    Optional<ServerEntity> findServerByIdNoRole(@Param("serverId") Long serverId);

    /**
     * Serves the paged main list with all FILTER_QUERY filters and the role filter. It also
     * returns server.properties as prop, which the export variant leaves out.
     */
    @Query("SELECT server.serverId AS serverId, server.name AS serverName, server.serverOs AS osName, server.port AS apiPort, server.hostName AS serverAddress, "
            + " server.architecture AS architecture, server.status AS cdStatus, server.properties As prop, "
            + " sc.port AS agentPort, sc.status AS agentStatus, server.serverVersion AS cdVersion " + " FROM ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " + " WHERE server.logicallyDeleted=0 AND server.nodeTypeId = 1 " + FILTER_QUERY
            + SERVER_ROLE_QUERY_CLAUSE_AND)
    Page<ServerListProjection> findAllServerList(Pageable pageable, @Param("roleId") Long roleId, @Param("serverName") String serverName,
            @Param("serverOs") Set<String> serverOs, @Param("status") String status, @Param("statusUp") String statusUp,
            @Param("serverVersions") Set<String> serverVersions, @Param("serverOsSize") Integer serverOsSize,
            @Param("serverVersionsSize") Integer serverVersionsSize, @Param("escapeCharacter") char escapeCharacter);

    /**
     * Builds the unpaged export of the main list with the same filters. Every matching row is
     * loaded at once.
     */
    @Query("SELECT server.serverId AS serverId, server.name AS serverName, server.serverOs AS osName, server.port AS apiPort, server.hostName AS serverAddress, "
            + " server.architecture AS architecture, server.status AS cdStatus, sc.port AS agentPort, sc.status AS agentStatus, " + " server.serverVersion AS cdVersion "
            + " FROM ServerEntity server " + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId "
            + " WHERE server.logicallyDeleted=0 AND server.nodeTypeId = 1 " + FILTER_QUERY + SERVER_ROLE_QUERY_CLAUSE_AND)
    List<ServerListProjection> exportAllServerList(@Param("roleId") Long roleId, @Param("serverName") String serverName, @Param("serverOs") Set<String> serverOs,
            @Param("status") String status, @Param("statusUp") String statusUp, @Param("serverVersions") Set<String> serverVersions,
            @Param("serverOsSize") Integer serverOsSize, @Param("serverVersionsSize") Integer serverVersionsSize,
            @Param("escapeCharacter") char escapeCharacter);

    /**
     * Applies only the role clause, so it returns every server the role can reach, or every server
     * when roleId is null.
     */
    @Query("SELECT server.id as serverId, server.name as serverName, server.serverOs AS osName, server.status AS cdStatus, "
            + "server.serverVersion AS cdVersion, server.port AS apiPort, sc.status AS agentStatus, server.hostName AS serverAddress "
            + "FROM ServerEntity server " + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId "
            + SERVER_ROLE_QUERY_CLAUSE_WHERE)
    Page<ServerSearchProjection> findAllServerListLike(@Param("roleId") Long roleId, Pageable pageable);

    /**
     * Here the name filter has no null guard. The pattern is wrapped in % by Spring Data, and
     * escapeCharacter lets callers escape % or _ typed by users.
     */
    @Query("SELECT server.id as serverId, server.name as serverName, server.serverOs AS osName, server.status AS cdStatus, "
            + "server.serverVersion AS cdVersion, server.port AS apiPort, sc.status AS agentStatus, server.hostName AS serverAddress "
            + "FROM ServerEntity server " + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId "
            + " WHERE UPPER(server.name) LIKE %:serverName% ESCAPE :escapeCharacter AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 "
            + SERVER_ROLE_QUERY_CLAUSE_AND)
    Page<ServerSearchProjection> findAllServerListByName(@Param("serverName") String serverName, @Param("roleId") Long roleId, Pageable pageable,
            @Param("escapeCharacter") char escapeCharacter);

    /**
     * Limits the filtered, role-checked list to the given server IDs and returns it one page at a
     * time.
     */
    @Query("SELECT server.id as serverId, server.name as serverName, server.status AS cdStatus, server.serverVersion AS cdVersion, "
            + "server.serverOs As osName, server.port AS apiPort, server.hostName AS serverAddress, sc.status AS agentStatus " + "FROM ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " + " WHERE  server.serverId IN (:serverIds) " + " AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 "
            + FILTER_QUERY + SERVER_ROLE_QUERY_CLAUSE_AND)
    Page<ServerListProjection> findAllServerListById(@Param("serverIds") Set<Long> serverIds, @Param("roleId") Long roleId, Pageable pageable,
            @Param("serverName") String serverName, @Param("serverOs") Set<String> serverOs, @Param("status") String status, @Param("statusUp") String statusUp,
            @Param("serverVersions") Set<String> serverVersions, @Param("serverOsSize") Integer serverOsSize,
            @Param("serverVersionsSize") Integer serverVersionsSize, @Param("escapeCharacter") char escapeCharacter);

    /**
     * Returns the unpaged export of findAllServerListById, built from the same ID set and filters.
     */
    @Query("SELECT server.id as serverId, server.name as serverName, server.status AS cdStatus, server.serverVersion AS cdVersion, "
            + "server.serverOs As osName, server.port AS apiPort, server.hostName AS serverAddress, sc.status AS agentStatus " + "FROM ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " + " WHERE  server.serverId IN (:serverIds) " + " AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 "
            + FILTER_QUERY + SERVER_ROLE_QUERY_CLAUSE_AND)
    List<ServerListProjection> exportAllServerListById(@Param("serverIds") Set<Long> serverIds, @Param("roleId") Long roleId, @Param("serverName") String serverName,
            @Param("serverOs") Set<String> serverOs, @Param("status") String status, @Param("statusUp") String statusUp,
            @Param("serverVersions") Set<String> serverVersions, @Param("serverOsSize") Integer serverOsSize,
            @Param("serverVersionsSize") Integer serverVersionsSize, @Param("escapeCharacter") char escapeCharacter);

    /**
     * Looks at every node type and deletion state. If more than one row matches, Spring Data
     * throws IncorrectResultSizeDataAccessException instead of returning a result.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.hostName = :hostName AND server.location = :location")
    Optional<ServerEntity> isServerExistWithHostAndLocation(@Param("hostName") String hostName, @Param("location") String location);

    /**
     * Uses the same single-result rule as the host-and-location check, keyed on hostName alone.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.hostName = :hostName")
    Optional<ServerEntity> isServerExistWithHost(@Param("hostName") String hostName);

    /**
     * Matches a host in any of four forms. It checks equality with ip, serverAddress or
     * hostNameParam, or a prefix match on domain, since the value gets a trailing %. A null
     * logicallyDeleted accepts both states. Rows come newest first by serverId.
     */
    @Query("SELECT server FROM ServerEntity server WHERE (server.hostName = :ip OR server.hostName = :serverAddress "
            + " OR server.hostName LIKE :domain% OR server.hostName = :hostNameParam ) AND server.port = :port AND (:logicallyDeleted is null "
            + " OR logicallyDeleted = :logicallyDeleted) AND server.nodeTypeId = 1 ORDER BY server.serverId DESC ")
    List<ServerEntity> serverListByHostAndPort(@Param("ip") String ip, @Param("serverAddress") String serverAddress, @Param("domain") String domain,
            @Param("hostNameParam") String hostNameParam, @Param("port") Integer port, @Param("logicallyDeleted") Integer logicallyDeleted);

    /**
     * Overload that matches on dualHostName instead of hostName, with the same port, deletion-flag
     * and ordering rules.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.dualHostName = :serverAddress AND server.port = :port "
            + " AND (:logicallyDeleted is null OR logicallyDeleted = :logicallyDeleted) AND server.nodeTypeId = 1 ORDER BY server.serverId DESC ")
    List<ServerEntity> serverListByHostAndPort(@Param("serverAddress") String serverAddress, @Param("port") Integer port,
            @Param("logicallyDeleted") Integer logicallyDeleted);

    /**
     * Includes deleted rows. Values for the returned servers can be set through
     * updateServerDualHost.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.dualHostName is null AND server.nodeTypeId = 1 ")
    List<ServerEntity> findServerWhereDualHostIsNull();

    /**
     * List form of the host check. It excludes deleted rows but allows any node type.
     */
    @Query("SELECT server FROM ServerEntity server WHERE server.hostName = :hostName AND logicallyDeleted = 0")
    List<ServerEntity> isServerExistWithHostList(@Param("hostName") String hostName);

    /**
     * Only the stored name is trimmed and upper-cased, so the caller must pass a trimmed
     * upper-case name. For example, a stored " Web01 " matches "WEB01".
     */
    @Query("SELECT server FROM ServerEntity server WHERE UPPER(TRIM(server.name)) = :serverName AND logicallyDeleted = 0 AND server.nodeTypeId = 1 ")
    List<ServerEntity> isServerExistWithName(@Param("serverName") String serverName);

    @Modifying
    @Query("UPDATE ServerEntity SET logicallyDeleted = 1 WHERE serverId = :serverId")
    void logicallyDeletedServer(@Param("serverId") Long serverId);

    /**
     * Bulk update with the same transaction and persistence-context rules as
     * logicallyDeletedServer.
     */
    @Modifying
    @Query("UPDATE ServerEntity SET dualHostName = :dualHost WHERE serverId = :serverId")
    void updateServerDualHost(@Param("serverId") Long serverId, @Param("dualHost") String dualHost);

    /**
     * The WHERE test on sg.id makes the LEFT JOINs act like inner joins, so only members of
     * groupId remain. Here the role check is on the group, not the server. The group must be a
     * sub-group linked to one of the role's server groups, and a null roleId skips that check.
     */
    @Query("SELECT server.serverId AS serverId, server.name AS serverName, server.serverOs AS osName, "
            + " server.port AS apiPort, server.hostName AS serverAddress, server.architecture AS architecture, "
            + " server.status AS cdStatus, sc.port AS agentPort, sc.status AS agentStatus, server.serverVersion AS cdVersion " + " FROM  ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " + " LEFT JOIN SSGroupEntity ssg "
            + " ON server.serverId = ssg.ssGroupId.serverId " + " LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId "
            + " WHERE  sg.id =:groupId AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1"
            + " AND (:serverName is null OR UPPER(server.name) LIKE %:serverName% ESCAPE :escapeCharacter ) "
            + " AND (:roleId is null OR sg.id  IN (SELECT DISTINCT asso.subGroupId FROM  SggAssociation asso LEFT JOIN "
            + " RoleServerGroupEntity rsg ON asso.groupId = rsg.roleSgId.serverGroupId  WHERE rsg.roleSgId.roleId = :roleId )) ")
    Page<ServerListProjection> getServerListByServerGroupId(@Param("groupId") Long groupId, @Param("roleId") Long roleId, @Param("serverName") String serverName,
            Pageable pageable, @Param("escapeCharacter") char escapeCharacter);

    /**
     * Expands the given parent group IDs into their sub-groups through SggAssociation and returns
     * the active servers in them. There is no DISTINCT, so a server in several matched sub-groups
     * appears once per membership.
     */
    @Query("SELECT server.serverId AS serverId, server.name AS serverName, server.serverOs AS osName, "
            + " server.architecture AS architecture, server.lngVersion AS lngVersion " + " FROM SSGroupEntity ssg " + " LEFT JOIN ServerEntity server "
            + " ON server.serverId = ssg.ssGroupId.serverId " + " WHERE server.logicallyDeleted=0 AND server.nodeTypeId = 1"
            + " AND ssg.ssGroupId.serverGroupId IN(SELECT DISTINCT asso.subGroupId from SggAssociation asso where asso.groupId IN (:groupId))")
    List<ServerListInfoProjection> getServerListServerGroupId(@Param("groupId") Set<Long> groupId);

    /**
     * Returns the unpaged export form of getServerListByServerGroupId, using the same group, name
     * and role conditions.
     */
    @Query("SELECT server.serverId AS serverId, server.name AS serverName, server.serverOs AS osName, "
            + " server.port AS apiPort, server.hostName AS serverAddress, server.architecture AS architecture, "
            + " server.status AS cdStatus, sc.port AS agentPort, sc.status AS agentStatus, server.serverVersion AS cdVersion " + " FROM  ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " + " LEFT JOIN SSGroupEntity ssg "
            + " ON server.serverId = ssg.ssGroupId.serverId " + " LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId "
            + " WHERE  sg.id =:groupId AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1"
            + " AND (:serverName is null OR UPPER(server.name) LIKE %:serverName% ESCAPE :escapeCharacter)"
            + " AND (:roleId is null OR sg.id  IN (SELECT DISTINCT asso.subGroupId FROM  SggAssociation asso LEFT JOIN "
            + " RoleServerGroupEntity rsg ON asso.groupId = rsg.roleSgId.serverGroupId  WHERE rsg.roleSgId.roleId = :roleId )) ")
    List<ServerListProjection> getAllListOfServersForExport(@Param("groupId") Long groupId, @Param("roleId") Long roleId, @Param("serverName") String serverName,
            @Param("escapeCharacter") char escapeCharacter);

    /**
     * DISTINCT collapses the extra rows produced by the group joins when a server belongs to
     * several groups. The joined group columns are not used in any condition.
     */
    @Query(" SELECT DISTINCT server.serverId AS serverId, server.name AS serverName, server.hostName AS serverAddress, "
            + " server.serverOs AS osName, server.architecture AS architecture, server.status AS cdStatus, "
            + " sc.port AS agentPort, sc.status AS agentStatus, server.serverVersion AS cdVersion, " + " server.port AS apiPort " + " FROM ServerEntity server "
            + " LEFT JOIN ServerComponentEntity sc ON server.serverId = sc.serverId " + " LEFT JOIN SSGroupEntity ssg "
            + " ON server.serverId = ssg.ssGroupId.serverId " + " LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId "
            + " WHERE  server.serverId IN (:serverIds) AND  server.logicallyDeleted=0 AND server.nodeTypeId = 1 " + SERVER_ROLE_QUERY_CLAUSE_AND)
    Page<ServerListProjection> findServerDetailsForUpdate(Pageable pageable, @Param("serverIds") Set<Long> serverIds, @Param("roleId") Long roleId);

    /**
     * Counts deleted rows too. It returns null when no server has the given node type, since MAX
     * over no rows is null.
     */
    @Query("SELECT MAX(server.serverId) FROM ServerEntity server WHERE server.nodeTypeId = :nodeTypeId")
    Long getMaxDetailByNodeTypeId(@Param("nodeTypeId") Long nodeTypeId);

    /**
     * COUNT returns 0, not null, when the role has no server-group rows.
     */
    @Query("SELECT COUNT(rsg.roleSgId.serverGroupId) FROM RoleServerGroupEntity rsg WHERE rsg.roleSgId.roleId = :roleId")
    Long getRoleServerGroupCount(@Param("roleId") Long roleId);

    /**
     * Holds the IDs of every server reachable from the role's server groups, each once.
     */
    @Query(SERVER_ROLE_QUERY)
    Set<Long> getServersByRoleId(@Param("roleId") Long roleId);

    /**
     * Lists each first-level version string of the active servers once. A null serverVersion on an
     * active server gives a null element in the set.
     */
    @Query("SELECT DISTINCT server.serverVersion FROM ServerEntity server WHERE server.logicallyDeleted=0 AND server.nodeTypeId = 1 ")
    Set<String> getDistinctVersionOfServer();

}
