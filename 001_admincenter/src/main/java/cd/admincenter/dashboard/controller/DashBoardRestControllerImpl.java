/*
 * Serves the dashboard server counts over HTTP. It delegates to DashboardService and wraps the
 * returned projection in a GenericResponseData envelope.
 */
package cd.admincenter.dashboard.controller;

import cd.admincenter.dashboard.model.DashboardDetailProjection;
import cd.admincenter.dashboard.service.DashboardService;
import cd.admincenter.model.GenericResponseData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DashBoardRestControllerImpl implements DashboardRestController {

	Logger logger = LoggerFactory.getLogger(DashBoardRestControllerImpl.class);

	@Autowired
	Validator validator;

	@Autowired
	private DashboardService dashboardService;

	/**
	 * Handles GET /dashboard/server/count. Its Swagger text comes from the DashboardRestController
	 * method it overrides.
	 */
	@GetMapping("/dashboard/server/count")
	@Override
	public GenericResponseData<DashboardDetailProjection> getServerCount() {
		// No request input is read, so any role filtering is left to the service.
		return new GenericResponseData<>(dashboardService.getServerCount());
	}
}
