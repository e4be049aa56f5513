/*
 * Carries the outcome of a token invalidation and prints it for logs: whether the invalidation
 * took place, and the subject and realm of the token.
 */
package com.obbenor.hadrian.api;

/**
 * Response telling whether a token was unconditionally invalidated, with the subject and realm it
 * belonged to.
 */
public class SsoInvalidateTokenResponse extends AbstractResponse {
    private boolean invalidated;
    private String realm;
    private String subject;

    public boolean isInvalidated() {
        return invalidated;
    }

    public void setInvalidated(boolean invalidated) {
        this.invalidated = invalidated;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The invalidated flag is always printed, but a null subject or realm is skipped; with subject
     * s1 and no realm the text ends ", invalidated - true, subject - s1".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(", invalidated - ").append(invalidated);
        if (subject != null) {
            sb.append(", subject - ").append(subject);
        }
        if (realm != null) {
            sb.append(", realm - ").append(realm);
        }
        return sb.toString();
    }
}
