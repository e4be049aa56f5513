/*
 * Exposes POST /osa/events/post. Spring binds the JSON array body to a list of event models, and
 * the controller passes that list and the servlet request straight to OSAEventService, returning
 * its list of responses unchanged.
 */
package cd.admincenter.osa.controller;

import cd.admincenter.osa.model.OSAUnprocessedEventModel;
import cd.admincenter.osa.service.OSAEventService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OSAEventRestControllerImpl implements OSAEventRestController {

	private static final Logger LOGGER = LogManager.getLogger(OSAEventRestControllerImpl.class);

	@Autowired
	OSAEventService osaEventService;
	

	@Override
	@PostMapping(value = "/osa/events/post")
	public List<ResponseEntity<Object>> addUnprocessedEvent(@RequestBody List<OSAUnprocessedEventModel> osaEventModel, HttpServletRequest request, HttpServletResponse response) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Inside class OSAEventRestControllerImpl processing addUnprocessedEvent method for given osa event");
		}
		LOGGER.info("Inside class OSAEventRestControllerImpl, inititaing osa event processing using service implementation");
		return osaEventService.createOSAEvent(osaEventModel, request);
	}
	
}
