/*
 * Checks the audit log from three sides. Events written through AuditLogger land in the audit file
 * in the XML layout. An encrypted event can be opened with the RSA key whose certificate encrypted
 * it. ProxyLog4j2XmlConfig changes levels and appenders of a live logger. The first and last tests
 * read log files by paths relative to the working directory, so they depend on the logging
 * configuration writing there.
 */
package com.obbenor.hadrian.common.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.transform.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuditLoggerTest {

  @Test
  void auditEventIsWrittenThroughTheAuditLogLayout() throws Exception {
    // The cast selects the log overload that takes an Object.
    AuditLogger.getInstance().log((Object) "<user>alice</user>", "SSCS0093I");
    AuditLogger.getInstance().log((Object) "plain data", "Bad <id> \u00e9E");

    // The audit file path is relative to the working directory.
    String log = new String(Files.readAllBytes(Paths.get("../logs/audit/auditlog.xml")), StandardCharsets.UTF_8);
    assertTrue(log.contains("<auditEvent encrypted=\"n\" signed=\"n\">"), log);
    assertTrue(log.contains("<msgID>SSCS0093I</msgID>"), log);
    assertTrue(log.contains("<condCode>0</condCode>\n<auditData>\n<user>alice</user>\n</auditData>"), log);
    // ids are escaped for XML, non-ASCII text is encoded, a trailing E is an error, text data goes in CDATA
    assertTrue(log.contains("<msgID>Bad &lt;id&gt; \\u00e9E</msgID>"), log);
    assertTrue(log.contains("<condCode>8</condCode>\n<auditData>\n<![CDATA[plain data]]>"), log);
  }

  @Test
  void anEncryptedEventCarriesTheWrappedKeyThatOpensIt(@TempDir Path dir) throws Exception {
    String store = dir.resolve("client.p12").toString();
    // Makes a fresh RSA key pair with a self-signed certificate in a PKCS12 store by running the
    // JDK's keytool.
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "client",
        "-keyalg", "RSA", "-dname", "CN=client", "-storetype", "PKCS12", "-keystore", store, "-storepass", "changeit")
        .inheritIO().start();
    // keytool must exit with 0 before the store is read.
    assertEquals(0, keytool.waitFor());
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(Paths.get(store))) {
      keys.load(in, "changeit".toCharArray());
    }
    AuditLogLayout layout = AuditLogLayout.createLayout(false, false, false, StandardCharsets.UTF_8);
    // The layout gets the certificate, that is the public key, and is activated after encryption
    // is enabled.
    layout.enableEncryption(keys.getCertificate("client"));
    layout.activateOptions();
    AuditLogMessage message = new AuditLogMessage();
    message.setMsgID("SSCS0093I");
    message.setAuditData("<user>alice</user>");
    // An event carrying the message is built and formatted directly, without any appender.
    String event = layout.format(Log4jLogEvent.newBuilder().setMessage(message).build());

    // Group 1 is the Base64 wrapped key and group 2 the Base64 ciphertext on the line before the
    // closing tag; the dot does not match a newline, so each group is one line.
    Matcher parts = Pattern.compile("<encSymmetricKey>(.+)</encSymmetricKey>\n(.+)\n</auditEvent>").matcher(event);
    assertTrue(event.startsWith("<auditEvent encrypted=\"y\"") && parts.find(), event);
    Cipher unwrap = Cipher.getInstance("RSA");
    // The private key from the same store unwraps the symmetric key.
    unwrap.init(Cipher.DECRYPT_MODE, (Key) keys.getKey("client", "changeit".toCharArray()));
    Cipher decrypt = Cipher.getInstance("AES");
    // Decryption uses plain AES with no IV, which works only if the layout encrypted with the same
    // default transformation.
    decrypt.init(Cipher.DECRYPT_MODE, new SecretKeySpec(unwrap.doFinal(Base64.decode(parts.group(1))), "AES"));
    String clear = new String(decrypt.doFinal(Base64.decode(parts.group(2))), StandardCharsets.UTF_8);
    assertTrue(clear.contains("<user>alice</user>"), clear);
  }

  @Test
  void levelsAndAppendersChangeAtRunTime() throws Exception {
    Logger logger = LogManager.getLogger("test.runtime");
    // Raises this logger alone to DEBUG.
    ProxyLog4j2XmlConfig.setLogLevel(Level.DEBUG, logger);
    assertTrue(logger.isDebugEnabled());
    // a logger without a configuration of its own: the root's level stays
    assertFalse(LogManager.getLogger("test.other").isDebugEnabled());

    Path file = Paths.get("../logs/runtime/runtime.log");
    // Adds a rolling file appender at DEBUG with the pattern %p %m%n, so a debug call writes DEBUG
    // first line.
    ProxyLog4j2XmlConfig.addRollingFileAppender(logger, Level.DEBUG, file.toString(), "runtimeAppender", "%p %m%n",
        "1MB", 2, null, null, Integer.valueOf(2));
    logger.debug("first line");
    assertTrue(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains("DEBUG first line"));

    ProxyLog4j2XmlConfig.removeAppender("runtimeAppender");
    ProxyLog4j2XmlConfig.setLogLevel(Level.WARN, logger);
    // At WARN, info is off.
    assertFalse(logger.isInfoEnabled());
    logger.warn("after removal");
    // With the appender removed, the warn line does not reach the file.
    assertFalse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains("after removal"));
  }
}
