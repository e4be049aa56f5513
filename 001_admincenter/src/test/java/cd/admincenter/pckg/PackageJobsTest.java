/*
 * Each test writes .tar files into the upload folder, runs one scan by calling
 * scheduleFixedDelayTask directly, and then reads CC_PACKAGE, CC_AUDIT_LOG or the HTTPS endpoints
 * to see what the scan made of them. addPackage is the shared step: it creates a package with a
 * random version and hands back its PACKAGE_ID, found by the file name without its .tar suffix.
 * The tests read the database right after each call, so they rely on the scan being finished when
 * the call returns. A test deletes the files it wrote at its end, since the folder outlives the
 * test.
 */
package cd.admincenter.pckg;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;
import cd.admincenter.pckg.service.PackageAutoSenseServiceImpl;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Packages come from the folder scan (at start and every package.folderWatchDelayInSecs; here the
 * scheduled task is run directly) and are read over HTTPS.
 */
public class PackageJobsTest extends AdminCenterTestSupport {

	/**
	 * Scan service whose scheduleFixedDelayTask is the scheduled job, run here on demand.
	 */
	@Autowired
	PackageAutoSenseServiceImpl scanner;

	/**
	 * The folder the scanner watches, injected as the bean under the packageUploadDirectory
	 * qualifier.
	 */
	@Autowired
	@Qualifier("packageUploadDirectory")
	String folder;

	/** Puts a package file with a version of its own into the folder, scans, and returns its id. */
	public static long addPackage(PackageAutoSenseServiceImpl scanner, String folder, JdbcTemplate jdbc) throws Exception {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		String name = "7." + random.nextInt(100) + "." + random.nextInt(100) + "." + random.nextInt(100)
				+ "-TestProdforUnix-Linux-X86-iFix" + random.nextInt(10, 100);
		// The file holds its own name as bytes, which is what the download check later compares
		// against.
		Files.write(Paths.get(folder, name + ".tar"), name.getBytes(StandardCharsets.UTF_8));
		scanner.scheduleFixedDelayTask();
		// The row is found by NAME, which is the file name without .tar.
		return jdbc.queryForObject("SELECT PACKAGE_ID FROM CC_PACKAGE WHERE NAME = ?", Long.class, name);
	}

