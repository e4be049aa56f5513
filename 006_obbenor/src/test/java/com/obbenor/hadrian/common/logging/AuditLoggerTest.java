/*
 * Checks the audit logger and the run-time log configuration helpers against the files they write
 * under ../logs, so both tests depend on the working directory and the log4j configuration in use.
 * The first test writes two audit events and reads the XML log back as text. The second raises a
 * logger to DEBUG and adds a rolling file appender. It logs a line, then removes the appender and
 * lowers the level. Finally it checks that the file stops receiving events.
 */
package com.obbenor.hadrian.common.logging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

class AuditLoggerTest {

  @Test
  void auditEventIsWrittenThroughTheAuditLogLayout() throws Exception {
    AuditLogger.getInstance().log((Object) "<user>alice</user>", "SSCS0093I");
    AuditLogger.getInstance().log((Object) "plain data", "Bad <id> \u00e9E");

    String log = new String(Files.readAllBytes(Paths.get("../logs/audit/auditlog.xml")), StandardCharsets.UTF_8);
    assertTrue(log.contains("<auditEvent encrypted=\"n\" signed=\"n\">"), log);
    assertTrue(log.contains("<msgID>SSCS0093I</msgID>"), log);
    assertTrue(log.contains("<condCode>0</condCode>\n<auditData>\n<user>alice</user>\n</auditData>"), log);
    // ids are escaped for XML, non-ASCII text is encoded, a trailing E is an error, text data goes in CDATA
    assertTrue(log.contains("<msgID>Bad &lt;id&gt; \\u00e9E</msgID>"), log);
    assertTrue(log.contains("<condCode>8</condCode>\n<auditData>\n<![CDATA[plain data]]>"), log);
  }

  @Test
  void levelsAndAppendersChangeAtRunTime() throws Exception {
    Logger logger = LogManager.getLogger("test.runtime");
    ProxyLog4j2XmlConfig.setLogLevel(Level.DEBUG, logger);
    assertTrue(logger.isDebugEnabled());
    // a logger without a configuration of its own: the root's level stays
    assertFalse(LogManager.getLogger("test.other").isDebugEnabled());

    Path file = Paths.get("../logs/runtime/runtime.log");
    ProxyLog4j2XmlConfig.addRollingFileAppender(logger, Level.DEBUG, file.toString(), "runtimeAppender", "%p %m%n",
        "1MB", 2, null, null, Integer.valueOf(2));
    logger.debug("first line");
    // The file is read right after a single debug call, so the check passes only if the appender
    // has already written the line out.
    assertTrue(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains("DEBUG first line"));

    ProxyLog4j2XmlConfig.removeAppender("runtimeAppender");
    ProxyLog4j2XmlConfig.setLogLevel(Level.WARN, logger);
    assertFalse(logger.isInfoEnabled());
    logger.warn("after removal");
    // The file is still there after the appender is removed; reading it again shows that the
    // warning logged afterwards never reached it.
    assertFalse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains("after removal"));
  }
}
