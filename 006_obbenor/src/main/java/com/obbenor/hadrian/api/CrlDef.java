package com.obbenor.hadrian.api;

/**
 * JavaBean representing a CRL definition: where and how often a certificate revocation list is read.
 */
public class CrlDef extends AbstractConfigInfo implements SysDef {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void validate() {}
}
