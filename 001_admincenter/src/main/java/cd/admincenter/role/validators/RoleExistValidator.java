/*
 * Bean Validation check for a role id field: it passes only when both the signed-in user's role
 * and the requested role are found by id in the role repository.
 */
package cd.admincenter.role.validators;

import cd.admincenter.role.entity.Role;
import cd.admincenter.role.repository.RoleRepository;
import cd.admincenter.user.model.UserDetails;

import java.util.Optional;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class RoleExistValidator implements ConstraintValidator<RoleExist, Long> {

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    UserDetails userDetails;

    @Override
    public boolean isValid(final Long roleID, final ConstraintValidatorContext context) {
        boolean flag = true;

        // The signed-in user's role is looked up first, before roleID is checked for null, so
        // every call makes this repository query.
        final Optional<Role> currentLoggedInUSerRole = roleRepository.findById(userDetails.getRoleID());

        // A missing signed-in role or a null roleID both fail without a second query.
        if (!currentLoggedInUSerRole.isPresent() || roleID == null) {
            flag = false;
        } else {
            // Example: signed-in role exists, roleID 5 requested, no row with id 5 gives false.
            final Optional<Role> roleIdInRequest = roleRepository.findById(roleID);
            if (!roleIdInRequest.isPresent()) {
                flag = false;
            }
        }
        return flag;
    }
}
