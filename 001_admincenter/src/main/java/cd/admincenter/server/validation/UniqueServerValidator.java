/*
 * Checks a server's address and API port through serverService.isServerExist, passing the model's
 * own id for edits.
 */
package cd.admincenter.server.validation;

import cd.admincenter.server.model.AbstractServerModel;
import cd.admincenter.server.model.ModifiableServerModel;
import cd.admincenter.server.service.ServerServiceImpl;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class UniqueServerValidator implements ConstraintValidator<UniqueServer, AbstractServerModel> {

    @Autowired
    private ServerServiceImpl serverService;

    @Override
    public boolean isValid( AbstractServerModel serverModel, ConstraintValidatorContext context) {
    	Long id = null;
        // The id is set only when the class is exactly ModifiableServerModel; other models leave
        // it null.
        if(serverModel !=null && serverModel.getClass().getName().equalsIgnoreCase(ModifiableServerModel.class.getName())){
			ModifiableServerModel modifiableServer=(ModifiableServerModel) serverModel;
	    	id=modifiableServer.getServerId();
        }

        // The model is valid exactly when isServerExist returns true. A null model or an empty
        // address fails without a call.
        if (serverModel !=null && !StringUtils.isEmpty(serverModel.getServerAddress())){
        	return serverService.isServerExist(serverModel.getServerAddress(),serverModel.getApiPort(), id);
        }	 else {
            return false;
        }
    }

}
