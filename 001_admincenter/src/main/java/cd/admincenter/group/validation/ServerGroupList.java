/*
 * Class-level constraint, so ServerGroupListValidator receives the whole annotated object and can
 * check several of its fields together.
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
 * Every child group must be one the group may hold.
 */
@Documented
@Constraint(validatedBy = ServerGroupListValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerGroupList {

	// A violation reports SGBV012E by default. groups and payload are the members every constraint
	// must declare.
	String message() default "SGBV012E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
