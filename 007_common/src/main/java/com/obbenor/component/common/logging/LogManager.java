/*
 * Holds one shared LogFactory, created when the class loads from system properties, and hands out
 * named Loggers from it. The factory class comes from log.factory.class, defaulting to "log4j"; a
 * name without a dot is expanded into a full class name. init can later replace the factory, but a
 * failed init keeps the current one. If creation fails at class load, the factory field is left
 * null.
 */
package com.obbenor.component.common.logging;

import com.obbenor.component.common.logging.spi.LogFactory;
import com.obbenor.component.common.util.ClassUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger factory. Provides shared logging facilities.
 */
public class LogManager
{
    /**
     * Keys read from the config map that init or the constructor receives.
     */
    public static final String LOG_FILE_NAME = "log.file.name";
    public static final String LOG_ROOT_LEVEL = "log.root.level";
    public static final String LOG_FACTORY_CLASS = "log.factory.class";
    public static final String LOG_INIT_OBJECT = "log.init.object";

    /** Default log factory. */
    private static final String DEFAULT_LOG_FACTORY = "log4j";

    /** Shared log manager */
    private static LogManager logManager = new LogManager();

    /**
     * Current factory behind every getLogger and getProperty call; only setLogFactory replaces it.
     */
    private LogFactory timberMill;

    private LogManager()
    {
        // System properties are the config, so the init object is whatever log.init.object is set
        // to there, or null.
        this(createLogFactory(System.getProperties()));
    }

    private LogManager(LogFactory logFactory)
    {
        setLogFactory(logFactory);
    }

    private void setLogFactory(LogFactory logFactory)
    {
        timberMill = logFactory;
    }

    private Logger getLoggerFromFactory(String name)
    {
        return timberMill.getLogger(name);
    }

    private static Object getLogFactoryInitObject(Map config)
    {
        return config.get(LOG_INIT_OBJECT);
    }

    static String getLogFactoryClassName(Map config)
    {
        String name = (String)config.get(LOG_FACTORY_CLASS);

        if (name == null)
        {
            name = DEFAULT_LOG_FACTORY; // default
        }

        // A name containing a dot is taken as a fully qualified class name and used unchanged.
        if (-1 == name.indexOf("."))
        {
            // no current uniqueness in the package structure. find the name of this package and add
            // their subpackage shortcut. then add the name of the interface for this type.
            String subPackage = name;
            String pkg = ClassUtil.getPackageName(LogManager.class);
            String cls = ClassUtil.getSimpleName(LogFactory.class);

            // Example: "log4j" becomes the package ClassUtil reports for LogManager, then
            // ".log4j.", then LogFactory's simple name.
            name = pkg + "." + subPackage + "." + cls;
        }

        return name;
    }

    private static LogFactory createLogFactory(Map config)
    {
        LogFactory logFactory = null;

        try
        {
            String className = getLogFactoryClassName(config);
            Object initObject = getLogFactoryInitObject(config);

            Class factoryClass = Class.forName(className);
            // Needs a public no-argument constructor; the factory receives the init object
            // afterwards.
            logFactory = (LogFactory)factoryClass.newInstance();
            logFactory.init(initObject);
        }
        catch (Exception ex)
        {
            // logging isn't set up yet; a null factory is returned
        }

        // Null when the class could not be found, instantiated or initialised, since every
        // exception is swallowed above.
        return logFactory;
    }

    public static void init(Map config)
    {
        // A null config is treated as empty, which selects the default factory with a null init
        // object.
        if (config == null)
        {
            config = new HashMap();
        }

        LogFactory logFactory = createLogFactory(config);

        // On failure the existing factory stays installed and only a stderr message reports it.
        if (logFactory == null)
        {
            System.err.println("couldn't initialize " + LogManager.class.getName());
            return;
        }

        // install the new logging manager
        logManager.setLogFactory(logFactory);
    }

    public static void init(String logFactoryClass)
    {
        Map config = new HashMap();

        config.put(LOG_FACTORY_CLASS, logFactoryClass);
        // Added after the argument, so a log.factory.class system property overrides
        // logFactoryClass.
        config.putAll(System.getProperties());
        // The factory's init object is the whole config map, including this entry.
        config.put(LOG_INIT_OBJECT, config);

        init(config);
    }

    public static Logger getLogger(Class type)
    {
        return getLogger(type.getName());
    }

    public static Logger getLogger(String name)
    {
        return logManager.getLoggerFromFactory(name);
    }

    protected String getFactoryProperty(String key)
    {
        return timberMill.getProperty(key);
    }

    public static String getProperty(String key)
    {
        return logManager.getFactoryProperty(key);
    }
}
