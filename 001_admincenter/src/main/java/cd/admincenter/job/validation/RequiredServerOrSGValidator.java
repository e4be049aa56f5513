/*
 * Requires a job to target at least one server or one server group, failing only when both
 * collections are null or empty.
 */
package cd.admincenter.job.validation;

import cd.admincenter.job.model.AbstractJobModel;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.CollectionUtils;

public class RequiredServerOrSGValidator implements ConstraintValidator<RequiredServerOrSG, AbstractJobModel> {

	@Override
	public boolean isValid(AbstractJobModel jobModel, ConstraintValidatorContext context) {

		return (!CollectionUtils.isEmpty(jobModel.getServers()) || !CollectionUtils.isEmpty(jobModel.getServerGroups()));
	}
}
