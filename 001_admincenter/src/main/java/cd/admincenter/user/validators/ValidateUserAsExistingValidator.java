/*
 * Checks that a Long id refers to a stored user. Null and zero are treated as invalid without
 * querying the repository.
 */
package cd.admincenter.user.validators;

import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.repository.UserRepository;

import java.util.Optional;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.constraintvalidation.SupportedValidationTarget;
import javax.validation.constraintvalidation.ValidationTarget;

import org.springframework.beans.factory.annotation.Autowired;

@SupportedValidationTarget(ValidationTarget.ANNOTATED_ELEMENT)
public class ValidateUserAsExistingValidator implements ConstraintValidator<ValidateUserAsExisting, Long> {

	/**
	 * Injected by Spring, so this field is only set when the validator is created through Spring's
	 * validator factory.
	 */
	@Autowired
	private UserRepository userRepository;

	public ValidateUserAsExistingValidator() {
	}

	@Override
	public boolean isValid(Long userID, ConstraintValidatorContext context) {

		boolean flag = false;
		if (null == userID || 0 == userID) {

			return flag;
		}

		// Performs one primary-key lookup per validation. An id such as 42 with no matching row
		// returns false.
		Optional<UserEntity> userObjectLocal = userRepository.findById(userID);

		if (!userObjectLocal.isPresent()) {
			return flag;
		}

		flag = true;
		return flag;
	}

}
