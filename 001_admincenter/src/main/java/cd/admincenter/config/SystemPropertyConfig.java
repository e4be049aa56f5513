/*
 * Copies connection settings for SEAS, the key and trust stores, and mail from the Spring
 * Environment into JVM-wide system properties, where other code reads them. Spring supplies the
 * Environment through setEnvironment before either setter may run. setSeasSystemProp checks the
 * required SEAS keys, copies the optional ones, then calls setSecureSeasSystemProp. Passphrases
 * and the mail password are not copied raw; they pass through
 * DatabaseConfig.decrypteIfNeededEnvProperty.
 */
package cd.admincenter.config;

import cd.admincenter.authentication.exception.AuthenticationException;

import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.util.StringUtils;

@Configuration
public class SystemPropertyConfig implements EnvironmentAware {

	private Environment environment;

	/**
	 * This method is being called internally and passes autowired Environment
	 * object.
	 * 
	 * @param environment The Environment object holding all the required property
	 *                    and its values.
	 */
	@Override
	public void setEnvironment(final Environment environment) {
		this.environment = environment;
	}

	/**
	 * This method retrieves SEAS connection details from Environment as well as
	 * decrypts the keystore and truststore passphrases and sets them to the
	 * System Property.
	 * 
	 * @throws Exception Exception object
	 */
	public void setSeasSystemProp() throws Exception {

		// primaryAddress, primaryPort and profileName must all be non-empty. If any is missing or
		// empty, nothing is set and AuthenticationException AUTH009E is thrown.
		if (StringUtils.hasLength(environment.getProperty("seas.primaryAddress"))
				&& StringUtils.hasLength(environment.getProperty("seas.primaryPort"))
				&& StringUtils.hasLength(environment.getProperty("seas.profileName"))) {
			System.setProperty("seas.primaryAddress",
					environment.getProperty("seas.primaryAddress"));
			// Optional keys are copied only when non-empty, so a blank value leaves any system
			// property already set under that name as it was.
			if (StringUtils.hasLength(environment.getProperty("seas.alternateAddress"))) {
				System.setProperty("seas.alternateAddress",
						environment.getProperty("seas.alternateAddress"));
			}

			if (StringUtils.hasLength(environment.getProperty("seas.alternatePort"))) {
				System.setProperty("seas.alternatePort",
						environment.getProperty("seas.alternatePort"));
			}
			if (StringUtils.hasLength(environment.getProperty("seas.persistent.connection"))) {
				System.setProperty("seas.persistent.connection",
						environment.getProperty("seas.persistent.connection"));
			}
			if (StringUtils.hasLength(environment.getProperty("seas.secureConnection"))) {
				System.setProperty("seas.secureConnection",
						environment.getProperty("seas.secureConnection"));
			}
			System.setProperty("seas.profileName", environment.getProperty("seas.profileName"));
			System.setProperty("seas.primaryPort", environment.getProperty("seas.primaryPort"));
			setSecureSeasSystemProp();
		} else {
			throw new AuthenticationException("AUTH009E");
		}
	}

	/**
	 * A passphrase is written only when its store key is present, so a passphrase configured
	 * without its key is ignored; the type, alias and protocol keys are each copied independently.
	 */
	public void setSecureSeasSystemProp() throws Exception {
		if (StringUtils.hasLength(environment.getProperty("key.store.key"))) {
			System.setProperty("key.store.key", environment.getProperty("key.store.key"));
			System.setProperty("key.store.passphrase.key", DatabaseConfig
					.decrypteIfNeededEnvProperty("key.store.passphrase.key", environment));
		}
		if (StringUtils.hasLength(environment.getProperty("key.store.type"))) {
			System.setProperty("key.store.type", environment.getProperty("key.store.type"));
		}
		if (StringUtils.hasLength(environment.getProperty("trust.store.key"))) {
			System.setProperty("trust.store.key", environment.getProperty("trust.store.key"));
			System.setProperty("trust.store.passphrase.key", DatabaseConfig
					.decrypteIfNeededEnvProperty("trust.store.passphrase.key", environment));
		}
		if (StringUtils.hasLength(environment.getProperty("trust.store.type"))) {
			System.setProperty("trust.store.type", environment.getProperty("trust.store.type"));
		}
		if (StringUtils.hasLength(environment.getProperty("seas.alias"))) {
			System.setProperty("seas.alias", environment.getProperty("seas.alias"));
		}
		if (StringUtils.hasLength(environment.getProperty("default.secure.protocol"))) {
			System.setProperty("default.secure.protocol", environment.getProperty("default.secure.protocol"));
		}
	}

	/**
	 * This method retrieve email connection details from Environment as well as
	 * decrypts the password and set it back to the System Property.
	 */
	public void setEmailSystemProp() throws Exception {

		// These three are copied unconditionally, and System.setProperty throws
		// NullPointerException on a null value. A missing host, port or username therefore ends
		// the method before the optional keys are reached.
		System.setProperty("spring.mail.host", environment.getProperty("spring.mail.host"));
		System.setProperty("spring.mail.port", environment.getProperty("spring.mail.port"));
		System.setProperty("spring.mail.username", environment.getProperty("spring.mail.username"));

		if (StringUtils.hasLength(environment.getProperty("email.from.id"))) {
			System.setProperty("email.from.id", environment.getProperty("email.from.id"));
		}

		// Skipped entirely when empty; otherwise the password goes through the same helper as the
		// store passphrases.
		if (StringUtils.hasLength(environment.getProperty("spring.mail.password"))) {
			System.setProperty("spring.mail.password",
					DatabaseConfig.decrypteIfNeededEnvProperty("spring.mail.password", environment));
		}
	}
}
