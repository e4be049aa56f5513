/*
 * Bean Validation check for a list of server groups in a role request. It loads every server
 * group, takes their ids, and passes only when each server group id in the request is among them.
 * A null or empty list skips the repository query entirely and passes.
 */
package cd.admincenter.role.validators;

import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.role.model.ServerGroupModelRole;
import cd.admincenter.user.model.UserDetails;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class SeverGroupExistValidator implements ConstraintValidator<ServerGroupExist, List<ServerGroupModelRole>> {

    @Autowired
    private ServerGroupRepository serverGroupRepository;

    @Autowired
    UserDetails userDetails;

    @Override
    public boolean isValid(final List<ServerGroupModelRole> serverGroupInRequest,
            final ConstraintValidatorContext context) {
        boolean flag = true;

        // Null and empty lists count as valid here, so requiring at least one group has to be
        // enforced by another constraint.
        if (serverGroupInRequest != null && !serverGroupInRequest.isEmpty()) {
            // Loads the full table on each validation, so cost grows with the total number of
            // server groups, not the request size.
            final List<ServerGroupEntity> systemServerGroup = serverGroupRepository.findAll();
            final List<Long> listOfServerGroup = systemServerGroup.stream().map(ServerGroupEntity::getId)
                    .collect(Collectors.toList());

            final List<Long> serverGroupInRequestLong = serverGroupInRequest.stream()
                    .map(ServerGroupModelRole::getServerGroupId).collect(Collectors.toList());

            // containsAll ignores repeats: with system ids [1, 2, 3], a request of [2, 2, 3]
            // passes while [2, 4] fails because 4 is absent.
            if (!listOfServerGroup.containsAll(serverGroupInRequestLong)) {
                flag = false;
            }
        }

        return flag;
    }
}
