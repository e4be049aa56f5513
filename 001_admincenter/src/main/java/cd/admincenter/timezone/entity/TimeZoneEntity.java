/*
 * Maps one row of the CC_TIMEZONE table to an entity with a numeric primary key, a zone identifier
 * and a name for display.
 */
package cd.admincenter.timezone.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A time zone of CC_TIMEZONE, a look-up table of fixed rows: the zone id and its display name.
 */
@Entity
@Table(name = "CC_TIMEZONE")
public class TimeZoneEntity {

	@Id
	@Column(name = "ID")
	private Long id;

	@Column(name = "TIMEZONE_ID")
	private String timezoneId;

	@Column(name = "DISPLAY_NAME")
	private String displayName;
}
