/*
 * Serves the user REST endpoints: each handler logs at debug level, calls
 * checkForServerGroupExistsForRole on the injected role service, and only then delegates to
 * UserService. Results are wrapped in GenericResponse or GenericResponseData. The CSV export
 * instead writes straight into the servlet response. The two injected services are the only shared
 * state, and the controller keeps nothing between requests.
 */
package cd.admincenter.user.controller;

import cd.admincenter.model.ExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.role.exception.RoleBaseException;
import cd.admincenter.role.service.RoleServiceImpl;
import cd.admincenter.user.entity.UserEntityProjection;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.ModifyUserModel;
import cd.admincenter.user.model.SaveUserModel;
import cd.admincenter.user.model.UserModel;
import cd.admincenter.user.service.UserService;
import cd.security.provider.SCIProviderException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * This is an UserControllerImpl class which implements {@link UserController}
 * interface has functionalities related to user
 */
@RestController
public class UserControllerImpl implements UserController {

	/**
	 * Performs every user lookup, save, delete, count and export; create and update both go
	 * through its saveUpdatedUser.
	 */
	@Autowired
	UserService userService;

	/**
	 * Every handler calls this role service first, so anything it throws ends the request before
	 * any user data is read or changed.
	 */
	@Autowired
	RoleServiceImpl roleServiceImpl;

	private static final Logger logger = LoggerFactory.getLogger(UserControllerImpl.class);

	@Override
	public GenericResponse<List<UserEntityProjection>> list(final FilterModel model, String userName)
			throws UserBaseException, RoleBaseException {
		// The guard skips building the MessageFormat string when debug is off; MessageFormat
		// groups digits in a Long, so id 1234 is logged as 1,234.
		if (logger.isDebugEnabled()) {
			logger.debug(MessageFormat.format("request Landed on list all users {0}",""));
		}
		roleServiceImpl.checkForServerGroupExistsForRole();
		return userService.getAllUsers(model,userName);
	}

	@Override
	public GenericResponseData<String> deleteUser(Long id) throws UserBaseException, RoleBaseException {
		if (logger.isDebugEnabled()) {
			logger.debug(MessageFormat.format("request landed on delete user controller. With user id {0}", id));
		}
		roleServiceImpl.checkForServerGroupExistsForRole();
		userService.deleteUserById(id);
		// The reply echoes the id, e.g. id 42 gives "Successfully deleted 42", and is built only
		// if deleteUserById returned without throwing.
		return new GenericResponseData<String>("Successfully deleted "+ id);
	}

	@Override
	public GenericResponse<UserModel> getUserById(Long id)
			throws UserBaseException, RoleBaseException {
		if (logger.isDebugEnabled()) {
			logger.debug(MessageFormat.format("request landed on getUserById controller with user ID {0}", id));
		}
		roleServiceImpl.checkForServerGroupExistsForRole();
		UserModel user = userService.getUserById(id);
		return new GenericResponse<UserModel>(user);
	}

	@Override
	public GenericResponseData<String> createUser(@Valid @RequestBody SaveUserModel userJson) throws UserBaseException, RoleBaseException, IOException, SCIProviderException, BindException {
		if (logger.isDebugEnabled()) {
			logger.debug(MessageFormat.format("Creating User for userid {0} ", userJson.getUserId()));
		}
		roleServiceImpl.checkForServerGroupExistsForRole();
		return new GenericResponseData<String>(userService.saveUpdatedUser(userJson));
	}

	@Override
	public GenericResponseData<String> updateUser(ModifyUserModel userJson)
			throws UserBaseException, RoleBaseException, IOException, SCIProviderException, BindException {
		if (logger.isDebugEnabled()) {
			logger.debug(MessageFormat.format("Updating User for userid {0}", userJson.getId()));
		}
		// This check runs before the role check, so a request for which isSelf is true fails with
		// code ACUS00020E whatever the role check would have said.
		if (userService.isSelf(userJson.getId())) {
			throw new UserBaseException("ACUS00020E");
		}
		roleServiceImpl.checkForServerGroupExistsForRole();
		return new GenericResponseData<String>(userService.saveUpdatedUser(userJson));
	}

	@Override
	public void exportList(@RequestBody ExportIdsModel model, @Autowired HttpServletResponse response,String userName, final FilterModel filterModel)
			throws IOException, UserBaseException, RoleBaseException {
		if (logger.isDebugEnabled()) {
			logger.debug(MessageFormat.format("going to Retrive Users for csv {0}", ""));
		}
		roleServiceImpl.checkForServerGroupExistsForRole();
		String contentType = "application/octet-stream";
		// StringUtils.isEmpty on a non-String object is true only for null, so this rejects a
		// missing body or a missing id list with ACBV06E; an empty id list still passes.
		if (StringUtils.isEmpty(model) || null == model.getIds()) {
			throw new UserBaseException("ACBV06E");
		}
		// Headers must be set before the service writes to the response writer, since they cannot
		// change afterwards; the client is told to save the body as Users.csv.
		response.setHeader("Content-Disposition", "attachment; filename=" + "Users" + ".csv");
		response.setContentType(contentType);
		if (!StringUtils.isEmpty(model)) {
			userService.exportPackageForIdsTo(model.getIds(), new BufferedWriter(response.getWriter()), userName, filterModel);
		}

	}

	@Override
	public GenericResponseData<Integer> userCount() throws UserBaseException, RoleBaseException {
		if (logger.isDebugEnabled()) {
			logger.debug(MessageFormat.format("Going to get COunt of Users {0}", ""));
		}
		roleServiceImpl.checkForServerGroupExistsForRole();
		return new GenericResponseData<>(userService.userCount());
	}

}
