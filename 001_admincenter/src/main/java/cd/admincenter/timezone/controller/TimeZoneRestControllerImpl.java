package cd.admincenter.timezone.controller;

import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.timezone.model.TimeZoneListModel;
import cd.admincenter.timezone.service.TimeZoneService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The Class TimeZoneRestControllerImpl. Timezone controller for REST API apis.
 */
@RestController
public class TimeZoneRestControllerImpl implements TimeZoneRestController {

	/** The logger. */
	Logger logger = LoggerFactory.getLogger(TimeZoneRestControllerImpl.class);

	/** The time zone service. */
	@Autowired
	private TimeZoneService timeZoneService;

	/** The time zone ids. */
	@Value("#{'${timeZoneIds}'.split(',')}")
	private List<String> timeZoneIds;

	/**
	 * Gets the time zone list.
	 *
	 * @return the time zone list
	 */
	@Override
	@GetMapping("/timezone/list")
	public GenericResponse<List<TimeZoneListModel>> getTimeZoneList() {
		// timeZoneIds comes from splitting the comma-separated property; only an empty list gives
		// a null response.
		if (!CollectionUtils.isEmpty(timeZoneIds)) {
			// The service returns these zones sorted by offset, not in property order.
			return timeZoneService.getTimeZoneData(timeZoneIds);
		}
		return null;
	}

	/**
	 * Gets the time zone data.
	 *
	 * @param zoneId the zone id
	 * @return the time zone data
	 */
	@Override
	@GetMapping("/timezone/get")
	public GenericResponseData<TimeZoneListModel> getTimeZoneData(@RequestParam(value = "zoneId") String zoneId) {
		// zoneId is required. An id unknown to TimeZone resolves to GMT rather than failing.
		return new GenericResponseData<>(timeZoneService.getTimeZoneData(zoneId));
	}
}
