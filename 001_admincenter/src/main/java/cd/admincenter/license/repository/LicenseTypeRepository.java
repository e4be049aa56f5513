/*
 * Spring Data JPA repository whose JPQL queries read license rows, each left-joined to its server,
 * and return them as LicenseSummaryModel pages or lists, as single models, or as count and sum
 * rows. Each query is built by joining string constants: a FROM clause ending in WHERE, a "(1=1)"
 * anchor, then AND fragments. The fragments match edition and environment, or pick rows where
 * either is missing. They pick the date either by year, month and day parts or by the newest
 * metricDate in the table. A server-name filter and a role filter each switch off when their
 * parameter is null. getMaxDate returns the newest metric date a role can see.
 */
package cd.admincenter.license.repository;

import cd.admincenter.license.entity.LicenseEntity;
import cd.admincenter.license.model.LicenseSummaryModel;
import cd.admincenter.repository.BaseAbstractRepository;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * This repository contains all the queries which will list the complete licenses
 * @see cd.admincenter.license.repository.LicenseTypeRepository#findAllLicenseFor
 * and also it collects summary
 * @see cd.admincenter.license.repository.LicenseTypeRepository#collectSummaryFor
 *
 */
@Repository
public interface LicenseTypeRepository  extends BaseAbstractRepository<LicenseEntity,Long>{
	
	
	/**
	 * Optional filter on server name. A null serverName makes it true for every row. Otherwise
	 * Spring Data wraps the value in % wildcards and compares it with the upper-cased server name,
	 * so the caller must pass upper case: 'WEB' matches a server named 'web-01', but 'web' does
	 * not.
	 */
	String LICENSE_FILTER = " AND (:serverName is null OR UPPER(server.name) LIKE %:serverName%) ";
	/**
	 * Role restriction that is true for every row when roleId is null. Otherwise the server must
	 * belong to a group that SggAssociation lists as a subgroup of a server group assigned to the
	 * role in RoleServerGroupEntity. The inner WHERE on rsg drops SSGroupEntity rows kept by the
	 * RIGHT JOIN that have no role link. The fragment starts with AND, so it must follow an
	 * earlier condition.
	 */
	String ROLE_QUERY_CLAUSE_AND=" AND (:roleId is null "+
								"OR server.serverId IN ( "+
								"SELECT DISTINCT ssg.ssGroupId.serverId "+
								"FROM  RoleServerGroupEntity rsg "+
								"LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId "+
								"RIGHT JOIN SSGroupEntity ssg ON ssg.ssGroupId.serverGroupId = asso.subGroupId "+
								" WHERE rsg.roleSgId.roleId = :roleId)) ";
	
	/**
	 * Same role restriction, but opened with WHERE, for queries that have no other condition after
	 * their FROM clause, as in getMaxDate.
	 */
	String ROLE_QUERY_CLAUSE_WHERE=" WHERE (:roleId is null "+
			"OR server.serverId IN ( "+
			"SELECT DISTINCT ssg.ssGroupId.serverId "+
			"FROM  RoleServerGroupEntity rsg "+
			"LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId "+
			"RIGHT JOIN SSGroupEntity ssg ON ssg.ssGroupId.serverGroupId = asso.subGroupId "+
			" WHERE rsg.roleSgId.roleId = :roleId)) ";
	
	/**
	 * The left join keeps licenses with no server, but any active condition on a server column
	 * makes such rows unknown, so they drop out. The clause ends in WHERE, so whatever follows
	 * must supply the first condition; the list and count queries use "(1=1)" so every later
	 * fragment can start with AND.
	 */
	String FROM_STRING_WITH_WHERE="  from LicenseEntity lic  "
										+" left join ServerEntity server on lic.serverId=server.serverId "
										+"  WHERE ";
	//Select clause for query, this query will fetch the results matching the filters provided
	String LIST_QUERY="Select new cd.admincenter.license.model.LicenseSummaryModel "+
			 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
			 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
			 "  lic.metricDate,lic.licenseEdition,server.name,lic.totalSession,"+
			 "lic.lastSessionReached,lic.partner,lic.serverId )"
			+FROM_STRING_WITH_WHERE+
			"   (1=1) " +
			" AND (:serverName is null OR UPPER(server.name) LIKE %:serverName%) ";
	
