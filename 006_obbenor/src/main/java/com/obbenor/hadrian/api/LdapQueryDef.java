package com.obbenor.hadrian.api;

/**
 * JavaBean representing an LDAP query: a URL, or protocol, host, port and the search.
 */
public class LdapQueryDef extends AbstractConfigInfo implements SysDef {

    /**
     * url and the part fields are independent: nothing here builds one from the other or checks
     * that they agree.
     */
    private String url;
    private String protocol;
    private String host;
    /**
     * An Integer, so null when unset; no port range is enforced.
     */
    private Integer port;
    /**
     * The search values are plain strings; returnAttrs and matchAttrs are single strings rather
     * than lists, and scope is not checked against any set of values.
     */
    private String baseDn;
    private String returnAttrs;
    private String scope;
    private String matchAttrs;
    /**
     * Milliseconds per the name; a Long that stays null when unset.
     */
    private Long timeLimitInMs;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getBaseDn() {
        return baseDn;
    }

    public void setBaseDn(String baseDn) {
        this.baseDn = baseDn;
    }

    public String getReturnAttrs() {
        return returnAttrs;
    }

    public void setReturnAttrs(String returnAttrs) {
        this.returnAttrs = returnAttrs;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getMatchAttrs() {
        return matchAttrs;
    }

    public void setMatchAttrs(String matchAttrs) {
        this.matchAttrs = matchAttrs;
    }

    public Long getTimeLimitInMs() {
        return timeLimitInMs;
    }

    public void setTimeLimitInMs(Long timeLimitInMs) {
        this.timeLimitInMs = timeLimitInMs;
    }

    public void validate() {}
}
