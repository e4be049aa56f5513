/*
 * Validates a ModifiableJobDetail by matching its modifier id against the stored job's timestamp:
 * the id must equal the getNano() value of the job's modified date, or of its creation date when
 * the job has never been modified.
 */
package cd.admincenter.job.validation;

import cd.admincenter.job.entity.JobEntity;
import cd.admincenter.job.model.ModifiableJobDetail;
import cd.admincenter.job.repository.JobRepository;

import java.util.Optional;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class JobModifiedByValidator implements ConstraintValidator<JobModifiedBy, ModifiableJobDetail> {

    @Autowired
    private JobRepository jobRepository;


    @Override
    public boolean isValid(ModifiableJobDetail jobModel, ConstraintValidatorContext context) {

        Optional<JobEntity> jobEntityOpt = jobRepository.findById(jobModel.getId());

        if (jobEntityOpt.isPresent() && StringUtils.hasLength(jobModel.getModifierId())) {
            if (jobEntityOpt.get().getModifiedDate() == null) {
                // Example: a creation date whose getNano() is 120000000 accepts only the modifier
                // id "120000000".
                return jobModel.getModifierId().equals(String.valueOf(jobEntityOpt.get().getCreationDate().getNano()));
            }
            return jobEntityOpt.get().getModifiedDate() != null
                    && jobModel.getModifierId().equals(String.valueOf(jobEntityOpt.get().getModifiedDate().getNano()));
        }
        // A job id with no stored job, or a null or empty modifier id, fails.
        return false;
    }
}
