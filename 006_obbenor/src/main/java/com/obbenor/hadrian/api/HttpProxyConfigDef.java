package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Describes a HTTP proxy to use when executing outbound HTTP operations
 */

public class HttpProxyConfigDef extends HostConfigDef {

	private Boolean enableSecurity;
	private Boolean enableProxyAuthentication;
	private String proxyUserId;
	private String proxyUserPassword;


	/**
	 * Gets the proxy user's ID.
	 *
	 * @return String The proxy user's ID
	 */
	public String getProxyUserId() {
		return proxyUserId;
	}


	/**
	 * Gets the proxy user's password.
	 *
	 * @return String The proxy user's password
	 */
	public String getProxyUserPassword() {
		return proxyUserPassword;
	}


	/**
	 * Sets the proxy user's ID.
	 *
	 * @param proxyUserId The proxy user's ID
	 */
	public void setProxyUserId(String proxyUserId) {
		this.proxyUserId = proxyUserId;
	}


	/**
	 * Sets the proxy user's password.
	 *
	 * @param proxyUserPassword The proxy user's password
	 */
	public void setProxyUserPassword(String proxyUserPassword) {
		this.proxyUserPassword = proxyUserPassword;
	}


	/**
	 * Sets the flag that indicates if the proxy user's ID and password should be sent to a proxy server.
	 *
	 * @param enableProxyAuthentication Indicates if the proxy user's ID and password should be sent to a proxy server
	 */
	public void setEnableProxyAuthentication(Boolean enableProxyAuthentication) {
		this.enableProxyAuthentication = enableProxyAuthentication;
	}


	/**
	 * Determine if the proxy user's ID and password should be sent to a proxy server.
	 */
	public boolean isProxyAuthentication() {
		// A null flag counts as false, so authentication is off until it is explicitly set to
		// true.
		return (enableProxyAuthentication != null && enableProxyAuthentication.booleanValue());
	}


	/**
	 * Gets the flag that is shows if SSL (Secure Sockets Layer) is enabled.
	 *
	 * @return Indicates if SSL (Secure Sockets Layer) is enabled
	 */
	public Boolean getEnableSecurity() {
		return enableSecurity;
	}


	/**
	 * Sets the flag that indicates if SSL (Secure Sockets Layer) is enabled.
	 *
	 * @param enableSecurity Indicates if SSL (Secure Sockets Layer) is enabled
	 */
	public void setEnableSecurity(Boolean enableSecurity) {
		this.enableSecurity = enableSecurity;
	}


	/**
	 * Determine if using SSL (Secure Sockets Layer).
	 */
	public boolean isSecured() {
		// A null flag counts as false, so SSL is off until it is explicitly set to true.
		return enableSecurity != null && enableSecurity.booleanValue();
	}


	/**
	 * Gets the flag that indicates if the proxy user's ID and password should be sent to a proxy server.
	 *
	 * @return Indicates if the proxy user's ID and password should be sent to a proxy server
	 */
	public Boolean getEnableProxyAuthentication() {
		return enableProxyAuthentication;
	}


	/**
	 * Determine if two references to an http proxy are the same.
	 *
	 * @param obj Another http proxy to compare against
	 * @return True if equal, false otherwise
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof HttpProxyConfigDef))
			return false;

		// The flags are compared as stored Boolean objects, not through isSecured() or
		// isProxyAuthentication(). So a null flag and FALSE may compare unequal even though both
		// read as false.
		if (!super.equals(obj))
			return false;

		HttpProxyConfigDef other = (HttpProxyConfigDef) obj;
		return StringUtil.areEqual(other.enableSecurity, enableSecurity) && StringUtil.areEqual(other.enableProxyAuthentication, enableProxyAuthentication) && StringUtil.areEqual(other.proxyUserId, proxyUserId) && StringUtil.areEqual(other.proxyUserPassword, proxyUserPassword);
	}


    /**
     * Builds a new instance on each call, so callers may change the result. Defaults: port 8080,
     * SSL and proxy authentication off, and no user ID or password.
     */
    public static com.obbenor.hadrian.api.HttpProxyConfigDef makeHttpProxyConfigDef() {
        HttpProxyConfigDef proxyDefaults = new HttpProxyConfigDef();
        proxyDefaults.setName("defaultHttpProxy");
        proxyDefaults.setDescription("defaultHttpProxy");
        proxyDefaults.setHost("localHost");
        proxyDefaults.setEnableSecurity(new Boolean("false"));
        proxyDefaults.setPort(new Integer(8080));
        proxyDefaults.setEnableProxyAuthentication(new Boolean("false"));
        proxyDefaults.setProxyUserId(null);
        proxyDefaults.setProxyUserPassword(null);

        return proxyDefaults;
    }
    
    /**
     * Hashes on the inherited name alone. A null name gives 0.
     */
    public int hashCode(){
    	return this.name == null ? 0 : this.name.hashCode();
    }


}
