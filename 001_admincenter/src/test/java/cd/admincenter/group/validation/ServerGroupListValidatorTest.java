/*
 * Unit-tests ServerGroupListValidator without Spring. Mockito mocks stand in for its repository
 * and server service, and both are put into its fields by reflection. The mocked repository offers
 * exactly one eligible child group, id 4, whatever ids it is asked about. A model with child
 * groups {4} must pass, and {4, 7} must fail because 7 is not offered.
 */
package cd.admincenter.group.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cd.admincenter.group.model.ModifiableServerGroupModel;
import cd.admincenter.group.model.ServerGroupListPut;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.server.service.ServerServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class ServerGroupListValidatorTest {

	/* A group update may name only child groups that the group may hold. */
	@Test
	void childGroupsMustBeEligible() {
		ServerGroupRepository repository = mock(ServerGroupRepository.class);
		ServerGroupListPut eligible = mock(ServerGroupListPut.class);
		when(eligible.getId()).thenReturn(4L);
		// (Long) any() also matches null, so the stub answers whatever the third argument is. A
		// new list is returned on every call.
		when(repository.getServerGroupAssociationsBySubGroupIdAndGroupId(anyLong(), anyLong(), (Long) any()))
				.thenAnswer(i -> new ArrayList<>(Arrays.asList(eligible)));
		// No count details are returned for any id.
		when(repository.getServerGroupCountDetailsByid(anyLong(), (Long) any())).thenAnswer(i -> new ArrayList<>());
		ServerGroupListValidator validator = new ServerGroupListValidator();
		// The fields are set by reflection because, with no Spring context, nothing injects them.
		ReflectionTestUtils.setField(validator, "serverGroupRepository", repository);
		ReflectionTestUtils.setField(validator, "serverService", mock(ServerServiceImpl.class));

		ModifiableServerGroupModel model = new ModifiableServerGroupModel();
		model.setId(9L);
		model.setChildGroups(new HashSet<>(Arrays.asList(4L)));
		assertTrue(validator.isValid(model, null));
		model.setChildGroups(new HashSet<>(Arrays.asList(4L, 7L)));
		assertFalse(validator.isValid(model, null));
	}
}
