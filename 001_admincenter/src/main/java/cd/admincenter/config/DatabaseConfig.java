/*
 * Builds the primary JPA stack of data source, entity manager factory and transaction manager from
 * Spring properties, decrypting any value that starts with {ENC}. Before any decryption,
 * checkConfigDirSetup ensures the CONFIG_DIR system property is set. It takes the value from
 * security.CONFIG_DIR, requires it under prod, and otherwise defaults to the working directory and
 * generates the key files. Two static managers are shared: a file-backed one created on the first
 * decryption, and a database-backed one built through DatabasePasswordPropertySyncCallback and
 * exposed as the WebRootPassMgr bean. The database-backed bean waits for the transaction manager,
 * so the data source must be built first with the file-backed manager.
 */
package cd.admincenter.config;

import cd.admincenter.exception.SetupException;
import cd.security.FileProperty;
import cd.security.WebRootPassMgr;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.util.StringUtils;

@Configuration
public class DatabaseConfig implements EnvironmentAware {
	/**
	 * The prefix is matched after toUpperCase, so "{enc}abc" is also treated as encrypted and
	 * "abc" is decrypted.
	 */
	private final static String ENCRYPTED_DILIMETER = "{ENC}";
	private final static String CONFIG_DIR = "CONFIG_DIR";
	/**
	 * Static so the static bean method and the static helpers share one instance of each manager
	 * for the life of the class.
	 */
	static WebRootPassMgr datasourcePassMgr = null;
	static WebRootPassMgr syncedPassMgr = null;

	Environment environment;
	@Autowired
	DataSourceProperties dataSourceProperties;
	@Autowired
	HikariConfig hikarConfig;

	@Bean
	@Primary
	@ConfigurationProperties("spring.datasource")
	public DataSourceProperties getDataSourceProperties() {
		return new DataSourceProperties();
	}

	@SuppressWarnings("unused")
	@Bean
	@Primary
	@ConfigurationProperties("spring.datasource.hikari")
	public HikariConfig hikarConfig(){
		return new HikariConfig();
	}

	@SuppressWarnings("unused")
	@DependsOn("transactionManager")
	@Autowired
	@Bean
	static public WebRootPassMgr getWebRootPassMgr(@Autowired DatabasePasswordPropertySyncCallback callback, Environment environment) throws Exception {
		checkConfigDirSetup(environment);

		try {
			if (syncedPassMgr == null) {
				syncedPassMgr = WebRootPassMgr.getInstance(callback);
			}
		} catch (RuntimeException re) {
			// Runtime exceptions are only fatal in the prod profile
			if (isProfileProd(environment)) {
				throw new SetupException("Error Password is not synced on Database", re);
			}

		}

		if (syncedPassMgr == null) {
			// Fall back to the file based password manager
			syncedPassMgr = datasourcePassMgr;
		}

		return syncedPassMgr;
	}

	/**
	 * 1. It fetched the key from the Spring Property and returns
	 * {@link DatabaseConfig#decrypteIfNeeded(String, Environment)}
	 */
	public static String decrypteIfNeededEnvProperty(final String propertyName, Environment environment) throws Exception {
		String returnValue = environment.getProperty(propertyName);
		return decrypteIfNeeded(returnValue, environment);
	}

	/*
	 * 1. Check if data start with {ENC} , if No its return the data as it is 2. If
	 * starts with then it removes the {ENC} from string and does Decryption 3.
	 * Decrypted data is returned.
	 */
	public static String decrypteIfNeeded(final String value, Environment environment) throws Exception {
		String returnValue = value;
		// Null or empty values come back unchanged before any CONFIG_DIR check or manager creation
		// takes place.
		if (StringUtils.isEmpty(value)) {
			return value;
		}

		checkConfigDirSetup(environment);

		if (datasourcePassMgr == null) {
			datasourcePassMgr = WebRootPassMgr.getInstance(new FileProperty());
		}

		if (value != null && value.toUpperCase().startsWith(ENCRYPTED_DILIMETER)) {
			// For "{ENC}XYZ" the five-character prefix is cut and "XYZ" is decrypted with the
			// file-backed manager; the bytes become a String in the platform default charset.
			returnValue = new String(datasourcePassMgr.decryptPassword(value.substring(ENCRYPTED_DILIMETER.length())));
		}
		return returnValue;
	}

