package com.obbenor.hadrian.api;

/**
 * JavaBean representing an HTTP query: a URL, or protocol, host, port, path and query.
 */
public class HttpQueryDef extends AbstractConfigInfo implements SysDef {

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
    private String path;
    private String query;
    /**
     * The time limit in milliseconds, as the name states; a Long that stays null when unset.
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Long getTimeLimitInMs() {
        return timeLimitInMs;
    }

    public void setTimeLimitInMs(Long timeLimitInMs) {
        this.timeLimitInMs = timeLimitInMs;
    }

    public void validate() {}
}
