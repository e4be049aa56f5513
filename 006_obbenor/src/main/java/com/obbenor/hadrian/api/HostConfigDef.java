/*
 * Holds one host definition (host name, port and description) on top of inherited config info. It
 * can check that the definition is complete, copy itself, and compare itself with another
 * definition. It can also turn its set fields into a Properties table, which is also what toString
 * prints.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * JavaBean representing the definition of a host.
 */

public class HostConfigDef extends AbstractConfigInfo implements SysDef, Cloneable {
    
    private String host;
    private String description;
    private Integer port;
    /**
     * Keys under which toProperties stores each field.
     */
    public static final String PROP_HOST = "host";
    public static final String PROP_PORT = "port";
    public static final String PROP_DESCRIPTION = "description";

    /**
     * Gets the host description.
     * 
     * @return The host description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the host description.
     * 
     * @param description The host description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the host.
     * 
     * @return The host
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the host.
     * 
     * @param host The host
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Gets the port.
     * 
     * @return The port
     */
    public Integer getPort() {
        return port;
    }

    /**
     * Sets the port.
     * 
     * @param port The port
     */
    public void setPort(Integer port) {
        this.port = port;
    }
    
    public Object clone() {
        try {
            HostConfigDef clone = (HostConfigDef) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // A failed clone yields null instead of an exception, so callers must check for null.
            return null;
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof HostConfigDef)) {
            return false;
        }

        // Inherited fields are checked first; the description is never compared, so definitions
        // differing only there are equal.
        if (!super.equals(obj)) {
            return false;
        }

        HostConfigDef other = (HostConfigDef) obj;
        return StringUtil.areEqual(other.host, host) && StringUtil.areEqual(other.port, port);
    }

    public void validate() {
        // A host of only spaces, such as "  ", trims to empty and is rejected.
        if (host == null || host.trim().equals("")) {
            throw new IllegalArgumentException("host is required");
        }

        if (port == null) {
            throw new IllegalArgumentException("port is required");
        } else if (port.intValue() <= 0) {
            throw new IllegalArgumentException("Invalid value for port");
        }
    }

    public String toString() {
        Properties props = toProperties();
        return props.toString();
    }

    public Properties toProperties() {
        Properties props = new Properties();
        // Null fields are skipped because Properties rejects null values.
        if (host != null) {
            props.setProperty(PROP_HOST, host);
        }
        if (port != null) {
            // The port is stored as decimal text, for example 8080 becomes "8080".
            props.setProperty(PROP_PORT, Integer.toString(port.intValue()));
        }
        if (description != null) {
            props.setProperty(PROP_DESCRIPTION, description);
        }
        return props;
    }
}
