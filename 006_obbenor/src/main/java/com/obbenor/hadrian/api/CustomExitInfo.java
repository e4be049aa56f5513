package com.obbenor.hadrian.api;

import java.util.Properties;

/**
 * JavaBean representing a custom exit: a Java class called during validation, with its properties.
 */
public class CustomExitInfo {

    private String classname;
    /**
     * Starts as FALSE, so a new exit is off until enabled; setEnabled(null) still stores null.
     */
    private Boolean enabled = Boolean.FALSE;
    /**
     * Null until set; the getter returns the stored Properties object itself.
     */
    private Properties properties;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
