/*
 * Class-level constraint, so ServerBulkDeployValidator receives the whole object, which lets it
 * weigh the package against the chosen servers.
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
 * The chosen servers must be able to take the package.
 */
@Documented
@Constraint(validatedBy = ServerBulkDeployValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerBulkDeploy {

	// Default message code JBBV012E, used unless the annotation on the class sets another message.
	String message() default "JBBV012E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
