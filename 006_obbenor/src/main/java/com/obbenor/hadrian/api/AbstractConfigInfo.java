/*
 * Holds the name shared by configuration definitions and the references to them, and bases equals
 * and hashCode on that name, so these objects can be keyed by name in sets and maps.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Base of the named configuration definitions and of the references to them. In XML the name is
 * the name attribute of the definition's element.
 */
public abstract class AbstractConfigInfo {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Definitions are equal on the name; subclasses compare their own fields as well.
     */
    public boolean equals(Object obj) {
        // Because the test is instanceof, an object of one subclass can equal an object of another
        // subclass with the same name.
        if (!(obj instanceof AbstractConfigInfo)) {
            return false;
        }
        return StringUtil.areEqual(name, ((AbstractConfigInfo) obj).name);
    }

    public int hashCode() {
        // A null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
