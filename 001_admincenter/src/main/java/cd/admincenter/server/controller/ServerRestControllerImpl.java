/*
 * Server administration is exposed as REST endpoints under /server, and each handler hands its
 * work to ServerServiceImpl. Create, update and delete turn the returned id into a fixed message
 * string, lookups and actions wrap the raw service value in GenericResponseData, and the list,
 * search and export-list calls return the service's own response objects unchanged. The CSV export
 * writes straight into the servlet response. The handlers keep no state besides the injected
 * service and catch no exceptions, so checked exceptions from the service propagate to the caller.
 */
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
import cd.admincenter.server.service.ServerServiceImpl;
import cd.security.CryptoException;
import cd.security.provider.SCIProviderException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * This class implements ServerRestController interface.
 *
 */
@RestController
public class ServerRestControllerImpl implements ServerRestController {

    /**
     * Injected as the concrete service class, so every handler below depends on its exact method
     * signatures.
     */
    @Autowired
    private ServerServiceImpl serverService;

    @Override
    @GetMapping("/server/get/{serverId}")
    public GenericResponseData<ServerDetailModel> getServerDetail(@PathVariable("serverId") final Long serverId)
            throws ServerException {
        return new GenericResponseData<ServerDetailModel>(serverService.getServerDetail(serverId));
    }

    @Override
    @PostMapping("/server/post")
    public GenericResponseData<String> saveServer(@RequestBody final ServerModel serverModel)
            throws BindException, CryptoException, IOException, SCIProviderException {
        // The two trailing arguments are passed as null; the reply text is the fixed prefix
        // followed by whatever id the service returns.
        return new GenericResponseData<String>(
                "Server created with id: " + serverService.saveServer(serverModel, null, null));
    }

    @Override
    @PutMapping("/server/put")
    public GenericResponseData<String> updateServer(@RequestBody final ModifiableServerModel serverModel)
            throws ServerException, BindException, CryptoException, IOException, SCIProviderException {
        // Same shape as create: the service result is appended to a fixed message, with the two
        // extra arguments left null.
        return new GenericResponseData<String>(
                "Server details modified with id: " + serverService.updateServer(serverModel, null, null));
    }

    @Override
    @PostMapping("/server/list")
    public GenericResponse<List<ServerListProjection>> getServerList(@RequestBody final ServerListModel serverListModel) {
        // Paging, sorting and the response envelope are all produced by the service.
        return serverService.getServerList(serverListModel);
    }

    @Override
    @GetMapping("/server/list/like")
    public GenericResponse<List<ServerSearchProjection>> getServerListForLike(
            @RequestParam(name = "serverName", required = false) final String serverName,
            @RequestParam(name = "packageId", required = false) final Long packageId,
            final FilterModel filterModel) {
        // Both request parameters are optional, so the service may receive null for either or
        // both.
        return serverService.getServerListForLike(serverName, packageId, filterModel);
    }

    @Override
    @DeleteMapping("/server/delete/{serverId}")
    public GenericResponseData<String> deleteServer(@PathVariable("serverId") final Long serverId)
            throws ServerException {
        // The service performs a logical delete, and its return value is appended to the message
        // as the id.
        return new GenericResponseData<String>(
                "Server deleted successfully with id: " + serverService.logicallyDeleteServer(serverId));
    }

    /**
     * action is bound from the query parameter serverAction, the name the API documents.
     */
    @Override
    @GetMapping("/server/get/action")
    public GenericResponseData<Long> doServerAction(@RequestParam(name = "serverId") final Long serverId,
            @RequestParam(name = "serverAction") final String action) throws ServerException {
        // The action string is forwarded unchanged, so the service alone decides which values are
        // accepted.
        return new GenericResponseData<Long>(serverService.doServerAction(serverId, action));
    }

    @Override
    @PostMapping("/server/action/testconn")
    public GenericResponseData<Long> serverConnTest(@RequestBody final ServerConnModel connModel)
            throws CryptoException, IOException, SCIProviderException {
        // Tests a connection from the posted details rather than from a stored server id.
        return new GenericResponseData<Long>(serverService.serverConnTest(connModel));
    }

    @Override
    @GetMapping("/server/get/event/status/{eventId}")
    public GenericResponseData<String> getServerEventStatus(@PathVariable("eventId") final Long eventId)
            throws ServerException {
        // The event id comes from the path.
        return new GenericResponseData<String>(serverService.getServerEventStatus(eventId));
    }

    @Override
    @PostMapping("/server/query")
    public GenericResponseMsg<List<ServerListProjection>> getServerListByServerId(
            @RequestBody final ServerExportIdsModel exportIdsModel, final FilterModel filterModel) {
        // The filter has no binding annotation, so Spring fills it from request parameters while
        // the id list comes from the JSON body.
        return serverService.getServerListByServerId(exportIdsModel, filterModel);
    }

    @Override
    @GetMapping("/server/name/exist")
    public GenericResponseData<Boolean> serverNameExist(
            @RequestParam(name = "serverId", required = false) final Long serverId,
            @RequestParam(name = "serverName") final String serverName) {
        // Argument order differs from the handler's: the service takes the name first and the
        // optional id second.
        return new GenericResponseData<Boolean>(serverService.serverNameExists(serverName, serverId));
    }

    @Override
    @PostMapping(value = "/server/export/csv", produces = "application/csv")
    public void serverExport(@RequestBody final ServerExportIdsModel serverExportIdsModel,
            @Autowired final HttpServletResponse response, @Valid final FilterModel filterModel) throws IOException {
        // This header value replaces the CSV type named in the mapping for the actual response.
        final String contentType = "application/octet-stream";
        // The attachment disposition makes clients save the body as a file named Server.csv.
        response.setHeader("Content-Disposition", "attachment; filename=Server.csv");
        response.setContentType(contentType);

        // The service writes into a BufferedWriter, so text reaches the client only once that
        // writer is flushed or closed.
        serverService.csvExportforServer(serverExportIdsModel, new BufferedWriter(response.getWriter()), filterModel);

    }

    @Override
    @PostMapping("/server/emergencyRestore")
    public GenericResponseData<List<Long>> doServerEmergencyRestore(
            @RequestBody final ServerNameModel serverNameModel) throws ServerException {
        // Only the list of names is taken from the body model and passed on.
        return new GenericResponseData<List<Long>>(
                serverService.doServerEmergencyRestore(serverNameModel.getServerNames()));
    }

    @Override
    @GetMapping("/server/get/version")
    public GenericResponseData<Set<Integer>> getServerVersion() {
        // The set of version numbers is wrapped as it comes from the service.
        return new GenericResponseData<>(serverService.getServerVersion());
    }

    @Override
    @PostMapping("/server/list/export")
    public GenericResponse<List<ServerExportModel>> getServerListExport(@RequestBody final ServerExportReqModel serverListModel) {
        // Export list request and response pass straight through to the service.
        return serverService.getServerListExport(serverListModel);
    }
}
