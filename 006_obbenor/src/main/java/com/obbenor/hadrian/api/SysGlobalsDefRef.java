package com.obbenor.hadrian.api;

/**
 * A placeholder for the global system settings, referencing them by name.
 */
public class SysGlobalsDefRef extends AbstractConfigInfo {
}
