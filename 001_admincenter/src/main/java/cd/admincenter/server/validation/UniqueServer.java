/*
 * The constraint is class-level so that UniqueServerValidator gets the address and API port
 * together and can compare the pair with other stored servers.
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
 * The server address and API port must not belong to another server.
 */
@Documented
@Constraint(validatedBy = UniqueServerValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface UniqueServer {

	// This code is reported as the violation message.
	String message() default "SRBV007E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
