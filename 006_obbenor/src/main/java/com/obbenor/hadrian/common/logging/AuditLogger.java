package com.obbenor.hadrian.common.logging;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Sterling Secure Proxy AuditLogger class is a Sterling Secure Proxy component used to log
 * auditing information.
 * <p>
 * Audit messages are logged at "Level.ALL". Routing to a rolling file appender (default
 * ../logs/audit/auditlog.xml) and/or a syslog appender is configured from the log.properties file;
 * if that file cannot be loaded, default settings are used.
 */
public class AuditLogger {
  /**
   * Together with the constructor's getLogger call, this name picks out the single logger that
   * receives every audit message and owns the audit appenders.
   */
  public static final String LOGGER_NAME = "AUDIT.";
  public static final String RESOURCE_BUNDLE = "com.obbenor.hadrian.common.logging.auditMessageCodes";
  public static final String AUDIT_FILE_APPENDER = "audit.file.appender";
  public static final String AUDIT_SYSLOG_APPENDER = "audit.syslog.appender";
  private static AuditLogger theInstance = null;

  private Logger logger;
  private ResourceBundle rb;
  private static boolean canRedirectConsole = false;
  private org.apache.logging.log4j.Logger log = org.apache.logging.log4j.LogManager.getLogger(getClass());


  /**
   * Get the logger instance.
   * @return  default audit logger.
   */
  public static AuditLogger getInstance() {
    // Only the first call builds the instance, so log.properties is read and appenders are
    // attached once per class loader.
    if (theInstance == null) {
      synchronized (AuditLogger.class) {
        if (theInstance == null) {
          theInstance = new AuditLogger();
        }
      }
    }
    return theInstance;
  }

  /**
   * Writes an audit message to the audit log.
   * @param auditData the data that was audited.
   * @param msgID this can be one of the following:
   * 1) a valid message code.
   * 2) a valid message code prepended with a Java class name (e.g. "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I").
   * 3) an arbitrary message string (e.g. "Application completed init").
   * If the message code (or the value for msgID) has a trailing "I" (informational),
   * "W" (warning), or "E" (error), appropriate condCode values are set.
   */
  public void log(Object auditData, String msgID) {
    // The cast selects the Object[] overload, so parms stays null and the bundle text is used raw,
    // with no MessageFormat processing.
    log(auditData, msgID, (Object[])null);
  }

  /**
   * Writes an audit message to the audit log.
   * @param auditData the data that was audited.
   * @param msgID valid message code. The value can be a message code, a message code prepended with
   * the Java class name, or an arbitrary string of text.
   *
   * An example of a message with a Java class name prepended is:
   *  "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I"
   * If the message code or the value for msgID has a trailing "I" (informational),
   * "W" (warning), or "E" (error), the appropriate condCode value is set.
   * @param msgParm object that substitutes into the message string of the message code.
   */
  public void log(Object auditData, String msgID, Object msgParm) {
    // Even a null msgParm is wrapped into a one-element array, so MessageFormat always runs. "{0}"
    // becomes "null", and single quotes in the bundle text act as MessageFormat quotes.
    log(auditData, msgID, new Object[] { msgParm });
  }

