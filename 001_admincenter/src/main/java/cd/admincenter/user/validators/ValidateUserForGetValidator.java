/*
 * Checks that a Long id names a stored user. Null and zero fail at once; otherwise a repository
 * lookup decides the result.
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
public class ValidateUserForGetValidator implements ConstraintValidator<ValidateUserForGet, Long> {

	@Autowired
	private UserRepository userRepository;

	public ValidateUserForGetValidator() {
	}

	@Override
	public boolean isValid(Long userID, ConstraintValidatorContext context) {
		boolean flag = true;
		
		if (null == userID || 0 == userID) {
			return false;
		}
		// Example: id 7 with a matching row leaves flag true. If findById returns empty, the flag
		// becomes false.
		Optional<UserEntity> userDetais = userRepository.findById(userID);
		if (!userDetais.isPresent()) {	
			flag = false;
		}
		return flag;
	}

}
