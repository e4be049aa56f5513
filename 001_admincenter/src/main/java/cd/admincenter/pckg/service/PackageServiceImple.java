/*
 * Implements the package service on top of PackageRepository, turning entities into PackageModel
 * views and failing with PackageException codes when nothing is found. Listing takes one of two
 * paths. With no sort, limit or start index, it returns the first ten packages in version order
 * through a projection query. Otherwise it maps UI column names to entity fields and pages through
 * the active rows. Export writes a CSV header and one line per package, then closes the writer.
 */
package cd.admincenter.pckg.service;

import cd.admincenter.constant.Constant;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.exception.PackageException;
import cd.admincenter.pckg.model.PackageModel;
import cd.admincenter.pckg.repository.PackageRepository;
import cd.admincenter.spec.OffsetBasedPageRequest;
import cd.admincenter.utils.FilterModelHelper;
import cd.admincenter.utils.Whitelist;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.validation.Validator;

@Service
public class PackageServiceImple implements PackageService {
    /**
     * Offset and page size of the default listing, used when the caller sets no paging.
     */
    private static final int PACKAGE_START_LIMIT = 0;
    private static final int PACKAGE_LIMIT_SIZE = 10;
    /**
     * Seven columns, in the order getPackageEntityAsCSV writes the fields.
     */
    private static final String HEADER = "Package ID,Name,Version,Architecture,Platform,Uploaded By,Uploaded Date(UTC)";

    @Autowired
    String packageUploadDirectory;

    @Value("${packages.directory}")
    String packageDirectory;

    @Autowired
    Validator validator;

    @Autowired
    private PackageRepository packageRepository;

    @PersistenceContext
    private EntityManager em;

    @Transactional
    public void refresh(PackageEntity pack) {
        em.refresh(pack);
    }

    @Override
    public List<PackageModel> getPackagesByOs(String os) throws PackageException {
        List<PackageEntity> packageEntity;
        packageEntity = null;
        if(os != null) {
            packageEntity = packageRepository.getByOs(os.toUpperCase());
        }
        if (packageEntity != null && !packageEntity.isEmpty()){
        return packageEntity.stream().map(e->PackageModel.fromEntityFilteredData(e)).collect(Collectors.toList());
        }else {
        	throw new PackageException("ACBV015E");
        }
    }

    @Override
    public PackageEntity getPackageById(Long id) throws PackageException {
        // getPackage already throws ACBV06E for an unknown or soft-deleted id, so callers see that
        // code in that case.
        Optional<PackageEntity> pckg = getPackage(id);
        if (pckg.isPresent()) {
            return pckg.get();
        }else {
        	throw new PackageException("ACBV015E");
        }
    }

    Optional<PackageEntity> getPackage(Long id) throws PackageException {
        Optional<PackageEntity> pckg = packageRepository.findById(id);
        if (!pckg.isPresent())
            throw new PackageException("ACBV06E");
        return pckg;
    }

    @Override
    public GenericResponse<List<PackageModel>> getAllPackagesOnVersionSorting(FilterModel model) throws PackageException {
        // The default path is taken only when all three are null. Setting any one of them, for
        // example just a limit, routes the call through the sortable listing.
        if (model.getSortColumn() == null && model.getLimit() == null && model.getStartIndex() == null) {
            return getPackagesWithNullSortColumn();
        } else {
            return getPackagesWithSortColumn(model);
        }
    }

    private GenericResponse<List<PackageModel>> getPackagesWithNullSortColumn() throws PackageException {

        Page<PackageModel> pageData = packageRepository.getDefaultSortedList(
                new OffsetBasedPageRequest(PACKAGE_START_LIMIT, PACKAGE_LIMIT_SIZE,
                        Sort.by(Sort.Direction.ASC, "id")));

        if (pageData != null) {
            return getGenericResponseFor(pageData.getContent(), pageData.getTotalElements());
        }
        throw new PackageException("ACDB001E");
    }

    /**
     * Maps UI column names to entity fields by substring, checked in this order; for example
     * "uploadedBy" becomes "createdBy". A name containing none of the three passes through
     * unchanged, and an empty or null column falls back to "id". The model is modified in place.
     */
    private GenericResponse<List<PackageModel>> getPackagesWithSortColumn(FilterModel model) throws PackageException {
        if (!StringUtils.isEmpty(model.getSortColumn())) {
            if (model.getSortColumn().contains("uploadedDate")) {
                model.setSortColumn("createdDate");
            } else if (model.getSortColumn().contains("uploadedBy")) {
                model.setSortColumn("createdBy");
            } else if (model.getSortColumn().contains("version")) {
                model.setSortColumn("fullVersion");
            }
        }
        if (StringUtils.isEmpty(model.getSortColumn())) {
            model.setSortColumn("id");
        }

        // This findAll(Pageable) is overridden to page over active rows only.
        Page<PackageEntity> pageDataEntity = packageRepository.findAll(FilterModelHelper.getPageableValues(model));

        if (pageDataEntity != null) {
            List<PackageModel> list = pageDataEntity.getContent().stream().map(e -> PackageModel.fromEntity(e))
                    .collect(Collectors.toList());
            return getGenericResponseFor(list, pageDataEntity.getTotalElements());
        }
        throw new PackageException("ACDB001E");
    }

    private GenericResponse<List<PackageModel>> getGenericResponseFor(List<PackageModel> list, long totalElements) {

        return new GenericResponse<>(list, totalElements);
    }

    @Override
    public Set<String> osList() {
        return packageRepository.getOsList();
    }

    @Override
    public void exportPackageForIdsTo(Long[] ids, Writer writer) throws IOException, PackageException {

        writer.write(getPackageHeaders());

        if (ids.length > 0) {
            for (long id : ids) {
                Optional<PackageEntity> optionalPackageEntity = packageRepository.findById(id);
                if (!optionalPackageEntity.isPresent()) {
                	throw new PackageException("ACBV015E");
                }
                writer.write(getPackageEntityAsCSV(optionalPackageEntity.get()));
            }
        } else {
            List<PackageEntity> list = packageRepository.findAll();
            for (PackageEntity packageEntity : list) {
                writer.write(getPackageEntityAsCSV(packageEntity));
            }
        }
        writer.flush();
        writer.close();
    }

    /**
     * Each row begins with the line separator, so the header needs none and the output ends
     * without one. Id, name, version, architecture and platform pass through Whitelist. Creator
     * and date are written directly, and are empty when missing.
     */
    private String getPackageEntityAsCSV(PackageEntity packageEntity) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constant.LINE_SEPARATOR);
        sb.append(Whitelist.getWhitelistData(packageEntity.getId().toString()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(packageEntity.getName()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(packageEntity.getVersion()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(packageEntity.getArchitecture()));
        sb.append(",");
        sb.append(Whitelist.getWhitelistData(packageEntity.getPlatform()));
        sb.append(",");
        sb.append(!StringUtils.isEmpty(packageEntity.getCreatedBy()) ? (packageEntity.getCreatedBy()) : "");
        sb.append(",");
        sb.append(!StringUtils.isEmpty(packageEntity.getCreatedDate()) ? packageEntity.getCreatedDate().toString() : "");
        return sb.toString();
    }

    private String getPackageHeaders() {
        return HEADER;
    }

	@Override
	public Long getPackagesCount() {
		// Counts only rows with logicallyDeleted=0.
		return  packageRepository.packagesCount();
	}
}
