/*
 * Counts licensed servers for one environment and owns one LicenseEnvironmentAndTypeService per
 * license type, or a single null-keyed one for UNCONFIGURED. getCountQuery supplies the
 * environment filter and getHistoricalCountQuery adds a day filter. Each public count method
 * appends the role filter and runs the query on a fresh EntityManager. Usage details are gathered
 * by asking every type service in turn, and nothing is injected until setApplicationContext runs.
 */
package cd.admincenter.license.service;

import cd.admincenter.license.model.LicenseUsageCountModel;
import cd.admincenter.license.types.LicenseEnvironment;
import cd.admincenter.license.types.LicenseType;
import cd.admincenter.server.service.ServerServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;
import javax.persistence.Query;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class LicenseEnvironmentServiceImpl implements LicenseEnvironmentService, ApplicationContextAware {

  static final List<String> EMPTY_STRING_LIST = Arrays.asList("");

  private final LicenseEnvironment licenseEnvironment;

  @PersistenceUnit
  EntityManagerFactory entityManagerFactory;

  ApplicationContext applicationContext;

  @Autowired
  private ServerServiceImpl serverService;

  /**
   * Keys are LicenseType values; UNCONFIGURED stores its single service under the null key, which
   * HashMap allows, so getTypeService(null) finds it.
   */
  private Map<LicenseType, LicenseEnvironmentAndTypeService> typeServices = new HashMap<>();

  public LicenseEnvironmentServiceImpl(LicenseEnvironment licenseEnvironment) {
    this.licenseEnvironment = licenseEnvironment;
    setupTypeServices();
  }

  private void setupTypeServices() {
    // primary goal here is to map giving one particular environment to all LicenseTypes.
    if (licenseEnvironment != LicenseEnvironment.UNCONFIGURED) {
      Arrays.stream(LicenseType.values()).forEach(e -> {
        LicenseEnvironmentAndTypeService service = typeServices.put(e, new LicenseEnvironmentAndTypeServiceImpl(this, e));
      });
    } else {
      typeServices.put(null, new LicenseEnvironmentAndTypeServiceImpl(this, null));
    }
  }


  @Override
  public boolean canHandle(LicenseEnvironment licenseEnvironment) {
    // A null argument throws NullPointerException because equals is called on it.
    return licenseEnvironment.equals(this.licenseEnvironment);
  }

  @Override
  public int getCount() {
    // Counts distinct servers on the newest metricDate in the whole LicenseEntity table, not the
    // newest date within this environment.
    String countQuery = getCountQuery()
            .append(" AND lic.metricDate=(select Max(metricDate) from LicenseEntity) ")
            .append(" AND (:roleId is null OR server.serverId IN ( SELECT DISTINCT ssg.ssGroupId.serverId FROM  RoleServerGroupEntity rsg " +
                    "LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId " +
                    "RIGHT JOIN SSGroupEntity ssg ON ssg.ssGroupId.serverGroupId = asso.subGroupId " +
                    " WHERE rsg.roleSgId.roleId = :roleId)) ")
            .toString();

    EntityManager em = entityManagerFactory.createEntityManager();
    try {
      javax.persistence.Query query = em.createQuery(countQuery);
      // Only configured environments write the licenseEnvironment and licenseTypes placeholders,
      // so binding them for UNCONFIGURED would make JPA reject the unknown names.
      if (licenseEnvironment != LicenseEnvironment.UNCONFIGURED) {
        query.setParameter("licenseEnvironment", licenseEnvironment.getEnvironment().toUpperCase());
        query.setParameter("licenseTypes", getLicenseTypes());
      }
      query.setParameter("roleId", serverService.getRoleId());
      Long result = (Long) query.getResultList().get(0);
      return result.intValue();
    } finally {
      em.close();
    }
  }

  @Override
  public int getHistoricalCountFor(int year, int month, int day) {
    // Same count as getCount, but for one calendar day given as year, month and day instead of the
    // latest metric date.
    String countQuery = getHistoricalCountQuery()
            .append(" AND (:roleId is null OR server.serverId IN ( SELECT DISTINCT ssg.ssGroupId.serverId FROM  RoleServerGroupEntity rsg " +
                    "LEFT JOIN SggAssociation asso ON asso.groupId = rsg.roleSgId.serverGroupId " +
                    "RIGHT JOIN SSGroupEntity ssg ON ssg.ssGroupId.serverGroupId = asso.subGroupId " +
                    " WHERE rsg.roleSgId.roleId = :roleId)) ")
            .toString();
    EntityManager em = entityManagerFactory.createEntityManager();
    try {
      javax.persistence.Query query = em.createQuery(countQuery);
      if (licenseEnvironment != LicenseEnvironment.UNCONFIGURED) {
        query.setParameter("licenseEnvironment", licenseEnvironment.getEnvironment().toUpperCase());
        query.setParameter("licenseTypes", getLicenseTypes());
      }
      query.setParameter("year", year);
      query.setParameter("month", month);
      query.setParameter("day", day);
      query.setParameter("roleId", serverService.getRoleId());
      Long result = (Long) query.getResultList().get(0);
      return result.intValue();
    } finally {
      em.close();
    }
  }


  @Override
  public List<LicenseUsageCountModel> getUsageDetails(Integer year, Integer month, Integer day) {

    List<LicenseUsageCountModel> returnList = new ArrayList<>();
    // Builds one model per type service in HashMap iteration order, so the list order does not
    // follow LicenseType order.
    typeServices.values().forEach(e ->
            returnList.add(e.getUsageDetails(year, month, day))
    );
    return returnList;
  }

  // MARK : - Data Querying Helper

  private List<String> getLicenseTypes() {
    // The only key for UNCONFIGURED is null, and calling getType on it would throw.
    if (licenseEnvironment == LicenseEnvironment.UNCONFIGURED) {
      return EMPTY_STRING_LIST;
    }
    // Upper-cased type names, compared with IN against lic.licenseEdition as stored.
    return typeServices.keySet()
            .stream()
            .map(e -> e.getType().toUpperCase())
            .collect(Collectors.toList());
  }

  private StringBuilder getCountQuery() {
    StringBuilder sb = new StringBuilder("SELECT COUNT (distinct server.serverId) AS productionCount " +
            " FROM LicenseEntity lic " +
            " left join ServerEntity server on lic.serverId=server.serverId " +
            " WHERE ");

    // A license counts as unconfigured when its environment or its edition is null or empty.
    if (licenseEnvironment == LicenseEnvironment.UNCONFIGURED) {
      sb.append(" (lic.envType is NULL OR lic.envType='' ");
      sb.append(" OR lic.licenseEdition IS NULL OR  lic.licenseEdition = '' )");
    } else {
      sb.append(" UPPER(lic.envType)=:licenseEnvironment ");
      sb.append(" AND lic.licenseEdition IN :licenseTypes ");
    }
    return sb;
  }

  private StringBuilder getHistoricalCountQuery() {
    // base countQuery.
    return getCountQuery()
            .append("\tAND year(lic.metricDate) = :year " +
                    " AND month(lic.metricDate) = :month " +
                    " AND day(lic.metricDate) = :day ");


  }

  @Override
  public LicenseEnvironmentAndTypeService getTypeService(LicenseType type) {
    return typeServices.get(type);
  }

  @Override
  public LicenseEnvironment getEnvironment() {
    return licenseEnvironment;
  }

  /**
   * Autowires this instance first, then forwards the context so each type service injects its own
   * fields.
   */
  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
    this.applicationContext.getAutowireCapableBeanFactory().autowireBean(this);
    typeServices.values().forEach(e -> {
      e.setApplicationContext(applicationContext);
    });
  }
}
