package cd.admincenter.user.controller;

import cd.admincenter.model.ExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.role.exception.RoleBaseException;
import cd.admincenter.user.entity.UserEntityProjection;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.ModifyUserModel;
import cd.admincenter.user.model.SaveUserModel;
import cd.admincenter.user.model.UserModel;
import cd.admincenter.user.validators.ValidateUserAsExisting;
import cd.admincenter.user.validators.ValidateUserAsNew;
import cd.admincenter.user.validators.ValidateUserForGet;
import cd.security.provider.SCIProviderException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.groups.Default;

import org.springframework.http.MediaType;
import org.springframework.validation.BindException;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import springfox.documentation.annotations.ApiIgnore;

/**
 * This is an interface for User Controller which has all system user
 * controller methods.
 */
@Api(value = "User", tags = "REST APIs for User")
@Validated
public interface UserController {

	@ApiOperation(value = "Get the List of Users Detail", notes = "Get the list of users detail")
	@ApiImplicitParams({
			// The defaults of 10 and 1, and the ASC or DESC sort orders, are documentation only.
			// The values actually applied are whatever FilterModel and the service make of a
			// missing or odd parameter. startIndex is documented as counting from 1, not 0.
			// exportList takes the same query parameters next to its JSON body of ids.
			@ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", paramType = "query", dataType = "int"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", paramType = "query", dataType = "string"),

			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", paramType = "query", dataType = "string") })
	@GetMapping(value = "/user/list")
	GenericResponse<List<UserEntityProjection>> list(@ApiIgnore FilterModel model,
			@RequestParam(name = "userName", required = false) String userName) throws UserBaseException, RoleBaseException;

	/**
	 * @return count of users
	 * @throws UserBaseException
	 * @throws RoleBaseException 
	 */
	@ApiOperation(value = "Get the Count of Users", notes = "Get the count of users")
	@GetMapping(value = "/user/count")
	GenericResponseData<Integer> userCount() throws UserBaseException, RoleBaseException;

	/**
	 * @param id
	 * @return delete specific user
	 * @throws UserBaseException 
	 * @throws RoleBaseException 
	 */
	@ApiOperation(value = "Delete User", nickname = "deleteUser", notes = "Deletes a specific user based on the ID supplied")
	@DeleteMapping(value = "/user/delete/{id}")
	GenericResponseData<String> deleteUser(@PathVariable(value = "id") Long id) throws UserBaseException, RoleBaseException;

	/**
	 * @param id
	 * @return <GenericResponse>{@link UserModel}</GenericResponse> details of
	 *         user
	 * @throws UserBaseException
	 * @throws RoleBaseException
	 */
	@ApiOperation(value = "Get a Specific User Detail", notes = "Retrieve a specific user detail")
	@GetMapping(value = "/user/get/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@Validated({ Default.class, ValidateUserForGet.class })
	GenericResponse<UserModel> getUserById(@PathVariable(value = "id") Long id)
			throws UserBaseException, RoleBaseException;

	/**
	 * Saving the user after checking for validation in the {@link SaveUserModel}.
	 * 
	 * @param userJson
	 * @return Response
	 * @throws UserBaseException
	 * @throws BindException
	 * @throws SCIProviderException
	 * @throws IOException 
	 * @throws RoleBaseException 
	 */
	@ApiOperation(value = "Create a new User", notes = "Create a new User")
	@PostMapping(value = "/user/post")
	@Validated({ Default.class, ValidateUserAsNew.class })
	GenericResponseData<String> createUser(@Valid @RequestBody SaveUserModel userJson)
			throws UserBaseException, RoleBaseException, IOException, SCIProviderException, BindException;

	/**
	 * Updating the user after checking for validation in the {@link ModifyUserModel}.
	 * 
	 * @param userJson
	 * @return Response
	 * @throws UserBaseException
	 * @throws RoleBaseException 
	 * @throws BindException
	 * @throws SCIProviderException
	 * @throws IOException 
	 */
	@ApiOperation(value = "Update User", notes = "Update an existing User")
	@PutMapping(value = "/user/put")
	@Validated({ Default.class, ValidateUserAsExisting.class })
	GenericResponseData<String> updateUser(@Valid @RequestBody ModifyUserModel userJson)
			throws UserBaseException, RoleBaseException, IOException, SCIProviderException, BindException;
	
	/**
	 * Export the selected users as CSV.
	 * Call the service method to get users data from database
	 * and set the response headers for a file download.
	 * @param model
	 * @param response
	 * @throws IOException
	 * @throws UserBaseException
	 * @throws RoleBaseException 
	 */
	@ApiOperation(value = "Export Users Detail", notes = "Export Users Detail based on user id")
	@PostMapping(value = "/user/exportCsv", produces = "application/csv")
	void exportList(@RequestBody ExportIdsModel model, @ApiIgnore HttpServletResponse response,@RequestParam(name="userName", required = false) String userName, final FilterModel filterModel)
	throws IOException, UserBaseException, RoleBaseException;
	
}