	@Test
	void scannedPackagesAreListedExportedDownloadedAndFollowTheirFiles() throws Exception {
		// names that cannot be parsed (unknown architecture, unknown OS) are skipped, and the scan goes on
		Path badArchitecture = Files.write(Paths.get(folder, "7.0.0.1-TestProdforUnix-Linux-ARM64.tar"), new byte[] { 1 });
		Path badOs = Files.write(Paths.get(folder, "7.0.0.1-TestProdforzOS-Linux-X86.tar"), new byte[] { 2 });
		long id = addPackage(scanner, folder, jdbc);
		String name = jdbc.queryForObject("SELECT NAME FROM CC_PACKAGE WHERE PACKAGE_ID = ?", String.class, id);
		Path file = Paths.get(folder, name + ".tar");
		// This name looks valid but the file has the same bytes as the package file just scanned;
		// the count below expects no row for it, so equal content is not taken in a second time.
		Path sameContent = Files.write(Paths.get(folder, "7.0.0.2-TestProdforUnix-AIX-pSeries.tar"), Files.readAllBytes(file));
		scanner.scheduleFixedDelayTask();
		// FILE_PATH holds absolute paths, so the three files are looked up by toAbsolutePath.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_PACKAGE WHERE FILE_PATH IN (?, ?, ?)", Integer.class,
				badArchitecture.toAbsolutePath().toString(), badOs.toAbsolutePath().toString(),
				sameContent.toAbsolutePath().toString())).isZero();

		Client admin = new Client(true);
		admin.login("admin", "password");
		JsonNode pckg = json(admin.call("GET", "/package/get/" + id, null)).at("/data");
		assertThat(pckg.at("/version").asText() + " " + pckg.at("/os").asText() + " " + pckg.at("/platform").asText() + " "
				+ pckg.at("/architecture").asText()).isEqualTo(name.substring(0, name.indexOf('-')) + "_iFix"
						+ Integer.parseInt(name.substring(name.lastIndexOf("iFix") + 4)) + " Unix Linux X86");
		assertThat(json(admin.call("GET", "/package/list?limit=1000&startIndex=1&sortColumn=id&sortOrder=DESC", null))
				.at("/data").findValuesAsText("name")).contains(name);
		assertThat(json(admin.call("GET", "/package/packageByOs?os=unix", null)).at("/data").findValuesAsText("name")).contains(name);
		assertThat(json(admin.call("GET", "/package/oslist", null)).at("/data").toString()).contains("Unix");
		assertThat(json(admin.call("GET", "/package/getCount", null)).at("/data").asLong()).isPositive();
		// The CSV line for the package starts with its id and then its name.
		assertThat(admin.call("POST", "/package/exportCsv", "{\"ids\":[" + id + "]}").body()).contains(id + "," + name + ",");
		// The body equals the name because addPackage wrote the name as the file content.
		assertThat(admin.call("GET", "/package/download/zip/" + id, null).body()).isEqualTo(name);

		// a removed file soft-deletes its package; its return revives it
		byte[] content = Files.readAllBytes(file);
		Files.delete(file);
		scanner.scheduleFixedDelayTask();
		// With the file gone, the next scan marks the row deleted, and reading it returns a body
		// holding ACBV06E.
		assertThat(admin.call("GET", "/package/get/" + id, null).body()).contains("ACBV06E");
		Files.write(file, content);
		scanner.scheduleFixedDelayTask();
		// The same id answers 200 again, so the old row is revived rather than a new row being
		// made.
		assertThat(admin.call("GET", "/package/get/" + id, null).statusCode()).isEqualTo(200);
		Files.delete(file);
		Files.delete(badArchitecture);
		Files.delete(badOs);
		Files.delete(sameContent);
	}

	@Test
	void onlyAnUploadSuffixKeepsAFileOutAndIsStrippedFromItsRow() throws Exception {
		String name = "7." + ThreadLocalRandom.current().nextInt(100) + ".1.1-PartnerProdforUnix-Linux-X86-iFix"
				+ ThreadLocalRandom.current().nextInt(10, 100);
		Path file = Files.write(Paths.get(folder, name + ".tar"), name.getBytes(StandardCharsets.UTF_8));
		scanner.scheduleFixedDelayTask();
		long id = jdbc.queryForObject("SELECT PACKAGE_ID FROM CC_PACKAGE WHERE NAME = ?", Long.class, name);
		// Sets the stored path to the real path plus .part directly in the database, then scans
		// with the file still in place.
		jdbc.update("UPDATE CC_PACKAGE SET FILE_PATH = ? WHERE PACKAGE_ID = ?", file.toAbsolutePath() + ".part", id);
		scanner.scheduleFixedDelayTask();
		// The row must stay active and get its path back without the suffix.
		assertThat(jdbc.queryForList("SELECT FILE_PATH FROM CC_PACKAGE WHERE PACKAGE_ID = ? AND LOGICALLY_DELETED = 0",
				String.class, id)).containsExactly(file.toAbsolutePath().toString());
		// No Deleted audit entry is expected for this package.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_AUDIT_LOG WHERE MESSAGE_TEXT = ?", Integer.class,
				"Package " + name + " Deleted")).isZero();
		Files.delete(file);
	}

	@Test
	void aPackageScannedAfterARemovedOneKeepsItsAuditRow() throws Exception {
		long removed = addPackage(scanner, folder, jdbc);
		// Removes the first package's file and scans, so its row is deleted before the second
		// package appears.
		Files.delete(Paths.get(folder, jdbc.queryForObject("SELECT NAME FROM CC_PACKAGE WHERE PACKAGE_ID = ?", String.class, removed) + ".tar"));
		scanner.scheduleFixedDelayTask();
		String name = jdbc.queryForObject("SELECT NAME FROM CC_PACKAGE WHERE PACKAGE_ID = ?", String.class,
				addPackage(scanner, folder, jdbc));
		// Exactly one Created audit row must exist for the second package, despite the deletion in
		// the scan before it.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_AUDIT_LOG WHERE MESSAGE_TEXT = ?", Integer.class,
				"Package " + name + " Created")).isEqualTo(1);
		Files.delete(Paths.get(folder, name + ".tar"));
	}
}
