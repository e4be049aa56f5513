/*
 * Read-side operations on packages: lookup by id and by OS, a paged listing, the distinct OS
 * values, a count of active packages, and CSV export of selected or all packages to a writer.
 * Errors surface as PackageException.
 */
package cd.admincenter.pckg.service;

import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.exception.PackageException;
import cd.admincenter.pckg.model.PackageModel;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Set;

public interface PackageService {
    PackageEntity getPackageById(Long id) throws PackageException;

    GenericResponse<List<PackageModel>> getAllPackagesOnVersionSorting(FilterModel model) throws PackageException;

    Set<String> osList();

    void exportPackageForIdsTo(Long[] ids, Writer writer) throws IOException, PackageException;

    List<PackageModel> getPackagesByOs(String os)throws PackageException;

	Long getPackagesCount();
}
