/*
 * Requires credentials for TCPIP connections, ignoring case; every other type and a null model
 * pass.
 */
package cd.admincenter.server.validation;

import cd.admincenter.server.model.AbstractServerModel;
import cd.admincenter.server.model.ModifiableServerModel;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.StringUtils;

public class TCPUserPasswordValidator implements ConstraintValidator<TCPUserPassword, AbstractServerModel> {

	@Override
	public boolean isValid( AbstractServerModel serverModel, ConstraintValidatorContext context) {
		// A missing connection type is not TCPIP; its own field error reports it.
		if(serverModel !=null && "TCPIP".equalsIgnoreCase(serverModel.getConnectionType())){
			// The class names must match exactly, so subclasses of ModifiableServerModel take the
			// else branch. Edits need only a user id, and other models need both user id and
			// password.
			if(serverModel.getClass().getName().equalsIgnoreCase(ModifiableServerModel.class.getName())){
				return StringUtils.hasLength(serverModel.getUserId()) ;
			}else{
				return StringUtils.hasLength(serverModel.getUserId()) && StringUtils.hasLength(serverModel.getPassword());
			}
		}
		return true;
	}

}
