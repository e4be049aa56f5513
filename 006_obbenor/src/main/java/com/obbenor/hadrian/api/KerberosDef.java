package com.obbenor.hadrian.api;

/**
 * JavaBean naming the system Kerberos definition.
 */
public class KerberosDef extends AbstractConfigInfo implements SysDef {

    public void validate() {}
}