	 /**
	  * The 15 constructor arguments must match a LicenseSummaryModel constructor in order and
	  * type. Edition and environment are compared after UPPER, so licenseType and
	  * licenseEnvironment must be upper case: 'PREMIUM' matches a stored 'Premium', but 'premium'
	  * never matches. The OS list filter is always active here.
	  */
	 String CORRECT_LICENSE_LIST_QUERY="Select new cd.admincenter.license.model.LicenseSummaryModel "+
			 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
			 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
			 "  lic.metricDate,lic.licenseEdition,server.name,lic.totalSession,"+
			 "lic.lastSessionReached,lic.partner,lic.serverId )"
			+FROM_STRING_WITH_WHERE+
			"   (1=1) " +
			" AND (:serverName is null OR UPPER(server.name) LIKE %:serverName%) "+
			" AND  server.serverOs in (:serverOSList) " +
			 "  AND UPPER(lic.licenseEdition)= :licenseType " +
			 "  AND (UPPER(lic.envType)=:licenseEnvironment)";
	
	 /**
	  * Selects unconfigured licenses. Both tests sit in one parenthesised OR, so a missing (null
	  * or empty) edition or a missing environment is enough on its own.
	  */
	 String INCORRECT_LIST_QUERY="Select new cd.admincenter.license.model.LicenseSummaryModel "+
			 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
			 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
			 "  lic.metricDate,lic.licenseEdition,server.name,lic.totalSession,"+
			 "lic.lastSessionReached,lic.partner,lic.serverId )"
			+FROM_STRING_WITH_WHERE+
			"   (1=1) " +
			" AND (:serverName is null OR UPPER(server.name) LIKE %:serverName%) "+
			 " AND (lic.licenseEdition is NULL or lic.licenseEdition=''  OR lic.envType is NULL or lic.envType='' )";
	
	
	//Select clause for query which will calculate the summary of the filtered data
	String COUNT_SUM_MAX_QUERY="Select count(lic.id),sum(lic.pvuMsu),sum(lic.maxSimultaneousSession) " 
			+FROM_STRING_WITH_WHERE+
			"   (1=1) ";
	 /**
	  * Yields one row holding the license count, the sum of pvuMsu and the sum of
	  * maxSimultaneousSession. With no matching rows the count is 0 and, as in standard JPQL, both
	  * sums are null.
	  */
	 String CORRECT_COUNT_SUM_MAX_QUERY="Select count(lic.id),sum(lic.pvuMsu),sum(lic.maxSimultaneousSession) " 
				+FROM_STRING_WITH_WHERE+
				"   (1=1) "
				+ "  AND UPPER(lic.licenseEdition)= :licenseType" +
				 "   AND (UPPER(lic.envType)=:licenseEnvironment)";
	
