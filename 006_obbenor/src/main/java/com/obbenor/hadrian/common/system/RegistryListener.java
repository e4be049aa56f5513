package com.obbenor.hadrian.common.system;

/**
 * Marks a listener that a Registry holds.
 */
public interface RegistryListener
{

}
