/*
 * Shared base for the HTTPS integration tests. Before Spring starts, a static block prepares the
 * configuration directory, the root pass files and a key store, and it opens a mail sink whose
 * port is then handed to the application as its mail port. Each Client holds its own cookie jar
 * and bearer token and adds the CSRF header to every call. createUser and activationToken together
 * produce a usable local user: the admin creates it, and the mailed activation link sets its
 * password.
 */
package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import cd.security.WebRootPassMgr;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Starts AdminCenter once, as run.sh does, against the MariaDB database admincenter on 127.0.0.1
 * (user admincenter / admincenter; the schema is applied at start), over HTTPS on a free port.
 * The tests run in 001_admincenter/target, where CONFIG_DIR (config/) gets its root pass files and
 * a self-signed key store. Calls go over HTTPS like the web UI's: Bearer token plus the CSRF
 * header that matches the XSRF-TOKEN cookie.
 */
@SpringBootTest(classes = AdminCenterMain.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.sql.init.mode=always", "spring.sql.init.schema-locations=classpath:db/schema.sql",
		"authentication.lockduration=3000" })
public abstract class AdminCenterTestSupport {

	protected static final ObjectMapper MAPPER = new ObjectMapper();

	protected static final SmtpSink MAIL;

	static {
		// Runs once, when the class is first loaded and before Spring reads CONFIG_DIR, so the
		// files exist when the application context starts; any failure is rethrown as
		// IllegalStateException, which stops the class from initialising.
		try {
			File configDir = new File("config").getAbsoluteFile();
			configDir.mkdirs();
			System.setProperty("CONFIG_DIR", configDir.getPath());
			// The pass files are made only when the digest file is missing, so later runs in the
			// same target directory reuse the earlier files.
			if (!new File(configDir, WebRootPassMgr.USER_PASS_DIGEST_FILE).exists()) {
				WebRootPassMgr.generatePasswordToFiles();
			}
			// Generated once and reused. Client loads this store as its trust store and as its
			// optional client key, and the SAN entries cover both localhost and 127.0.0.1.
			if (!new File(configDir, "admincenter.p12").exists()) {
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-alias", "admincenter", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
						"-storetype", "PKCS12", "-keystore", new File(configDir, "admincenter.p12").getPath(),
						"-storepass", "changeit", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1")
						.inheritIO().start();
				// Waiting for keytool to exit makes sure the store file is written before the
				// context or any Client loads it.
				keytool.waitFor();
			}
			// Opened here, before the context starts, so its port is already known when mailPort
			// registers it.
			MAIL = new SmtpSink();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@DynamicPropertySource
	static void mailPort(DynamicPropertyRegistry registry) {
		// Registers a supplier rather than a value: Spring reads the sink's port when it resolves
		// spring.mail.port, which points the application's mail sender at the in-process sink.
		registry.add("spring.mail.port", MAIL::port);
	}

	@Autowired
	protected JdbcTemplate jdbc;

	/** A new local user with the given role and password, set through its activation mail. */
	protected long createUser(Client admin, String userId, long roleId, String password) throws Exception {
		// The address is userId@localhost so that activationToken can find the mail by its
		// recipient; the body sends no password, so the password is set only by the activation
		// that follows.
		HttpResponse<String> created = admin.call("POST", "/user/post", MAPPER.createObjectNode().put("userId", userId)
				.put("email", userId + "@localhost").put("roleId", roleId).toString());
		assertThat(created.statusCode()).isEqualTo(200);
		// Uses a new Client with no token, because the activation is made by a user who is not
		// signed in.
		HttpResponse<String> activated = new Client().call("POST", "/api/auth/activationLink/activatePassword",
				MAPPER.createObjectNode().put("token", activationToken(userId)).put("newpassword", password).toString());
		assertThat(activated.statusCode()).isEqualTo(200);
		// Returns the generated numeric ID, read straight from CC_USER because the HTTP answer is
		// not parsed.
		return jdbc.queryForObject("SELECT ID FROM CC_USER WHERE USER_ID=?", Long.class, userId);
	}

	/** The activation code of the last mail to the user. */
	protected static String activationToken(String userId) {
		// Takes the first token= value in the latest mail to that address, stopping at the first
		// character that is not a lowercase hex digit or a hyphen; a body holding
		// token=3f2a-9c&x=1 gives 3f2a-9c.
		Matcher link = Pattern.compile("token=([0-9a-f-]+)").matcher(MAIL.lastMailTo(userId + "@localhost"));
		assertThat(link.find()).isTrue();
		return link.group(1);
	}

	protected long adminRoleId() {
		// Finds the role by its name superuser; queryForObject throws if no row or more than one
		// row matches.
		return jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME='superuser'", Long.class);
	}

	protected static String unique(String prefix) {
		// Appends System.nanoTime in base 36 so that user ids from repeated runs against the same
		// database differ; for example, a nanoTime of 1000000 gives the prefix followed by lfls.
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	// Filled with the random port once the context has started, so Client builds its URLs only
	// when a test runs.
	@LocalServerPort
	protected int port;

	/** A client with its own cookies (the XSRF-TOKEN cookie), signed in by login. */
	public class Client {
		/**
		 * A jar per client, so each Client has its own XSRF-TOKEN cookie and clients never share
		 * cookies.
		 */
		final CookieManager cookies = new CookieManager();
		final HttpClient http;
		/**
		 * Null until a successful login; call sends an Authorization header only when it is set.
		 */
		public String token;

		public Client() throws Exception {
			this(false);
		}

		/** With a client certificate (the key store's, which the server trusts), as an agent. */
		public Client(boolean withCertificate) throws Exception {
			// The same store serves as the trust store, to accept the self-signed server
			// certificate, and as the key store for the optional client certificate.
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(System.getProperty("CONFIG_DIR"), "admincenter.p12"))) {
				store.load(in, "changeit".toCharArray());
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(store);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered; a null SecureRandom makes
			// the context use the default source.
			ssl.init(withCertificate ? kmf.getKeyManagers() : null, tmf.getTrustManagers(), null);
			http = HttpClient.newBuilder().sslContext(ssl).cookieHandler(cookies).build();
		}

		/** Signs in; returns the answer of /api/auth/login and keeps its access token. */
		public HttpResponse<String> login(String userId, String password) throws Exception {
			HttpResponse<String> response = call("POST", "/api/auth/login",
					MAPPER.createObjectNode().put("userId", userId).put("password", password).toString());
			// Only a 200 answer replaces the token; a refused login keeps any earlier token, so
			// the client goes on calling with it.
			if (response.statusCode() == 200) {
				token = json(response).at("/data/accessToken").asText();
			}
			return response;
		}

		public HttpResponse<String> call(String method, String path, String jsonBody) throws Exception {
			// Content-Type is sent as JSON even when there is no body.
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("https://localhost:" + port + path))
					.method(method, jsonBody == null ? HttpRequest.BodyPublishers.noBody()
							: HttpRequest.BodyPublishers.ofString(jsonBody))
					.header("Content-Type", "application/json");
			if (token != null) {
				request.header("Authorization", "Bearer " + token);
			}
			// Copies the XSRF-TOKEN cookie into the X-XSRF-TOKEN header; no header is sent until
			// an earlier answer has set that cookie.
			for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
				if (cookie.getName().equals("XSRF-TOKEN")) {
					request.header("X-XSRF-TOKEN", cookie.getValue());
				}
			}
			// Blocks until the whole body has been read as a String; IOException and
			// InterruptedException pass through to the test.
			return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
		}
	}

	protected static JsonNode json(HttpResponse<String> response) throws Exception {
		// Parses the body as JSON; a body that is not JSON makes readTree throw.
		return MAPPER.readTree(response.body());
	}
}
