/*
 * Declares a constraint for a server id on a field, getter or parameter.
 * ServerIdDoesNotExistValidator performs the check.
 */
package cd.admincenter.server.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The server id must name a server the user may see.
 */
@Documented
@Constraint(validatedBy = ServerIdDoesNotExistValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerIdDoesNotExist {

	// This code is reported when the id fails the check.
	String message() default "SRBV001E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
