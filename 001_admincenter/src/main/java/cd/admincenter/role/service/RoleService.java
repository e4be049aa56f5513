package cd.admincenter.role.service;

import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.role.exception.RoleBaseException;
import cd.admincenter.role.model.AbstractRoleModel;
import cd.admincenter.role.model.RoleModel;
import cd.admincenter.user.entity.UserEntity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.validation.BindException;

/**
 * This service interface defines the services to be implemented w.r.t Role.
 * 
 */
@Service
public interface RoleService {

	/**
	 * Method to fetch all roles.
	 * @param filterModel
	 * @param sortBy
	 * @return list of roles
	 * @throws RoleBaseException
	 */
	public GenericResponse<List<RoleModel>> getAllRoles(FilterModel filterModel,String sortBy) throws RoleBaseException;

	/**
	 * Method to delete role.
	 * @param roleId
	 * @return delete status as true/false
	 * @throws RoleBaseException
	 */
	public boolean deleteRoleById(Long roleId) throws RoleBaseException;

	/**
	 * Method to fetch particular role by role id.
	 * @param roleId
	 * @return particular role
	 * @throws RoleBaseException
	 */
	public RoleModel getRoleById(Long roleId)throws RoleBaseException;

	/**
	 * Method to save or update role.
	 * @param abstractRoleModel
	 * @return success or error message as string
	 * @throws RoleBaseException
	 */
	public String saveUpdatedRole(AbstractRoleModel abstractRoleModel) throws RoleBaseException, BindException;

	/**
	 * Method to get total number of roles present.
	 * @return total number of roles present
	 * @throws RoleBaseException
	 */
	public Integer roleCount() throws RoleBaseException;

	/**
	 * Writes an export package for the given role ids.
	 */
	public void exportPackageForIdsTo(Long[] roleID,BufferedWriter bw, String uri) throws IOException ;
	
	/**
	 * Decides from the role id alone whether the role is restricted; the rule itself belongs to
	 * the implementation.
	 */
	public boolean isRestrictedRole(Long roleId);
	
	/**
	 * Takes a loaded UserEntity rather than an id, so the caller must fetch the user first.
	 */
	public boolean isAdminUser(UserEntity user);
	
}
