/*
 * Declares the dashboard endpoint contract and carries its Swagger documentation, so the
 * implementing controller holds only the mapping and the logic.
 */
package cd.admincenter.dashboard.controller;

import cd.admincenter.constant.OpenApiConstant;
import cd.admincenter.dashboard.model.DashboardDetailProjection;
import cd.admincenter.model.GenericResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

/**
 * Groups these operations under the dashboard tag in the API docs.
 */
@Api(value = "Dash Board", tags = { OpenApiConstant.DASHBOARD_DESCRIPTION })
public interface DashboardRestController {

	@ApiOperation(value = "Get Server Count for Dashboard", notes = "Retrieve server count for dashboard details")
	public GenericResponseData<DashboardDetailProjection> getServerCount();
}
