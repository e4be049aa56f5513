package cd.admincenter.pckg.controller;

import cd.admincenter.model.ExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.pckg.exception.PackageException;
import cd.admincenter.pckg.model.PackageModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Request mappings and Swagger documentation live on this interface, and PackageControllerImpl
 * inherits them without redeclaring paths. Renaming a path, request parameter or path variable
 * therefore happens here, and the implementation must keep matching signatures. Parameter names
 * such as "os" and "id" are part of the URL contract. Renaming them breaks existing callers even
 * when the Java code still compiles. The interface declares the checked exceptions, so an
 * implementation may throw only those or fewer.
 */
@Api(value = "Package", tags = { "REST APIs for Package" })
public interface PackageController {

	/**
	 * This method retrieves the list of Packages for the given operating system
	 * 
	 * @param os
	 *            is the operating system
	 * @return the list of Packages of that operating system
	 */
	@ApiOperation(value = "Get the List of Packages by OS", notes = "Get the list of packages on the basis of operating system")
	@GetMapping("/package/packageByOs")
	GenericResponseData<List<PackageModel>> listOfPackagesByOs(@RequestParam("os") String os)
			throws BindException, PackageException;

	/**
	 * This method retrieves package by id
	 * 
	 * @param id
	 *            is the package id
	 * @return the complete package details on the basis of id
	 */
	@ApiOperation(value = "Get a Specific Package Detail", notes = "Retrieve a specific package detail")
	@GetMapping("/package/get/{id}")
	GenericResponseData<PackageModel> getPackageById(
			@ApiParam(name = "id", value = "Package Id", required = true) @PathVariable("id") Long id)
			throws PackageException;

	/**
	 * This method retrieves the list of packages on the basis of the given
	 * paging and sorting filter
	 * 
	 * @param model
	 *            the paging and sorting filter
	 * @return the list of packages on the basis of the filter
	 */

	@ApiOperation(value = "Get the List of all Packages", notes = "Get the list of all packages")
	@ApiImplicitParams({
			// FilterModel is bound from the query string and hidden by @ApiIgnore, so its fields
			// are listed here only to appear in the API docs. The defaults named here (limit 10,
			// startIndex 1) are descriptive; this interface does not apply them. Binding and
			// @Valid checks take place on FilterModel itself, so a new filter field also needs an
			// entry here to be documented.
			@ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", paramType = "query", dataType = "string"),
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", paramType = "query", dataType = "string", allowableValues = "ASC,DESC") })
	@GetMapping("/package/list")
	GenericResponse<List<PackageModel>> getAlldataOnSorting(@ApiIgnore @Valid FilterModel model)
			throws BindException, PackageException;

	/**
	 * This method retrieves the list of OS which the Packages belong to
	 * 
	 * @return the distinct set of OS of all packages
	 */
	@ApiOperation(value = "Get the List of OS of all Packages", notes = "Get the list of operating system of all packages")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", paramType = "query", dataType = "string", allowableValues = "ASC,DESC") })
	@GetMapping("/package/oslist")
	GenericResponseData<Set<String>> getDistinctOsList();

	/**
	 * This method export the package detail to csv only for selected set of
	 * packages
	 * 
	 * @param model
	 * @param response
	 */
	@ApiOperation(value = "Export Package Detail", notes = "Export package detail based on package id")
	@PostMapping(value = "/package/exportCsv", produces = "application/csv")
	void exportList(@RequestBody ExportIdsModel model, @ApiIgnore HttpServletResponse response)
			throws java.io.IOException, PackageException;

	/**
	 * This method downloads the Package file from server to the local system
	 * 
	 * @param id
	 * @param response
	 */
	@ApiOperation(value = "Download Package File", notes = "Download package file based on package id")
	@GetMapping(value = "/package/download/zip/{id}", produces = "application/octet-stream")
	void downloadFile(@PathVariable("id") Long id, @ApiIgnore HttpServletResponse response)
			throws PackageException, IOException;

	/**
	 * This method retrieves the count of all the Packages
	 * 
	 * @return the total number of Packages
	 */
	@ApiOperation(value = "Get the Count of Packages ", notes = "Get the count of packages")
	@GetMapping("/package/getCount")
	GenericResponseData<Long> getPackagesCount();
}
