/*
 * Run-time constraint for a field, method or parameter; JobIdDoesNotExistValidator decides whether
 * the annotated value passes.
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
 * The job id must name a job the user may see.
 */
@Documented
@Constraint(validatedBy = JobIdDoesNotExistValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface JobIdDoesNotExist {

	// Violations carry JBBV008E unless the use site sets its own message. The groups and payload
	// members are required of every constraint.
	String message() default "JBBV008E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
