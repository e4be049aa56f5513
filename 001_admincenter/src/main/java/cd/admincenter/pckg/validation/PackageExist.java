/*
 * Declares a Bean Validation constraint for a package id on a field, getter or parameter.
 * PackageExistValidator performs the check whenever the annotated element is validated at runtime.
 */
package cd.admincenter.pckg.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The package id must name a package that is not deleted.
 */
@Documented
@Constraint(validatedBy = PackageExistValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface PackageExist {

	// There are no braces to interpolate, so this code reaches the violation unchanged as its
	// message.
	String message() default "ACDB001E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
