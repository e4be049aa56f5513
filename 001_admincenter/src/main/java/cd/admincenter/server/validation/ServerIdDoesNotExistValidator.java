/*
 * Treats a server id as valid when findServerByIdIncludedDeleted returns a row for it under the
 * role id from ServerServiceImpl.
 */
package cd.admincenter.server.validation;

import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.server.service.ServerServiceImpl;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class ServerIdDoesNotExistValidator implements ConstraintValidator<ServerIdDoesNotExist, Long> {

    @Autowired
    private ServerRepository serverRepository;
    @Autowired
    private ServerServiceImpl serverService;

	@Override
	public boolean isValid(Long serverId, ConstraintValidatorContext context) {
		// A null id fails without a repository call. Any other id passes only if the Optional
		// holds a value.
		return serverId != null && serverRepository.findServerByIdIncludedDeleted(serverId, serverService.getRoleId()).isPresent();
	}


}
