/*
 * Implements the package REST endpoints by delegating lookup, paging, OS listing, counting and CSV
 * export to PackageService, and wraps the results in generic response objects. Two endpoints write
 * straight to the servlet response: export streams service output through the response writer, and
 * download copies the stored package file to the output stream. Missing input, entities or files
 * are reported as PackageException codes.
 */
package cd.admincenter.pckg.controller;

import cd.admincenter.model.ExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.exception.PackageException;
import cd.admincenter.pckg.model.PackageModel;
import cd.admincenter.pckg.service.PackageService;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Class provides REST APIs for Package
 */
@RestController
public class PackageControllerImpl implements PackageController {

	private static final Logger log = LoggerFactory.getLogger(PackageControllerImpl.class);

	@Autowired
	PackageService packageService;

	@Override
	public GenericResponseData<List<PackageModel>> listOfPackagesByOs(@RequestParam("os") String os)
			throws PackageException {
		if (log.isDebugEnabled()) {
			log.debug(String.format("PackageControllerImpl (%s): Inside list() to get the Packages list", os));
		}
		List<PackageModel> result = null;
		// A null os skips the service call, so the response carries null data rather than an empty
		// list.
		if ((os != null)) {
			result = packageService.getPackagesByOs(os);
		}
		return new GenericResponseData<List<PackageModel>>(result);
	}

	@Override
	public GenericResponseData<PackageModel> getPackageById(@PathVariable("id") Long id) throws PackageException {

		if (log.isDebugEnabled()) {
			log.debug(String.format("PackageControllerImpl id=%d: Inside getPackageById() ", id));
		}
		PackageModel result = null;
		// The service returns an entity, and fromEntity turns it into the response model.
		result = PackageModel.fromEntity(packageService.getPackageById(id));
		return new GenericResponseData<PackageModel>(result);
	}

	@Override
	public GenericResponse<List<PackageModel>> getAlldataOnSorting(@Valid FilterModel model) throws PackageException {

		if (log.isDebugEnabled()) {
			log.debug("PackageControllerImpl: Inside getAlldataOnSorting() ");
		}
		log.debug("PackageControllerImpl: Inside default sorting list of packages");
		// The service builds the complete paged response, so it is returned without further
		// wrapping.
		return packageService.getAllPackagesOnVersionSorting(model);
	}

	@Override
	public GenericResponseData<Set<String>> getDistinctOsList() {
		return new GenericResponseData<Set<String>>(packageService.osList());
	}

	@Override
	public void exportList(@RequestBody final ExportIdsModel model, @Autowired HttpServletResponse response)
			throws java.io.IOException, PackageException {
		final String contentType = "application/octet-stream";
		// StringUtils.isEmpty is true for a null model, so a missing body or a missing id list
		// both fail with ACBV06E before any header is set.
		if (StringUtils.isEmpty(model) || model.getIds() == null) {
			throw new PackageException("ACBV06E");
		}
		// Headers and content type must be set before the writer is obtained and output starts.
		response.setHeader("Content-Disposition", "attachment; filename=Packages.csv");
		response.setContentType(contentType);
		if (!StringUtils.isEmpty(model)) {
		packageService.exportPackageForIdsTo(model.getIds(), new BufferedWriter(response.getWriter()));
		}
	}

	@Override
	public void downloadFile(@PathVariable Long id, HttpServletResponse response)
			throws PackageException, IOException {
		PackageEntity entity = packageService.getPackageById(id);
		// A null entity from the service is turned into ACBV06E.
		if (StringUtils.isEmpty(entity)) {
			throw new PackageException("ACBV06E");
		}
		String filePath = entity.getFilePath();
		if (log.isDebugEnabled()) {
			log.debug("PackageControllerImpl: Inside download Package and downloading the package file : " + filePath);
		}
		// The extension keeps its dot, e.g. /data/agent.zip gives .zip, so the download is named
		// with the package name plus .zip.
		String extension = filePath.substring(filePath.lastIndexOf("."));
		Path file = Paths.get(filePath);
		// An entity whose file no longer exists on disk yields ACBV08E instead of an empty
		// download.
		if (file.toFile().exists()) {
			response.setContentType("application/octet-stream");
			response.addHeader("Content-Disposition", "attachment; filename=" + entity.getName() + extension);
			// Files.copy streams the file bytes into the response, and the flush pushes any
			// buffered bytes to the client.
			Files.copy(file, response.getOutputStream());
			response.getOutputStream().flush();
		} else {
			throw new PackageException("ACBV08E");
		}

	}

	@Override
	public GenericResponseData<Long> getPackagesCount() {
		return new GenericResponseData<Long>(packageService.getPackagesCount());
	}

}
