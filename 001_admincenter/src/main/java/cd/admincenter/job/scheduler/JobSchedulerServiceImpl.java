/*
 * A scheduled task runs daily and removes every job that the repository's draft query returns. The
 * cron method only logs around a call to deleteHeldJob, which loads the draft jobs and deletes
 * them in one batch.
 */
package cd.admincenter.job.scheduler;

import cd.admincenter.job.entity.JobEntity;
import cd.admincenter.job.repository.JobRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class JobSchedulerServiceImpl {
	private static final Logger logger = LogManager.getLogger(JobSchedulerServiceImpl.class);

	@Autowired
	private JobRepository jobRepository;

	// Deletes draft (held) jobs every day at midnight
	@Scheduled(cron = "0 0 0 * * ?")
	public void scheduleForDeleteHeldJob() {
		logger.debug("Start deleting draft jobs ");
		deleteHeldJob();
		logger.debug("End deleted draft jobs ");
	}

	@Transactional
	public void deleteHeldJob() {
		// Any exception is logged and swallowed rather than rethrown, so a failed run leaves the
		// drafts in place for the next midnight run.
		try {
			List<JobEntity> jobIds = jobRepository.findDraftJob();
			// Skips the delete call when the query returns null or an empty list.
			if (!CollectionUtils.isEmpty(jobIds)) {
				jobRepository.deleteAll(jobIds);
			}
		} catch (Exception e) {
			logger.error("Error while deleting draft job ", e);
		}
	}
}
