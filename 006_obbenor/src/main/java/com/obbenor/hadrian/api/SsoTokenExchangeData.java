package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Data used to define the token exchange.
 */
public class SsoTokenExchangeData {

    /**
     * valid, restricted and refreshIfAboutToExpire each have three states: true, false and null.
     */
    private Boolean valid;

    private String realm;

    private Boolean refreshIfAboutToExpire;

    private Long expirationTime;

    private String subject;

    private String smallBase64Form;

    private String base64Form;

    private Long lifetime;

    private Long refreshTime;

    /**
     * Expected to hold one of ACCEPT, VALIDATE or INVALIDATE.
     */
    private Integer exchangeType;

    private String sessionId;

    private Boolean restricted;

    private String identityProviderName;

    /**
     * Starts empty, so getAuthorities returns an empty list rather than null. It returns null only
     * after setAuthorities(null).
     */
    private List<String> authorities = new ArrayList<String>();

    /**
     * The exchange type codes are boxed Integers. Compare them to exchangeType with equals, not
     * with ==.
     */
    public final static Integer ACCEPT = 1;

    public final static Integer VALIDATE = 2;

    public final static Integer INVALIDATE = 3;

    private Properties authenticationOutputs;

    /**
     * @return the identityProviderName
     */
    public String getIdentityProviderName() {
        return this.identityProviderName;
    }

    /**
     * @return the refreshIfAboutToExpire
     */
    public Boolean getRefreshIfAboutToExpire() {
        return this.refreshIfAboutToExpire;
    }

    /**
     * @return the realm name
     */
    public String getRealm() {
        return this.realm;
    }

    /**
     * @return the restricted
     */
    public Boolean getRestricted() {
        return this.restricted;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * @return the exchangeType
     */
    public Integer getExchangeType() {
        return this.exchangeType;
    }

    /**
     * @return the valid
     */
    public Boolean getValid() {
        return this.valid;
    }

    /**
     * @return the expirationTime
     */
    public Long getExpirationTime() {
        return this.expirationTime;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return this.subject;
    }

    /**
     * @return the smallBase64Form
     */
    public String getSmallBase64Form() {
        return this.smallBase64Form;
    }

    /**
     * @return the base64Form
     */
    public String getBase64Form() {
        return this.base64Form;
    }

    /**
     * @return the lifetime
     */
    public Long getLifetime() {
        return this.lifetime;
    }

    /**
     * @return the refreshTime
     */
    public Long getRefreshTime() {
        return this.refreshTime;
    }

    /**
     * @return the authenticationOutputs
     */
    public Properties getAuthenticationOutputs() {
        return this.authenticationOutputs;
    }

    /**
     * @return the authorities
     */
    public List<String> getAuthorities() {
        // Returns the live list, so changes made by the caller change this object.
        return this.authorities;
    }

    /**
     * @param identityProviderName the identityProviderName to set
     */
    public void setIdentityProviderName(String identityProviderName) {
        this.identityProviderName = identityProviderName;
    }

    /**
     * @param refreshIfAboutToExpire the refreshIfAboutToExpire to set
     */
    public void setRefreshIfAboutToExpire(Boolean refreshIfAboutToExpire) {
        this.refreshIfAboutToExpire = refreshIfAboutToExpire;
    }

    /**
     * @param realm the realm name to set
     */
    public void setRealm(String realm) {
        this.realm = realm;
    }

    /**
     * @param restricted the restricted to set
     */
    public void setRestricted(Boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @param exchangeType the exchangeType to set
     */
    public void setExchangeType(Integer exchangeType) {
        this.exchangeType = exchangeType;
    }

    /**
     * @param valid the valid to set
     */
    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    /**
     * @param expirationTime the expirationTime to set
     */
    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @param smallBase64Form the smallBase64Form to set
     */
    public void setSmallBase64Form(String smallBase64Form) {
        this.smallBase64Form = smallBase64Form;
    }

    /**
     * @param base64Form the base64Form to set
     */
    public void setBase64Form(String base64Form) {
        this.base64Form = base64Form;
    }

    /**
     * @param lifetime the lifetime to set
     */
    public void setLifetime(Long lifetime) {
        this.lifetime = lifetime;
    }

    /**
     * @param refreshTime the refreshTime to set
     */
    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * @param authenticationOutputs the authenticationOutputs to set
     */
    public void setAuthenticationOutputs(Properties authenticationOutputs) {
        this.authenticationOutputs = authenticationOutputs;
    }

    /**
     * @param authorities the authorities to set
     */
    public void setAuthorities(List<String> authorities) {
        // Stores the caller's list itself. Later changes to that list show up here, and null is
        // accepted.
        this.authorities = authorities;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SsoTokenExchangeData))
            return false;
        SsoTokenExchangeData other = (SsoTokenExchangeData) obj;

        // identityProviderName is not among the compared fields. The single & operators evaluate
        // every comparison instead of stopping at the first false one. For booleans the result is
        // the same as with &&.
        return   StringUtil.areEqual(this.valid, other.valid)
                && StringUtil.areEqual(this.authenticationOutputs, other.authenticationOutputs)
                & StringUtil.areEqual(this.authorities, other.authorities)
                & StringUtil.areEqual(this.base64Form, other.base64Form)
                & StringUtil.areEqual(this.expirationTime, other.expirationTime)
                & StringUtil.areEqual(this.lifetime, other.lifetime)
                & StringUtil.areEqual(this.refreshTime, other.refreshTime)
                & StringUtil.areEqual(this.sessionId, other.sessionId)
                & StringUtil.areEqual(this.restricted, other.restricted)
                & StringUtil.areEqual(this.exchangeType, other.exchangeType)
                & StringUtil.areEqual(this.smallBase64Form, other.smallBase64Form)
                & StringUtil.areEqual(this.realm, other.realm)
                & StringUtil.areEqual(this.refreshIfAboutToExpire, other.refreshIfAboutToExpire)
                & StringUtil.areEqual(this.subject, other.subject);
    }

}
