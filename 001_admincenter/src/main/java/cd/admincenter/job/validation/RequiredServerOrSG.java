/*
 * Class-level constraint, so RequiredServerOrSGValidator can look at the server and server group
 * fields together.
 */
package cd.admincenter.job.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A job needs at least one server or server group.
 */
@Documented
@Constraint(validatedBy = RequiredServerOrSGValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredServerOrSG {

	// Default message code JBBV002E, used for any object the validator rejects unless the use site
	// overrides it.
	String message() default "JBBV002E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
