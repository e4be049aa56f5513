/*
 * Checks that every given server id resolves in the repository, passing a null or empty set.
 * Restricted users look servers up under their role id, while other users pass null as the role.
 */
package cd.admincenter.job.validation;

import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.user.model.UserDetails;

import java.util.Optional;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

public class ServerValidator implements ConstraintValidator<Server, Set<Long>>{
 
    @Autowired
    private ServerRepository serverRepository;

    @Autowired
    private UserDetails userDetail;

    @Override
    public boolean isValid(Set<Long> serverIds, ConstraintValidatorContext context) {
    	    	
    	Long roleId = userDetail.isRestricted() ? userDetail.getRoleID() : null;
    	
        Optional<Long> notExisting = Optional.empty();

        if(!CollectionUtils.isEmpty(serverIds)) {
            // findFirst stops at the first missing server, so later ids are not queried once one
            // fails.
            notExisting = serverIds.stream().filter(serverId -> !serverRepository.findServerById(serverId,roleId).isPresent()).findFirst();
        }
        return !notExisting.isPresent();
    }
}
