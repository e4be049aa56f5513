/*
 * Implements the license endpoints by delegating each query to LicenseService and wrapping results
 * in the shared response types. The two CSV exports first check every requested id through
 * getDetailsById for the given date, then set attachment headers and hand a BufferedWriter on the
 * response writer to exportLicenseForIdsTo. The plain export passes a null server group id, and
 * the group export passes null environment and edition filters.
 */
package cd.admincenter.license.controller;

import cd.admincenter.license.exception.LicenseException;
import cd.admincenter.license.model.LicenseFilterModel;
import cd.admincenter.license.model.LicenseServerGroupExportListModel;
import cd.admincenter.license.model.LicenseSummaryModel;
import cd.admincenter.license.model.LicenseUsageCountModel;
import cd.admincenter.license.model.ServerLicenseCountModel;
import cd.admincenter.license.service.LicenseService;
import cd.admincenter.model.ExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;

import java.io.BufferedWriter;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class LicenseControllerImpl implements LicenseController {

	@Autowired
	LicenseService licenseService;

	@Override
	@GetMapping("licence/get/list")
	public GenericResponse<List<LicenseSummaryModel>> listlicenseDetails(@Valid LicenseFilterModel filterModel, String serverName, Errors error)
			throws LicenseException {
		return licenseService.licenseList(filterModel,serverName);
	}
	
	@Override
	@GetMapping("license/countByEnv")
	public GenericResponseData<ServerLicenseCountModel> getCountByEnv(LocalDate createdDate) throws LicenseException {
		GenericResponseData<ServerLicenseCountModel> response = null;
			response = licenseService.getCountByEnv(createdDate);
		return response;
	}
	
	@Override
	@GetMapping("license/countByLicense/")
	public GenericResponseData<List<LicenseUsageCountModel>> getCountByLicense(LocalDate createdDate)
			throws LicenseException {
		GenericResponseData<List<LicenseUsageCountModel>> response = null;
			response = licenseService.getLicenseCountWithEnvType(createdDate);
		return response;
	}

	@Override
	@GetMapping("license/get/")
	public GenericResponseData<LicenseSummaryModel> getLicenseDetailsById(Long id, Long licenseId, LocalDate createdDate)
			throws LicenseException {
		LicenseSummaryModel response = null;
		// Without both a server id and a date the service is not called and the response wraps a
		// null model.
		if(id != null && createdDate != null) {
			response = licenseService.getDetailsByServerIdAndLicenseId(id, licenseId, createdDate);
		}
		return new GenericResponseData<>(response);
	}

	@Override
	@PostMapping(value = "/license/exportCsv", produces = "application/csv")
	public void exportList(@RequestBody ExportIdsModel request, String serverName, String environmentType, String licenseEdition, @Autowired HttpServletResponse response, LocalDate createdDate)
			throws IOException, LicenseException {
		String contentType = "application/octet-stream";
		Long serverGroupId = null;
		// StringUtils.isEmpty on the model acts as a null check here; a missing body or a null id
		// list raises ACBV015E.
		if (!StringUtils.isEmpty(request) && request.getIds() != null) {
			for (Long ids : request.getIds()) {
				// Because JSON is set before each lookup, the response still carries a JSON
				// content type if a LicenseException for an unknown id stops the loop.
				response.setContentType("application/json");
				// All ids are checked before anything is written, so one unknown id fails the
				// whole export and no partial file is sent.
				if (licenseService.getDetailsById(ids, createdDate) == null) {
					throw new LicenseException("ACBV06E");
				}
			}
			// Headers must be set before output starts through getWriter, because a committed
			// response ignores header changes.
			response.setHeader("Content-Disposition", "attachment; filename=License.csv");
			response.setContentType(contentType);
			// serverGroupId is always null here, which separates this export from the group export
			// that shares the same service method.
			licenseService.exportLicenseForIdsTo(request.getIds(),createdDate, new BufferedWriter(response.getWriter()),environmentType, licenseEdition, serverName,serverGroupId);
		} else {
			throw new LicenseException("ACBV015E");
		}
	}
	
	@Override
	@GetMapping("license/getLicenseDetails/{serverGroupId}")
	public GenericResponse<List<LicenseSummaryModel>> getLicenseDetailsByServerGroupId(Long serverGroupId, FilterModel model, LocalDate createdDate, String serverName) throws LicenseException {
		 return licenseService.findAllLicenseDEtailsByServerGroup(serverGroupId,model,createdDate,serverName);
	}
	
	@Override
	@PostMapping(value = "/license/group/exportcsv", produces = "application/csv")
	public void exportLisenseServerGroupList(LicenseServerGroupExportListModel request,
			HttpServletResponse response) throws IOException, LicenseException {
		String contentType = "application/octet-stream";
		String environmentType = null;
		String licenseEdition = null;
		// Same null checks and per-id validation as exportList, but the date comes from the
		// request body.
		if (!StringUtils.isEmpty(request) && request.getIds() != null) {
			for (Long ids : request.getIds()) {
				response.setContentType("application/json");
				if (licenseService.getDetailsById(ids, request.getCreatedDate()) == null) {
					throw new LicenseException("ACBV06E");
				}
			}
			response.setHeader("Content-Disposition", "attachment; filename=License.csv");
			response.setContentType(contentType);
			// Environment type and license edition filters are not offered for group exports, so
			// null is passed for both.
			licenseService.exportLicenseForIdsTo(request.getIds(),request.getCreatedDate(), new BufferedWriter(response.getWriter()),environmentType, licenseEdition,request.getServerName(), request.getServerGroupId());
		} else {
			throw new LicenseException("ACBV015E");
		}
	}
}
