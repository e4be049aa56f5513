/*
 * Valid only when no stored user has this login id, ignoring case, so a name that is already taken
 * is rejected. Null is valid.
 */
package cd.admincenter.user.validators;

import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.repository.UserRepository;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.constraintvalidation.SupportedValidationTarget;
import javax.validation.constraintvalidation.ValidationTarget;

import org.springframework.beans.factory.annotation.Autowired;

@SupportedValidationTarget(ValidationTarget.ANNOTATED_ELEMENT)
public class ValidateUserNameAsExistingValidator implements ConstraintValidator<ValidateUserNameAsExisting, String> {
	
	
	@Autowired
	private UserRepository userRepository;
	
	@Override
    public boolean isValid(String userId, ConstraintValidatorContext context)   
	{      
	    boolean flag =false;
	    if (userId != null) {
	    	// The lookup ignores case: with "admin" stored, "Admin" finds that row and the method
	    	// returns false.
	    	UserEntity usr = userRepository.findByUserIdIgnoreCase(userId);
	    	if (null != usr) {
	    		return flag;
	    	}
	    }
	    // Reached for null input and for names that have no match.
	    flag = true;
	        
		return flag;
    }

}
