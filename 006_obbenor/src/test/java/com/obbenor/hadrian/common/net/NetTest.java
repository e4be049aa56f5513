/*
 * Runs the client connection class against small servers on the loopback address. The servers are
 * a plain socket server, a TLS server built from the secure channel classes, and a TLS server
 * whose certificate names another host. A last test covers the FIPS check on cipher suites. Each
 * server runs in a background future while the client connects, sends DOC and reads the reply, in
 * which the ping element is swapped for pong. Key stores are made per test with the JDK's keytool
 * in a temporary directory, so the TLS tests need a full JDK.
 */
package com.obbenor.hadrian.common.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.security.provider.SecurityProperties;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetTest {

    /**
     * One complete envelope in plain ASCII, so its char count equals its byte count, which the
     * plain server relies on when it sizes its read buffer.
     */
    private static final String DOC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<idmbDoc version=\"0.9\">\n<ping/>\n</idmbDoc>\n";

    private static String reply(String request) {
        // Both element names have four letters, so the reply is exactly as long as the request and
        // one buffer of DOC's length holds one document either way.
        return request.replace("<ping/>", "<pong/>");
    }

    @Test
    void plainConnectionCarriesOneDocumentPerRequestAndResponse() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            CompletableFuture<Void> serving = CompletableFuture.runAsync(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    byte[] buf = new byte[DOC.length()];
                    for (int i = 0; i < 2; i++) {
                        // A single read may return only part of the document, so reads continue at
                        // offset n until the buffer is full.
                        for (int n = 0; n < buf.length; n += in.read(buf, n, buf.length - n)) {
                        }
                        out.write(reply(new String(buf, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            HadrianServer client = new HadrianServer();
            ConnectParams params = new ConnectParams();
            params.setHost("127.0.0.1");
            params.setPort(server.getLocalPort());
            client.connect(params);
            for (int i = 0; i < 2; i++) {
                client.sendRequest(DOC);
                // the newline after each document is not part of the next one
                assertEquals(reply(DOC).trim(), client.receiveResponse());
            }
            // Waiting for the server ensures both replies were written and the socket is closed,
            // so the third receive meets end of stream and throws EOFException.
            serving.get(10, TimeUnit.SECONDS);
            assertThrows(EOFException.class, client::receiveResponse);
            client.disconnect();
        }
    }

    /* A key store holding one self-signed key for the host name san, e.g. ip:127.0.0.1 */
    private static SslInfo keyStore(Path dir, String san) throws Exception {
        String store = dir.resolve(san.replace(':', '_') + ".p12").toString();
        // keytool is taken from the running JVM's java.home and writes one EC key pair with the
        // given SAN; inheritIO sends its output to the test console.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "test", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=localhost", "-validity", "2",
                "-ext", "SAN=" + san, "-storetype", "PKCS12", "-keystore", store, "-storepass", "changeit",
                "-keypass", "changeit").inheritIO().start();
        // An exit code other than 0 stops the test here, before an SslInfo is built that points at
        // a store that was never written.
        assertEquals(0, keytool.waitFor());
        SslInfo sslInfo = new SslInfo();
        sslInfo.setKeyStoreType("PKCS12");
        sslInfo.setKeyStoreFile(store);
        sslInfo.setKeyStorePassword("changeit");
        // The same store serves as the trust store, so the self-signed certificate is trusted on
        // both sides, and clientAlias selects the entry created above.
        sslInfo.setTrustStoreFile(store);
        sslInfo.setTrustStorePassword("changeit");
        sslInfo.setClientAlias("test");
        return sslInfo;
    }

    @Test
    void tlsServerChannelCompletesHandshakeAndCarriesData(@TempDir Path dir) throws Exception {
        SslInfo sslInfo = keyStore(dir, "ip:127.0.0.1");
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            SecureChannelIOFactory factory = new SecureChannelIOFactory(new SecureConnectionFactory(sslInfo));
            CompletableFuture<String> serving = CompletableFuture.supplyAsync(() -> {
                try (SocketChannel channel = server.accept()) {
                    // The handshake has to finish before any data moves, so ready() is polled in a
                    // busy loop until it returns true.
                    ChannelIO cio = factory.getChannelIO(1, channel);
                    while (!cio.ready()) {
                    }
                    ByteBuffer in = ByteBuffer.allocate(4096);
                    String request = "";
                    // Each read appends at the buffer's position, so the request is rebuilt from
                    // offset zero every time until the closing tag has arrived; 4096 bytes is
                    // ample for DOC.
                    while (!request.contains("</idmbDoc>")) {
                        cio.read(in);
                        request = new String(in.array(), 0, in.position(), StandardCharsets.UTF_8);
                    }
                    ByteBuffer out = ByteBuffer.wrap(reply(request).getBytes(StandardCharsets.UTF_8));
                    // A write may take only part of the buffer, so it repeats until nothing
                    // remains, and flush is then polled until it reports that everything was sent.
                    while (out.hasRemaining()) {
                        cio.write(out);
                    }
                    while (!cio.flush()) {
                    }
                    return request;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            HadrianServer client = new HadrianServer();
            ConnectParams params = new ConnectParams();
            params.setHost("127.0.0.1");
            params.setPort(((InetSocketAddress) server.getLocalAddress()).getPort());
            params.setSslInfo(sslInfo);
            // the request follows the handshake at once (TLS 1.3: in the same read as the client's Finished)
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
                client.connect(params);
                client.sendRequest(DOC);
                assertEquals(reply(DOC).trim(), client.receiveResponse());
                // The server returns the raw text it read, so this checks the request arrived
                // whole, trailing newline included, while the reply check above uses trim.
                assertEquals(DOC, serving.get(10, TimeUnit.SECONDS));
                client.disconnect();
            });
        }
    }

    @Test
    void tlsConnectionRefusesACertificateIssuedForAnotherHost(@TempDir Path dir) throws Exception {
        SslInfo sslInfo = keyStore(dir, "dns:other.example");
        try (ServerSocket server = new SecureConnectionFactory(sslInfo).getSSLContext().getServerSocketFactory()
                .createServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The server only has to accept and start the handshake; its future is never joined
            // and its failure is ignored.
            CompletableFuture.runAsync(() -> {
                try (Socket s = server.accept()) {
                    s.getInputStream().read();
                } catch (Exception e) {
                    // the client gives up during the handshake
                }
            });
            ConnectParams params = new ConnectParams();
            params.setHost("127.0.0.1");
            params.setPort(server.getLocalPort());
            params.setSslInfo(sslInfo);
            assertThrows(SSLHandshakeException.class, () -> new HadrianServer().connect(params));
        }
    }

    @Test
    void fipsModeRefusesSessionsWithoutApprovedSuites() throws Exception {
        SslInfo sslInfo = new SslInfo();
        // A ChaCha20 suite alone does not pass in FIPS mode, so getChannelIO throws IOException; a
        // null channel is enough here, as the second call below shows.
        sslInfo.setCipherSuites(java.util.Arrays.asList("TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256"));
        SecureChannelIOFactory factory = new SecureChannelIOFactory(new SecureConnectionFactory(sslInfo));
        // FIPS mode is read from a system property and cleared in finally, so later tests in the
        // same JVM run without it.
        System.setProperty(SecurityProperties.FIPS_MODE, "true");
        try {
            assertThrows(java.io.IOException.class, () -> factory.getChannelIO(1, null));
        } finally {
            System.clearProperty(SecurityProperties.FIPS_MODE);
        }
        // The same factory is reused after the suite list on the shared SslInfo changes, and with
        // an AES-GCM suite it now returns an SSLChannelIO.
        sslInfo.setCipherSuites(java.util.Arrays.asList("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384"));
        System.setProperty(SecurityProperties.FIPS_MODE, "true");
        try {
            assertTrue(factory.getChannelIO(1, null) instanceof SSLChannelIO);
        } finally {
            System.clearProperty(SecurityProperties.FIPS_MODE);
        }
    }
}
