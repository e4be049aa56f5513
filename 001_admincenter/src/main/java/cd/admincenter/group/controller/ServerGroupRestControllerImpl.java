/*
 * Exposes the server-group REST endpoints and passes each request straight to one injected
 * service, adding almost no logic of its own. Most handlers either return the service's result
 * directly or wrap a string result in GenericResponseData. Only the CSV export and the two id-list
 * lookups do work here. The export sets download headers before handing the response writer to the
 * service. The lookups turn the posted id array into a set before calling the service.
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
import cd.admincenter.group.service.ServerGroupServiceImpl;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.model.GenericResponseMsg;
import cd.admincenter.server.model.ServerListProjection;

import java.io.BufferedWriter;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ServerGroupRestControllerImpl implements ServerGroupRestController {
	
	/**
	 * Injected as the concrete service class rather than an interface, so every handler below
	 * depends on that one bean.
	 */
	@Autowired
	private ServerGroupServiceImpl groupService;
	
	/**
	 * Validation of the body runs before this method is entered, so a model that fails its
	 * constraints never reaches the service.
	 */
	@Override
	@PostMapping(value = "/servergroup/post")
	public GenericResponseData<String> saveServer(@Valid @RequestBody ServerGroupModel groupModel) throws BindException {

		return new GenericResponseData<>(groupService.saveServerGroup(groupModel));
	}

	@Override
	@PutMapping("/servergroup/put")
	public GenericResponseData<String> updateServerGroup(@Valid @RequestBody ModifiableServerGroupModel groupModel) throws ServerGroupException,BindException {
		return new GenericResponseData<>(groupService.updateServerGroup(groupModel));
	}
	
	@Override
	@GetMapping(value = "/servergroup/list")
	public GenericResponseData<List<ServerGroupListModel>> getServerGroupList(Long serverGroupId,boolean isGroup, LocalDate createdDate) throws ServerGroupException {
		return groupService.getServerGroupList(serverGroupId,isGroup,createdDate);
	}
	
	/**
	 * The optional primitive isSystemDefined is bound as false when missing, since Spring cannot
	 * hand null to a boolean.
	 */
	@Override
	@GetMapping(value = "/servergroup/get/list")
	public GenericResponse<List<ServerGroupListModel>> getAllServerGroupList(@Valid FilterModel filterModel,Long serverGroupId,@RequestParam(name="isSystemDefined",required=false)boolean isSystemDefined,
			@RequestParam(name="groupName",required=false)String groupName) throws ServerGroupException {
		
		return groupService.getAllServerGroupList(filterModel,serverGroupId,isSystemDefined,groupName);
	}

	@Override
	@GetMapping("/servergroup/list/like")
	public GenericResponse<List<SgSearchModel>> getServerGroupListByNameLike(@RequestParam(name="serverGroupName",required=false) String serverGroupName,
			@RequestParam(name="packageId",required=false)Long packageId, @Valid FilterModel filterModel,
			@RequestParam(name="isSystemDefined",required=false)boolean isSystemDefined) throws ServerGroupException {
		
		return groupService.getServerGroupListByNameLike(serverGroupName,packageId,filterModel,isSystemDefined);
	}

	@Override
	@GetMapping(value = "/servergroup/get/{serverGroupId}")
	public GenericResponseData<ModifiableServerGroupModel> getServerGroupById(@PathVariable("serverGroupId") Long serverGroupId) throws ServerGroupException {
		
		return new GenericResponseData<>(groupService.getServerGroupDetailById(serverGroupId));
	}

	/**
	 * The serverName query value is optional and is null when absent; the service receives it
	 * unchanged.
	 */
	@Override
	@GetMapping(value="servergroup/server/list/{serverGroupId}")
	public GenericResponse<List<ServerListProjection>> getServerListByServerGroupId(@PathVariable("serverGroupId")Long serverGroupId,@RequestParam(name="serverName",required=false)String srvName,
			@Valid FilterModel filterModel) throws ServerGroupException {
		
		return groupService.getServerListByServerGroupId(serverGroupId,srvName,filterModel);
	}
	
	@Override
	@DeleteMapping(value="servergroup/delete/{serverGroupId}")
	public GenericResponseData<String> deleteServerGroup(@PathVariable("serverGroupId") Long serverGroupId) throws ServerGroupException {
		return new GenericResponseData<>(groupService.deleteServerGroup(serverGroupId));
	}

	@Override
	@GetMapping(value = "servergroup/listForPut/{serverGroupId}")
	public GenericResponse<List<ServerGroupListPut>> getServerGroupListForUpdate(FilterModel filterModel, @PathVariable("serverGroupId") Long sgId) {
		return groupService.getValidListofServerGroups(filterModel,sgId);
	}
	
	/**
	 * When serverGroupId is null, no headers are set and nothing is written, so the client gets an
	 * empty body with the default status.
	 */
	@Override
	@PostMapping(value = "servergroup/exportCsv", produces = "application/csv")
	public void exportList(@RequestBody ServerGroupExportModel serverGroupExportModel,
			@Autowired HttpServletResponse response) throws IOException {
		
		String contentType = "application/octet-stream";
		if (serverGroupExportModel.getServerGroupId() != null) {
			// Headers are set before anything is written, because once the response is committed,
			// later header changes are ignored.
			response.setHeader("Content-Disposition", "attachment; filename=Servers.csv");
			response.setContentType(contentType);
			// The service gets a BufferedWriter over the response writer, so its output reaches
			// the client only after that writer is flushed or closed.
			groupService.exportServerForIds(serverGroupExportModel.getServerGroupId(),
					new BufferedWriter(response.getWriter()),serverGroupExportModel.getServerName());
		}
	}
	
	@Override
	@PostMapping("servergroup/put/servers")
	public GenericResponse<List<ServerListProjection>> getServerDetailsForUpdate(@RequestBody ServerServerGroupIdsModel model,@Valid FilterModel filterModel) throws ServerGroupException {
		// StringUtils.isEmpty on a non-string object only tests for null. The check therefore
		// passes for any non-null model and id array, including an empty array, which yields an
		// empty set.
		if(!StringUtils.isEmpty(model) && !StringUtils.isEmpty(model.getIds())) {
			// The HashSet drops repeated ids: posting ids 4, 4 and 7 sends the set {4, 7} to the
			// service.
			Set<Long> serverIds = new HashSet<>(Arrays.asList(model.getIds()));		
			return groupService.getServerDetailsForUpdate(filterModel,serverIds);
		}
		// A missing model or id array returns null, which Spring writes as an empty response body.
		return null;
	}

	@Override
	@PostMapping("servergroup/put/servergroups")
	public GenericResponseMsg<List<SgSearchModel>> getServerGroupDetailsForUpdate(@RequestBody ServerServerGroupIdsModel model , @Valid FilterModel filterModel) throws ServerGroupException {
		
		// Applies the same null checks and de-duplication as the server lookup above, but to
		// server-group ids.
		if(!StringUtils.isEmpty(model) && !StringUtils.isEmpty(model.getIds())) {
			Set<Long> serverGroupIds = new HashSet<>(Arrays.asList(model.getIds()));		
			return groupService.getServerGroupDetailsByRole(filterModel,serverGroupIds);
		}
		return null;
	}

	@Override
	@GetMapping("servergroup/checkServerGroupNameDuplicate/{serverGroupName}")
	public boolean checkDuplicateServerGroupName(@PathVariable("serverGroupName") String serverGroupName) throws BindException {
		
		// Returns the service's true or false straight back, with the path segment passed on as
		// the name exactly as received.
		return groupService.checkServerGroupNameDuplicate(serverGroupName);
	}
}
