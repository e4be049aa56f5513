package cd.admincenter.timezone.service;

import cd.admincenter.model.GenericResponse;
import cd.admincenter.timezone.model.TimeZoneListModel;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * The Class TimeZoneServiceImpl. Timezone Services for getting time zone data from timezone id.
 */
@Service
public class TimeZoneServiceImpl implements TimeZoneService{

	/**  The logger. */
	Logger logger = LoggerFactory.getLogger(TimeZoneServiceImpl.class);

	/** The prop to db zone map. */
	private static Map<String, String> propToDbZoneMap = new HashMap<>();

	/**
	 * Creates a map of timezone data based on provided timezone id.
	 * @param timezoneIds the timezone ids
	 * @return the time zone data
	 */
	@Override
	public GenericResponse<List<TimeZoneListModel>> getTimeZoneData(final List<String> timezoneIds) {

		logger.info("Inside TimeZoneServiceImpl class, processing timezone");
		final List<TimeZoneListModel> timezoneModels = new ArrayList<>();

		// Each id maps to one model in input order, duplicates included. Unknown ids become GMT.
		timezoneIds.stream().map(
				timezone -> timezoneModels.add(displayTimeZone(TimeZone.getTimeZone(timezone))))
		.collect(Collectors.toList());

		// Sorted by hour, then minute, ascending. A stable sort keeps equal offsets in input
		// order.
		final List<TimeZoneListModel> timezonesSorted = timezoneModels.stream()
				.sorted(Comparator.comparingLong(TimeZoneListModel::getHourValue)
						.thenComparingLong(TimeZoneListModel::getMinuteValue))
				.collect(Collectors.toList());

		logger.info("End TimeZoneServiceImpl class");
		// The count is the number of input ids.
		return new GenericResponse<>(timezonesSorted, Long.valueOf(timezoneModels.size()));
	}

	/**
	 * Generating time zone display name with time.
	 * @param tz the tz
	 * @return the time zone model
	 */
	private static TimeZoneListModel displayTimeZone(final TimeZone tz) {
		TimeZoneListModel timezoneModel = new TimeZoneListModel();
		// Example: a raw offset of 19800000 ms gives hours 5 and minutes 330 - 300 = 30. For
		// -12600000 ms, hours is -3 and minutes is -210 - (-180) = -30, which becomes 30.
		long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
		long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
		// avoid -4:-30 issue due to '-' adding twice.
		minutes = Math.abs(minutes);

		String result = "";
		// A negative hour prints its own minus sign, giving "(UTC-3:30)". Zero takes this branch
		// and shows "(UTC0:00)".
		if (hours > 0) {
			result = String.format("(UTC+%d:%02d) %s", hours, minutes, tz.getID());
		} else {
			result = String.format("(UTC%d:%02d) %s", hours, minutes, tz.getID());
		}

		timezoneModel.setDisplayName(result);
		timezoneModel.setHourValue(hours);
		timezoneModel.setMinuteValue(minutes);
		// This uses the offset in effect now, so in daylight saving time it can differ from the
		// raw offset in the display name.
		timezoneModel.setOffSetId(ZonedDateTime.now(ZoneId.of(tz.getID(), ZoneId.SHORT_IDS)).getOffset().getTotalSeconds() / 60);
		timezoneModel.setZoneId(tz.getID());
		return timezoneModel;
	}

	/**
	 * Find time zone data by timezone id.
	 *
	 * @param timezonId the timezon id
	 * @return the time zone data
	 */
	@Override
	public TimeZoneListModel getTimeZoneData(final String timezonId){
		logger.info("Inside TimeZoneServiceImpl class, getTimeZoneData ");
		return displayTimeZone(TimeZone.getTimeZone(timezonId));
	}

	/**
	 * Gets the map <timezone id, db zone id> values.
	 * @return the prop to BD map
	 */
	public static Map<String, String> getPropToBDMap() {
		// Each call re-puts the same eight entries into the shared static map, so its contents
		// stay the same. Callers get that shared instance.
		propToDbZoneMap.put("America/Cancun", "EST");
		propToDbZoneMap.put("Asia/Calcutta", "IST");
		propToDbZoneMap.put("America/Anchorage", "US/Alaska");
		propToDbZoneMap.put("America/Phoenix", "US/Arizona");
		propToDbZoneMap.put("America/Indiana/Indianapolis", "US/East-Indiana");
		propToDbZoneMap.put("Pacific/Honolulu", "US/Hawaii");
		propToDbZoneMap.put("America/Denver", "US/Mountain");
		propToDbZoneMap.put("America/Los_Angeles", "US/Pacific");

		return propToDbZoneMap;
	}

}
