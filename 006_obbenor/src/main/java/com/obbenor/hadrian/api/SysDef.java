package com.obbenor.hadrian.api;

/**
 * A system definition that can check its own values.
 */
public interface SysDef {

    /**
     * @throws IllegalArgumentException when a value is missing or invalid
     */
    void validate();
}
