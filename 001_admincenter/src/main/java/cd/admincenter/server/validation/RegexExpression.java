/*
 * Declares a constraint for a field, getter or parameter that RegexExpressionValidator checks
 * against the given pattern.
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
 * The value must (isMatch) or must not contain a match of regex.
 */
@Documented
@Constraint(validatedBy = RegexExpressionValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface RegexExpression {

	String message() default "SRBV006E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	// Neither regex nor isMatch has a default, so every use of the annotation must set both.
	String regex();

	boolean isMatch();
}
