package com.obbenor.hadrian.api;

/**
 * Names of the fields of a certificate-validation definition that refer to CRL definitions.
 */
public class CrlDistributionPointsMetaData {
    public static final String KEY_CRLDEF = "crlDef";
    public static final String KEY_CA_CRLDEF = "caCrlDef";
}
