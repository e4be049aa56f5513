/*
 * Starts a bare Spring context holding only PackageConfig and PackageAutoSenseServiceImpl, with
 * mocks for the repository, audit service, validator and entity manager factory, so no database or
 * web server is needed. packages.directory is pointed at a regular file, and the test reads the
 * packageDirectory field of the scanner bean to see which folder the scan will use.
 */
package cd.admincenter.pckg.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import cd.admincenter.audit.service.AuditLogServiceImpl;
import cd.admincenter.pckg.config.PackageConfig;
import cd.admincenter.pckg.repository.PackageRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.persistence.EntityManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.validation.Validator;

class PackageAutoSenseServiceImplTest {

	@TempDir
	Path folder;

	/* PackageConfig falls back to java.io.tmpdir when packages.directory is unusable; the scan follows it. */
	@Test
	void scanUsesTheResolvedFolder() throws Exception {
		// A regular file, not a directory, is what makes the configured folder unusable; @TempDir
		// removes it after the test.
		Path notADirectory = Files.write(folder.resolve("file"), new byte[0]);
		new ApplicationContextRunner().withPropertyValues("packages.directory=" + notADirectory)
				.withUserConfiguration(PackageConfig.class, PackageAutoSenseServiceImpl.class)
				.withInitializer(context -> {
					// Registered before the context refreshes, so the two configured classes find
					// their collaborators without any real beans.
					context.getBeanFactory().registerSingleton("repository", mock(PackageRepository.class));
					context.getBeanFactory().registerSingleton("audit", mock(AuditLogServiceImpl.class));
					context.getBeanFactory().registerSingleton("validator", mock(Validator.class));
					context.getBeanFactory().registerSingleton("emf", mock(EntityManagerFactory.class));
				})
				.run(context -> {
					// Compared as an absolute path, so a relative java.io.tmpdir value still
					// matches.
					String resolved = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
					assertEquals(resolved, context.getBean(PackageAutoSenseServiceImpl.class).packageDirectory);
				});
	}
}
