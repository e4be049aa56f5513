/*
 * Declares a run-time constraint for fields, getters and parameters whose check is done by
 * ValidateUserAsNewValidator, failing with the message key ACUS00006E unless a use site gives
 * another.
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
 * The user id must be empty for a new user. Also used as the validation group of a create.
 */
@Documented
@Constraint(validatedBy = ValidateUserAsNewValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateUserAsNew {

	String message() default "ACUS00006E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
