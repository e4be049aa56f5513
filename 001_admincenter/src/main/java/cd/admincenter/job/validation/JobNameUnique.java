/*
 * Class-level constraint checked by JobNameUniqueValidator, which gets the whole object rather
 * than the name alone.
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
 * The job name must not be in use by another job.
 */
@Documented
@Constraint(validatedBy = JobNameUniqueValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface JobNameUnique {

	// Default message code JBBV005E, used unless the annotation on the class sets another message.
	String message() default "JBBV005E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
