package cd.admincenter.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.web.server.Ssl;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class JettyConfig {
	
	Environment environment;

	@Autowired
	public JettyConfig(Environment env) {
		environment = env;
	}

	/*
	 * Decrypts the SSL key store and trust store passwords if needed, applies them
	 * to the SSL settings and exposes them as system properties.
	 */
	@SuppressWarnings("deprecation")
	// Primary over the ServerProperties bean that Spring Boot registers itself.
	@Primary
	@Bean
	public ServerProperties serverProperties() throws Exception {
		ServerProperties serverProperties = new ServerProperties();
		Ssl ssl = new Ssl();
		
		// A null password is still set on Ssl but is not copied to system properties, because
		// System.setProperty rejects null values.
		String keystorePassword = DatabaseConfig.decrypteIfNeededEnvProperty("server.ssl.key-store-password",environment);
		String trustStorePassword = DatabaseConfig.decrypteIfNeededEnvProperty("server.ssl.trust-store-password",environment);
		ssl.setKeyPassword(keystorePassword);
		ssl.setTrustStorePassword(trustStorePassword);
		
		if(keystorePassword != null) {
			System.setProperty("server.ssl.key-store-password", keystorePassword);
		}
		if(trustStorePassword != null) {
			System.setProperty("server.ssl.trust-store-password", trustStorePassword);
		}
		// SSL is enabled unconditionally, both on the bean and as a system property.
		ssl.setEnabled(true);
		System.setProperty("server.ssl.enabled", "true");
		serverProperties.setSsl(ssl);
		return serverProperties;
	}
}
