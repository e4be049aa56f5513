package cd.admincenter.server.controller;

import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.model.GenericResponseMsg;
import cd.admincenter.server.exception.ServerException;
import cd.admincenter.server.model.ModifiableServerModel;
import cd.admincenter.server.model.ServerConnModel;
import cd.admincenter.server.model.ServerDetailModel;
import cd.admincenter.server.model.ServerExportIdsModel;
import cd.admincenter.server.model.ServerExportModel;
import cd.admincenter.server.model.ServerExportReqModel;
import cd.admincenter.server.model.ServerListModel;
import cd.admincenter.server.model.ServerListProjection;
import cd.admincenter.server.model.ServerModel;
import cd.admincenter.server.model.ServerNameModel;
import cd.admincenter.server.model.ServerSearchProjection;
import cd.security.CryptoException;
import cd.security.provider.SCIProviderException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import springfox.documentation.annotations.ApiIgnore;

/**
 * This interface defines the methods used to perform operations related to
 * Server.
 *
 */
@Api(value = "Server", tags = "REST APIs for Server")
public interface ServerRestController {

    /**
     * This method is use to view Server details.
     *
     * @param serverId Long
     * @return ServerDetailModel
     * @throws ServerException ServerException
     */
    @ApiOperation(value = "Get a Specific Server Detail", notes = "Reterive specific server detail")
    GenericResponseData<ServerDetailModel> getServerDetail(Long serverId) throws ServerException;

    /**
     * This method is used for add server.
     *
     * @param serverModel ServerModel
     * @return GenericResponseData<String>
     * @throws BindException        BindException
     * @throws CryptoException      CryptoException
     * @throws IOException          IOException
     * @throws SCIProviderException SCIProviderException
     */
    @ApiOperation(value = "Create a new Server", notes = "create a new server")
    GenericResponseData<String> saveServer(ServerModel serverModel)
            throws BindException, CryptoException, IOException, SCIProviderException;

    /**
     * This method is use to Update Server.
     *
     * @param serverModel ServerModel
     * @return GenericResponseData<String>
     * @throws ServerException      ServerException
     * @throws BindException        BindException
     * @throws CryptoException      CryptoException
     * @throws IOException          IOException
     * @throws SCIProviderException SCIProviderException
     */
    @ApiOperation(value = "Update Server", notes = "Update an existing server")
    GenericResponseData<String> updateServer(ModifiableServerModel serverModel)
            throws ServerException, BindException, CryptoException, IOException, SCIProviderException;

    /**
     * This method is use to delete Server.
     *
     * @param serverId Long
     * @return GenericResponseData<String>
     * @throws ServerException ServerException
     */
    @ApiOperation(value = "Delete Server", notes = "Delete server based on supplied serverid")
    GenericResponseData<String> deleteServer(Long serverId) throws ServerException;

