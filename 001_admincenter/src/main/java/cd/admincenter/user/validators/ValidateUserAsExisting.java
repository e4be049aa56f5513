/*
 * Declares a run-time constraint checked by ValidateUserAsExistingValidator; because the
 * annotation type also serves as a group marker, a validation call that names it as a group runs
 * exactly the constraints tagged with it.
 */
package cd.admincenter.user.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The user id must name an existing user. Also used as the validation group of an update.
 */
@Documented
@Constraint(validatedBy = ValidateUserAsExistingValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateUserAsExisting {

	String message() default "ACUS00007E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
