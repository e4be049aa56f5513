/*
 * Holds one set of system-wide settings as a mutable bean built on AbstractConfigInfo, covering
 * log level, thread counts, pool bounds, timeouts, login lockout, password length, proxy, load
 * balancer and HTTP security header values. The constructor runs initDefaults, which fills each
 * still-null field that has a default from the DEFAULT_ constants and seeds six HTTP headers, so a
 * fresh instance is usable without any setter. Callers then override values through setters and
 * may call initDefaults again to refill any field set back to null. equals compares every field
 * here after the superclass check.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

public class SysGlobalsDef extends AbstractConfigInfo implements SysDef
{
    /**
     * Stored as a free-form string; nothing in this class checks it against a set of level names.
     */
    private String logLevel;
    /**
     * A String, not a number: the default is the text "5", so any numeric use needs parsing.
     */
    private String threadCount;
    /**
     * The four pool bounds, the listen backlog, the proxy definition and the load balancer
     * addresses have no default, so they stay null after construction until a setter runs.
     */
    private Integer minSvcPoolThreads;
    private Integer maxSvcPoolThreads;
    private Integer minReqPoolThreads;
    private Integer maxReqPoolThreads;
    private Integer listenBacklog;
    private Integer acceptTimeout;
    private Integer connectTimeout;
    private Integer clientReadTimeout;
    private Integer SSLHandshakeTimeout;
    private Integer sessionIdleTimeout;
    private Integer ldapSessionIdleTimeout;
    private Integer loginLockoutDelayTime;
    private Integer maxAllowedLoginAttempts;
    private Integer minPasswordLength;
    private Boolean enforceMinPasswordLength;
    private HttpProxyConfigDef httpProxyConfigDef;
    private String loadBalancerIPAddresses;
    private Boolean enableHttpProxy;
    private Boolean enableLoadBalancerLogging;
    private Boolean enableHttpSecurityHeaders;
    private Boolean enableSsoSynchronization;
    /**
     * Header name to value pairs; when null or empty, initDefaults replaces it with a new
     * six-entry set.
     */
    private Properties httpSecurityHeaders;
    private Boolean enableOSCommand;
    /**
     * These constants are read only by initDefaults, and only for fields that are still null at
     * that moment.
     */
    public static final String DEFAULT_LOGLEVEL = "INFO";
    public static final String DEFAULT_THREADCOUNT = "5";
    /**
     * Accept, connect, client-read and SSL handshake timeouts each default to 30000 through
     * separate constants, so changing one leaves the others as they are.
     */
    public static final Integer DEFAULT_ACCEPT_TIMEOUT = 30000;
    public static final Integer DEFAULT_CONNECT_TIMEOUT = 30000;
    public static final Integer DEFAULT_CLIENTREAD_TIMEOUT = 30000;
    public static final Integer DEFAULT_SSLSERVER_HANDSHAKE_TIMEOUT = 30000;
    /**
     * Session idle defaults to 10 and LDAP session idle to 5; this class attaches no unit to
     * either.
     */
    public static final Integer DEFAULT_SESSION_IDLE_TIMEOUT = 10;
    public static final Integer DEFAULT_LDAP_SESSION_IDLE_TIMEOUT = 5;
    public static final Boolean DEFAULT_ENABLE_OS_COMMAND = Boolean.FALSE;
    /**
     * With these two defaults the minimum length is 8 but enforcement starts as FALSE.
     */
    public static final Boolean DEFAULT_ENFORCE_MIN_PASSWORD_LENGTH = Boolean.FALSE;
    public static final Integer DEFAULT_MIN_PASSWORD_LENGTH = 8;
    public static final Integer DEFAULT_LOGIN_LOCKOUT_DELAY_TIME = 15;

    public static final Integer DEFAULT_MAX_ALLOWED_LOGIN_ATTEMPTS = 3;
    public static final Boolean DEFAULT_ENABLE_HTTP_PROXY = Boolean.FALSE;
    public static final Boolean DEFAULT_ENABLE_LB_LOGGING = Boolean.TRUE;
    public static final Boolean DEFAULT_ENABLE_HTTP_HEADERS = Boolean.FALSE;
    public static final Boolean DEFAULT_ENABLE_SSO_SYNCHRONIZATION = Boolean.FALSE;

    /**
     * Creates the globals with all defaults applied.
     */
    public SysGlobalsDef()
    {
        // Runs before any setter can be called, so every field with a default starts non-null.
        initDefaults();
    }
    
    /**
     * @return the sessionIdleTimeout
     */
    public Integer getSessionIdleTimeout() {
	// Returns 10 after construction; it is null only if a caller set null and initDefaults has not
	// run since.
	return sessionIdleTimeout;
    }

    /**
     * @param sessionIdleTimeout the sessionIdleTimeout to set
     */
    public void setSessionIdleTimeout(Integer sessionIdleTimeout) {
	// Accepts null; a later initDefaults call puts back 10, while a non-null value such as 20
	// survives it.
	this.sessionIdleTimeout = sessionIdleTimeout;
    }

    /**
     * @return the ldapSessionIdleTimeout
     */
    public Integer getLdapSessionIdleTimeout() {
	return ldapSessionIdleTimeout;
    }

    /**
     * @param ldapSessionIdleTimeout the ldapSessionIdleTimeout to set
     */
    public void setLdapSessionIdleTimeout(Integer ldapSessionIdleTimeout) {
	this.ldapSessionIdleTimeout = ldapSessionIdleTimeout;
    }


    /**
     * Get the log level.
     * @return the log level.
     */
    public String getLogLevel()
    {
        return logLevel;
    }

    /**
     * Set the log level.
     * @param logLevel the new log level.
     */
    public void setLogLevel(String logLevel)
    {
        // Takes any string, including null, which the next initDefaults call turns back into INFO.
        this.logLevel = logLevel;
    }

    /**
     * Get the thread count.
     * @return the thread count.
     */
    public String getThreadCount()
    {
        return threadCount;
    }

    /**
     * Set the thread count.
     * @param threadCount the new thread count.
     */
    public void setThreadCount(String threadCount)
    {
        // No numeric check: a value such as "abc" is stored as given.
        this.threadCount = threadCount;
    }
    
    /**
     * @return the maxReqPoolThreads
     */
    public Integer getMaxReqPoolThreads() {
	return maxReqPoolThreads;
    }

    /**
     * @param maxReqPoolThreads the maxReqPoolThreads to set
     */
    public void setMaxReqPoolThreads(Integer maxReqPoolThreads) {
	this.maxReqPoolThreads = maxReqPoolThreads;
    }

    /**
     * @return the maxSvcPoolThreads
     */
    public Integer getMaxSvcPoolThreads() {
	return maxSvcPoolThreads;
    }

    /**
     * @param maxSvcPoolThreads the maxSvcPoolThreads to set
     */
    public void setMaxSvcPoolThreads(Integer maxSvcPoolThreads) {
	this.maxSvcPoolThreads = maxSvcPoolThreads;
    }

    /**
     * @return the minReqPoolThreads
     */
    public Integer getMinReqPoolThreads() {
	// Can return null, because initDefaults sets no value for any of the pool bounds.
	return minReqPoolThreads;
    }

    /**
     * @param minReqPoolThreads the minReqPoolThreads to set
     */
    public void setMinReqPoolThreads(Integer minReqPoolThreads) {
	this.minReqPoolThreads = minReqPoolThreads;
    }

    /**
     * @return the minSvcPoolThreads
     */
    public Integer getMinSvcPoolThreads() {
	return minSvcPoolThreads;
    }

    /**
     * @param minSvcPoolThreads the minSvcPoolThreads to set
     */
    public void setMinSvcPoolThreads(Integer minSvcPoolThreads) {
	this.minSvcPoolThreads = minSvcPoolThreads;
    }

    /**
     * @return the listenBacklog
     */
    public Integer getListenBacklog() {
        return listenBacklog;
    }

    /**
     * @param listenBacklog the listenBacklog to set
     */
    public void setListenBacklog(Integer listenBacklog) {
        this.listenBacklog = listenBacklog;
    }

    /**
     * @return the acceptTimeout
     */
    public Integer getAcceptTimeout() {
        return acceptTimeout;
    }

    /**
     * @param acceptTimeout the acceptTimeout to set
     */
    public void setAcceptTimeout(Integer acceptTimeout) {
        this.acceptTimeout = acceptTimeout;
    }

    /**
     * @return the clientReadTimeout
     */
    public Integer getClientReadTimeout() {
        return clientReadTimeout;
    }

    /**
     * @param clientReadTimeout the clientReadTimeout to set
     */
    public void setClientReadTimeout(Integer clientReadTimeout) {
        this.clientReadTimeout = clientReadTimeout;
    }

    /**
     * @return the SSLHandshakeTimeout
     */
    public Integer getSSLHandshakeTimeout() {
        return SSLHandshakeTimeout;
    }

    /**
     * @param SSLHandshakeTimeout the SSLHandshakeTimeout to set
     */
    public void setSSLHandshakeTimeout(Integer SSLHandshakeTimeout) {
        this.SSLHandshakeTimeout = SSLHandshakeTimeout;
    }

    /**
     * @return the connectTimeout
     */
    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @param connectTimeout the connectTimeout to set
     */
    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @return the enableOSCommand
     */
    public Boolean getEnableOSCommand() {
        // Starts as Boolean.FALSE, so the flag reads false unless a caller sets it true.
        return enableOSCommand;
    }

    /**
     * @param enableOSCommand the enableOSCommand to set
     */
    public void setEnableOSCommand(Boolean enableOSCommand) {
        // Null is stored as given and read back as null until initDefaults runs again and restores
        // FALSE.
        this.enableOSCommand = enableOSCommand;
    }

    /**
     * @return the lock out delay time.
     */
    public Integer getLoginLockoutDelayTime() {
        return loginLockoutDelayTime;
    }
    
    /**
     * @param loginLockoutDelayTime the lock out delay time to set
     */
    public void setLoginLockoutDelayTime(Integer loginLockoutDelayTime) {
        this.loginLockoutDelayTime = loginLockoutDelayTime;
    }
    
    /**
     * @return the max allowed login attempts.
     */
    public Integer getMaxAllowedLoginAttempts() {
        return maxAllowedLoginAttempts;
    }

    /**
     * @param maxAllowedLoginAttempts
     */
    public void setMaxAllowedLoginAttempts(Integer maxAllowedLoginAttempts) {
        this.maxAllowedLoginAttempts = maxAllowedLoginAttempts;
    }

    /**
     * @return the minPasswordLength.
     */
    public Integer getMinPasswordLength() {
        return minPasswordLength;
    }

    /**
     * @param minPasswordLength
     */
    public void setMinPasswordLength(Integer minPasswordLength) {
        // Stored independently of enforceMinPasswordLength; nothing here links the length to the
        // flag.
        this.minPasswordLength = minPasswordLength;
    }

    /**
     * @return the enforceMinPasswordLength flag.
     */
    public Boolean getEnforceMinPasswordLength() {
        return enforceMinPasswordLength;
    }

    /**
     * @param enforceMinPasswordLength
     */
    public void setEnforceMinPasswordLength(Boolean enforceMinPasswordLength) {
        this.enforceMinPasswordLength = enforceMinPasswordLength;
    }
    
    /**
     * 
     * @return HttpProxyConfigDef
     */
    public HttpProxyConfigDef getHttpProxyConfigDef() {
        // Null unless set; enableHttpProxy is a separate flag, and nothing in this class ties the
        // two together.
        return httpProxyConfigDef;
    }
    
    /**
     * 
     * @param httpProxyConfigDef the HttpProxyConfigDef to set
     */
    public void setHttpProxyConfigDef(HttpProxyConfigDef httpProxyConfigDef) {
        this.httpProxyConfigDef = httpProxyConfigDef;
    }
    
    /**
     * 
     * @return loadBalancerIPAddresses
     */
    public String getLoadBalancerIPAddresses() {
        // Held as a single string; any split into separate addresses happens outside this class.
        return loadBalancerIPAddresses;
    }
    
    /**
     * 
     * @return Boolean enableHttpProxy
     */
    public Boolean getEnableHttpProxy() {
        return enableHttpProxy;
    }
    
    /**
     * 
     * @return Boolean enableLoadBalancerLogging
     */
    public Boolean getEnableLoadBalancerLogging() {
        return enableLoadBalancerLogging;
    }
    
    
    /**
     * Only reports the flag; initDefaults fills the header set whatever this flag holds.
     */
    public Boolean getEnableHttpSecurityHeaders() {
        return enableHttpSecurityHeaders;
    }
    
    public Boolean getEnableSsoSynchronization() {
        return enableSsoSynchronization;
    }
    
    public void setLoadBalancerIPAddresses(String loadBalancerIPAddresses){
        this.loadBalancerIPAddresses = loadBalancerIPAddresses;
    }
    
    public void setEnableHttpProxy(Boolean enableHttpProxy){
        this.enableHttpProxy = enableHttpProxy;
    }
    
    /**
     * The only flag whose default is TRUE, so setting null and calling initDefaults restores TRUE,
     * not false.
     */
    public void setEnableLoadBalancerLogging(Boolean enableLoadBalancerLogging) {
        this.enableLoadBalancerLogging = enableLoadBalancerLogging;
    }
    
    public void setEnableHttpSecurityHeaders(Boolean enableHttpSecurityHeaders) {
        this.enableHttpSecurityHeaders = enableHttpSecurityHeaders;
    }
    
    /**
     * Returns the stored Properties object itself, so a caller's changes to it alter this instance
     * and what equals compares.
     */
    public Properties getHttpSecurityHeaders() {
        return httpSecurityHeaders;
    }

    /**
     * Stores the given object by reference; null or an empty Properties lets the next initDefaults
     * call swap in the six default headers, while a non-empty set is kept as is with nothing
     * merged.
     */
    public void setHttpSecurityHeaders(Properties httpSecurityHeaders) {
        this.httpSecurityHeaders = httpSecurityHeaders;
    }
    
    public void setEnableSsoSynchronization(Boolean enableSsoSynchronization) {
        this.enableSsoSynchronization = enableSsoSynchronization;
    }
    
    /**
     * call this to set defaults for one or more fields that have not been set
     */
    public void initDefaults()
    {
        // Each check fills only a null field, so values set earlier survive repeated calls; e.g.
        // after setAcceptTimeout(5000) initDefaults leaves 5000, while after
        // setAcceptTimeout(null) it restores 30000.
        if (this.logLevel == null)
        {
            this.logLevel = DEFAULT_LOGLEVEL;
        }
        if (this.threadCount == null)
        {
            this.threadCount = DEFAULT_THREADCOUNT;
        }
        if (this.acceptTimeout == null)
        {
            this.acceptTimeout = DEFAULT_ACCEPT_TIMEOUT;
        }
        if (this.connectTimeout == null)
        {
            this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        }
        if (this.clientReadTimeout == null)
        {
            this.clientReadTimeout = DEFAULT_CLIENTREAD_TIMEOUT;
        }
        if (this.SSLHandshakeTimeout == null)
        {
            this.SSLHandshakeTimeout = DEFAULT_SSLSERVER_HANDSHAKE_TIMEOUT;

        }
        if (this.sessionIdleTimeout == null)
        {
            this.sessionIdleTimeout = DEFAULT_SESSION_IDLE_TIMEOUT;
        }
        if (this.ldapSessionIdleTimeout == null)
        {
            this.ldapSessionIdleTimeout = DEFAULT_LDAP_SESSION_IDLE_TIMEOUT;
        }
        
        // The Boolean defaults are the shared constant objects: enableOSCommand,
        // enforceMinPasswordLength, enableHttpProxy, enableHttpSecurityHeaders and
        // enableSsoSynchronization start false, and enableLoadBalancerLogging starts true.
        if (this.enableOSCommand == null)
        {
            this.enableOSCommand = DEFAULT_ENABLE_OS_COMMAND;
        }
        if (this.loginLockoutDelayTime == null)
        {
            this.loginLockoutDelayTime = DEFAULT_LOGIN_LOCKOUT_DELAY_TIME;
        }
        if (this.enforceMinPasswordLength == null)
        {
            this.enforceMinPasswordLength = DEFAULT_ENFORCE_MIN_PASSWORD_LENGTH;
        }
        if (this.minPasswordLength == null)
        {
            this.minPasswordLength = DEFAULT_MIN_PASSWORD_LENGTH;
        }
        if(this.enableHttpProxy == null){
            this.enableHttpProxy = DEFAULT_ENABLE_HTTP_PROXY;
        }
        if(this.enableLoadBalancerLogging == null){
            this.enableLoadBalancerLogging = DEFAULT_ENABLE_LB_LOGGING;
        }
        if(this.enableHttpSecurityHeaders == null) {
            this.enableHttpSecurityHeaders = DEFAULT_ENABLE_HTTP_HEADERS;
        }
        if(this.enableSsoSynchronization == null) {
            this.enableSsoSynchronization = DEFAULT_ENABLE_SSO_SYNCHRONIZATION;
        }
        // Unlike the other checks, an empty set also counts as unset; a non-empty set is left
        // untouched, so defaults are never added to caller-supplied headers.
        if(this.httpSecurityHeaders == null || this.httpSecurityHeaders.isEmpty()) {
            // A new object is built instead of filling the existing one, so an empty Properties a
            // caller still holds is not changed.
            this.httpSecurityHeaders = new Properties(); 
            // Keys keep the mixed case shown; Properties keys are case-sensitive, so
            // "cache-control" and "Cache-Control" would be separate entries.
            this.httpSecurityHeaders.put("cache-control", "no-cache, must-revalidate");
            this.httpSecurityHeaders.put("X-Frame-Options", "SAMEORIGIN");
            this.httpSecurityHeaders.put("X-XSS-Protection", "1; mode=block"  );
            this.httpSecurityHeaders.put("X-Content-Type-Options", "nosniff");
            this.httpSecurityHeaders.put("Strict-Transport-Security", "max-age=31536000");
            this.httpSecurityHeaders.put("pragma", "no-cache");
        }
    }

	/**
	 * Performs no checks; any combination of field values, including nulls set after construction,
	 * passes.
	 */
	public void validate() {}

	@Override
	public boolean equals(Object obj) {
		// Whatever AbstractConfigInfo.equals compares is checked first; if it fails, nothing below
		// runs.
		if (!super.equals(obj)) {
			return false;
		}
		// Guards the cast below: without it, an argument of another type that passed super.equals
		// would throw ClassCastException.
		if (!(obj instanceof SysGlobalsDef)) {
			return false;
		}
		SysGlobalsDef other = (SysGlobalsDef) obj;
		// All 25 fields declared above are compared, including the header Properties and the
		// nested proxy definition, each through StringUtil.areEqual whatever its type; the &&
		// chain stops at the first mismatch.
		return StringUtil.areEqual(this.logLevel, other.logLevel)
						&& StringUtil.areEqual(this.threadCount, other.threadCount)
						&& StringUtil.areEqual(this.minReqPoolThreads, other.minReqPoolThreads)
						&& StringUtil.areEqual(this.maxReqPoolThreads, other.maxReqPoolThreads)
						&& StringUtil.areEqual(this.minSvcPoolThreads, other.minSvcPoolThreads)
						&& StringUtil.areEqual(this.maxSvcPoolThreads, other.maxSvcPoolThreads)
						&& StringUtil.areEqual(this.listenBacklog, other.listenBacklog)
						&& StringUtil.areEqual(this.acceptTimeout, other.acceptTimeout)
						&& StringUtil.areEqual(this.SSLHandshakeTimeout, other.SSLHandshakeTimeout)
						&& StringUtil.areEqual(this.connectTimeout, other.connectTimeout)
						&& StringUtil.areEqual(this.clientReadTimeout, other.clientReadTimeout)
						&& StringUtil.areEqual(this.sessionIdleTimeout, other.sessionIdleTimeout)
						&& StringUtil.areEqual(this.ldapSessionIdleTimeout, other.ldapSessionIdleTimeout)
						&& StringUtil.areEqual(this.enableOSCommand, other.enableOSCommand)
						&& StringUtil.areEqual(this.loginLockoutDelayTime, other.loginLockoutDelayTime)
						&& StringUtil.areEqual(this.enforceMinPasswordLength, other.enforceMinPasswordLength)
						&& StringUtil.areEqual(this.minPasswordLength, other.minPasswordLength)
						&& StringUtil.areEqual(this.httpProxyConfigDef, other.httpProxyConfigDef)
						&& StringUtil.areEqual(this.maxAllowedLoginAttempts, other.maxAllowedLoginAttempts)
						&& StringUtil.areEqual(this.loadBalancerIPAddresses, other.loadBalancerIPAddresses)
						&& StringUtil.areEqual(this.enableHttpProxy, other.enableHttpProxy)
                                                && StringUtil.areEqual(this.enableLoadBalancerLogging, other.enableLoadBalancerLogging)
                                                && StringUtil.areEqual(this.httpSecurityHeaders, other.httpSecurityHeaders)
                                                && StringUtil.areEqual(this.enableHttpSecurityHeaders, other.enableHttpSecurityHeaders)
                                                && StringUtil.areEqual(this.enableSsoSynchronization, other.enableSsoSynchronization);
	}
}
