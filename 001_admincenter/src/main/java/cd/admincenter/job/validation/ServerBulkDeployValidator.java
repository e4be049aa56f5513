/*
 * Checks a job's directly chosen servers against its package: when the package id resolves and the
 * server set is non-empty, every stored server must have an lngVersion no greater than the
 * package's and the same OS, compared ignoring case.
 */
package cd.admincenter.job.validation;

import cd.admincenter.job.model.AbstractJobModel;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.repository.PackageRepository;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.repository.ServerRepository;

import java.util.List;
import java.util.Optional;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class ServerBulkDeployValidator implements ConstraintValidator<ServerBulkDeploy, AbstractJobModel> {

	@Autowired
	private PackageRepository packageRepository;

	@Autowired
	private ServerRepository serverRepository;

	@Override
	public boolean isValid(AbstractJobModel jobmodel, ConstraintValidatorContext context) {

		if (jobmodel.getCdPackageId() != null) {
			Optional<PackageEntity> pckg = packageRepository.findById(jobmodel.getCdPackageId());
			if (pckg.isPresent() && !jobmodel.getServers().isEmpty()) {
				// Ids that match no stored server are left out by findAllById and so never fail
				// this check.
				List<ServerEntity> servers = serverRepository.findAllById(jobmodel.getServers());
				Optional<ServerEntity> isInvalid = servers.stream()
						.filter(server -> pckg.get().getLngVersion() < server.getLngVersion()
								|| !pckg.get().getOs().equalsIgnoreCase(server.getServerOs()))
						.findAny();
				return !isInvalid.isPresent();
			}
		}
		// No package id, an unknown package or an empty server set passes.
		return true;
	}
}