	 /**
	  * Same three aggregates, computed over licenses whose edition or environment is null or
	  * empty.
	  */
	 String INCORRECT_COUNT_SUM_MAX_QUERY="Select count(lic.id),sum(lic.pvuMsu),sum(lic.maxSimultaneousSession) " 
				+FROM_STRING_WITH_WHERE+
				"   (1=1) "+
				" AND (lic.licenseEdition is NULL or lic.licenseEdition=''  OR lic.envType is NULL or lic.envType='' )";
	
	
	/**
	 * This query will collect the complete list of the licenses matching the filter provided as params
	 * @param licenseType
	 * @param licenseEnvironment
	 * @param year
	 * @param month
	 * @param day
	 * @param pageable this will help to do pagination at table level
	 * @return
	 */
	@Query(CORRECT_LICENSE_LIST_QUERY+
			"\t AND (( year(lic.metricDate) = :year)"+
			   "   AND ( month(lic.metricDate) = :month)"+
	   "   AND ( day(lic.metricDate) = :day)) "+ROLE_QUERY_CLAUSE_AND)
	Page<LicenseSummaryModel> findAllLicenseFor(@Param("licenseType") String licenseType,
			@Param("licenseEnvironment") String licenseEnvironment,
			@Param("year") Integer year,@Param("month") Integer month,@Param("day") Integer day,Pageable pageable,
			 @Param("serverName") String serverName, @Param("serverOSList") List<String> serverOSList, @Param("roleId") Long roleId );

	
	/**
	 * The date subquery takes the newest metricDate over the whole license table, ignoring the
	 * role, name, OS and edition filters. If the newest rows are all filtered out, the page is
	 * empty rather than falling back to an earlier date.
	 */
	@Query(CORRECT_LICENSE_LIST_QUERY+"  AND UPPER(lic.licenseEdition)= :licenseType" +
						 "   AND (UPPER(lic.envType)=:licenseEnvironment)"+
						 "\t AND lic.metricDate=(select max(l.metricDate) from LicenseEntity l "+
					   		") "+ROLE_QUERY_CLAUSE_AND
			)
	Page<LicenseSummaryModel> findAllLicenseWithoutDateFor(@Param("licenseType") String licenseType,
			@Param("licenseEnvironment") String licenseEnvironment,
			Pageable pageable, @Param("serverName") String serverName,
			 @Param("serverOSList") List<String> serverOSList, @Param("roleId") Long roleId );
	
	
	
	
	
	
	/**
	 * Dates match on year, month and day parts only, so any time on that day qualifies. A null
	 * year, month or day makes the comparison unknown and returns no rows. There is no OS-list
	 * filter here.
	 */
	@Query(LIST_QUERY+" AND (lic.licenseEdition is NULL or lic.licenseEdition=''  OR lic.envType is NULL or lic.envType='' )"+
			"\t AND ((year(lic.metricDate) = :year)"+
		   "   AND ( month(lic.metricDate) = :month)"+
		   "   AND ( day(lic.metricDate) = :day)) "+ROLE_QUERY_CLAUSE_AND
		   )
	Page<LicenseSummaryModel> findUnconfiguredLicenseFor( @Param("year") Integer year,
			@Param("month") Integer month,@Param("day") Integer day,Pageable pageable, @Param("serverName") String serverName,
			@Param("roleId") Long roleId);
	/**
	 * Unconfigured licenses at the newest metricDate in the table, again taken without regard to
	 * role or server name.
	 */
	@Query(LIST_QUERY+" AND (lic.licenseEdition is NULL or lic.licenseEdition=''  OR lic.envType is NULL or lic.envType='' )"+
			"\t AND lic.metricDate=(select max(l.metricDate) from LicenseEntity l "+
			") "+ROLE_QUERY_CLAUSE_AND
			)
	Page<LicenseSummaryModel> findUnconfiguredLicenseWithoutDateFor(Pageable pageable, @Param("serverName") String serverName,
			@Param("roleId") Long roleId);
	
	
	
	/**
	 * This query will results list of object containing a array of collected summary
	 * it counts the licenses and sums the pvu and the simultaneous sessions
	 * the data is collected based on licensetype and licenseEnvironment and also based on year, month and day
	 * @param licenseType
	 * @param licenseEnvironment
	 * @param year
	 * @param month
	 * @return Object[][] where object[] will be array containing data
	 */
	@Query(COUNT_SUM_MAX_QUERY+" "+
			" AND UPPER(lic.licenseEdition)= :licenseType  " +
			 " AND (UPPER(lic.envType)=:licenseEnvironment) AND  server.serverOs in (:serverOSList) "+
			"\t AND (( year(lic.metricDate) = :year)"+
			   "   AND ( month(lic.metricDate) = :month)"+
			   "   AND ( day(lic.metricDate) = :day)) "+ROLE_QUERY_CLAUSE_AND
			)
	Object[][] collectSummaryFor(@Param("licenseType") String licenseType,
			@Param("licenseEnvironment") String licenseEnvironment,
			@Param("year") Integer year,@Param("month") Integer month,@Param("day") Integer day,
			@Param("serverOSList") List<String> serverOSList
			,@Param("roleId") Long roleId);
	
	
	/**
	 * Overload of collectSummaryFor for unconfigured licenses on one day. It has no server-name or
	 * OS filter and returns the same count, sum and sum row shape.
	 */
	@Query(COUNT_SUM_MAX_QUERY+
			" AND (lic.licenseEdition is NULL or lic.licenseEdition=''  OR lic.envType is NULL or lic.envType='' )"+
			"\t AND ((year(lic.metricDate) = :year)"+
			   "   AND ( month(lic.metricDate) = :month)"+
			   "   AND ( day(lic.metricDate) = :day)) "+ROLE_QUERY_CLAUSE_AND
			)
	Object[][] collectSummaryFor(@Param("year") Integer year,@Param("month") Integer month,@Param("day") Integer day
			,@Param("roleId") Long roleId);
	
