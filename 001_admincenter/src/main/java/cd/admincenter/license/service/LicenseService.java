/*
 * Declares the license operations used by the application: counts per environment, usage per
 * environment and type, paged license lists, details for a single license, and export to a Writer.
 * Most methods take a LocalDate that selects the metric day.
 */
package cd.admincenter.license.service;

import cd.admincenter.license.exception.LicenseException;
import cd.admincenter.license.model.LicenseFilterModel;
import cd.admincenter.license.model.LicenseSummaryModel;
import cd.admincenter.license.model.LicenseUsageCountModel;
import cd.admincenter.license.model.ServerLicenseCountModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;

import java.io.IOException;
import java.io.Writer;
import java.time.LocalDate;
import java.util.List;

/**
 * Interface layer between application and Database for Fetching the details regarding the License data
 */
public interface LicenseService {

  GenericResponseData<ServerLicenseCountModel> getCountByEnv(LocalDate createDate);

  /**
   * The environment arrives as a separate string beside the filter model, which in the services
   * above carries paging and the created date.
   */
  GenericResponse<List<LicenseSummaryModel>> licenseList(LicenseFilterModel filterModel, String environment)
          throws LicenseException;

  GenericResponseData<List<LicenseUsageCountModel>> getLicenseCountWithEnvType(LocalDate createdDate);


  LicenseSummaryModel getDetailsById(Long id, LocalDate createdDate) throws LicenseException;

  LicenseSummaryModel getDetailsByServerIdAndLicenseId(Long serverId, Long licenseId , LocalDate createdDate)
          throws LicenseException;

  /**
   * Output goes to the caller's Writer, and the declared IOException covers failures writing to
   * it.
   */
  void exportLicenseForIdsTo(Long[] serverId, LocalDate createdDate, Writer printWriter, String licenseType,
                             String licenseEnvironment,String serverName ,Long groupId) throws IOException, LicenseException;
  /**
   * Unlike licenseList, this method takes the role as an explicit String argument.
   */
  GenericResponse<List<LicenseSummaryModel>> findAllLicenseDEtailsByServerGroup(Long serverId, FilterModel filterModel, LocalDate createdDate, String roleId);

}
