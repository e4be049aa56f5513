package cd.admincenter.osa.service;

import cd.admincenter.osa.model.OSAUnprocessedEventModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;

/**
 * Manages servers via agent OSA events.
 *
 */
public interface OSAEventService {
	/**
	 * Creates or updates a server in the Administration Center for each given
	 * OSA event.
	 * 
	 * @param request     OSA Event Models
	 * @param httpRequest the incoming HTTP request
	 * @return one response per processed event
	 */
	List<ResponseEntity<Object>> createOSAEvent(List<OSAUnprocessedEventModel> request, HttpServletRequest httpRequest);

}
