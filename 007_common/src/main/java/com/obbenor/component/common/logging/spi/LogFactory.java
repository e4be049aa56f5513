package com.obbenor.component.common.logging.spi;

import com.obbenor.component.common.logging.Logger;

/**
 * Service interface of a logging implementation. LogManager expands a short
 * factory name such as "log4j" to the class of that subpackage named like this
 * interface.
 */
public interface LogFactory
{
    /**
     * @return the logger with the specified name
     */
    public Logger getLogger(String name);

    /**
     * @return the value of an implementation property
     */
    public String getProperty(String key);

    /**
     * Initializes the implementation with its configuration object.
     */
    public void init(Object initObject);
}
