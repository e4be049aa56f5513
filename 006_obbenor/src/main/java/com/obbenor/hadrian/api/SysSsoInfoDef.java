/*
 * Holds single sign-on settings: a token manager name, identity-provider names, key and
 * certificate aliases, a class name, a token lifetime and free-form properties. Values arrive
 * through setters, while setDefaults forces the token manager to SEAS-SAML and the lifetime to
 * DEF_TOKEN_LIFETIME. getTokenLifetime also fills a null lifetime on first read. equals compares
 * every field after the superclass check.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * The class represents the details about the SSO configuration in the system.
 */
public class SysSsoInfoDef extends AbstractConfigInfo implements SysDef
{
    /**
     * Token manager names are plain strings, and setTokenManager accepts any value, not only these
     * two.
     */
    public static final String CUSTOM_TOKEN_MANAGER = "Custom";
    public static final String SEAS_SAML_TOKEN_MANAGER = "SEAS-SAML";
    /**
     * The fallback value for both setDefaults and getTokenLifetime.
     */
    public static final long DEF_TOKEN_LIFETIME = 900000;
    private String tokenManager;
    private String identityProviderName;
    private String signingKeyAlias;
    private String className;
    private Long tokenLifetime;
    private Properties properties;
    private String externalIdpEntityId;
    private String externalIdpCertAlias;
    
    
    /**
     * The default constructor
     */
    public SysSsoInfoDef()
    {
        // No field is set here, so tokenManager and tokenLifetime stay null until setDefaults or a
        // setter runs.
        super();
    }
    
    /**
     * Sets default Token Manager and Token Lifetime values
     */
    public void setDefaults()
    {
        // Overwrites both values unconditionally, so calling it after the setters discards
        // whatever they stored.
        setTokenManager(SEAS_SAML_TOKEN_MANAGER);
        setTokenLifetime(DEF_TOKEN_LIFETIME);
    }

	public void validate() {}


    public Properties getProperties() {
        return properties;
    }

    /**
     * Keeps the caller's Properties object by reference, so later changes to it show through
     * getProperties and equals.
     */
    public void setProperties(Properties props){
        properties = props;
    }

    public String getTokenManager()
    {
        return tokenManager;
    }

    public void setTokenManager(String ssoProvider)
    {
        tokenManager = ssoProvider;
    }

    public String getIdentityProviderName()
    {
        return identityProviderName;
    }

    public void setIdentityProviderName(String identityProviderName)
    {
        this.identityProviderName = identityProviderName;
    }

    public String getSigningKeyAlias()
    {
        return signingKeyAlias;
    }

    public void setSigningKeyAlias(String signingKeyAlias)
    {
        this.signingKeyAlias = signingKeyAlias;
    }

    /**
     * Returns the external Identity-Provider's entity-ID
     * @return the External Identity-Provider Entity-ID
     */
    public String getExternalIdpEntityId() {
        return externalIdpEntityId;
    }

    /**
     * Sets the external Identity-Provider's entity-ID
     * @param externalIdpEntityId
     */
    public void setExternalIdpEntityId(String externalIdpEntityId) {
        this.externalIdpEntityId = externalIdpEntityId;
    }

    /**
     * Returns the alias of the external Identity-Provider's certificate
     * @return the certificate alias
     */
    public String getExternalIdpCertAlias() {
        return externalIdpCertAlias;
    }

    /**
     * Sets the alias of the external Identity-Provider's certificate
     * @param externalIdpCertAlias
     */
    public void setExternalIdpCertAlias(
            String externalIdpCertAlias) {
        this.externalIdpCertAlias = externalIdpCertAlias;
    }

    
    public Long getTokenLifetime()
    {
        // The getter writes the field on its first call when the field is null, so a read changes
        // state; equals reads the field directly and sees null until this getter or setDefaults
        // has run.
        if(tokenLifetime == null)
        {
            tokenLifetime = new Long(DEF_TOKEN_LIFETIME);
        }
        return tokenLifetime;
    }

    public void setTokenLifetime(Long tokenLifetime)
    {
        this.tokenLifetime = tokenLifetime;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    @Override
    public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
    	// Guards the cast on the next step against arguments of another type that passed
    	// super.equals.
    	if (!(obj instanceof SysSsoInfoDef))
    	{
    		return false;
    	}
    	SysSsoInfoDef other = (SysSsoInfoDef) obj;
    	// Compares all eight instance fields, including properties, through StringUtil.areEqual,
    	// stopping at the first mismatch.
    	return StringUtil.areEqual(this.tokenManager, other.tokenManager)
    		&& StringUtil.areEqual(this.properties, other.properties)
            && StringUtil.areEqual(this.identityProviderName, other.identityProviderName)
            && StringUtil.areEqual(this.signingKeyAlias, other.signingKeyAlias)
            && StringUtil.areEqual(this.tokenLifetime, other.tokenLifetime)
            && StringUtil.areEqual(this.externalIdpCertAlias, other.externalIdpCertAlias)
            && StringUtil.areEqual(this.externalIdpEntityId, other.externalIdpEntityId)
            && StringUtil.areEqual(this.className, other.className);
    }
}
