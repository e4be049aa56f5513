package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Answer to an authentication request: whether the user was authenticated, with the password
 * policy details the server returns.
 */
public class AuthenticationResponse extends AbstractAuthResponse {
    private boolean authenticated;
    private String configData;
    /**
     * Integer rather than int, so a response can leave the day count unset as null instead of 0.
     */
    private Integer passwordExpireDays;
    private String passwordPolicy;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public Integer getPasswordExpireDays() {
        return passwordExpireDays;
    }

    public void setPasswordExpireDays(Integer passwordExpireDays) {
        this.passwordExpireDays = passwordExpireDays;
    }

    public String getPasswordPolicy() {
        return passwordPolicy;
    }

    public void setPasswordPolicy(String passwordPolicy) {
        this.passwordPolicy = passwordPolicy;
    }

    public void updateFromOther(AbstractResponse sourceResponse) {
        // The superclass fields are always copied; the four fields here are copied only when the
        // source is also an AuthenticationResponse, and otherwise keep their current values.
        super.updateFromOther(sourceResponse);
        if (sourceResponse instanceof AuthenticationResponse) {
            AuthenticationResponse other = (AuthenticationResponse) sourceResponse;
            this.authenticated = other.authenticated;
            this.configData = other.configData;
            this.passwordExpireDays = other.passwordExpireDays;
            this.passwordPolicy = other.passwordPolicy;
        }
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj) || !(obj instanceof AuthenticationResponse)) {
            return false;
        }
        AuthenticationResponse other = (AuthenticationResponse) obj;
        // The flag is a primitive compared with ==; the boxed count and the strings go through
        // StringUtil.areEqual.
        return authenticated == other.authenticated && StringUtil.areEqual(configData, other.configData)
                && StringUtil.areEqual(passwordExpireDays, other.passwordExpireDays)
                && StringUtil.areEqual(passwordPolicy, other.passwordPolicy);
    }

    public String toString() {
        // Only the flag is appended; configuration data and policy text stay out of the string.
        return super.toString() + ", authenticated - " + authenticated;
    }
}
