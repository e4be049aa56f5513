/*
 * Passes a set of server group ids unless the current user is restricted and the set is null or
 * empty, so restricted users must name at least one group.
 */
package cd.admincenter.job.validation;

import cd.admincenter.user.model.UserDetails;

import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

public class ServerGroupUserValidator implements ConstraintValidator<ServerGroupUser, Set<Long>> {

	@Autowired
	private UserDetails userDetail;

	@Override
	public boolean isValid(Set<Long> sgIds, ConstraintValidatorContext context) {

		boolean flag = userDetail.isRestricted() && CollectionUtils.isEmpty(sgIds);

		return !flag;
	}
}
