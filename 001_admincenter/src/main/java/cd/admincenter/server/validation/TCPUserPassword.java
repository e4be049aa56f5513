/*
 * The constraint is class-level because the rule depends on the connection type and on whether the
 * server is new, as well as on the user id and password. TCPUserPasswordValidator therefore sees
 * the whole object.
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
 * A TCPIP server needs a user id, and a new one also a password.
 */
@Documented
@Constraint(validatedBy = TCPUserPasswordValidator.class)
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface TCPUserPassword {

	String message() default "SRBV005E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
