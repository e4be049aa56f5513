package cd.admincenter.timezone.model;

/**
 * The Interface TimeZoneListProjection. Timezone Projection for Getting timezonelist and display name.
 */
public interface TimeZoneListProjection {
	
	/**
	 * Gets the zone id.
	 *
	 * @return the zone id
	 */
	String getZoneId();

	/**
	 * Gets the display name.
	 *
	 * @return the display name
	 */
	String getDisplayName();
}
