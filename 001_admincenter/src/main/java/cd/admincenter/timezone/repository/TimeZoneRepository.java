package cd.admincenter.timezone.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.timezone.entity.TimeZoneEntity;
import cd.admincenter.timezone.model.TimeZoneListProjection;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Handles Repository API for Time Zone.
 */
@Repository
public interface TimeZoneRepository extends BaseAbstractRepository<TimeZoneEntity, Long> {
	
	/**
	 * Find all time zone.
	 *
	 * @return the list
	 */
	@Query(value = "SELECT tz.timezoneId as zoneId, tz.displayName as displayName FROM TimeZoneEntity tz")
	List<TimeZoneListProjection> findAllTimeZone();

	/**
	 * Find all time zone id.
	 *
	 * @return the set of time zone ids
	 */
	@Query(value = "SELECT tz.timezoneId FROM TimeZoneEntity tz")
	Set<String> findAllTimeZoneId();
}
