/*
 * Declares a Bean Validation constraint for a role id on a field, getter or parameter.
 * RoleExistValidator performs the check, and ModifyRoleModel applies the constraint to its roleId.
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
 * The role id must name an existing role while the signed-in user's role exists.
 */
@Documented
@Constraint(validatedBy = RoleExistValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface RoleExist {

	// This code is reported as the violation message when the check fails.
	String message() default "ACSV00007E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
