package cd.admincenter.timezone.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * The Class TimeZoneListModel. Provides timezone information.
 */

public class TimeZoneListModel {

	/** The zone id. */
	private String zoneId;

	/** The display name. */
	private String displayName;

	/** The off set id. */
	private Integer offSetId;

	/** The hour value. */
	@ApiModelProperty(hidden = true)
	@JsonIgnore
	private Long hourValue;

	/**  The minute value. */
	@ApiModelProperty(hidden = true)
	@JsonIgnore
	private Long minuteValue;

	/** The date time. */
	private Date dateTime;

	/**
	 * Gets the zone id.
	 *
	 * @return the zone id
	 */
	public String getZoneId() {
		return zoneId;
	}

	/**
	 * Sets the zone id.
	 *
	 * @param zoneId the new zone id
	 */
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * Gets the display name.
	 *
	 * @return the display name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the display name.
	 *
	 * @param displayName the new display name
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Gets the off set id.
	 *
	 * @return the off set id
	 */
	public Integer getOffSetId() {
		// Current total offset in minutes, including daylight saving. America/Los_Angeles gives
		// -420 in summer and -480 in winter.
		return offSetId;
	}

	/**
	 * Sets the off set id.
	 *
	 * @param offSetId the new off set id
	 */
	public void setOffSetId(Integer offSetId) {
		this.offSetId = offSetId;
	}

	/**
	 * Gets the hour value.
	 *
	 * @return the hour value
	 */
	public Long getHourValue() {
		// Whole hours of the raw offset, truncated toward zero, e.g. -3 for -3:30. It is a sort
		// key only and is hidden from JSON and the API model.
		return hourValue;
	}

	/**
	 * Sets the hour value.
	 *
	 * @param hourValue the new hour value
	 */
	public void setHourValue(Long hourValue) {
		this.hourValue = hourValue;
	}

	/**
	 * Gets the minute value.
	 *
	 * @return the minute value
	 */
	public Long getMinuteValue() {
		// Minutes past the whole hour, always non-negative, e.g. 30 for both +5:30 and -3:30. It
		// is hidden from JSON.
		return minuteValue;
	}

	/**
	 * Sets the minute value.
	 *
	 * @param minuteValue the new minute value
	 */
	public void setMinuteValue(Long minuteValue) {
		this.minuteValue = minuteValue;
	}

	/**
	 * Gets the date time.
	 *
	 * @return the date time
	 */
	public Date getDateTime() {
		// displayTimeZone does not set this.
		return dateTime;
	}

	/**
	 * Sets the date time.
	 *
	 * @param dateTime the new date time
	 */
	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}
}
