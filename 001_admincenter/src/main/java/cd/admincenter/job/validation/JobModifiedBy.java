/*
 * Class-level constraint checked by JobModifiedByValidator, which receives the whole object so it
 * can compare values of several fields.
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
 * The modifier id must match the stored job's last change.
 */
@Documented
@Constraint(validatedBy = JobModifiedByValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface JobModifiedBy {

	// Default message code JBBV007E, used whenever the validator reports the object invalid and
	// the use site gives no message.
	String message() default "JBBV007E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
