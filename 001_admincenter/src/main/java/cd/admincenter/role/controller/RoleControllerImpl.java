/*
 * Implements the role endpoints by logging each request at debug level, delegating to RoleService
 * and wrapping the results in response objects. Create and update both go through saveUpdatedRole;
 * update first looks the role up and answers with a message when it is absent. The export writes a
 * CSV attachment straight to the servlet response after checking that ids were sent.
 */
package cd.admincenter.role.controller;

import cd.admincenter.model.ExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.role.exception.RoleBaseException;
import cd.admincenter.role.model.ModifyRoleModel;
import cd.admincenter.role.model.RoleModel;
import cd.admincenter.role.model.SaveRoleModel;
import cd.admincenter.role.service.RoleService;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RoleControllerImpl implements RoleController {
	/**
	 * Field-injected by Spring; every endpoint depends on it.
	 */
	@Autowired
	RoleService roleService;
	
    private static final Logger logger = LoggerFactory.getLogger(RoleControllerImpl.class);


    @Override
    public GenericResponse<List<RoleModel>> list(FilterModel model,String roleName) throws RoleBaseException {
    	// The guard skips building the message when debug logging is off.
    	if(logger.isDebugEnabled()) {
    		logger.debug(String.format("Request landed on listAll controller %n"));
    	}
    	return roleService.getAllRoles(model,roleName);
    }
    
    @Override
    public GenericResponseData<String> deleteRole(Long id)
            throws RoleBaseException {
    	if(logger.isDebugEnabled()) {
    		logger.debug(MessageFormat.format("request landed on deleteRole controller. With role id {0}", id));
    	}
    	// The outcome is reported in the message text: id 7 yields "Successfully deleted role id
    	// ::7" or "Not able to delete role id ::7".
    	boolean isdeleted = roleService.deleteRoleById(id);
    	if(isdeleted) {
    		return new GenericResponseData<String>("Successfully deleted role id ::"+id);
    	}
        return new GenericResponseData<String>("Not able to delete role id ::"+id);
    }

    @Override
    public GenericResponse<RoleModel> getRoleById(Long id) throws RoleBaseException {
    	if(logger.isDebugEnabled()) {
    		logger.debug(MessageFormat.format("request landed on getRoleById controller with roleid {0} ", id));
    	}
    	RoleModel role = roleService.getRoleById(id);
    	// A null lookup becomes a RoleBaseException, so callers never get an empty
    	// GenericResponse.
    	if(role == null) {
    		throw new RoleBaseException(String.format("No data found in for mentioned id %n"));
    	}
        return new GenericResponse<RoleModel>(role);
    }


    @Override
    public GenericResponseData<String> createRole(SaveRoleModel roleJson)
            throws RoleBaseException, BindException {
    	if(logger.isDebugEnabled()) {
    		logger.debug(MessageFormat.format("request landed on createRole controller {0}", roleJson));
    	}
        // Creation shares saveUpdatedRole with update and returns its string result as the
        // payload.
        return new GenericResponseData<String>(roleService.saveUpdatedRole(roleJson));

    }


	@Override
	public GenericResponseData<String> updateRole(ModifyRoleModel roleModel) throws RoleBaseException, BindException {
		
		// Existence is checked up front, so an unknown roleId gets an explanatory message and
		// never reaches the save.
		RoleModel roleObject = roleService.getRoleById(roleModel.getRoleId());
		if(roleObject == null) {
			return new GenericResponseData<>("Unable to update. Role with id "+roleModel.getRoleId()+" not found");
		}
		return new GenericResponseData<String>(roleService.saveUpdatedRole(roleModel));
		

	}


	@Override
	public GenericResponseData<Integer> roleCount() throws RoleBaseException {
		if(logger.isDebugEnabled()) {
    		logger.debug(MessageFormat.format("Going to get Count of role {0}", ""));
    	}
		return new GenericResponseData<>(roleService.roleCount());
	}
	
	@Override
    public void exportList(ExportIdsModel model, HttpServletResponse response,
                           String roleName) throws IOException, RoleBaseException {
        if (logger.isDebugEnabled()) {
            logger.debug(MessageFormat.format("going to Retrive Users for csv {0}", ""));
        }
        String contentType = "application/octet-stream";
        // StringUtils.isEmpty on an object is true for null, so a missing body or a null id list
        // raises RoleBaseException before any header is set.
        if (StringUtils.isEmpty(model) || model.getIds() == null) {
            throw new RoleBaseException("ACBV06E");
        }
        // Marks the response as a file download named Role.csv.
        response.setHeader("Content-Disposition", "attachment; filename=Role.csv");
        response.setContentType(contentType);
        if (!StringUtils.isEmpty(model)) {
            // The service receives the id list, the optional roleName filter and a buffered
            // wrapper around the response writer, and writes the CSV rows through it.
            roleService.exportPackageForIdsTo(model.getIds(), new BufferedWriter(response.getWriter()), roleName);
        }
    }

}
