/*
 * Accepts a string unless it contains one of a fixed set of special characters. Null counts as
 * valid.
 */
package cd.admincenter.user.validators;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.constraintvalidation.SupportedValidationTarget;
import javax.validation.constraintvalidation.ValidationTarget;

@SupportedValidationTarget(ValidationTarget.ANNOTATED_ELEMENT)
public class ValidateServerAddressValidator implements ConstraintValidator<ValidateServerAddress, String> {

	/**
	 * Character class that matches any single #, &, *, |, double quote, single quote, <, > or ?.
	 * It checks nothing about address format, so "abc" passes.
	 */
	private static final Pattern IPV4_PATTERN = Pattern.compile("[#&*|\"'<>?]");

	public ValidateServerAddressValidator() {
		// Empty Constructor
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {
		return value == null || !IPV4_PATTERN.matcher(value).find();
	}

}
