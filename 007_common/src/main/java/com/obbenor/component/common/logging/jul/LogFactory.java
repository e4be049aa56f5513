package com.obbenor.component.common.logging.jul;

import java.io.InputStream;
import java.util.logging.LogManager;

/**
 * @see com.obbenor.component.common.logging.spi.LogFactory
 *
 */
public class LogFactory implements com.obbenor.component.common.logging.spi.LogFactory
{
    /**
     * This implementation creates a JUL logger if one does not already exist.
     *
     * @return a logger with the specified name
     */
    public com.obbenor.component.common.logging.Logger getLogger(String name)
    {
        LogManager julLogManager = LogManager.getLogManager();

        // Only names first registered here are JulLogger; a name already held by another Logger
        // type makes the cast below throw ClassCastException.
        java.util.logging.Logger logger = julLogManager.getLogger(name);
        if (logger == null) {
            julLogManager.addLogger(new JulLogger(name, (String)null));
            // Reads back from the manager so that, if another thread registered the name first,
            // every caller gets the same instance.
            logger = julLogManager.getLogger(name);
        }

        return (JulLogger)logger;
    }

    /**
     * This implementation does nothing.
     *
     * @return not applicable so simply return an empty string
     */
    public String getProperty(String key)
    {
        return "";
    }

    /**
     * This implementation initializes JUL using the specified configuration.
     *
     * @param initObject an InputStream with the JUL configuration settings;
     * anything else reads the default JUL configuration
     */
    public void init(Object initObject)
    {
        LogManager julLogManager = LogManager.getLogManager();
        try {
            // Any other object, null included, reads JUL's default configuration. A failure only
            // prints a line to standard error.
            if (initObject instanceof InputStream) {
                julLogManager.readConfiguration((InputStream)initObject);
            } else {
                julLogManager.readConfiguration();
            }
        } catch(Exception ex) {
            System.err.println("couldn't initialize " + LogFactory.class.getName());
        }
    }

}
