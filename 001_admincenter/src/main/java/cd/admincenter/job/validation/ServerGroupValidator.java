/*
 * Checks that every given server group id resolves through the repository under the role id from
 * ServerServiceImpl. It stops at the first id that does not resolve and fails; a null or empty set
 * passes.
 */
package cd.admincenter.job.validation;

import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.server.service.ServerServiceImpl;

import java.util.Optional;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

public class ServerGroupValidator implements ConstraintValidator<ServerGroup, Set<Long>>{


    @Autowired
    private ServerGroupRepository serverGroupRepository;

    @Autowired
    private ServerServiceImpl serverService;

    @Override
	public boolean isValid(Set<Long> sgIds, ConstraintValidatorContext context) {

        Optional<Long> notExisting = Optional.empty();

        if(!CollectionUtils.isEmpty(sgIds)) {
            // Each id costs one repository lookup until a missing one is found.
            notExisting = sgIds.stream().filter(sgId -> !serverGroupRepository.findServerGroupById(sgId,serverService.getRoleId()).isPresent()).findFirst();
        }

        return !notExisting.isPresent();
    }
}
