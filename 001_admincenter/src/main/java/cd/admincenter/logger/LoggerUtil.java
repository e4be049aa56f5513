/*
 * Hands out one static SLF4J logger named after the simple name of the Logger interface.
 */
package cd.admincenter.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerUtil {

    private LoggerUtil() {
    }

    private static final Logger logger = LoggerFactory.getLogger(Logger.class.getSimpleName());

    public static Logger getInstance() {
        return logger;
    }
}
