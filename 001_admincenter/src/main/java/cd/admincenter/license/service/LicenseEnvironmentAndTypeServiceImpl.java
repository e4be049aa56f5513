/*
 * Answers license queries for one environment and one license type, or for unconfigured licenses
 * when the type is null. The owning environment service creates it with new, so its repository,
 * entity manager factory and server service are injected only when setApplicationContext runs, and
 * every query method needs that call first. getServerDetails and getExportList read through the
 * repository. getUsageDetails reads a summary row and then passes the model to fillHistoricalHigh,
 * which runs a JPQL query built here to find the day with the highest total.
 */
package cd.admincenter.license.service;

import cd.admincenter.license.model.LicenseFilterModel;
import cd.admincenter.license.model.LicenseSummaryModel;
import cd.admincenter.license.model.LicenseUsageCountModel;
import cd.admincenter.license.repository.LicenseTypeRepository;
import cd.admincenter.license.types.LicenseType;
import cd.admincenter.server.service.ServerServiceImpl;
import cd.admincenter.utils.FilterModelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;
import javax.persistence.Query;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class LicenseEnvironmentAndTypeServiceImpl implements LicenseEnvironmentAndTypeService {

  /**
   * Null marks the unconfigured case, which switches every query to rows lacking an edition or an
   * environment.
   */
  LicenseType licenseType;
  LicenseEnvironmentService parent;

  @Autowired
  LicenseTypeRepository licenseTypeRepository;

  @PersistenceUnit
  EntityManagerFactory entityManagerFactory;

  List<String> serverOSList = new ArrayList<>();
  ApplicationContext applicationContext;

  @Autowired
  private ServerServiceImpl serverService;


  public LicenseEnvironmentAndTypeServiceImpl(LicenseEnvironmentService parent, LicenseType licenseType) {
    this.parent = parent;
    this.licenseType = licenseType;
    setupSeverOsList();
  }

  /**
   * PREMIUM_EDITION_ZOS gets MVS, OS390 and ZOS, and any other non-null type gets WINDOWS and
   * UNIX. A null type adds all five plus the empty string, then also takes the else branch and
   * adds WINDOWS and UNIX again; none of the unconfigured query paths here pass this list.
   */
  private void setupSeverOsList() {
    String[] ZOS = new String[]{"MVS", "OS390", "ZOS"};
    String[] premiumOS = new String[]{"WINDOWS", "UNIX"};
    if (licenseType == null) {
      serverOSList.addAll(Arrays.asList(ZOS));
      serverOSList.addAll(Arrays.asList(premiumOS));
      serverOSList.add("");
    }
    if (licenseType == LicenseType.PREMIUM_EDITION_ZOS)
      serverOSList.addAll(Arrays.asList(ZOS));
    else {
      serverOSList.addAll(Arrays.asList(premiumOS));
    }
  }


  @Override
  public Page<LicenseSummaryModel> getServerDetails(LicenseFilterModel model, String serverName) {
    // Unconfigured licenses have no type or environment to filter on, so they use separate
    // repository queries.
    if (licenseType == null)
      return getServerDetailsForUnconfigured(model, serverName);
    Pageable pageable = FilterModelHelper.getPageableValues(model);
    // StringUtils.isEmpty on an object is true for null, so a missing created date selects the
    // undated query; otherwise the date is split into year, month and day.
    if (!StringUtils.isEmpty(model.getCreatedDate()))
      return licenseTypeRepository.findAllLicenseFor(
              licenseType.getTypeForDB(),
              parent.getEnvironment().getEnvironment().toUpperCase(),
              model.getCreatedDate().getYear(),
              model.getCreatedDate().getMonthValue(),
              model.getCreatedDate().getDayOfMonth(),
              pageable, serverName, serverOSList, serverService.getRoleId()
      );
    else
      return licenseTypeRepository.findAllLicenseWithoutDateFor(
              licenseType.getTypeForDB(),
              parent.getEnvironment().getEnvironment().toUpperCase(),
              pageable, serverName, serverOSList, serverService.getRoleId());
  }


  @Override
  public LicenseUsageCountModel getUsageDetails(Integer year, Integer month, Integer day) {
    Object[][] result = null;
    if (licenseType == null) {
      result = licenseTypeRepository.collectSummaryFor(year, month, day, serverService.getRoleId());
    } else {
      result = licenseTypeRepository.collectSummaryFor(
              licenseType.getTypeForDB(),
              parent.getEnvironment().getEnvironment().toUpperCase(),
              year, month, day, serverOSList, serverService.getRoleId()
      );
    }

    LicenseUsageCountModel licenseUsageCountModel = new LicenseUsageCountModel();
    // Row 0 holds the summary: column 0 is the license count and column 1 the default usage, while
    // STANDARD and unconfigured take usage from column 2 instead. An empty result makes this
    // indexing throw.
    licenseUsageCountModel.setCountLicense((Long) result[0][0]);
    licenseUsageCountModel.setUsage((Long) result[0][1]);
    if (licenseType != null) {
      licenseUsageCountModel.setEnvType(parent.getEnvironment().getEnvironment());
      licenseUsageCountModel.setLicenseEdition(licenseType.getType());
      // There is no default case, so a type outside these four leaves the unit unset.
      switch (licenseType) {
        case SOLO:
          licenseUsageCountModel.setUnit("RVU");
          // SOLO usage counts blocks of ten licenses, rounded up: 23 licenses give 23 / 10.0 =
          // 2.3, which becomes 3.0. The double cast avoids integer division.
          licenseUsageCountModel.setUsageSolo(Math.ceil((double) licenseUsageCountModel.getCountLicense() / 10));
          break;
        case PREMIUM:
          licenseUsageCountModel.setUnit("PVU");
          break;
        case PREMIUM_EDITION_ZOS:
          licenseUsageCountModel.setUnit("MSU");
          break;
        case STANDARD:
          licenseUsageCountModel.setUsage((Long) result[0][2]);
          licenseUsageCountModel.setUnit("Simultaneous Sessions");
          break;
      }
    } else {
      licenseUsageCountModel.setEnvType("UNCONFIGURED");
      licenseUsageCountModel.setLicenseEdition("UNSPECIFIED");
      licenseUsageCountModel.setUnit("Simultaneous Sessions");
      licenseUsageCountModel.setUsage((Long) result[0][2]);
    }
    // set Historical high values
    return fillHistoricalHigh(licenseUsageCountModel);
  }

  @Override
  public LicenseUsageCountModel fillHistoricalHigh(LicenseUsageCountModel licenseUsageCountModel) {
    List<Object[]> result = null;
    result = getHistoricalHighResult();
    // When no day matches, the historical fields stay unset.
    if (CollectionUtils.isEmpty(result)) {
      return licenseUsageCountModel;
    }
    // SOLO's history column is a ceiling value, which the dialect may type as an integer: it is read
    // as a Number. Every other type sums a column that is read as Long.
    if (licenseType != null && licenseType == LicenseType.SOLO) {
      licenseUsageCountModel.setHistoricalHighUsageSolo(((Number) result.get(0)[1]).doubleValue());
    } else {
      licenseUsageCountModel.setHistoricalHighUsage((Long) result.get(0)[1]);
    }
    // Row 0 is the peak because the query sorts by total descending and then by date ascending, so
    // a tie picks the earliest day; column 0 is that day and column 1 its total.
    licenseUsageCountModel.setHistoricalHighUsageDate((Date) result.get(0)[0]);
    return licenseUsageCountModel;
  }

  /**
   * Totals this type's measure per calendar day and returns the days sorted from highest total
   * down. Each call opens its own EntityManager and closes it in the finally block.
   */
  private List<Object[]> getHistoricalHighResult() {
    EntityManager manager = entityManagerFactory.createEntityManager();
    Map<String, Object> emfProperties = entityManagerFactory.getProperties();
    String driverClass = (String) emfProperties.get("hibernate.dialect");

    StringBuilder SQL = new StringBuilder("SELECT cast(lic.metricDate as date) as dt,");
    // PREMIUM and PREMIUM_EDITION_ZOS sum pvuMsu, SOLO takes ten-license blocks rounded up, and
    // STANDARD, unconfigured and any other type sum maxSimultaneousSession.
    if (licenseType != null && (licenseType == LicenseType.PREMIUM_EDITION_ZOS || licenseType == LicenseType.PREMIUM)) {
      SQL.append("SUM(lic.pvuMsu)");
    } else if (licenseType == LicenseType.SOLO && driverClass.lastIndexOf("SQLServer") != -1) {
      SQL.append("CEILING(count(lic.id)/10.0)");
    } else if (licenseType == LicenseType.SOLO && driverClass.lastIndexOf("SQLServer") == -1) {
      SQL.append("CEIL(count(lic.id)/10.0)");
    } else {
      SQL.append("SUM(lic.maxSimultaneousSession) ");
    }

    SQL.append(" as maxim ");
    SQL.append("  from LicenseEntity lic " +
            "  left join ServerEntity server on lic.serverId=server.serverId " +
            "  WHERE ");

    // Configured types filter by OS list, upper-cased edition and upper-cased environment. The
    // unconfigured branch matches any license whose edition or environment is null or empty.
    if (licenseType != null) {
      SQL.append("   server.serverOs in (:serverOSList) " +
              "  AND UPPER(lic.licenseEdition)= :licenseType " +
              "  AND (UPPER(lic.envType)=:licenseEnvironment)");
    } else {
      SQL.append("  (lic.licenseEdition is NULL or lic.licenseEdition='' " +
              " OR lic.envType is NULL or lic.envType='' )");
    }

    // A null roleId disables this filter; otherwise only servers in server groups linked to the
    // role through the group association count.
    SQL.append(" AND (:roleId is null OR server.serverId IN ( SELECT DISTINCT ssg.ssGroupId.serverId FROM  RoleServerGroupEntity rsg " +
            "LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId " +
            "RIGHT JOIN SSGroupEntity ssg ON ssg.ssGroupId.serverGroupId = asso.subGroupId " +
            " WHERE rsg.roleSgId.roleId = :roleId)) ");
    // Casting metricDate to a date merges several timestamps on one day into a single total.
    SQL.append(" group by cast(lic.metricDate as date) order by maxim desc, dt asc ");

    try {
      Query query = manager.createQuery(SQL.toString());
      // Parameters are bound only when the branch above wrote their placeholders, because JPA
      // rejects a name the query lacks.
      if (licenseType != null) {
        query.setParameter("serverOSList", serverOSList);
        query.setParameter("licenseType", licenseType.getTypeForDB());
        query.setParameter("licenseEnvironment", parent.getEnvironment().getEnvironment().toUpperCase());
      }
      query.setParameter("roleId", serverService.getRoleId());
      List<Object[]> result = query.getResultList();
      return result;
    } finally {
      manager.close();
    }
  }

  /**
   * Uses the same date split as getServerDetails, but without the type, environment and OS
   * filters.
   */
  private Page<LicenseSummaryModel> getServerDetailsForUnconfigured(LicenseFilterModel model, String serverName) {
    Pageable pageable = FilterModelHelper.getPageableValues(model);
    if (!StringUtils.isEmpty(model.getCreatedDate())) {
      return licenseTypeRepository.findUnconfiguredLicenseFor(
              model.getCreatedDate().getYear(),
              model.getCreatedDate().getMonthValue(),
              model.getCreatedDate().getDayOfMonth(),
              pageable, serverName, serverService.getRoleId()
      );
    } else {
      return licenseTypeRepository.findUnconfiguredLicenseWithoutDateFor(
              pageable, serverName, serverService.getRoleId());
    }
  }

  /**
   * The object is created with new, so this call is what fills its annotated dependency fields;
   * the environment service forwards it after construction.
   */
  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
    this.applicationContext.getAutowireCapableBeanFactory().autowireBean(this);
  }

  /**
   * Uses this instance's type and ignores the licensetype argument. It passes the environment as
   * given, without upper-casing, sends no Pageable and returns the page content; a null type
   * throws at getTypeForDB.
   */
  @Override
  public List<LicenseSummaryModel> getExportList(String licensetype, String licenseEnvironment, int year, int monthValue, int dayOfMonth, String serverName) {
    return this.licenseTypeRepository.findAllLicenseFor(
            this.licenseType.getTypeForDB(),
            licenseEnvironment,
            year,
            monthValue,
            dayOfMonth,
            null, serverName, serverOSList, serverService.getRoleId()).getContent();
  }
}
