/*
 * Tests deployment jobs over HTTP against a server and a package made fresh for each test. The
 * setup makes the server match the package's Unix/Linux/X86 target and gives it a running agent
 * component, and the teardown deletes the package file from the upload folder. Where the deploying
 * engine would change job status or add logs, the tests write those rows with SQL and then check
 * how the endpoints respond. The three tests cover a scheduled job's life up to being cancelled,
 * the version shown in deployment history, and held jobs, drafts and the scheduler's removal of
 * drafts.
 */
package cd.admincenter.job;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;
import cd.admincenter.job.scheduler.JobSchedulerServiceImpl;
import cd.admincenter.pckg.PackageJobsTest;
import cd.admincenter.pckg.service.PackageAutoSenseServiceImpl;
import cd.admincenter.server.ServerJobsTest;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Deployment jobs over HTTPS. The engine that deploys is not part of the program: what it writes
 * (agent details of a server, job and server statuses, logs) is written here by SQL.
 */
class DeploymentJobsTest extends AdminCenterTestSupport {

	@Autowired
	PackageAutoSenseServiceImpl scanner;

	@Autowired
	@Qualifier("packageUploadDirectory")
	String folder;

	@Autowired
	JobSchedulerServiceImpl jobScheduler;

	Client admin;

	long serverId;

	long packageId;

	/** A Unix/Linux/X86 server with an agent, which the package (Unix/Linux/X86) can go to. */
	@BeforeEach
	void serverAndPackage() throws Exception {
		admin = new Client();
		admin.login("admin", "password");
		serverId = ServerJobsTest.createServer(admin, unique("srv"));
		jdbc.update("UPDATE CC_SERVER SET SERVER_OS = 'Unix', PLATFORM = 'Linux', ARCHITECTURE = 'X86', SERVER_VERSION = '6.1.0.1',"
				+ " LNG_VERSION = 60100010000 WHERE SERVER_ID = ?", serverId);
		// The component id is the negated server id, so every test's agent row gets its own key.
		// The agent is marked UP.
		jdbc.update("INSERT INTO CC_SERVER_COMPONENT (SERVER_COMPONENT_ID, SERVER_ID, TYPE, PORT, STATUS) VALUES (?, ?, 'cdagent', 1364, 'UP')",
				-serverId, serverId);
		packageId = PackageJobsTest.addPackage(scanner, folder, jdbc);
	}

	@AfterEach
	void removePackageFile() throws Exception {
		String name = jdbc.queryForObject("SELECT NAME FROM CC_PACKAGE WHERE PACKAGE_ID = ?", String.class, packageId);
		// The file is the package name plus ".tar". Files.delete throws if the file is gone, which
		// fails the test.
		Files.delete(Paths.get(folder, name + ".tar"));
	}

	String job(String name, String extra) {
		// The extra text is spliced in just before the closing brace, so it must be empty or start
		// with a comma.
		return "{\"jobName\":\"" + name + "\",\"cdPackageId\":" + packageId + ",\"servers\":[" + serverId + "]" + extra + "}";
	}

	long created(HttpResponse<String> response) throws Exception {
		assertThat(response.statusCode()).as(response.body()).isEqualTo(200);
		// Takes the job id from the /data text by dropping every non-digit, as in
		// ServerGroupJobsTest.createGroup.
		return Long.parseLong(json(response).at("/data").asText().replaceAll("\\D", ""));
	}

