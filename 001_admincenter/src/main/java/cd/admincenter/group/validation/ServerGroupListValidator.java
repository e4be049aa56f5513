/*
 * Bean Validation check on a ModifiableServerGroupModel that every requested child group id is one
 * the current role may use for this group. Two role-scoped repository queries keyed by the model's
 * own id are merged into one allowed list, and the child ids are tested against the ids in that
 * list.
 */
package cd.admincenter.group.validation;

import cd.admincenter.group.model.ModifiableServerGroupModel;
import cd.admincenter.group.model.ServerGroupListPut;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.server.service.ServerServiceImpl;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Class used to validate the specified server group entity field.
 */
public class ServerGroupListValidator implements ConstraintValidator<ServerGroupList, ModifiableServerGroupModel> {

	@Autowired
	private ServerGroupRepository serverGroupRepository;

	@Autowired
	private ServerServiceImpl serverService;

	@Override
	public boolean isValid(ModifiableServerGroupModel model, ConstraintValidatorContext context) {
		boolean check = false;
		// A model with a null or empty id passes at once, because both lookups below are keyed by
		// that id.
		if (!StringUtils.isEmpty(model.getId())) {
			List<ServerGroupListPut> getValidServerGroupList = serverGroupRepository
					.getServerGroupAssociationsBySubGroupIdAndGroupId(model.getId(), model.getId(),
							serverService.getRoleId());
			List<ServerGroupListPut> getValidSubGroupAlreadySelectedList = serverGroupRepository
					.getServerGroupCountDetailsByid(model.getId(), serverService.getRoleId());
			getValidServerGroupList.addAll(getValidSubGroupAlreadySelectedList);
			// When the child list is empty, nothing is checked.
			if (!CollectionUtils.isEmpty(model.getChildGroups())) {
				Set<Long> ids = getValidServerGroupList.stream().map(ServerGroupListPut::getId)
						.collect(Collectors.toSet());
				// Keeps the child ids that are missing from the allowed set. With allowed ids {4,
				// 7} and children [4, 9] the list is [9], so the model fails.
				List<Long> resultList = model.getChildGroups().stream().filter(item -> !ids.contains(item))
						.collect(Collectors.toList());
				if (!resultList.isEmpty()) {
					check = false;
				} else {
					check = true;
				}

			} else {
				check = true;
			}
		} else {
			check = true;
		}
		return check;

	}
}
