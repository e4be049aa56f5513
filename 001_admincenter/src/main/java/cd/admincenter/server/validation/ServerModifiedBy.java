/*
 * Class-level constraint: ServerModifiedByValidator receives the whole annotated object, because
 * the check compares a value in it with the stored server.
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
 * The modifier id must match the stored server's last change.
 */
@Documented
@Constraint(validatedBy = ServerModifiedByValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerModifiedBy {

	// This code is reported as the violation message.
	String message() default "SRBV008E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
