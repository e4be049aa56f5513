/*
 * Returns one page of deployment rows for a given server, together with the total row count. A
 * default sort is applied when none is given. The filter is then turned into paging values by
 * FilterModelHelper, and the user id from JobService is passed into the repository query alongside
 * the server id.
 */
package cd.admincenter.job.service;

import cd.admincenter.job.repository.JobRepository;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.server.model.ServerDeploymentProjection;
import cd.admincenter.utils.FilterModelHelper;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class JobDeploymentServiceImpl {
	private static final Logger logger = LogManager.getLogger(JobDeploymentServiceImpl.class);

	@Autowired
	private JobRepository jobRepository;

	@Autowired
	private JobService jobService;

	public GenericResponse<List<ServerDeploymentProjection>> getServerDeploymentList(FilterModel filterModel,
			Long serverId) {
		logger.info("ServerServiceImpl :: inside getServerDeploymentDetailList for get server deployment details list ");
		// When a filter arrives without a sort column, the newest scheduled deployments come
		// first. A null filter skips this default and goes to FilterModelHelper unchanged.
		if (filterModel != null && filterModel.getSortColumn() == null) {
			filterModel.setSortColumn("scheduledDateTime");
			filterModel.setSortOrder("DESC");

		}
		// The third query argument comes from jobService.getUserIdForRole(), so each call also
		// consults JobService before querying.
		Page<ServerDeploymentProjection> serverDeplListPage = jobRepository
				.findServerDeploymentList(FilterModelHelper.getPageableValues(filterModel), serverId, jobService.getUserIdForRole());
		// The total counts rows across all pages, not just the returned content, so the caller can
		// work out how many pages there are.
		return new GenericResponse<>(serverDeplListPage.getContent(),
				serverDeplListPage.getTotalElements());
	}
}