	@Bean(name = { "dataSource", "getDataSource" })
	@Primary
	public DataSource getDataSource() {

		try {
			// The trust store path and password may themselves be encrypted. They are set as
			// JVM-wide system properties, which affects every SSL connection in the process, not
			// just JDBC.
			String trustStore = decrypteIfNeededEnvProperty("server.ssl.trust-store",environment);
			if(trustStore != null) {
				String trustStorePassword = decrypteIfNeededEnvProperty("server.ssl.trust-store-password",environment);
				System.setProperty("javax.net.ssl.trustStore", trustStore);
				if(trustStorePassword != null) {
					System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
				}
			}
			// A JDBC URL already set in the Hikari settings takes precedence;
			// spring.datasource.url is used only when that one is empty.
			if (StringUtils.isEmpty(hikarConfig.getJdbcUrl()) && environment.getProperty("spring.datasource.url") != null) {
				hikarConfig.setJdbcUrl(decrypteIfNeeded(environment.getProperty("spring.datasource.url"),environment));
			}
			// The username, password and driver always come from spring.datasource and replace any
			// Hikari-level values.
			hikarConfig.setUsername(decrypteIfNeeded(this.dataSourceProperties.getUsername(),environment));
			hikarConfig.setPassword(decrypteIfNeeded(this.dataSourceProperties.getPassword(),environment));
			hikarConfig.setDriverClassName(this.dataSourceProperties.getDriverClassName());
			return new HikariDataSource(hikarConfig);
		} catch (Exception e) {
			// Any failure is wrapped unchecked, so a bad or undecryptable setting stops context
			// startup.
			throw new IllegalStateException(e);
		}
	}

	private static void checkConfigDirSetup(Environment environment) throws Exception {
		// The work happens only while CONFIG_DIR is unset; once any branch sets it, later calls
		// return at once.
		if (System.getProperty(CONFIG_DIR) == null) {
			boolean isProd = isProfileProd(environment);

			if (environment.getProperty("security.CONFIG_DIR") != null) {
				System.setProperty(CONFIG_DIR, environment.getProperty("security.CONFIG_DIR"));
			}

			if (isProd && System.getProperty(CONFIG_DIR) == null) {
				throw new SetupException("CONFIG_DIR not setup");
			}

			if (!isProd && System.getProperty(CONFIG_DIR) == null) {
				System.setProperty(CONFIG_DIR, ".");
				// In case if required file is not present, the following will create the files.
				WebRootPassMgr.generatePasswordToFiles();
			}
		}
	}

	/**
	 *
	 * @param environment
	 * @return true- if active Spring Profile is PROD other wise false.
	 */
	public static boolean isProfileProd(Environment environment) {
		// Only the first active profile counts: with profiles dev and prod active in that order
		// this returns false.
		return environment.getActiveProfiles().length > 0 && environment.getActiveProfiles()[0].equalsIgnoreCase("prod");
	}

	@Bean(name = "entityManagerFactory")
	@Primary
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(EntityManagerFactoryBuilder builder,
			DataSource dataSource) {

		// Entities are scanned from the cd.admincenter package and all its subpackages.
		return builder.dataSource(dataSource).
				packages("cd.admincenter").build();
	}

	@Primary
	@Bean(name = "transactionManager")
	public PlatformTransactionManager transactionManager(@Qualifier ("entityManagerFactory") EntityManagerFactory entityManagerFactory) {

		return new JpaTransactionManager(entityManagerFactory);
	}

	@Override
	public void setEnvironment(Environment environment) {
		this.environment=environment;
	}
}
