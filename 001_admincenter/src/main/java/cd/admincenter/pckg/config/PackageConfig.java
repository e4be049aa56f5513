/*
 * Supplies the packageUploadDirectory string bean from the packages.directory property and creates
 * the directory when it can. Outside the prod profile a bad setting falls back to the system temp
 * directory, while under prod it ends the process.
 */
package cd.admincenter.pckg.config;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.core.env.Environment;

@Configuration
public class PackageConfig {

	Logger log = LogManager.getLogger(PackageConfig.class);

	@Autowired
	Environment environment;

	@Profile("!prod")
	@Bean("packageUploadDirectory")
	public String setUploadDirectoryForDev() {
		return getUploadDirectory(false);
	}

	private String getUploadDirectory(boolean abortOnFailure) {
		String configurationName = "packages.directory";
		String uploadDirectory = environment.getProperty(configurationName);
		// The probe file's parent is the configured directory itself, so the checks below test
		// that directory.
		File file = new File(uploadDirectory, "test.temp");
		// Creation is tried only for a non-blank value with no colon; any other value must already
		// exist as a directory.
		if (file.getParentFile() != null
				&& !file.getParentFile().exists()
				&& uploadDirectory.trim().length() > 0
				&& !uploadDirectory.contains(":")) {
			file.getParentFile().mkdirs();
		}
		if (file.getParentFile() == null || !file.getParentFile().isDirectory()) {
			log.fatal("ACPCK001F: packages.directory is not configured correctly. Error creating..." + uploadDirectory);
			if (abortOnFailure) {
				System.exit(1);
			}
			uploadDirectory = System.getProperty("java.io.tmpdir");
			log.error("packages.directory is misconfigured...Using Temp Directory: " + uploadDirectory);
		}
		// A relative setting such as pkgs is resolved against the process working directory.
		uploadDirectory = new File(uploadDirectory).getAbsolutePath();
		return uploadDirectory;
	}
	@Profile("prod")
	@Bean("packageUploadDirectory")
	public String setUploadDirectoryForProd() {
		return getUploadDirectory(true);
	}

}
