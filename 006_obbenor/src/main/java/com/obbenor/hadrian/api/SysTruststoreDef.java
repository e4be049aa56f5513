/*
 * Names the trust store definition; its validate has no checks, so any instance passes.
 */
package com.obbenor.hadrian.api;

/**
 * JavaBean naming the system trust store definition.
 */
public class SysTruststoreDef extends AbstractConfigInfo implements SysDef {

    public void validate() {}
}
