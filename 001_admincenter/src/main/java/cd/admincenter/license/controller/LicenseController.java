/*
 * Declares the license REST operations with their Swagger documentation and request bindings,
 * while the implementing controller adds the URL mappings. Dates arrive as request parameters in
 * dd.MM.yyyy form and are bound to LocalDate. Listing and group queries take their filter fields
 * through validated model objects, and the two export operations stream CSV to the servlet
 * response.
 */
package cd.admincenter.license.controller;

import cd.admincenter.license.exception.LicenseException;
import cd.admincenter.license.model.LicenseFilterModel;
import cd.admincenter.license.model.LicenseServerGroupExportListModel;
import cd.admincenter.license.model.LicenseSummaryModel;
import cd.admincenter.license.model.LicenseUsageCountModel;
import cd.admincenter.license.model.ServerLicenseCountModel;
import cd.admincenter.model.ExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.Min;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import springfox.documentation.annotations.ApiIgnore;

@Api(value = "License", tags = "REST APIs for License")
public interface LicenseController {

	@ApiOperation(value = "Get the List of License", notes = "Get the list of license")
	GenericResponse<List<LicenseSummaryModel>> listlicenseDetails(@Valid LicenseFilterModel filterModel, @RequestParam(value="serverName", required=false) String serverName, @ApiIgnore Errors errors)
			throws LicenseException;
	
	/**
	 * createdDate is optional and, when given, must match dd.MM.yyyy to be converted.
	 */
	@ApiOperation(value = "Get the Count of Environment", notes = "Get the count of environment")
	GenericResponseData<ServerLicenseCountModel> getCountByEnv(@ApiParam("Enter date format - dd.MM.yyyy") @DateTimeFormat(pattern="dd.MM.yyyy") @RequestParam(value="createdDate", required=false) LocalDate createdDate)
			throws LicenseException;
	
	/**
	 * Same optional date binding as getCountByEnv; the result is a list of per-license counts.
	 */
	@ApiOperation(value = "Get the Count of License", notes = "Get the count of license")
	GenericResponseData<List<LicenseUsageCountModel>> getCountByLicense(@ApiParam("Enter date format - dd.MM.yyyy") @DateTimeFormat(pattern="dd.MM.yyyy") @RequestParam(value="createdDate", required=false) LocalDate createdDate)
			throws LicenseException;
	
	/**
	 * serverId must be present; licenseId and createdDate are optional at binding, and the
	 * implementation returns an empty model when the date is missing.
	 */
	@ApiOperation(value = "Get Server License Detail by License Id", notes = "Get server license detail on the basis of license")
	GenericResponseData<LicenseSummaryModel> getLicenseDetailsById(@RequestParam(name = "serverId", required = true) Long id,
			@RequestParam(name = "licenseId", required = false) Long licenseId, @ApiParam(value = "Enter date format - dd.MM.yyyy", required = true) @DateTimeFormat(pattern="dd.MM.yyyy") @RequestParam(value="createdDate", required=false) LocalDate createdDate)
			throws LicenseException;

	/**
	 * Takes the ids to export in the JSON body and optional filters as query parameters; the
	 * allowableValues lists only shape the docs, not binding, and createdDate is required. The CSV
	 * is written straight to the response, so the method returns nothing.
	 */
	@ApiOperation(value = "Export License Details", notes = "Export license details")
	void exportList(@RequestBody ExportIdsModel request, @ApiParam(value ="Search by server name",required = false) @RequestParam(value="serverName", required=false) String serverName,
			@ApiParam(value = "Select the environment type",required = false, allowableValues = "Production,Non-Production,Unconfigured")  @RequestParam(value="environmentType",required=false) String environmentType,
			@ApiParam(value = "Select the license type",required = false, allowableValues = "Unspecified,Premium Edition Z/OS,Premium Edition Distributed,Standard Edition,Solo Edition") @RequestParam(value ="licenseEdition",required=false) String licenseEdition,			 
			@ApiIgnore HttpServletResponse response, @ApiParam(value = "Enter date format - dd.MM.yyyy", required = true) @DateTimeFormat(pattern="dd.MM.yyyy") @RequestParam(value="createdDate", required=true) LocalDate createdDate)
			throws IOException, LicenseException;

	/**
	 * serverGroupId comes from the path and must be at least 1, otherwise method validation
	 * rejects it with message code ACBV07E; filter fields bind into FilterModel and createdDate is
	 * required.
	 */
	@ApiOperation(value = "Get Server License Detail by Server Group", notes = "Get server license details on basis of  server group id")
	GenericResponse<List<LicenseSummaryModel>> getLicenseDetailsByServerGroupId(
			@ApiParam(name = "serverGroupId", value = "Server Group Id", required = true)@PathVariable(value = "serverGroupId") @Min(value = 1, message = "ACBV07E") Long serverGroupId,
			@Valid FilterModel model, @ApiParam(value = "Enter date format - dd.MM.yyyy", required = true) @DateTimeFormat(pattern="dd.MM.yyyy") @RequestParam(value="createdDate", required=true) LocalDate createdDate,@RequestParam(value="serverName", required=false) String serverName)
			throws LicenseException;
	
	/**
	 * Every export input, including date, server name and group id, travels inside the request
	 * body model.
	 */
	@ApiOperation(value = "Export License Details", notes = "Export Server Group license details")
	void exportLisenseServerGroupList(@RequestBody LicenseServerGroupExportListModel request, @ApiIgnore HttpServletResponse response)
			throws IOException, LicenseException ;
}
