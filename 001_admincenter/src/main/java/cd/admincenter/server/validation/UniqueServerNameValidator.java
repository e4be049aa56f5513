/*
 * Rejects a server name already in use by calling serverService.serverNameExists with the trimmed,
 * upper-cased name.
 */
package cd.admincenter.server.validation;

import cd.admincenter.server.model.AbstractServerModel;
import cd.admincenter.server.model.ModifiableServerModel;
import cd.admincenter.server.service.ServerServiceImpl;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class UniqueServerNameValidator implements ConstraintValidator<UniqueServerName, AbstractServerModel> {

    @Autowired
    private ServerServiceImpl serverService;

    @Override
    public boolean isValid( final AbstractServerModel serverModel, final ConstraintValidatorContext context) {
    	Long id = null;
        // Only a model whose class is exactly ModifiableServerModel passes its own server id; all
        // others pass null.
        if(serverModel !=null && serverModel.getClass().getName().equalsIgnoreCase(ModifiableServerModel.class.getName())){
			ModifiableServerModel modifiableServer=(ModifiableServerModel) serverModel;
	    	id=modifiableServer.getServerId();
        }
        
        // A null model or an empty name fails, so the name is also required here. " web1 " is
        // checked as "WEB1".
        if (serverModel !=null && !StringUtils.isEmpty(serverModel.getServerName())) {
            return !serverService.serverNameExists(serverModel.getServerName().trim().toUpperCase(), id);
        } else {
            return false;
        }
    }

}
