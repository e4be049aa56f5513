package cd.admincenter.timezone.service;

import cd.admincenter.model.GenericResponse;
import cd.admincenter.timezone.model.TimeZoneListModel;

import java.util.List;

/**
 * The Interface TimeZoneService. Timezone Services for getting time zone data from timezone id.
 */

public interface TimeZoneService {

	/**
	 * Gets the time zone data.
	 *
	 * @param timezoneIds the timezone ids
	 * @return the time zone data
	 */
	GenericResponse<List<TimeZoneListModel>> getTimeZoneData(List<String> timezoneIds);

	/**
	 * Gets the time zone data.
	 *
	 * @param timezoneId the timezone id
	 * @return the time zone data
	 */
	TimeZoneListModel getTimeZoneData(String timezoneId);

}
