/*
 * Applies the package compatibility check to the servers inside the job's server groups, which are
 * loaded through the repository as projections. Unlike the direct server check, a missing
 * lngVersion on either side or a missing OS name on either side fails the job.
 */
package cd.admincenter.job.validation;

import cd.admincenter.job.model.AbstractJobModel;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.repository.PackageRepository;
import cd.admincenter.server.model.ServerListInfoProjection;
import cd.admincenter.server.repository.ServerRepository;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class ServerGroupBulkDeployValidator implements ConstraintValidator<ServerGroupBulkDeploy, AbstractJobModel> {

	@Autowired
	private PackageRepository packageRepository;

	@Autowired
	private ServerRepository serverRepository;

	@Override
	public boolean isValid(AbstractJobModel jobmodel, ConstraintValidatorContext context) {
		if (jobmodel.getCdPackageId() != null) {
			Optional<PackageEntity> pckg = packageRepository.findById(jobmodel.getCdPackageId());
			if (pckg.isPresent() && !jobmodel.getServerGroups().isEmpty()) {
				List<ServerListInfoProjection> serverListInfoProjections = getServerList(jobmodel.getServerGroups());
				// Example: a package with lngVersion 5 and OS linux rejects a group member with
				// version 6 or with OS windows, but accepts one with version 4 and OS LINUX.
				Optional<ServerListInfoProjection> isInvalid = serverListInfoProjections.stream()
						.filter(serverListInfoProjection -> serverListInfoProjection.getLngVersion() == null 
						|| pckg.get().getLngVersion() == null
						|| !StringUtils.hasLength(pckg.get().getOs())
						|| !StringUtils.hasLength(serverListInfoProjection.getOsName())
						|| (pckg.get().getLngVersion() < serverListInfoProjection.getLngVersion())
								|| !pckg.get().getOs()
										.equalsIgnoreCase(serverListInfoProjection.getOsName()))
						.findAny();
				return !isInvalid.isPresent();
			}
		}
		// No package id, an unknown package or an empty group set passes without querying servers.
		return true;
	}

	/**
	 * Fetches the projection rows of all servers in the given groups in one repository call.
	 */
	private List<ServerListInfoProjection> getServerList(Set<Long> serverGroupId) {
		return serverRepository.getServerListServerGroupId(serverGroupId);
	}

}
