/*
 * Declares the REST contract for server groups as a Java interface, with Swagger documentation on
 * each operation, while the implementing controller supplies the URL mappings and request binding.
 * Each method takes a request body model, path or query values, or a FilterModel for paging and
 * sorting. Each returns a wrapped response type and declares the checked exceptions the
 * implementation may raise. Create, update, read, search, delete, CSV export and the
 * duplicate-name check are all defined here, so changing a signature means changing the
 * implementation to match.
 */
package cd.admincenter.group.controller;

import cd.admincenter.group.entity.ServerGroupListModel;
import cd.admincenter.group.exception.ServerGroupException;
import cd.admincenter.group.model.ModifiableServerGroupModel;
import cd.admincenter.group.model.ServerGroupExportModel;
import cd.admincenter.group.model.ServerGroupListPut;
import cd.admincenter.group.model.ServerGroupModel;
import cd.admincenter.group.model.ServerServerGroupIdsModel;
import cd.admincenter.group.model.SgSearchModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.model.GenericResponseMsg;
import cd.admincenter.server.model.ServerListProjection;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import springfox.documentation.annotations.ApiIgnore;

/**
 * The tag groups every operation below under one heading in the generated API documentation.
 */
@Api(value = "ServerGroup",tags="REST APIs for Server Group")
public interface ServerGroupRestController {

	@ApiOperation(value = " Create a New Server Group", notes = "Create a new server group")
	public GenericResponseData<String> saveServer(@Valid @RequestBody ServerGroupModel groupModel) throws BindException;
	
	@ApiOperation(value = "Get the List of all Server Groups", notes = "Get the list of all server groups")
	@ApiImplicitParams({ @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", dataType = "string", paramType = "query", allowableValues = "ASC,DESC") })
	public GenericResponse<List<ServerGroupListModel>> getAllServerGroupList(@ApiIgnore FilterModel filterModel,Long serverGroupId,
			boolean isSystemDefined,String groupName) throws ServerGroupException;
	
	/**
	 * The optional date is parsed with the pattern dd.MM.yyyy, so callers must send day, month and
	 * four-digit year separated by dots; a value in any other form fails to convert to LocalDate.
	 */
	@ApiOperation(value = "Get the List of all Server Group by Server Group Id", notes = "Get the list of all server group by server group id")	
	public GenericResponseData<List<ServerGroupListModel>> getServerGroupList(Long serverGroupId ,boolean isGroup, 
			@ApiParam("Enter date format - dd.MM.yyyy") @DateTimeFormat(pattern = "dd.MM.yyyy") 
			@RequestParam(value = "date", required = false) LocalDate createdDate) throws ServerGroupException;
	
	/**
	 * Uses the same paging parameters as the full list, but results come back as SgSearchModel
	 * rows narrowed by name and package id.
	 */
	@ApiOperation(value = "Search Server Group Details by Name and PackageId", notes = "Search server group by name and packageid")
	@ApiImplicitParams({ @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", dataType = "string", paramType = "query", allowableValues = "ASC,DESC") })
	public GenericResponse<List<SgSearchModel>> getServerGroupListByNameLike(String serverGroupName,Long packageId,@ApiIgnore FilterModel filterModel,
			boolean isSystemDefined) throws ServerGroupException;
	
	/**
	 * Returns a single ModifiableServerGroupModel, the same type the update operation accepts, so
	 * its result can be edited and sent back.
	 */
	@ApiOperation(value = "Search Server Group Details by Server Group Id", notes = "Get all the server group details by server group id")
	public GenericResponseData<ModifiableServerGroupModel> getServerGroupById(Long serverGroupId) throws ServerGroupException;

	/**
	 * Returns server rows as ServerListProjection, optionally narrowed by server name and paged
	 * through the hidden FilterModel.
	 */
	@ApiOperation(value = "Get the List of  Servers by Server Group Id", notes = "Get the list of servers related to server group")
	@ApiImplicitParams({ @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", dataType = "string", paramType = "query", allowableValues = "ASC,DESC") })
	public GenericResponse<List<ServerListProjection>> getServerListByServerGroupId(Long serverGroupId,String srvName,
			@ApiIgnore FilterModel filterModel) throws ServerGroupException;
	
	/**
	 * Declares both ServerGroupException and BindException, so callers must handle a failed lookup
	 * and a failed validation separately.
	 */
	@ApiOperation(value = "Update Server Group", notes = "Update an existing server group")
	public GenericResponseData<String> updateServerGroup(ModifiableServerGroupModel groupModel) throws ServerGroupException,BindException;
	
	/**
	 * Takes only the group id and returns the service's string result wrapped in
	 * GenericResponseData.
	 */
	@ApiOperation(value = "Delete Server Group", notes = "Delete server Group based on server group id")
	public GenericResponseData<String> deleteServerGroup(Long serverGroupId) throws ServerGroupException;
	
	public GenericResponse<List<ServerGroupListPut>> getServerGroupListForUpdate(@Valid FilterModel filterModel, Long sgId);
	
	/**
	 * Returns nothing, because the CSV is written straight to the servlet response, which is
	 * hidden from the docs; any write error surfaces as IOException.
	 */
	@ApiOperation(value = "Export Server List on the Basis of Server Group Id", notes = "Export server list on the basis of server group id")
    public void exportList(ServerGroupExportModel serverGroupExportModel,
			@ApiIgnore HttpServletResponse response) throws IOException;
	
	/**
	 * The server ids arrive inside a ServerServerGroupIdsModel rather than as separate query
	 * values, so one request can carry many ids.
	 */
	@ApiOperation(value = "Get Selected Server Details ", notes = "Get selected server details for PUT request on the basis of server id's")
	@ApiImplicitParams({ @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", dataType = "string", paramType = "query", allowableValues = "ASC,DESC") })
	public GenericResponse<List<ServerListProjection>> getServerDetailsForUpdate(ServerServerGroupIdsModel model,
			@ApiIgnore FilterModel filterModel) throws ServerGroupException;
	
	/**
	 * Works like the server variant but takes server-group ids, and returns GenericResponseMsg
	 * instead of GenericResponse.
	 */
	@ApiOperation(value = "Get Selected Server Group Details", notes = "Get selected server group details for PUT request on the basis of server group id's")
	@ApiImplicitParams({ @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", dataType = "string", paramType = "query", allowableValues = "ASC,DESC") })
	public GenericResponseMsg<List<SgSearchModel>> getServerGroupDetailsForUpdate(
			ServerServerGroupIdsModel model, @ApiIgnore FilterModel filterModel) throws ServerGroupException;
	
	
	/**
	 * Returns a bare boolean rather than a wrapped response, so the response body is just true or
	 * false.
	 */
	@ApiOperation(value = "Check  Server Group Existence", notes = "Check server group name exist based on server group name")
	public boolean checkDuplicateServerGroupName(String serverGroupName) throws BindException;
}
