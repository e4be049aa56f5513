/*
 * Builds the JPA criteria that detect an already-known package. A row matches when its checksum
 * equals the given one, or when all eight version-identifying columns equal the values in the
 * VersionInfoModel.
 */
package cd.admincenter.pckg.repository;

import cd.admincenter.pckg.entity.PackageEntity;

import com.garvirel.model.VersionInfoModel;

import java.io.Serializable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class PackageSpecifications {
    private PackageSpecifications() {
    }

    public static Specification<PackageEntity> withChecksumOrVersion(String checksum, VersionInfoModel vi) {
        // The intersection cast makes the lambda serializable as well as a Specification.
        return (Specification<PackageEntity> & Serializable)
                (root, query, cb) -> cb.or(cb.equal(root.get("checksum"), checksum), versionInfo(root, cb, vi));
    }

    /**
     * All eight equalities must hold. A difference in any one of them, such as iFix alone, makes
     * this branch false.
     */
    private static Expression<Boolean> versionInfo(Root<PackageEntity> root, CriteriaBuilder cb, VersionInfoModel vi) {
        return cb.and(
                cb.equal(root.get("vVersion"), vi.getvVersion()),
                cb.equal(root.get("rVersion"), vi.getrVersion()),
                cb.equal(root.get("mVersion"), vi.getmVersion()),
                cb.equal(root.get("fVersion"), vi.getfVersion()),
                cb.equal(root.get("os"), vi.getOs()),
                cb.equal(root.get("architecture"), vi.getArchitecture()),
                cb.equal(root.get("platform"), vi.getPlatform()),
                cb.equal(root.get("iFix"), vi.getiFixVersion()));
    }
}
