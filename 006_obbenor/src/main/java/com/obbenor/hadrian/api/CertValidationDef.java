package com.obbenor.hadrian.api;

import java.util.List;

/**
 * JavaBean representing a certificate validation definition: clock skew, expiration grace and
 * warning, CRL checking (with the CRL definitions used for every certificate), the validation path,
 * the minimum public key length and a custom exit.
 */
public class CertValidationDef extends AbstractConfigInfo implements SysDef {

    private String description;
    /**
     * Units follow the names: the skew margin is in seconds, the grace period in hours and the
     * warning in days.
     */
    private Long clockSkewMarginSeconds;
    private Integer expirationGracePeriodHours;
    private Integer expirationWarningDays;
    /**
     * Each flag from here on is a Boolean with three states, true, false or null; unboxing a null
     * one into a boolean throws NullPointerException.
     */
    private Boolean crlRequired;
    private Boolean processDP;
    /**
     * One flag per scheme, HTTP, HTTPS, LDAP and LDAPS, each set independently of processDP.
     */
    private Boolean dpHttp;
    private Boolean dpHttps;
    private Boolean dpLdap;
    private Boolean dpLdaps;
    /**
     * Two separate flags, one per bound of the certificate validity period; setting one leaves the
     * other as it was.
     */
    private Boolean verifyNotBefore;
    private Boolean verifyNotAfter;
    /**
     * validateToRoot and validateToTrustAnchor are stored independently; nothing here stops both
     * being true.
     */
    private Boolean validateToRoot;
    private Boolean validateToTrustAnchor;
    private Boolean hostnameVerEnabled;
    /**
     * Null when unset; no range is enforced on it.
     */
    private Integer pubKeyLenMinDflt;
    /**
     * Null until set; getCustomExitInfo returns the same object, so changes to it show in this
     * definition.
     */
    private CustomExitInfo customExitInfo;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's list, so edits
     * through either reference change this definition.
     */
    private List<String> globalCrlDefNames;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getClockSkewMarginSeconds() {
        return clockSkewMarginSeconds;
    }

    public void setClockSkewMarginSeconds(Long clockSkewMarginSeconds) {
        this.clockSkewMarginSeconds = clockSkewMarginSeconds;
    }

    public Integer getExpirationGracePeriodHours() {
        return expirationGracePeriodHours;
    }

    public void setExpirationGracePeriodHours(Integer expirationGracePeriodHours) {
        this.expirationGracePeriodHours = expirationGracePeriodHours;
    }

    public Integer getExpirationWarningDays() {
        return expirationWarningDays;
    }

    public void setExpirationWarningDays(Integer expirationWarningDays) {
        this.expirationWarningDays = expirationWarningDays;
    }

    public Boolean getCrlRequired() {
        return crlRequired;
    }

    public void setCrlRequired(Boolean crlRequired) {
        this.crlRequired = crlRequired;
    }

    public Boolean getProcessDP() {
        return processDP;
    }

    public void setProcessDP(Boolean processDP) {
        this.processDP = processDP;
    }

    public Boolean getDpHttp() {
        return dpHttp;
    }

    public void setDpHttp(Boolean dpHttp) {
        this.dpHttp = dpHttp;
    }

    public Boolean getDpHttps() {
        return dpHttps;
    }

    public void setDpHttps(Boolean dpHttps) {
        this.dpHttps = dpHttps;
    }

    public Boolean getDpLdap() {
        return dpLdap;
    }

    public void setDpLdap(Boolean dpLdap) {
        this.dpLdap = dpLdap;
    }

    public Boolean getDpLdaps() {
        return dpLdaps;
    }

    public void setDpLdaps(Boolean dpLdaps) {
        this.dpLdaps = dpLdaps;
    }

    public Boolean getVerifyNotBefore() {
        return verifyNotBefore;
    }

    public void setVerifyNotBefore(Boolean verifyNotBefore) {
        this.verifyNotBefore = verifyNotBefore;
    }

    public Boolean getVerifyNotAfter() {
        return verifyNotAfter;
    }

    public void setVerifyNotAfter(Boolean verifyNotAfter) {
        this.verifyNotAfter = verifyNotAfter;
    }

    public Boolean getValidateToRoot() {
        return validateToRoot;
    }

    public void setValidateToRoot(Boolean validateToRoot) {
        this.validateToRoot = validateToRoot;
    }

    public Boolean getValidateToTrustAnchor() {
        return validateToTrustAnchor;
    }

    public void setValidateToTrustAnchor(Boolean validateToTrustAnchor) {
        this.validateToTrustAnchor = validateToTrustAnchor;
    }

    public Boolean getHostnameVerEnabled() {
        return hostnameVerEnabled;
    }

    public void setHostnameVerEnabled(Boolean hostnameVerEnabled) {
        this.hostnameVerEnabled = hostnameVerEnabled;
    }

    public Integer getPubKeyLenMinDflt() {
        return pubKeyLenMinDflt;
    }

    public void setPubKeyLenMinDflt(Integer pubKeyLenMinDflt) {
        this.pubKeyLenMinDflt = pubKeyLenMinDflt;
    }

    public CustomExitInfo getCustomExitInfo() {
        return customExitInfo;
    }

    public void setCustomExitInfo(CustomExitInfo customExitInfo) {
        this.customExitInfo = customExitInfo;
    }

    public List<String> getGlobalCrlDefNames() {
        return globalCrlDefNames;
    }

    public void setGlobalCrlDefNames(List<String> globalCrlDefNames) {
        this.globalCrlDefNames = globalCrlDefNames;
    }

    public void validate() {}
}
