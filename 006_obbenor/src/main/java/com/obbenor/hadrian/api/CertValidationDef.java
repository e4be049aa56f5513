package com.obbenor.hadrian.api;

/**
 * JavaBean representing a certificate validation definition.
 */
public class CertValidationDef extends AbstractConfigInfo implements SysDef {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void validate() {}
}
