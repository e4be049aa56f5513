/*
 * Exercises ACSeasService against a StandInServer on the loopback address. The service is
 * configured only through system properties, which each test sets before it creates the service.
 * Each test writes a users file with one user, starts a server, and sets the port of the listener
 * it opens. The tests check password results, the number of sessions the server counted, failover
 * to the alternate address, TLS, and the single retry after a malformed reply.
 */
package com.authentication.seas.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.standin.StandInServer;
import com.obbenor.standin.Users;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* ACSeasService against the stand-in authentication server (stubs/), which runs the project's dispatcher. */
class ACSeasServiceStandInTest {

	/**
	 * Every system property that any test sets. All of them are cleared after each test, so no
	 * setting leaks into the next.
	 */
	private static final String[] PROPERTIES = { "seas.primaryAddress", "seas.primaryPort", "seas.alternateAddress",
			"seas.alternatePort", "seas.profileName", "seas.persistent.connection", "seas.secureConnection", "seas.alias",
			"key.store.key", "key.store.passphrase.key", "key.store.type", "trust.store.key", "trust.store.passphrase.key",
			"trust.store.type" };

	@TempDir
	Path dir;

	private StandInServer server;

	@BeforeEach
	void startStandIn() throws Exception {
		Path users = dir.resolve("users.properties");
		// The one test user may use only the profile that seas.profileName is set to below. Any
		// other user or profile is unknown to the server.
		Files.write(users, "bob.password=secret\nbob.profiles=sap1\n".getBytes(StandardCharsets.UTF_8));
		server = new StandInServer(new Users(users.toString()));
		System.setProperty("seas.primaryAddress", "127.0.0.1");
		System.setProperty("seas.profileName", "sap1");
	}

	@AfterEach
	void stopStandIn() throws Exception {
		server.stop();
		for (String property : PROPERTIES) {
			System.clearProperty(property);
		}
	}

	@Test
	void checksPasswordsOnOnePersistentConnection() throws Exception {
		// Port 0 lets the system pick a free port, and listen returns the port actually bound.
		// Null SslInfo gives a plain listener; the TLS test passes a store instead.
		System.setProperty("seas.primaryPort", String.valueOf(server.listen("127.0.0.1", 0, null)));
		ACSeasService service = new ACSeasService();
		assertTrue(service.authenticate("bob", "secret"));
		assertFalse(service.authenticate("bob", "wrong"));
		assertFalse(service.authenticate("alice", "secret"));
		assertTrue(service.authenticate("bob", "secret"));
		// Four checks, failures included, share a single session, because the connection is
		// persistent unless the property turns that off.
		assertEquals(1, server.getSessionCount());
		// A profile the user does not have fails even with the right password.
		System.setProperty("seas.profileName", "other");
		assertFalse(new ACSeasService().authenticate("bob", "secret"));
	}

	@Test
	void nonPersistentSettingReconnectsForEachCheck() throws Exception {
		System.setProperty("seas.primaryPort", String.valueOf(server.listen("127.0.0.1", 0, null)));
		System.setProperty("seas.persistent.connection", "false");
		ACSeasService service = new ACSeasService();
		assertTrue(service.authenticate("bob", "secret"));
		assertFalse(service.authenticate("bob", "wrong"));
		// With persistence off, each check opens its own session.
		assertEquals(2, server.getSessionCount());
	}

	@Test
	void alternateIsUsedWhenThePrimaryIsDownAndNothingWithoutIt() throws Exception {
		// A port that was free a moment ago and now has no listener, so the primary refuses the
		// connection.
		System.setProperty("seas.primaryPort", String.valueOf(freePort()));
		// Without an alternate address the check returns false rather than throwing.
		assertFalse(new ACSeasService().authenticate("bob", "secret"));
		System.setProperty("seas.alternateAddress", "127.0.0.1");
		System.setProperty("seas.alternatePort", String.valueOf(server.listen("127.0.0.1", 0, null)));
		assertTrue(new ACSeasService().authenticate("bob", "secret"));
	}

	@Test
	void checksOverTls() throws Exception {
		String store = dir.resolve("standin.p12").toString();
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
				"-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", store, "-storepass",
				"changeit", "-keypass", "changeit")
				.redirectErrorStream(true).start();
		// Draining the output keeps keytool from blocking on a full pipe before waitFor. Exit code
		// 0 means the store was written.
		keytool.getInputStream().readAllBytes();
		assertEquals(0, keytool.waitFor());
		// one self-signed key, issued for 127.0.0.1 (seas.primaryAddress), serves as key and trust store of both ends
		SslInfo sslInfo = new SslInfo();
		sslInfo.setKeyStoreFile(store);
		sslInfo.setKeyStorePassword("changeit");
		sslInfo.setKeyStoreType("PKCS12");
		sslInfo.setTrustStoreFile(store);
		sslInfo.setTrustStorePassword("changeit");
		sslInfo.setTrustStoreType("PKCS12");
		// Passing sslInfo makes the listener speak TLS with this store.
		System.setProperty("seas.primaryPort", String.valueOf(server.listen("127.0.0.1", 0, sslInfo)));
		System.setProperty("seas.secureConnection", "true");
		System.setProperty("seas.alias", "standin");
		System.setProperty("key.store.key", store);
		System.setProperty("key.store.passphrase.key", "changeit");
		System.setProperty("key.store.type", "PKCS12");
		System.setProperty("trust.store.key", store);
		System.setProperty("trust.store.passphrase.key", "changeit");
		System.setProperty("trust.store.type", "PKCS12");
		ACSeasService service = new ACSeasService();
		assertTrue(service.authenticate("bob", "secret"));
		assertFalse(service.authenticate("bob", "wrong"));
		assertEquals(1, server.getSessionCount());
	}

	/* A reply with an unterminated <authenticated> fails; the request is sent once more on a new connection. */
	@Test
	void malformedReplyIsRetriedOnceThenRefused() throws Exception {
		// Counts the connections the fake server accepts. The counter is atomic because the
		// acceptor thread writes it and the test thread reads it.
		AtomicInteger connections = new AtomicInteger();
		try (ServerSocket broken = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			Thread acceptor = new Thread(() -> {
				while (true) {
					try (Socket socket = broken.accept()) {
						connections.incrementAndGet();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
						// Reads the request line by line up to its closing element.
						while (!in.readLine().equals("</idmbDoc>")) {
							// the request document
						}
						socket.getOutputStream().write("<idmbDoc><authenticated>true</idmbDoc>\n".getBytes(StandardCharsets.UTF_8));
						in.readLine(); // until the client hangs up
					} catch (Exception e) {
						// Any accept or read error, including the socket closing when the
						// try-with-resources block ends, stops the thread.
						return;
					}
				}
			});
			// The thread is a daemon, so a thread blocked in accept cannot keep the JVM alive.
			acceptor.setDaemon(true);
			acceptor.start();
			System.setProperty("seas.primaryPort", String.valueOf(broken.getLocalPort()));
			assertFalse(new ACSeasService().authenticate("bob", "secret"));
			// One connection for the first attempt and one for the single retry.
			assertEquals(2, connections.get());
		}
	}

	/**
	 * Binds and closes a loopback socket to learn a port on which nothing listens.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