    /**
     * This method is use to search Servers by name and package.
     *
     * @param serverName  String
     * @param packageId   Long
     * @param filterModel FilterModel
     * @return GenericResponse<List<ServerSearchProjection>>
     */
    @ApiOperation(value = "Search Server", notes = "Get all the servers details related to os and package version")
    @ApiImplicitParams({
            // These implicit parameters document the paging and sorting fields that are bound into
            // FilterModel, which @ApiIgnore hides from the generated docs. The defaults stated
            // here (limit 10, startIndex 1) are documentation only and must match what FilterModel
            // actually applies. startIndex is described as starting at 1, not 0.
            @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)",
                    paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "startIndex",
                    value = "Starting index of list of Pacakages to be returned (Default Value 1)",
                    paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "sortColumn", value = "Sort columns name", paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", paramType = "query", dataType = "string", allowableValues = "ASC,DESC") })
    GenericResponse<List<ServerSearchProjection>> getServerListForLike(String serverName, Long packageId,
            @ApiIgnore FilterModel filterModel);

    /**
     * Get Server list.
     *
     * @param serverListModel ServerListModel
     * @return GenericResponse<List<ServerListProjection>>
     */
    @ApiOperation(value = "Get the List of Servers", notes = "Get the list of servers")
    GenericResponse<List<ServerListProjection>> getServerList(ServerListModel serverListModel);

    /**
     * This method is use to do actions on Server based on action.
     *
     * @param serverId Long
     * @param action   String
     * @return GenericResponseData<Long>
     * @throws ServerException ServerException
     */
    @ApiOperation(value = "Do Server Action", notes = "Do perform action on server based on server id and action")
    @ApiImplicitParams({
        // The action argument is hidden by @ApiIgnore and documented here instead. The listed
        // value "TEST CONNECTION" contains a space, so clients must URL-encode it in the query
        // string.
        @ApiImplicitParam(required = true, name = "serverAction", value = "Select Server Action",
                paramType = "query", dataType = "string", allowableValues = "START,STOP,TEST CONNECTION") })
    GenericResponseData<Long> doServerAction(Long serverId, @ApiIgnore String action) throws ServerException;

    /**
     * This method is use to get status of Server.
     *
     * @param eventId Long
     * @return GenericResponseData<String>
     * @throws ServerException ServerException
     */
    @ApiOperation(value = "Get Server Event Status", notes = "Get the server event status based on event id")
    GenericResponseData<String> getServerEventStatus(Long eventId) throws ServerException;

    /**
     * This method is use to get list of Server based on query param.
     *
     * @param exportIdsModel ServerExportIdsModel
     * @param filterModel    FilterModel
     * @return GenericResponseMsg<List<ServerListProjection>>
     */
    @ApiOperation(value = "Search Server by ID", notes = "Get server details by server id")
    GenericResponseMsg<List<ServerListProjection>> getServerListByServerId(@RequestBody ServerExportIdsModel exportIdsModel,
            FilterModel filterModel);

    /**
     * This method is use to validate connection of server.
     *
     * @param connModel ServerConnModel
     * @return GenericResponseData<Long>
     * @throws CryptoException      CryptoException
     * @throws IOException          IOException
     * @throws SCIProviderException SCIProviderException
     */
    @ApiOperation(value = "Test Server Connection", notes = "Test Server Connection")
    GenericResponseData<Long> serverConnTest(ServerConnModel connModel)
            throws CryptoException, IOException, SCIProviderException;

    /**
     * This method is used for server details export.
     *
     * @param serverExportIdsModel ServerExportIdsModel
     * @param response             HttpServletResponse
     * @param filterModel          FilterModel
     * @throws IOException IOException
     */
    @ApiOperation(value = "Export Server Details", notes = "Export server details")
    @ApiModelProperty(value = "ServerIds", required = false)
    @ApiImplicitParams({
            // Repeats the paging and sorting parameters of the search endpoint. Keep both lists in
            // step when FilterModel changes. Here sortOrder lists no allowable values.
            @ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)",
                    paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "startIndex",
                    value = "Starting index of list of Pacakages to be returned (Default Value 1)",
                    paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "sortColumn", value = "Sort columns name", paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", paramType = "query", dataType = "string") })
    void serverExport(@RequestBody ServerExportIdsModel serverExportIdsModel, @Autowired HttpServletResponse response,
            @Valid FilterModel filterModel) throws IOException;

    /**
     * Do emergency restore.
     *
     * @param serverNameModel ServerNameModel
     * @return GenericResponseData<List<Long>>
     * @throws ServerException ServerException
     */
    @ApiOperation(value = "Emergency Server Restore", notes = "Emergency restore of Server based on server name")
    GenericResponseData<List<Long>> doServerEmergencyRestore(@RequestBody ServerNameModel serverNameModel) throws ServerException;

    /**
     * This method is validate duplicate server name is not added on ui.
     *
     * @param serverId   Long
     * @param serverName String
     * @return GenericResponseData<Boolean>
     */
    @ApiOperation(value = "Check Server Existence", notes = "Check server name exist based on server Id or/and server name")
    GenericResponseData<Boolean> serverNameExist(@RequestParam(name = "serverId", required = false) Long serverId,
            @RequestParam(name = "serverName") String serverName);

    /**
     * Versions are returned as a Set, so this signature promises no duplicates but no particular
     * order.
     */
    @ApiOperation("Get API for get distinct version list of Servers ")
    GenericResponseData<Set<Integer>> getServerVersion();

    /**
     * This export variant of the server list takes ServerExportReqModel, not the ServerListModel
     * used by the list endpoint.
     */
    @ApiOperation(value = "Export the List of CCD Servers to import in CC", notes = "Export the list of CCD servers")
    GenericResponse<List<ServerExportModel>> getServerListExport(ServerExportReqModel serverListModel);

}
