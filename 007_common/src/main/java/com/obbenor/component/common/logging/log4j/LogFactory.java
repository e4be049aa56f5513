package com.obbenor.component.common.logging.log4j;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.xml.DOMConfigurator;
import org.apache.logging.log4j.util.LoaderUtil;
import org.w3c.dom.Element;

/**
 * @see com.obbenor.component.common.logging.spi.LogFactory
 *
 */
public class LogFactory implements LoggerFactory, com.obbenor.component.common.logging.spi.LogFactory {
    private static final String LOG4J_CONFIGURATION = "log4j.configuration";
    private static final String FILE_WATCH_DELAY = "file.watch.delay";

    /**
     * This implementation initializes log4j using the specified configuration.
     *
     * @param initObject either a Properties, Element, Map, or String with log4j configuration settings
     */
    public void init(Object initObject) {
        // without a configuration object, log4j.defaultInitOverride (unless "false") skips initialization
        String override = System.getProperty("log4j.defaultInitOverride");
        // Returns before the reset, so any existing log4j configuration is kept.
        if (initObject == null && override != null && !"false".equalsIgnoreCase(override))
            return;

        // discard any previous configuration
        LogManager.resetConfiguration();

        // The configuration may be:
        // * a Properties object with log4j settings,
        // * a w3c Element with an XML configuration for DOMConfigurator,
        // * a String naming the configuration file,
        // * a Map with "log4j.configuration" and optionally "file.watch.delay".
        //
        // If no object, the "log4j.configuration" system property is used.
        if ((initObject instanceof Properties) == true) {
            Properties props = (Properties) initObject;
            PropertyConfigurator.configure(props);

        } else if ((initObject instanceof Element) == true) {
            Element element = (Element) initObject;
            DOMConfigurator.configure(element);

        } else if ((initObject instanceof String) == true || initObject == null) {
            // Null reaches here only when defaultInitOverride is unset or "false"; initFromString
            // then falls back to the log4j.configuration system property.
            initFromString((String) initObject, 0);

        } else if ((initObject instanceof Map) == true) {
            Map config = (Map) initObject;
            long fileWatchDelay = getFileWatchDelay(config);
            // The value must be a String or the cast throws ClassCastException. When it is absent,
            // the system property and resource search apply.
            String configFile = (String) config.get(LOG4J_CONFIGURATION);
            initFromString(configFile, fileWatchDelay);
        }
    }


    /**
     * Resolution order: the argument, or the log4j.configuration system property if the argument
     * is null or empty; then the name as a URL; otherwise the first classpath resource of that
     * name, then log4j.xml, then log4j.properties. With nothing found, BasicConfigurator is used.
     */
    private void initFromString(String initObject, long fileWatchDelay) {
        String configFile = initObject;

        if (initObject == null || "".equals(configFile))
            configFile = System.getProperty(LOG4J_CONFIGURATION);

        URL url = null;

        try {
            // A null name also fails here with MalformedURLException, so it goes straight to the
            // log4j.xml lookup.
            url = new URL(configFile);
        } catch (MalformedURLException ex) {
            // not a URL: look up the file, then log4j.xml, then log4j.properties, as resources
            if (configFile != null) {

                Collection<URL> coll = LoaderUtil.findResources(configFile);
                if (coll != null && coll.size() > 0) {
                    url = coll.iterator().next();
                }
            }
            if (url == null) {
                // configFile takes the fallback name so the extension test below matches the file
                // actually found.
                configFile = "log4j.xml";
                Collection<URL> coll = LoaderUtil.findResources(configFile);
                if (coll != null && coll.size() > 0) {
                    url = coll.iterator().next();
                }
            }
            if (url == null) {
                configFile = "log4j.properties";
                Collection<URL> coll = LoaderUtil.findResources(configFile);
                if (coll != null && coll.size() > 0) {
                    url = coll.iterator().next();
                }
            }
        }

        if (url == null) {
            // no configuration file found
            defaultConfiguration();
            return;
        } else {
            // Watching needs a file: URL and a positive delay, since configureAndWatch takes a
            // file path. XML parsing is chosen only for names ending ".xml" or ".XML", so ".Xml"
            // is read as properties.
            if ("file".equalsIgnoreCase(url.getProtocol()) && fileWatchDelay > 0) {
                if (configFile.endsWith(".xml") || configFile.endsWith(".XML")) {
                    DOMConfigurator.configureAndWatch(url.getFile(), fileWatchDelay);
                } else {
                    PropertyConfigurator.configureAndWatch(url.getFile(), fileWatchDelay);
                }
            } else {
                if (configFile.endsWith(".xml") || configFile.endsWith(".XML")) {
                    DOMConfigurator.configure(url);
                } else {
                    PropertyConfigurator.configure(url);
                }
            }
        }
    }

    private void defaultConfiguration() {
        BasicConfigurator.configure();
    }

    private long getFileWatchDelay(Map config) {
        Object obj = config.get(FILE_WATCH_DELAY);
        if (obj == null) {
            obj = System.getProperty(FILE_WATCH_DELAY);
        }

        // The delay is in milliseconds, e.g. "60000" rechecks the file each minute. A non-numeric
        // value throws NumberFormatException out of init.
        return obj == null ? 0 : Long.parseLong(obj.toString());
    }

    /**
     * This implementation creates a log4j logger if one does not already exist.
     *
     * @return a logger with the specified name
     */
    public com.obbenor.component.common.logging.Logger getLogger(String name) {
        // log4j calls makeNewLoggerInstance only for a name not yet in the repository. A name
        // first created by another factory makes the cast throw ClassCastException.
        Object logger = Log4JLogger.getLogger(name, this);
        return (com.obbenor.component.common.logging.Logger) logger;
    }

    /**
     * Creation method used by the log4j LoggerFactory interface, called by getLogger() but must be public.
     *
     * @param name is the name of the new logger to create.
     * @return a Log4JLogger with the specified name
     */
    public org.apache.log4j.Logger makeNewLoggerInstance(String name) {
        org.apache.log4j.Logger log = new Log4JLogger(name);
        return log;
    }

    /**
     * This implementation does nothing.
     *
     * @return not applicable so simply return an empty string
     */
    public String getProperty(String key) {
        return "";
    }

    private static String getLevel() {
        return org.apache.log4j.Logger.getRootLogger().getLevel().toString();
    }
}
