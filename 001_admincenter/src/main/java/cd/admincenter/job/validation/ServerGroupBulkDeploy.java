/*
 * Class-level constraint, so ServerGroupBulkDeployValidator receives the whole object, which lets
 * it weigh the package against the chosen groups.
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
 * The chosen server groups must hold servers that can take the package.
 */
@Documented
@Constraint(validatedBy = ServerGroupBulkDeployValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerGroupBulkDeploy {

	// Default message code JBBV013E, used unless the annotation on the class sets another message.
	String message() default "JBBV013E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
