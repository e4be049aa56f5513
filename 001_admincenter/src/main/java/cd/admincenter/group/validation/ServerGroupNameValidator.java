/*
 * Bean Validation check on a ServerGroupModel's name, which hands the decision to the service's
 * duplicate-name check.
 */
package cd.admincenter.group.validation;

import cd.admincenter.group.model.ServerGroupModel;
import cd.admincenter.group.service.ServerGroupServiceImpl;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * Class used to validate the specified server group entity field.
 */
public class ServerGroupNameValidator implements ConstraintValidator<ServerGroupName, ServerGroupModel> {

	@Autowired
	private ServerGroupServiceImpl serverGroupServiceImpl;

	@Override
	public boolean isValid(ServerGroupModel model, ConstraintValidatorContext context) {
		// A null model, or a null or empty name, fails. Otherwise the service's boolean is
		// returned unchanged.
		if (!StringUtils.isEmpty(model) && !StringUtils.isEmpty(model.getName())) {
			return serverGroupServiceImpl.checkServerGroupNameDuplicate(model.getName());
		}
		return false;
	}

}
