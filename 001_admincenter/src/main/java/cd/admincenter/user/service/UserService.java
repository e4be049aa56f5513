/*
 * Declares the user administration operations: lookup by numeric id, filtered and paged listing,
 * deletion, saving from a model, export of selected users to a writer, counting, password change
 * and a self check. Every operation can fail with UserBaseException. Saving can also raise
 * provider and binding errors, and both export and password change can raise IOException.
 */
package cd.admincenter.user.service;

import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.entity.UserEntityProjection;
import cd.admincenter.user.exception.UserBaseException;
import cd.admincenter.user.model.AbstractUserModel;
import cd.admincenter.user.model.UserModel;
import cd.security.provider.SCIProviderException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import org.springframework.validation.BindException;

/**
 * Lookup, deletion and the self check take the numeric database id, while listing and export take
 * a string userId next to the filter. updateUserPassword takes an already loaded entity rather
 * than an id, so callers must fetch the user first.
 */
public interface UserService {

	/**
	 * To get the user details for passing id
	 * 
	 * @param id
	 * @return object of all user details
	 * @throws UserBaseException
	 */
	public UserModel getUserById(Long id) throws UserBaseException;

	/**
	 * To get all list of user matching filter criteria
	 * 
	 * @param filterModel
	 * @param userId
	 * @return
	 * @throws UserBaseException
	 */
	public GenericResponse<List<UserEntityProjection>> getAllUsers(FilterModel filterModel, String userId)
			throws UserBaseException;

	/**
	 * To delete an user
	 * 
	 * @param userId
	 * @return true if user got deleted successfully
	 * @throws UserBaseException
	 */
	public boolean deleteUserById(Long userId) throws UserBaseException;

	/**
	 * update user
	 * 
	 * @param userobject
	 * @return
	 * @throws UserBaseException
	 * @throws IOException
	 */
	public String saveUpdatedUser(AbstractUserModel userobject)
			throws UserBaseException, IOException, SCIProviderException, BindException;

	/**
	 * To export the users to the given writer
	 * 
	 * @param id
	 * @param writer
	 * @throws IOException
	 * @throws UserBaseException
	 */
	public void exportPackageForIdsTo(Long[] id, BufferedWriter writer, String userId, FilterModel filterModel)
			throws IOException, UserBaseException;

	/**
	 * get count of users
	 * 
	 * @return
	 * @throws UserBaseException
	 */
	public Integer userCount() throws UserBaseException;

	
	/**
	 * update password
	 * 
	 * @param entity
	 * @param newPassword
	 * @return
	 * @throws UserBaseException
	 * @throws IOException
	 */
	public String updateUserPassword(UserEntity entity, String newPassword)
			throws UserBaseException, IOException, SCIProviderException;
	
	/**
	 * To check whether the given user is the current user itself
	 * 
	 * @param userId
	 * @return
	 * @throws UserBaseException
	 */
	public boolean isSelf(Long userId) throws UserBaseException;
	
}
