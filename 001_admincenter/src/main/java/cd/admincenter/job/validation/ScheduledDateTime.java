/*
 * Class-level constraint handled by ScheduledDateTimeValidator, which sees the whole object so it
 * can read the time and its offset id together.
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
 * A scheduled time must be later than five minutes ago (UTC) and come with an offset id.
 */
@Documented
@Constraint(validatedBy = ScheduledDateTimeValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ScheduledDateTime {

	// Default message code JBBV010E, used unless the annotation on the class sets its own message.
	String message() default "JBBV010E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
