/*
 * Declares the role REST endpoints: the Spring MVC mappings and Swagger documentation live on this
 * interface and apply to the class that implements it. Each call returns its payload wrapped in
 * GenericResponse or GenericResponseData, except the CSV export, which writes straight to the
 * servlet response. Role failures surface as RoleBaseException, and create and update can also
 * raise BindException.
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
import cd.admincenter.role.validators.RoleExistValidator;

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

@Api(value = "Role", tags = "REST APIs for Role")
public interface RoleController {

    @ApiOperation(value = "Get the List of Roles Detail", notes = "Get the list of roles detail")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "sortColumn", value = "Sort columns name", paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", paramType = "query",
                    dataType = "string", allowableValues = "ASC,DESC")
    })
    @GetMapping(value = {"/role/list"})
    GenericResponse<List<RoleModel>> list(
            @ApiIgnore FilterModel model,
            @RequestParam(name = "roleName", required = false) String roleName) throws RoleBaseException;

    /**
     * Takes the role id from the path; the returned text says whether the delete succeeded, so a
     * failed delete still gets a normal response.
     */
    @ApiOperation(value = "Delete Role", nickname = "deleteRole", notes = "Deletes a specific Role based on the ID supplied")
    @DeleteMapping(value = {"/role/delete/{id}"})
    GenericResponseData<String> deleteRole(@PathVariable(value = "id") Long id) throws RoleBaseException;

    /**
     * Responds with JSON; a missing role is signalled by RoleBaseException, not an empty body.
     */
    @ApiOperation(value = "Get a specific Role Detail", notes = "Retrieve a specific Role detail")
    @GetMapping(value = {"/role/get/{id}"}, produces = MediaType.APPLICATION_JSON_VALUE)
    GenericResponse<RoleModel> getRoleById(@PathVariable("id") Long id) throws RoleBaseException;

    @ApiOperation(value = "Create a new Role", notes = "Create a new Role")
    @PostMapping(value = {"/role/post"})
    @Validated({Default.class, RoleExistValidator.class})
    GenericResponseData<String> createRole(@RequestBody @Valid SaveRoleModel roleJson)
            throws RoleBaseException, BindException;

    @ApiOperation(value = "Update Role", notes = "Update an existing Role")
    @PutMapping(value = {"/role/put"})
    GenericResponseData<String> updateRole(@RequestBody @Valid ModifyRoleModel roleModel)
            throws RoleBaseException, BindException;

    /**
     * Returns the number of roles as a bare integer payload.
     */
    @ApiOperation(value = "Get the Count of Roles", notes = "Get the count of roles")
    @GetMapping(value = {"/role/count"})
    GenericResponseData<Integer> roleCount() throws RoleBaseException;

    /**
     * The role ids to export come in the JSON body, roleName is an optional query filter, and the
     * CSV goes to the HttpServletResponse, hidden from the docs, instead of being returned.
     */
    @ApiOperation(value = "Export Roles Detail", notes = "Export roles detail based on  role Id")
    @PostMapping(value = {"/role/exportCsv"}, produces = "application/csv")
    void exportList(@RequestBody ExportIdsModel model, @ApiIgnore HttpServletResponse response,
                    @RequestParam(name = "roleName", required = false) String roleName)
            throws IOException, RoleBaseException;
}
