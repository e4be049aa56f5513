/*
 * Checks that a ModifiableServerModel's modifierId equals the nanosecond part of the stored
 * server's modification date, or of its creation date when no modification date is set.
 */
package cd.admincenter.server.validation;

import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.model.ModifiableServerModel;
import cd.admincenter.server.repository.ServerRepository;

import java.util.Optional;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class ServerModifiedByValidator implements ConstraintValidator<ServerModifiedBy, ModifiableServerModel> {

    @Autowired
    private ServerRepository serverRepository;

	@Override
	public boolean isValid( ModifiableServerModel serverModel, ConstraintValidatorContext context) {
		// A null model or null server id makes this call throw, so both must be set before
		// validation.
		Optional<ServerEntity> serverEntityOpt = serverRepository.findById(serverModel.getServerId());
		if(serverEntityOpt.isPresent() && StringUtils.hasLength(serverModel.getModifierId())){
			// Example: a never-modified server created at 10:00:00.123 has nano 123000000, so
			// modifierId must be "123000000". An unknown server or an empty modifierId fails.
			if(serverEntityOpt.get().getModificationDate()==null){
			return 	serverModel.getModifierId().equals(String.valueOf(serverEntityOpt.get().getCreationDate().getNano()));
			}else {
				return serverEntityOpt.get().getModificationDate() != null
						&& serverModel.getModifierId().equals(String.valueOf(serverEntityOpt.get().getModificationDate().getNano()));
			}
		}
		return false;
	}

}
