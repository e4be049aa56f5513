/*
 * Run-time constraint for a field, method or parameter, checked by ServerValidator against the
 * annotated value.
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
 * Every server id must name a server the user may see.
 */
@Documented
@Constraint(validatedBy = ServerValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface Server {

	// Violations carry JBBV003E unless the use site sets its own message. The groups and payload
	// members are required of every constraint.
	String message() default "JBBV003E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
