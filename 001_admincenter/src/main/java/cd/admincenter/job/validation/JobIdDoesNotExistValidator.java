/*
 * Bean Validation check that passes a job id only when it is non-null and the repository finds
 * that job under the user id JobService supplies for the current role, so null ids and jobs
 * outside that user's reach fail.
 */
package cd.admincenter.job.validation;

import cd.admincenter.job.repository.JobRepository;
import cd.admincenter.job.service.JobService;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class JobIdDoesNotExistValidator implements ConstraintValidator<JobIdDoesNotExist, Long> {

	@Autowired
	private JobRepository jobRepository;
	
	@Autowired
	private JobService jobService;

	@Override
	public boolean isValid(Long jobId, ConstraintValidatorContext context) {
		return jobId != null && jobRepository.findJobById(jobId, jobService.getUserIdForRole()).isPresent();
	}
}
