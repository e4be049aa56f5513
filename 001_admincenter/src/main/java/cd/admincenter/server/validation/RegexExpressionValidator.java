/*
 * Bean Validation check for the RegexExpression constraint. initialize reads the regex and the
 * isMatch flag once, and isValid then tests each string against them.
 */
package cd.admincenter.server.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.StringUtils;

public class RegexExpressionValidator implements ConstraintValidator<RegexExpression, String> {

    private boolean isMatch;
    private String regex;

    @Override
    public void initialize(final RegexExpression constraint) {
    	isMatch = constraint.isMatch();
    	regex = constraint.regex();
    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
        // Null or empty values pass, as does any value when the regex is empty.
        if (StringUtils.hasLength(value)) {
        	if (StringUtils.hasLength(regex)){
        		// find() accepts a match anywhere in the value. With regex [0-9] and isMatch
        		// false, "abc1" fails because "1" is found, while "abc" passes.
        		return isMatch ? regexValid(regex, value): !regexValid(regex, value);
        	} else {
        		return true;
        	}
        } else {
            return true;
        }
    }
    
    private boolean regexValid(final String regex, final String value) {
        // The pattern is compiled again on every call.
        Pattern specialChars = Pattern.compile(regex);
        Matcher hasSpecialChars = specialChars.matcher(value);
        return hasSpecialChars.find();
    }
}
