/*
 * Contract for a per-environment license service: server counts for the latest metric date or for
 * a given day, usage details for each license type, and lookup of the service that handles one
 * edition in this environment.
 */
package cd.admincenter.license.service;

import cd.admincenter.license.model.LicenseUsageCountModel;
import cd.admincenter.license.types.LicenseEnvironment;
import cd.admincenter.license.types.LicenseType;

import java.util.List;

import org.springframework.context.ApplicationContextAware;

public interface LicenseEnvironmentService extends ApplicationContextAware {

  public boolean canHandle(LicenseEnvironment licenseEnvironment);

  public int getCount();

  public int getHistoricalCountFor(int year, int month, int day);

  public List<LicenseUsageCountModel> getUsageDetails(Integer year, Integer month, Integer day);

  public LicenseEnvironmentAndTypeService getTypeService(LicenseType licenseType);

  public LicenseEnvironment getEnvironment();


}
