/*
 * Checks that a job name is not already used by asking JobService with the name trimmed and
 * upper-cased; a null model or an empty name passes without a lookup.
 */
package cd.admincenter.job.validation;

import cd.admincenter.job.model.AbstractJobModel;
import cd.admincenter.job.model.ModifiableJobDetail;
import cd.admincenter.job.service.JobService;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class JobNameUniqueValidator implements ConstraintValidator<JobNameUnique, AbstractJobModel> {

    @Autowired
    private JobService jobService;

    @Override
	public boolean isValid(AbstractJobModel jobModel, ConstraintValidatorContext context) {
    	Long jobId= null;
    	// The class names are compared, so only a model whose exact runtime class is
    	// ModifiableJobDetail sends its own id to jobNameExist; subclasses and other models send
    	// null.
    	if(jobModel != null && jobModel.getClass().getName().equalsIgnoreCase(ModifiableJobDetail.class.getName())) {
     		ModifiableJobDetail modifiableJob = (ModifiableJobDetail) jobModel;
     		jobId = modifiableJob.getId();
    	}
          return jobModel == null || StringUtils.isEmpty(jobModel.getJobName()) || !jobService.jobNameExist(jobId, jobModel.getJobName().trim().toUpperCase());
    }
}
