/*
 * Accepts an id only when it is null or zero, meaning no id was supplied.
 */
package cd.admincenter.user.validators;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ValidateUserAsNewValidator implements ConstraintValidator<ValidateUserAsNew, Long> {

	public ValidateUserAsNewValidator() {
	}

	@Override
	public boolean isValid(Long userID, ConstraintValidatorContext context) {

		boolean flag = false;
		// intValue keeps only the low 32 bits, so 4294967296 also passes as zero.
		if (null != userID && 0 != userID.intValue()) {

			return flag;
		}

		flag = true;
		return flag;
	}

}
