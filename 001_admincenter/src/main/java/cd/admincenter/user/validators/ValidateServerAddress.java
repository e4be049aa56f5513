/*
 * Declares a Bean Validation constraint for host name or address values on fields, getters and
 * parameters, checked at run time by ValidateServerAddressValidator and reporting SRBV006E unless
 * a use site sets another message.
 */
package cd.admincenter.user.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A host name or address must not be one of the refused special-character strings.
 */
@Documented
@Constraint(validatedBy = ValidateServerAddressValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateServerAddress {

	String message() default "SRBV006E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
