/*
 * Class-level constraint handled by ServerGroupNameValidator, which sees the whole object rather
 * than one field.
 */
package cd.admincenter.group.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The server group name must not be in use.
 */
@Documented
@Constraint(validatedBy = ServerGroupNameValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerGroupName {

	// The default violation message is the code SGBV013E. The empty groups default places the
	// check in the Default group.
	String message() default "SGBV013E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
