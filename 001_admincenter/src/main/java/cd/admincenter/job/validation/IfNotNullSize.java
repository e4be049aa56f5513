/*
 * Composed constraint with no validator of its own, since validatedBy is empty; it delegates to
 * the @Size placed on it.
 */
package cd.admincenter.job.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.OverridesAttribute;
import javax.validation.Payload;
import javax.validation.ReportAsSingleViolation;
import javax.validation.constraints.Size;

/**
 * A value that is given must have min to max characters; null passes (as @Size, which this is
 * made of).
 */
@Documented
@Size
@ReportAsSingleViolation
@Constraint(validatedBy = {})
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface IfNotNullSize {

	// Because of ReportAsSingleViolation, a failing @Size shows up as one violation with this
	// code, ACBV023E, instead of the Size message.
	String message() default "ACBV023E";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	// min and max replace the attributes of the composed @Size. With the defaults 0 and
	// Integer.MAX_VALUE any non-null string passes, and @IfNotNullSize(max = 5) on "abcdef" yields
	// one ACBV023E violation.
	@OverridesAttribute(constraint = Size.class, name = "min")
	int min() default 0;

	@OverridesAttribute(constraint = Size.class, name = "max")
	int max() default Integer.MAX_VALUE;
}
