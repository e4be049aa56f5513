/*
 * Declares the Swagger-documented operation for posting a list of OSA events from an agent. The
 * HTTP route and JSON body binding come from the implementing controller, which returns the
 * service's list of responses.
 */
package cd.admincenter.osa.controller;

import cd.admincenter.osa.model.OSAUnprocessedEventModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ResponseEntity;

@Api(value = "Events", tags = "REST APIs for OSA Events")
public interface OSAEventRestController {

	@ApiOperation(value = "Create an osa event",notes = "Triggering an event on Agent primary activities")
	public List<ResponseEntity<Object>> addUnprocessedEvent(List<OSAUnprocessedEventModel> osaEventModel, HttpServletRequest request, HttpServletResponse response);
	
}
