/*
 * Prototype-scoped Spring component that runs the injected Validator on a model and turns any
 * errors into a BindException.
 */
package cd.admincenter.server.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;
import org.springframework.validation.Validator;

@Component
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS, value = "prototype")
public class ValidatorUtil {
	
	@Autowired
	Validator validator;
	
	/**
	 * Errors are bound under the class's fully qualified name. A valid model returns quietly, and
	 * any field or global error throws a BindException holding all of them.
	 */
	public void modelValidate(Object model, Class clazz) throws BindException {
		final BeanPropertyBindingResult errors = new BeanPropertyBindingResult(model, clazz.getName());
        validator.validate(model, errors);
        if (errors.hasErrors()) {
            throw new BindException(errors);
        }
	}

}