	@Test
	void jobsAreScheduledReadUpdatedStoppedAndExported() throws Exception {
		String serverName = jdbc.queryForObject("SELECT NAME FROM CC_SERVER WHERE SERVER_ID = ?", String.class, serverId);
		assertThat(json(admin.call("GET", "/server/list/like?packageId=" + packageId + "&serverName=" + serverName, null))
				.at("/count").asInt()).isEqualTo(1);
		assertThat(json(admin.call("GET", "/servergroup/list/like?isSystemDefined=true&packageId=" + packageId, null)).at("/data")
				.findValuesAsText("name")).contains("All CD Servers");
		String name = unique("job");
		// One day ahead in UTC, cut to whole seconds and sent with offSetId UTC, so the job counts
		// as scheduled in the future.
		String future = LocalDateTime.now(ZoneOffset.UTC).plusDays(1).truncatedTo(ChronoUnit.SECONDS).toString();
		long id = created(admin.call("POST", "/job/post", job(name, ",\"scheduledDateTime\":\"" + future + "\",\"offSetId\":\"UTC\"")));
		// The job is stored as SCHEDULED, not a draft, with a correlation id set.
		assertThat(jdbc.queryForMap("SELECT STATUS, IS_DRAFT, CORRELATION_ID FROM DEPLOYMENT_JOB WHERE JOB_ID = ?", id).toString())
				.startsWith("{STATUS=SCHEDULED, IS_DRAFT=0, CORRELATION_ID=").doesNotContain("CORRELATION_ID=null");
		assertThat(jdbc.queryForList("SELECT UPGRADE_STATUS FROM DEPLOYMENT_JOB_SERVER WHERE JOB_ID = ? AND SERVER_ID = ?",
				String.class, id, serverId)).containsExactly("SCHEDULED");
		// A second job with the same name and a time in the past is refused with both error codes.
		assertThat(json(admin.call("POST", "/job/post", job(name, ",\"scheduledDateTime\":\"2020-01-01T00:00:00\",\"offSetId\":\"UTC\"")))
				.at("/errors").findValuesAsText("code")).contains("JBBV005E", "JBBV010E");

		assertThat(json(admin.call("GET", "/job/get/" + id, null)).at("/data/serverCount").asInt()).isEqualTo(1);
		assertThat(json(admin.call("GET", "/job/list?jobStatus=SCHEDULED&jobName=" + name, null)).at("/count").asInt()).isEqualTo(1);
		assertThat(json(admin.call("GET", "/job/serverlist?jobId=" + id, null)).at("/data/0/eventStatusDesc").asText()).isEqualTo("Scheduled");
		assertThat(admin.call("GET", "/job/name/exist?jobName=" + name, null).body()).contains("true");
		assertThat(json(admin.call("GET", "/job/list/deployment?serverId=" + serverId, null)).at("/count").asInt()).isEqualTo(1);
		assertThat(json(admin.call("GET", "/job/list/count", null)).at("/data").asLong()).isPositive();

		// the engine starts it: no more updates; the in-progress export names its completed/total column
		jdbc.update("UPDATE DEPLOYMENT_JOB SET STATUS = 'INPROGRESS' WHERE JOB_ID = ?", id);
		// The update below sends the current modifierId, so the refusal comes from the job's
		// status and not from a stale modifier.
		String modifierId = json(admin.call("GET", "/job/metainfo/" + id, null)).at("/data/modifierId").asText();
		assertThat(admin.call("PUT", "/job/put", job(name, ",\"id\":" + id + ",\"modifierId\":\"" + modifierId
				+ "\",\"scheduleNow\":true")).body()).contains("JBBV014E");
		assertThat(admin.call("POST", "/job/list/export/csv", "{\"status\":\"INPROGRESS\",\"jobName\":\"" + name + "\"}").body())
				.startsWith("Job Name, Package Name, OS, Date and Time(UTC), Servers Completed").contains(name).contains(",0/1");

		// The log row uses the negated job id as its key, and the download returns the stored
		// bytes as text.
		jdbc.update("INSERT INTO DEPLOYMENT_JOB_SERVER_LOG (ID, JOB_ID, SERVER_ID, LOG_DATA, FILE_EXTENSION) VALUES (?, ?, ?, ?, '.txt')",
				-id, id, serverId, "deployment log".getBytes());
		assertThat(admin.call("GET", "/job/log/download?jobId=" + id + "&serverId=" + serverId, null).body()).isEqualTo("deployment log");
		// Asking for a server that has no log row answers 400.
		assertThat(admin.call("GET", "/job/log/download?jobId=" + id + "&serverId=-1", null).statusCode()).isEqualTo(400);
		// a restricted user gets no log of a job that another user made
		admin.call("POST", "/role/post", "{\"roleName\":\"" + name + "\",\"serverGroupList\":[{\"serverGroupId\":1}]}");
		createUser(admin, name + "u", jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME=?", Long.class, name), "Secret#123");
		Client restricted = new Client();
		restricted.login(name + "u", "Secret#123");
		// The restricted user did not create the job, so the same download is refused with 400.
		assertThat(restricted.call("GET", "/job/log/download?jobId=" + id + "&serverId=" + serverId, null).statusCode()).isEqualTo(400);
		// The job is put back to SCHEDULED before the stop action is called.
		jdbc.update("UPDATE DEPLOYMENT_JOB SET STATUS = 'SCHEDULED' WHERE JOB_ID = ?", id);
		assertThat(admin.call("GET", "/job/stop/action?jobId=" + id + "&stopAction=STOP", null).statusCode()).isEqualTo(200);
		// UNION drops duplicates, so a single CANCELLED value means the job and its server row are
		// both cancelled.
		assertThat(jdbc.queryForList("SELECT UPGRADE_STATUS FROM DEPLOYMENT_JOB_SERVER WHERE JOB_ID = ? UNION"
				+ " SELECT STATUS FROM DEPLOYMENT_JOB WHERE JOB_ID = ?", String.class, id, id)).containsExactly("CANCELLED");
		assertThat(admin.call("GET", "/job/list/completed/export/csv?jobId=" + id, null).body()).contains("Job Name," + name);
	}

	@Test
	void deploymentHistoryShowsTheVersionOfAPackageWithoutAFix() throws Exception {
		// With IFIX cleared, the history shows the package name up to its first '-', so a name
		// "abc-def" gives "abc".
		jdbc.update("UPDATE CC_PACKAGE SET IFIX = NULL WHERE PACKAGE_ID = ?", packageId);
		// scheduleNow false creates the job without scheduling it. Creating it is enough for the
		// server's history to list it.
		created(admin.call("POST", "/job/post", job(unique("job"), ",\"scheduleNow\":false")));
		String name = jdbc.queryForObject("SELECT NAME FROM CC_PACKAGE WHERE PACKAGE_ID = ?", String.class, packageId);
		assertThat(json(admin.call("GET", "/job/list/deployment?serverId=" + serverId, null)).at("/data/0/version").asText())
				.isEqualTo(name.substring(0, name.indexOf('-')));
	}

	@Test
	void heldJobsAreUpdatedAndDeletedAndDraftsGoAtMidnight() throws Exception {
		String name = unique("job");
		long held = created(admin.call("POST", "/job/post", job(name, ",\"scheduleNow\":false")));
		String modifierId = json(admin.call("GET", "/job/metainfo/" + held, null)).at("/data/modifierId").asText();
		// A modifierId that does not match the stored one is refused with an error code, and the
		// job is left unchanged.
		assertThat(admin.call("PUT", "/job/put", job(name, ",\"id\":" + held + ",\"modifierId\":\"x\",\"scheduleNow\":false")).body())
				.contains("JBBV007E");
		created(admin.call("PUT", "/job/put", job(name, ",\"id\":" + held + ",\"modifierId\":\"" + modifierId
				+ "\",\"description\":\"changed\",\"scheduleNow\":false")));
		assertThat(jdbc.queryForObject("SELECT DESCRIPTION FROM DEPLOYMENT_JOB WHERE JOB_ID = ?", String.class, held)).isEqualTo("changed");
		created(admin.call("DELETE", "/job/delete/" + held, null));
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM DEPLOYMENT_JOB WHERE JOB_ID = ?", Integer.class, held)).isZero();

		// The draft endpoint returns the id as a bare number in /data, so it is read directly
		// instead of through created.
		long draft = json(admin.call("POST", "/job/post/draft", job(name + "d", ""))).at("/data").asLong();
		assertThat(jdbc.queryForObject("SELECT IS_DRAFT FROM DEPLOYMENT_JOB WHERE JOB_ID = ?", Integer.class, draft)).isEqualTo(1);
		jobScheduler.scheduleForDeleteHeldJob();
		// After the cleanup no draft is left anywhere in DEPLOYMENT_JOB, not only this test's
		// draft.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM DEPLOYMENT_JOB WHERE IS_DRAFT = 1", Integer.class)).isZero();
	}
}
