/*
 * The constraint is class-level rather than on the name field, so UniqueServerNameValidator can
 * see the rest of the object as well as the name when it looks for another server with that name.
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
 * The server name must not belong to another server.
 */
@Documented
@Constraint(validatedBy = UniqueServerNameValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface UniqueServerName {

	// This code is reported as the violation message.
	String message() default "SRBV010E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
