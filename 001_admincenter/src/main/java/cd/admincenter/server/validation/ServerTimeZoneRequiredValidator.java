/*
 * Requires a server time zone id only when the model asks to ignore the server-provided time zone.
 */
package cd.admincenter.server.validation;

import cd.admincenter.server.model.AbstractServerModel;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.StringUtils;

public class ServerTimeZoneRequiredValidator implements ConstraintValidator<ServerTimeZoneRequired, AbstractServerModel> {

	@Override
	public boolean isValid( AbstractServerModel serverModel, ConstraintValidatorContext context) {
		// A null model or a null or false flag passes. A true flag with an empty time zone id
		// fails.
		if(serverModel !=null && serverModel.getIgnoreServerProvidedTZ()!=null && serverModel.getIgnoreServerProvidedTZ()){
			return StringUtils.hasLength(serverModel.getServerTimeZoneId()) ;
		}
		return true;
	}

}
