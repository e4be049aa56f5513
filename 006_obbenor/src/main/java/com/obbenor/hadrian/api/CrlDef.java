package com.obbenor.hadrian.api;

/**
 * JavaBean representing a CRL definition: how a certificate revocation list is read (the query
 * definition, LDAP or HTTP) and cached.
 */
public class CrlDef extends AbstractConfigInfo implements SysDef {

    private String description;
    /**
     * The Boolean flags here have three states; unboxing a null one into a boolean throws
     * NullPointerException.
     */
    private Boolean enableCache;
    private Boolean refreshAtConfiguredInterval;
    /**
     * An Integer number of seconds, stored independently of refreshAtConfiguredInterval and not
     * checked for zero or negative values.
     */
    private Integer refreshIntervalSeconds;
    private Boolean refreshAtCrlNextUpdate;
    private Boolean verifyNextUpdate;
    private Boolean verifySignature;
    /**
     * Typed Object, so any value is accepted; a reader has to check its class, such as
     * LdapQueryDef or HttpQueryDef, before casting.
     */
    private Object queryDef;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getEnableCache() {
        return enableCache;
    }

    public void setEnableCache(Boolean enableCache) {
        this.enableCache = enableCache;
    }

    public Boolean getRefreshAtConfiguredInterval() {
        return refreshAtConfiguredInterval;
    }

    public void setRefreshAtConfiguredInterval(Boolean refreshAtConfiguredInterval) {
        this.refreshAtConfiguredInterval = refreshAtConfiguredInterval;
    }

    public Integer getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public void setRefreshIntervalSeconds(Integer refreshIntervalSeconds) {
        this.refreshIntervalSeconds = refreshIntervalSeconds;
    }

    public Boolean getRefreshAtCrlNextUpdate() {
        return refreshAtCrlNextUpdate;
    }

    public void setRefreshAtCrlNextUpdate(Boolean refreshAtCrlNextUpdate) {
        this.refreshAtCrlNextUpdate = refreshAtCrlNextUpdate;
    }

    public Boolean getVerifyNextUpdate() {
        return verifyNextUpdate;
    }

    public void setVerifyNextUpdate(Boolean verifyNextUpdate) {
        this.verifyNextUpdate = verifyNextUpdate;
    }

    public Boolean getVerifySignature() {
        return verifySignature;
    }

    public void setVerifySignature(Boolean verifySignature) {
        this.verifySignature = verifySignature;
    }

    public Object getQueryDef() {
        return queryDef;
    }

    public void setQueryDef(Object queryDef) {
        this.queryDef = queryDef;
    }

    public void validate() {}
}