  /**
   * Writes an audit message to the audit log.
   * @param auditData the data that was audited.
   * @param msgID valid message code. The value can be a message code, a message code prepended with
   * the Java class name, or an arbitrary string of text.
   *
   * An example of a message with a Java class name prepended is:
   *  "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I"
   * If the message code or the value for msgID has a trailing "I" (informational),
   * "W" (warning), or "E" (error), the appropriate condCode value is set.
   *
   * @param msgParms object array that substitutes into the message string of the message code.
   */
  public void log(Object auditData, String msgID, Object[] msgParms) {
    AuditLogMessage logMsg = new AuditLogMessage();

    logMsg.setMsgID(msgID);
    logMsg.setMsgText(formatMessage(msgID, msgParms));
    logMsg.setCondCode(getConditionCode(msgID));
    logMsg.setAuditData(auditData);

    // The logger is set to Level.ALL in the constructor, so events at this level pass its level
    // check.
    logger.log(Level.ALL, logMsg);
  }
  
  
  /**
   * Writes an audit message without an audit data section to the audit log.
   * @param msgID this can be one of the following:
   * 1) a valid message code.
   * 2) a valid message code prepended with a Java class name (e.g. "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I").
   * 3) an arbitrary message string (e.g. "Application completed init").
   * If the message code (or the value for msgID) has a trailing "I" (informational),
   * "W" (warning), or "E" (error), appropriate condCode values are set.
   */
  public void log(String msgID) {
    // Unlike the auditData variant, this goes through the single-parameter path, so the text is
    // run through MessageFormat with a null argument.
    log(msgID, (Object)null);
  }
  
  
  /**
   * Writes an audit message without an audit data section to the audit log.
   * @param msgID valid message code. The value can be a message code, a message code prepended with
   * the Java class name, or an arbitrary string of text.
   *
   * An example of a message with a Java class name prepended is:
   *  "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I"
   * If the message code or the value for msgID has a trailing "I" (informational),
   * "W" (warning), or "E" (error), the appropriate condCode value is set.
   * @param msgParm object that substitutes into the message string of the message code.
   */
  public void log(String msgID, Object msgParm) {
    log(msgID, new Object[] { msgParm });
  }
  
  
  /**
   * Writes an audit message without an audit data section to the audit log.
   * @param msgID valid message code. The value can be a message code, a message code prepended with
   * the Java class name, or an arbitrary string of text.
   *
   * An example of a message with a Java class name prepended is:
   *  "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I"
   * If the message code or the value for msgID has a trailing "I" (informational),
   * "W" (warning), or "E" (error), the appropriate condCode value is set.
   *
   * @param msgParms object array that substitutes into the message string of the message code.
   */
  public void log(String msgID, Object[] msgParms) {
    AuditLogMessage logMsg = new AuditLogMessage();

    logMsg.setMsgID(msgID);
    logMsg.setMsgText(formatMessage(msgID, msgParms));
    logMsg.setCondCode(getConditionCode(msgID));

    logger.log(Level.ALL, logMsg);
  }

  /**
   * Generates a message text by looking up the message id in the resource bundle and substituting in message
   * parameters.
   * @param msgID this parameter can be one of the following:
   * <br>1) A valid message code.
   * <br>2) A valid message code prepended with a Java class name (e.g. "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I")
   * <br>3) An arbitrary message string (e.g. "Application completed init").
   *
   * @param parms objects that substitute into the message text of the message code, or null if no
   * substitution is needed.
   * @return message text formated with parameter substitutions
   */
  public String formatMessage(String msgID, Object[] parms) {
    String msgText = "";
      
    // A null or empty msgID yields an empty message text rather than an error text.
    if (msgID != null && msgID.length() > 0) {
      if (rb != null) {
        try {
          // An arbitrary text msgID is normally not a bundle key, so it ends up in the "message ID
          // not found" text instead of being logged verbatim.
          String msg = rb.getString(msgID);

          if (parms != null) {
            msgText = MessageFormat.format(msg, parms);
          } else {
            msgText = msg;
          }
        } catch (MissingResourceException ex) {
          msgText = "Message text unavailable for " + msgID + ": message ID not found in " +
            RESOURCE_BUNDLE + ".properties";

        }
      } else {
        msgText = "Message text unavailable for " + msgID + ": " +
          RESOURCE_BUNDLE + ".properties not loaded.";
      }
    }
    return msgText;
  }
  
  
  /**
   * Check the message id and sets the condition code based on the trailing character of the code.
   * @param msgID this parameter can be one of the following:
   * <br>1) a valid message code.
   * <br>2) a valid message code prepended with a Java class name (e.g. "com.obbenor.hadrian.common.logging.BaseServer:SSCS0093I")
   * <br>3) an arbitrary message string (e.g. "Application completed init").
   *
   * If the message code (or the value for msgID) has a trailing "I" (informational), "W" (warning),
   * or "E" (error), the appropriate condCode values are set, otherwise the value is set to zero. 
   * @return condition code
   */
  public static int getConditionCode(String msgID) {
    // The test is case-sensitive and checks only the last character, so any text ending in "E",
    // such as "DONE", gets 8. "SSCS0093I" gives 0, a trailing "W" gives 4, and anything else gives
    // 0.
    int condCode = 0; //set default value of 0 when no code is available
    
    if (msgID != null) {
      if (msgID.endsWith("I")) {
        condCode = 0;
      } else if (msgID.endsWith("W")) {
        condCode = 4;
      } else if (msgID.endsWith("E")) {
        condCode = 8;
      }
    }
    return condCode;
  }


