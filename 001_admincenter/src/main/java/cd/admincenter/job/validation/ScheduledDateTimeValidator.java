/*
 * Accepts a job with no scheduled time; otherwise the time must be later than five minutes before
 * the current UTC time and an offset id must be present.
 */
package cd.admincenter.job.validation;

import cd.admincenter.job.model.AbstractJobModel;

import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.StringUtils;

public class ScheduledDateTimeValidator implements ConstraintValidator<ScheduledDateTime, AbstractJobModel> {

	@Override
	public boolean isValid(AbstractJobModel jobModel, ConstraintValidatorContext context) {
		if (!StringUtils.isEmpty(jobModel.getScheduledDateTime())) {
			// Example: at 10:00 UTC a schedule of 09:56 passes and 09:54 fails, because the
			// allowed window starts at 09:55.
			return LocalDateTime.now(ZoneId.of("UTC")).minusMinutes(5)
					.isBefore(jobModel.getScheduledDateTime()) && StringUtils.hasLength(jobModel.getOffSetId());
		} else {
			return true;
		}
	}
}