	/**
	 * this query will get the latest metric date
	 * @return
	 */
	@Query("Select MAX(lic.metricDate) from LicenseEntity lic left join ServerEntity server  on lic.serverId=server.serverId "+ROLE_QUERY_CLAUSE_WHERE)
	Date getMaxDate(@Param("roleId") Long roleId);
	
	
	/**
	 * The id here is a server id. It picks that server's license at the newest metricDate across
	 * all licenses. As a single-result method, it returns null when no row matches, and Spring
	 * Data throws when more than one row matches.
	 */
	@Query("Select new cd.admincenter.license.model.LicenseSummaryModel "+
			 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
			 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
			 "  lic.metricDate,lic.licenseEdition,server.name ,lic.totalSession,"+
			 "lic.lastSessionReached,lic.partner,lic.serverId)"
			+FROM_STRING_WITH_WHERE+ "  server.serverId= :id "+ "  and lic.metricDate=(select Max(metricDate) from LicenseEntity)"+ROLE_QUERY_CLAUSE_AND)
	LicenseSummaryModel findByIdWithAlldetails(@Param("id") Long id, @Param("roleId") Long roleId );
	
		/**
		 * Looks up one license by license id on a given day, optionally narrowed by server name
		 * and role. A name or role that excludes it yields null.
		 */
		@Query("Select new cd.admincenter.license.model.LicenseSummaryModel "+
				 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
				 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
				 "  lic.metricDate,lic.licenseEdition,server.name ,lic.totalSession,"+
				 "lic.lastSessionReached,lic.partner,lic.serverId)"
								+ "  from LicenseEntity lic  "
								+ " left join ServerEntity server on lic.serverId=server.serverId "
								+ "  where  lic.id= :id AND "
								+ "\t year(lic.metricDate) = :year "
								+ "  AND month(lic.metricDate) = :month "
								+ "  AND day(lic.metricDate) = :day "
								+ LICENSE_FILTER +ROLE_QUERY_CLAUSE_AND
								)
		LicenseSummaryModel findByLicenseIdWithAlldetailsWithDate(@Param("id") Long id, @Param("year") Integer year, @Param("month") Integer month, @Param("day") Integer day,
				@Param("serverName") String serverName,@Param("roleId") Long roleId);
		
	
	/**
	 * Uses a shorter LicenseSummaryModel constructor. metricValue is maxSimultaneousSession for
	 * STANDARD, empty or null editions, and pvuMsu otherwise. Unit compares the exact stored
	 * edition, unlike the UPPER comparisons elsewhere, so an edition such as 'Premium' gets a null
	 * unit because the CASE has no ELSE. The groupId equality turns the group left joins into
	 * inner matches, and only servers with logicallyDeleted=0 and nodeTypeId=1 are kept.
	 */
	@Query("Select new cd.admincenter.license.model.LicenseSummaryModel "+
			 " (license.id,license.envType,"+
			 "  CASE   WHEN (license.licenseEdition ='STANDARD' or license.licenseEdition='' or license.licenseEdition is NULL) THEN license.maxSimultaneousSession  "+
			 " ELSE  license.pvuMsu END as metricValue, "+
			 " license.licenseEdition,server.name ,license.serverId, " + 
			 " CASE   WHEN (license.licenseEdition ='Premium Edition Z/OS') THEN 'MSU' "
			 	+ " WHEN (license.licenseEdition ='PREMIUM') THEN 'PVU' "
			 	+ " WHEN (license.licenseEdition ='STANDARD') THEN 'Simultaneous Sessions' "
			 	+ " WHEN (license.licenseEdition ='' OR license.licenseEdition is NULL) THEN 'Simultaneous Sessions' "
			 	+ " WHEN (license.licenseEdition ='SOLO') THEN 'RVU' END AS unit) "+

" from LicenseEntity license  "+
 " LEFT JOIN ServerEntity server on license.serverId=server.serverId "+
 " LEFT JOIN SSGroupEntity ssg  ON server.serverId = ssg.ssGroupId.serverId  "+
 " LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId"+
 " WHERE   sg.id =:groupId "+
 "AND   server.logicallyDeleted=0 AND server.nodeTypeId = 1 "+
	"\t AND year(license.metricDate) = :year "+
   "  AND month(license.metricDate) = :month "+
   "  AND day(license.metricDate) = :day "
   + LICENSE_FILTER +ROLE_QUERY_CLAUSE_AND
)
	Page<LicenseSummaryModel> findAllLicenseDEtailsByServerGroup(@Param("groupId") Long groupId,Pageable pageable,
			@Param("year") Integer year, @Param("month") Integer month, @Param("day") Integer day, @Param("serverName") String serverName, @Param("roleId") Long roleId);
	