  /**
   * Constructor for AuditLogger instance that configures the auditing based on
   * the properties in the log.properties file
   */
  private AuditLogger() {
    
    logger = LogManager.getLogger(LOGGER_NAME);
    // Log4j2 passes an event only if the logger's level is at least as verbose, so the logger must
    // itself be at ALL for Level.ALL events.
    ProxyLog4j2XmlConfig.setLogLevel(Level.ALL, logger);

    //default file properties
    String logFileName = "../logs/audit/auditlog.xml";
    String maxFileSize = "500KB";
    int maxBackupIndex = 100;
    boolean fileRoutingEnabled = true;
    
    //default syslog properties
    boolean sysLogRoutingEnabled = false;
    String sysLogHost = "";
    int sysLogPort = 514;
    String sysLogProtocol = "UDP";
    String sysLogFacility = "18";
    String sysLogAppName = "SEAS";

    Properties logProp = new Properties();
    try {
      // The path is relative to the process working directory. If it cannot be read, every default
      // below stays in force: file routing on, syslog off, maxFileCount 100, and no cron schedule
      // or pattern.
      logProp.load(new FileInputStream("log.properties"));

      //determine if file appender enabled
      String enable = logProp.getProperty("audit.log.file.routing", "y");
      // Any value other than n, no or false keeps file routing on. For example, "off" still
      // enables it.
      if (enable.equalsIgnoreCase("n") || enable.equalsIgnoreCase("no") ||
          enable.equalsIgnoreCase("false")) {
        fileRoutingEnabled = false;
      } else {
        fileRoutingEnabled = true;
      }
      
      logFileName = logProp.getProperty("audit.log.filename", logFileName);
      maxFileSize = logProp.getProperty("audit.log.maxfilesize", maxFileSize);
      cronSchedule = logProp.getProperty("audit.log.cron.schedule");
      filePattern = logProp.getProperty("audit.log.file.pattern");

      try {
        maxBackupIndex = Integer.parseInt(logProp.getProperty("audit.log.maxbackupindex", 
          Integer.toString(maxBackupIndex)));
      } catch (NumberFormatException ex) {
      }

      try {
        // When the key is absent, this falls back to the maxBackupIndex value already resolved,
        // not to the field default.
        maxFileCount = Integer.parseInt(logProp.getProperty("audit.log.maxfilecount", 
                Integer.toString(maxBackupIndex)));
      } catch (NumberFormatException ex) {
      }

      //determine if syslog support is enabled
      enable = logProp.getProperty("syslogd.enable", "n");
      // Syslog routing needs both syslogd.enable and audit.log.syslog.routing set to y, yes or
      // true.
      if (enable.equalsIgnoreCase("y") || enable.equalsIgnoreCase("yes") ||
          enable.equalsIgnoreCase("true")) {
        //syslog support is enabled

        //determine if syslog appender enabled
        enable = logProp.getProperty("audit.log.syslog.routing", "n");
        if (enable.equalsIgnoreCase("y") || enable.equalsIgnoreCase("yes") ||
            enable.equalsIgnoreCase("true")) {
          //syslog auditing is enabled
          sysLogRoutingEnabled = true;
        } else {
          sysLogRoutingEnabled = false;
        }

        if (sysLogRoutingEnabled) {
          sysLogFacility = logProp.getProperty("audit.log.syslog.facility",
              sysLogFacility);
          // If routing is on, missing keys give host "localhost" and app name "SSP", not the
          // initial "" and "SEAS".
          sysLogHost = logProp.getProperty("syslogd.host", "localhost");
          sysLogProtocol = logProp.getProperty("syslogd.protocol", sysLogProtocol);
          sysLogAppName = logProp.getProperty("syslogd.app.name", "SSP"); 

          try {
            // A non-numeric port keeps 514.
            sysLogPort = Integer.parseInt(logProp.getProperty(
                "syslogd.port",
                "514"));
          } catch (NumberFormatException ex) {
          }
        }
      }
    } catch (IOException ex) {
      String msg = "Could not load log.properties. Using default settings for audit logging.";
      org.apache.logging.log4j.Logger errorLog = org.apache.logging.log4j.LogManager.getLogger(getClass());
      errorLog.error(msg);
    }

    // Disabling file routing has no effect unless syslog routing is on, so at least one appender
    // is always attached.
    if (!fileRoutingEnabled && !sysLogRoutingEnabled) {
      //need to have at least one form of auditing enabled
      fileRoutingEnabled = true;
    }

    // Add a SysLog Appender if enabled 
    if (sysLogRoutingEnabled) {
      Properties syslogProps = new Properties();
      syslogProps.setProperty( "facility", sysLogFacility);
      syslogProps.setProperty( "host", sysLogHost);
      syslogProps.setProperty( "port", (new Integer(sysLogPort)).toString());
      syslogProps.setProperty( "protocol", sysLogProtocol);
      syslogProps.setProperty( "format", "RFC5424");
      syslogProps.setProperty( "id", "");
      syslogProps.setProperty( "appName", sysLogAppName);
      syslogProps.setProperty( "mdcid", "mdc");
      syslogProps.setProperty( "messageId", "");
      syslogProps.setProperty( "newLine", "true");
      ProxyLog4j2XmlConfig.addAuditSyslogAppender(logger, Level.ALL,
          AUDIT_SYSLOG_APPENDER, "AuditLogLayout", syslogProps);
    }

    // Add a File Appender if configured
    if (fileRoutingEnabled) {
      try {
        // A failure here is only reported. The instance is still built and auditing continues
        // without the file appender.
        ProxyLog4j2XmlConfig.addAuditRollingFileAppender(logger, Level.ALL,
            logFileName, AUDIT_FILE_APPENDER, "AuditLogLayout", maxFileSize,
            maxBackupIndex, cronSchedule, filePattern, maxFileCount, false, null);
      } catch (Exception ex) {
        String msg = "Could not create audit log file - " +
            ( (ex.getMessage() != null) ? ex.getMessage() :
             ex.getClass().getName());
        org.apache.logging.log4j.Logger errorLog = org.apache.logging.log4j.LogManager.getLogger(getClass());
        errorLog.error(msg);
      }
    }

    try {
      // If the bundle is missing, rb stays null and formatMessage returns a "not loaded" text for
      // every message.
      rb = ResourceBundle.getBundle(RESOURCE_BUNDLE);
    } catch (MissingResourceException ex) {
      String msg = "Could not load resource bundle " + RESOURCE_BUNDLE +
          " for audit messages.";
      org.apache.logging.log4j.Logger errorLog = org.apache.logging.log4j.LogManager.getLogger(getClass());
      errorLog.error(msg);
    }

  }
  String cronSchedule = null;
  String filePattern = null;
  int maxFileCount = 100;

  public static void setCanRedirectConsole() {
    // This is one-way: the shown code never clears the flag.
    canRedirectConsole = true;
  }

  public static boolean getCanRedirectConsole() {
    return canRedirectConsole;
  }
}
