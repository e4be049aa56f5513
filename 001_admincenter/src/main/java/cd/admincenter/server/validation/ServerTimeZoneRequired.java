/*
 * The constraint is class-level because the rule ties two values of one object, the flag and the
 * zone id. ServerTimeZoneRequiredValidator reads both from the whole object.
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
 * A server that ignores its own time zone needs a time zone id.
 */
@Documented
@Constraint(validatedBy = ServerTimeZoneRequiredValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerTimeZoneRequired {

	// This code is reported as the violation message.
	String message() default "SRBV009E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