 /**
  * Unpaged export of a group's licenses on a day. It returns the full 15-field model and does not
  * apply the logicallyDeleted or nodeTypeId conditions of the paged group query. Note that
  * serverName comes first in the parameter list.
  */
 @Query("Select new cd.admincenter.license.model.LicenseSummaryModel "+
		 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
		 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
		 "  lic.metricDate,lic.licenseEdition,server.name ,lic.totalSession,"+
		 "lic.lastSessionReached,lic.partner,lic.serverId)"
 			+ "  from LicenseEntity lic  "
 			+ " left join ServerEntity server on lic.serverId=server.serverId "
 			+ "  LEFT JOIN SSGroupEntity ssg  ON server.serverId = ssg.ssGroupId.serverId  "
 			+ " LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId"
 			+ " WHERE   sg.id =:groupId "
 			+"\t AND year(lic.metricDate) = :year "
			   + "  AND month(lic.metricDate) = :month "
			   + "  AND day(lic.metricDate) = :day "
			   + LICENSE_FILTER +ROLE_QUERY_CLAUSE_AND
)
	List<LicenseSummaryModel> getAllLicenseForServerGroupExportList(@Param("serverName") String serverName, @Param("groupId") Long groupId, @Param("year") Integer year, @Param("month") Integer month, @Param("day") Integer day, @Param("roleId") Long roleId);
	
	
	/**
	 * this query will collect the data with the license id, the server id and the date filter
	 * @param id
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	@Query("Select new cd.admincenter.license.model.LicenseSummaryModel "+
			 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
			 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
			 "  lic.metricDate,lic.licenseEdition,server.name ,lic.totalSession,"+
			 "lic.lastSessionReached,lic.partner,lic.serverId)"
											+ "  from LicenseEntity lic  "
											+ " left join ServerEntity server on lic.serverId=server.serverId "
											+ "  where  lic.id= :id AND server.serverId= :serverId AND "
											+ "\t year(lic.metricDate) = :year "
											+ "  AND month(lic.metricDate) = :month "
											+ "  AND day(lic.metricDate) = :day "
											+ ROLE_QUERY_CLAUSE_AND
											)
	LicenseSummaryModel findByLicenseIdAndServerIdWithDate(@Param("id") Long id,@Param("serverId") Long server, @Param("year") Integer year,
			@Param("month") Integer month, @Param("day") Integer day, @Param("roleId") Long roleId);
	
		
	/**
	 * All licenses of one server on a given day, returned as a list, so several rows for that
	 * server and day come back without the single-result error that findByIdWithAlldetails would
	 * raise.
	 */
	@Query("Select new cd.admincenter.license.model.LicenseSummaryModel "+
			 " ( lic.id,server.serverOs,lic.envType,server.hostName,"+
			 "server.serverVersion,lic.pvuMsu,lic.maxSimultaneousSession,lic.frequency," + 
			 "  lic.metricDate,lic.licenseEdition,server.name ,lic.totalSession,"+
			 "lic.lastSessionReached,lic.partner,lic.serverId)"
										+FROM_STRING_WITH_WHERE+ "  server.serverId= :id  AND"
										+"\tyear(lic.metricDate) = :year"
										+ "  AND month(lic.metricDate) = :month"
										+ "  AND day(lic.metricDate) = :day "
										+ ROLE_QUERY_CLAUSE_AND
	)
	List<LicenseSummaryModel> findByIdWithAlldetailWithDate(@Param("id") Long id, @Param("year") Integer year, @Param("month") Integer month, @Param("day") Integer day,
			@Param("roleId") Long roleId);
}
