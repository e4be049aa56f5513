package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Request to check a user's password under an authentication profile.
 */
public class AuthenticationRequest extends AbstractRequest {
    private String profile;
    private String userId;
    private String password;

    /**
     * Builds a new permission on every call; since HaasResourcePermission compares by value, the
     * result still equals any other permission built from the same three strings.
     */
    public HaasResourcePermission requestedPermission() {
        // Callers need "execute" on "authentication" for resource "*".
        return HaasResourcePermission.from("authentication", "*", "execute");
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj) || !(obj instanceof AuthenticationRequest)) {
            return false;
        }
        AuthenticationRequest other = (AuthenticationRequest) obj;
        // All three strings must match, so two requests differing only in password are not equal.
        return StringUtil.areEqual(profile, other.profile) && StringUtil.areEqual(userId, other.userId)
                && StringUtil.areEqual(password, other.password);
    }

    /**
     * Shows the profile and the user, never the password.
     */
    public String toString() {
        return super.toString() + ", profile - " + profile + ", userId - " + userId;
    }
}
