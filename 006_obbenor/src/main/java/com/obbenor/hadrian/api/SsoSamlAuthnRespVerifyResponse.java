/*
 * Holds the outcome of verifying a SAML authentication response: validated and expired flags,
 * realm, subject, a token or replacement token, and properties taken from the SAML response.
 * setToken and setReplacementToken each recompute tokenHash through the private generateHash, so
 * tokenHash reflects whichever of the two was set last, unless setTokenHash later overwrites it
 * directly. toString prints tokenHash where a replacement token is present. updateFromOther copies
 * verification fields from another response of the same type.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Properties;

/**
 * response which is returned from validating the SAML Token.
 */
public class SsoSamlAuthnRespVerifyResponse extends AbstractAuthResponse {

    /** True if the token was proved valid. */
    private boolean validated;

    /** True if the token was expired. */
    private boolean expired;

    private String realm;

    private String subject;

    /**
     * Shares the single tokenHash field with token; both setters overwrite it.
     */
    private String replacementToken;

    private String token;
    
    /** Hash value of the token or replacementToken. */
    private String tokenHash;
        
    private Properties samlAuthnResponseProps;
    
    /**
     * @return Returns the replacementToken.
     */
    public String getReplacementToken() {
        return this.replacementToken;
    }

    /**
     * @param replacementToken The replacementToken to set.
     */
    public void setReplacementToken(String replacementToken) {
        this.replacementToken = replacementToken;
        // Replaces any hash set earlier through setToken. A null replacementToken makes tokenHash
        // null.
        this.tokenHash = generateHash(replacementToken);
    }

    /**
     * @return Returns the validated.
     */
    public boolean isValidated() {
        return this.validated;
    }

    /**
     * @param validated the value to set.
     */
    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    /**
     * @see com.obbenor.hadrian.api.AbstractResponse#updateFromOther(com.obbenor.hadrian.api.AbstractResponse)
     */
    public void updateFromOther(AbstractResponse sourceResponse) {
        // Parent fields are copied first; the type check below decides whether this class's fields
        // follow.
        super.updateFromOther(sourceResponse);

        // A source of any other response type copies only the parent's fields. realm, token and
        // samlAuthnResponseProps keep their current values in every case.
        if (sourceResponse instanceof SsoSamlAuthnRespVerifyResponse) {
            this.validated = ((SsoSamlAuthnRespVerifyResponse) sourceResponse).validated;
            this.expired = ((SsoSamlAuthnRespVerifyResponse) sourceResponse).expired;
            this.subject = ((SsoSamlAuthnRespVerifyResponse) sourceResponse).subject;
            this.replacementToken = ((SsoSamlAuthnRespVerifyResponse) sourceResponse).replacementToken;
            // The hash is copied as stored in the source, not recomputed from the copied
            // replacementToken.
            this.tokenHash = ((SsoSamlAuthnRespVerifyResponse) sourceResponse).tokenHash;
        }
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof SsoSamlAuthnRespVerifyResponse)) {
            return false;
        }

        SsoSamlAuthnRespVerifyResponse other = (SsoSamlAuthnRespVerifyResponse) obj;
        // token, tokenHash and samlAuthnResponseProps take no part in equality, so responses
        // differing only in those compare equal.
        return (this.validated == other.validated) && (this.expired == other.expired)
                && StringUtil.areEqual(this.subject, other.subject)
                && StringUtil.areEqual(this.realm, other.realm)
                && StringUtil.areEqual(this.replacementToken, other.replacementToken);
    }

    /**
     * @return the samlAuthnResponseProps
     */
    public Properties getSamlAuthnResponseProps() {
        return this.samlAuthnResponseProps;
    }

    /**
     * @param samlAuthnResponseProps the samlAuthnResponseProps to set
     */
    public void setSamlAuthnResponseProps(Properties samlAuthnResponseProps) {
        this.samlAuthnResponseProps = samlAuthnResponseProps;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return this.subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the realm
     */
    public String getRealm() {
        return this.realm;
    }

    /**
     * @param realm the realm to set
     */
    public void setRealm(String realm) {
        this.realm = realm;
    }

    /**
     * @return the expired
     */
    public boolean isExpired() {
        return this.expired;
    }

    /**
     * @param expired the expired to set
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        if (this.subject != null) {
            sb.append(", subject - ");
            sb.append(this.subject);
        }

        if (this.realm != null) {
            sb.append(", realm - ");
            sb.append(this.realm);
        }

        sb.append(", validated - ");
        sb.append(this.validated);
        
        sb.append(", expired - ");
        sb.append(this.expired);
        

        if (this.replacementToken != null) {
            sb.append(", replacementToken - ");
            // The hash, not the replacement token itself, is written. The value shown is whatever
            // tokenHash currently holds.
            sb.append(this.tokenHash);
        }

        // Empty properties are skipped like null ones, so "{}" is never printed.
        if ((this.samlAuthnResponseProps != null) && (!this.samlAuthnResponseProps.isEmpty())) {
            sb.append(", samlAuthnResponseProps - ");
            sb.append(this.samlAuthnResponseProps.toString());
        }
        return sb.toString();
    }

    public String getTokenHash() {
        return this.tokenHash;
    }
    
    public void setTokenHash(String tokenHash) {
        // Stored as given, with no check that it matches token or replacementToken.
        this.tokenHash = tokenHash;
    }
    
    public String getToken() {
        return this.token;
    }
    
    public void setToken(String token) {
        // The hash is taken from the incoming value before it is stored. A null token sets
        // tokenHash to null.
        this.tokenHash = generateHash(token);
        this.token = token;
    }
    
    /**
     * generate hash value for the token.
     */
    private String generateHash(String token) {
        if (token != null) {
            try {
                StringBuffer sb = new StringBuffer();
                CryptUtil.hash(null, token.getBytes(), sb, true);
                return sb.toString();
            } 
            catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                // A missing algorithm or provider gives a null hash rather than an exception, so
                // setToken and setReplacementToken never throw for this reason.
                return null;
            }
        }
        return null;
    }
}
