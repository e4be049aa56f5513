/*
 * Run-time constraint for fields, getters and parameters, delegating to
 * ValidateUserNameAsExistingValidator with ACUS00005E as its default message; message, groups and
 * payload are the members Bean Validation requires of every constraint.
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
 * The login user id must not be taken yet.
 */
@Documented
@Constraint(validatedBy = ValidateUserNameAsExistingValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateUserNameAsExisting {

	String message() default "ACUS00005E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
