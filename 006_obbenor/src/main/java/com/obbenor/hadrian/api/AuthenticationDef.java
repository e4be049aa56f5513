package com.obbenor.hadrian.api;

/**
 * JavaBean representing an authentication definition of any type: its general values and those of the
 * pages of its type (LDAP connection and password change, JAAS, RSA, GIS or TAM settings, attribute
 * queries, assertions and lookups). Flags and numbers are kept as the text the console shows.
 */
public class AuthenticationDef extends AbstractConfigInfo {

    /**
     * setAuthType stores any string, not only the values listed on the getter, and null is kept as
     * null.
     */
    private String authType;
    private String description;
    /**
     * The JAAS page's two values: the configuration file and the name of the login module entry
     * within it.
     */
    private String jaasConfigFile;
    private String jaasModuleName;
    /**
     * The RSA page's server configuration and node secret file, each stored as one string.
     */
    private String rsaServerConfig;
    private String rsaNodeSecretFile;
    /**
     * authMethod and destService are stored as given; nothing in this class reads or interprets
     * them.
     */
    private String authMethod;
    private String destService;
    private String configFile;
    /**
     * Host and port of the LDAP connection; port is a String, so a value such as "389" is stored
     * as text and never range-checked here.
     */
    private String host;
    private String port;
    /**
     * The LDAPS flag as text, so callers compare strings rather than read a boolean.
     */
    private String ldaps;
    private String principal;
    /**
     * getPassword returns the stored value unchanged; this class does nothing to mask it.
     */
    private String password;
    private String changePassword;
    /**
     * Each of these three is one string, not a list; any structure among several entries lives in
     * the text itself.
     */
    private String attributeQueryDefs;
    private String assertionDefs;
    private String applicationOutputs;
    /**
     * tamCredentials and mappedUid, like the rest, are opaque strings to this class.
     */
    private String tamCredentials;
    private String mappedUid;

    /**
     * LDAP, SSHKEY, JAAS, RSA, TAM, SEA, AUTH or GIS.
     */
    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJaasConfigFile() {
        return jaasConfigFile;
    }

    public void setJaasConfigFile(String jaasConfigFile) {
        this.jaasConfigFile = jaasConfigFile;
    }

    public String getJaasModuleName() {
        return jaasModuleName;
    }

    public void setJaasModuleName(String jaasModuleName) {
        this.jaasModuleName = jaasModuleName;
    }

    public String getRsaServerConfig() {
        return rsaServerConfig;
    }

    public void setRsaServerConfig(String rsaServerConfig) {
        this.rsaServerConfig = rsaServerConfig;
    }

    public String getRsaNodeSecretFile() {
        return rsaNodeSecretFile;
    }

    public void setRsaNodeSecretFile(String rsaNodeSecretFile) {
        this.rsaNodeSecretFile = rsaNodeSecretFile;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public String getDestService() {
        return destService;
    }

    public void setDestService(String destService) {
        this.destService = destService;
    }

    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getLdaps() {
        return ldaps;
    }

    public void setLdaps(String ldaps) {
        this.ldaps = ldaps;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getChangePassword() {
        return changePassword;
    }

    public void setChangePassword(String changePassword) {
        this.changePassword = changePassword;
    }

    public String getAttributeQueryDefs() {
        return attributeQueryDefs;
    }

    public void setAttributeQueryDefs(String attributeQueryDefs) {
        this.attributeQueryDefs = attributeQueryDefs;
    }

    public String getAssertionDefs() {
        return assertionDefs;
    }

    public void setAssertionDefs(String assertionDefs) {
        this.assertionDefs = assertionDefs;
    }

    public String getApplicationOutputs() {
        return applicationOutputs;
    }

    public void setApplicationOutputs(String applicationOutputs) {
        this.applicationOutputs = applicationOutputs;
    }

    public String getTamCredentials() {
        return tamCredentials;
    }

    public void setTamCredentials(String tamCredentials) {
        this.tamCredentials = tamCredentials;
    }

    public String getMappedUid() {
        return mappedUid;
    }

    public void setMappedUid(String mappedUid) {
        this.mappedUid = mappedUid;
    }
}
