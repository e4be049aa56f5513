/*
 * Contract for a service bound to one environment and one license edition: a paged server list,
 * usage totals with a historical peak, and an export list. It extends ApplicationContextAware so
 * that instances created with new can receive the context and inject their own dependencies.
 */
package cd.admincenter.license.service;

import cd.admincenter.license.model.LicenseFilterModel;
import cd.admincenter.license.model.LicenseSummaryModel;
import cd.admincenter.license.model.LicenseUsageCountModel;

import java.util.List;

import org.springframework.context.ApplicationContextAware;
import org.springframework.data.domain.Page;

public interface LicenseEnvironmentAndTypeService extends ApplicationContextAware {

  public Page<LicenseSummaryModel> getServerDetails(LicenseFilterModel licenseFilterModel, String serverName);


  public LicenseUsageCountModel getUsageDetails(Integer year, Integer month, Integer day);

  public LicenseUsageCountModel fillHistoricalHigh(LicenseUsageCountModel licenseUsageCountModel);

  public List<LicenseSummaryModel> getExportList(
          String licensetype, String licenseEnvironment, int year, int monthValue, int dayOfMonth, String serverName
  );

}
