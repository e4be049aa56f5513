/*
 * Spring Data repository for package rows that are soft-deleted through a logicallyDeleted flag.
 * Every annotated query keeps only rows with logicallyDeleted=0, and findById and both findAll
 * variants are overridden to do the same. findByFilePath and findByName are derived queries with
 * no such condition, so they can also return soft-deleted rows.
 */
package cd.admincenter.pckg.repository;

import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.model.PackageModel;
import cd.admincenter.repository.BaseAbstractRepository;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PackageRepository extends BaseAbstractRepository<PackageEntity, Long> {

    @Query("Select distinct(os) from PackageEntity where logicallyDeleted=0")
    Set<String> getOsList();

    /**
     * Projects straight into PackageModel, with fullVersion as its version. Rows are ordered by
     * the four version parts ascending, and the newest first within equal versions.
     */
    @Query("select new cd.admincenter.pckg.model.PackageModel( pkg.fullVersion as version  ,pkg.id,pkg.name,pkg.os,pkg.architecture,pkg.platform,pkg.description,pkg.releaseNotesUrl,pkg.modifiedby,pkg.createdBy, pkg.createdDate,pkg.modifiedDate ) from PackageEntity pkg WHERE pkg.logicallyDeleted=0  order by pkg.vVersion asc,pkg.rVersion asc,pkg.mVersion asc,pkg.fVersion asc,pkg.createdDate desc")
    Page<PackageModel> getDefaultSortedList(Pageable pageable);

    /**
     * Compares the uppercased stored OS with the parameter as given, so callers must pass the OS
     * in uppercase for it to match.
     */
    @Query("Select pack from PackageEntity pack where UPPER(pack.os)= :os and pack.logicallyDeleted=0 order by pack.name asc")
    List<PackageEntity> getByOs(@Param(value = "os") String os);

    PackageEntity findByFilePath(String filePath);

    PackageEntity findByName(String name);

    @Query("Select pkgs from PackageEntity pkgs where pkgs.logicallyDeleted=0 and pkgs.id= :id ")
    Optional<PackageEntity> findById(@Param(value="id") Long id);

    @Query("Select pkgs from PackageEntity pkgs where pkgs.logicallyDeleted=0")
    Page<PackageEntity> findAll(Pageable pageable);

    @Override
    @Query("Select pkgs from PackageEntity pkgs where pkgs.logicallyDeleted=0")
    List<PackageEntity> findAll();

    @Query("Select count(pckgs) from PackageEntity pckgs where pckgs.logicallyDeleted=0")
    Long packagesCount();
}
