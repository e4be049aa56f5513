package cd.admincenter.timezone.controller;

import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.timezone.model.TimeZoneListModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

/**
 * The Interface TimeZoneRestController. Provides REST API Controller for timezone.
 */
@Api(value = "Time Zone", tags = "REST APIs for timezone")
public interface TimeZoneRestController {

	/**
	 * Gets the time zone list.
	 *
	 * @return the time zone list response
	 */
	@ApiOperation(value = "Get the List of all Timezone", notes = "Get the list of all time zone")
	GenericResponse<List<TimeZoneListModel>> getTimeZoneList();

	/**
	 * Retrieve a time zone data.
	 *
	 * @param zoneId the zone id
	 * @return the time zone data response
	 */
	@ApiOperation(value = "Get a Specific Timezone Detail", notes = "Retrieve a specific time zone detail")
	GenericResponseData<TimeZoneListModel> getTimeZoneData(String zoneId);

}
