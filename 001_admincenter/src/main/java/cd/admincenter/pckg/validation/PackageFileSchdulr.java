/*
 * Declares a class-level constraint like PackageFile, but checked by PackageFileValidatorSchedulr.
 * That validator receives the whole annotated object.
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
 * The scanned file's name must parse as package version information.
 */
@Documented
@Constraint(validatedBy = PackageFileValidatorSchedulr.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface PackageFileSchdulr {

	// This is the same code PackageFile uses, so a failure of either constraint reports the same
	// message.
	String message() default "ACBV012E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
