/*
 * Bean Validation constraint for a field, method or parameter, checked at run time by
 * ServerGroupIdValidator.
 */
package cd.admincenter.group.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The server group id must name an existing group.
 */
@Documented
@Constraint(validatedBy = ServerGroupIdValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerGroupIdNotExist {

	// A violation carries the code SGBV014E unless the use site gives its own message.
	String message() default "SGBV014E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
