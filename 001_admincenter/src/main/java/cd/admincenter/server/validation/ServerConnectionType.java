/*
 * Declares a constraint for a connection type value on a field, getter or parameter.
 * ServerConnectionTypeValidator decides which protocols pass.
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
 * The connection type must be one of the supported protocols.
 */
@Documented
@Constraint(validatedBy = ServerConnectionTypeValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerConnectionType {

	// This code is reported as the violation message on failure.
	String message() default "SRBV012E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
