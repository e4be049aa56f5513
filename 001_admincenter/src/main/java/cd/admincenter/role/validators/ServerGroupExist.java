/*
 * Declares a Bean Validation constraint that SeverGroupExistValidator checks. It is placed on a
 * field, getter or parameter that holds server groups.
 */
package cd.admincenter.role.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Every server group of the list must exist.
 */
@Documented
@Constraint(validatedBy = SeverGroupExistValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerGroupExist {

	// This code is reported as the violation message when any group fails the check.
	String message() default "ACSV00008E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
