/*
 * Bean Validation check that a server group id, when one is given, names a group that the
 * repository finds for the current role id taken from the server service.
 */
package cd.admincenter.group.validation;

import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.server.service.ServerServiceImpl;

import java.util.Optional;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * Class used to validate the specified server group entity field.
 */
public class ServerGroupIdValidator implements ConstraintValidator<ServerGroupIdNotExist, Long> {

	@Autowired
	private ServerGroupRepository serverGroupRepository;

	@Autowired
	private ServerServiceImpl serverService;

	@Override
	public boolean isValid(Long id, ConstraintValidatorContext context) {
		boolean result = false;

		// For a Long this test is true only for null, so a missing id passes and the role-scoped
		// lookup runs only when a real value is given.
		if (StringUtils.isEmpty(id)) {
			result = true;
		} else if (!StringUtils.isEmpty(id)) {
			Optional<ServerGroupEntity> check = serverGroupRepository.findServerGroupById(id,
					serverService.getRoleId());

			if (check.isPresent()) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;

	}
}
