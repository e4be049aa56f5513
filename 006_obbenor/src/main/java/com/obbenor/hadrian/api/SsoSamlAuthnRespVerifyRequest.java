/*
 * Carries a base64 SAML authentication response, together with a realm, a subject and optional
 * properties, as a request that asks for "execute" on the "authentication" resource. equals first
 * requires the parent's state to match, then checks the properties, then the three strings.
 * toString writes the SAML response only as the hash that tokenHash computes through the private
 * generateHash, so the response text itself is not appended.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Properties;

/**
 * Formal request to validate the authenticity of a SAML Token.
 */
public class SsoSamlAuthnRespVerifyRequest extends AbstractRequest {

    private String realm;
    private String subject;
    private String samlAuthnResponseB64;
    private Properties props;

    @Override
    public HaasResourcePermission requestedPermission() {
        // The permission is fixed: resource "authentication", target "*", action "execute",
        // whatever the field values are.
        return HaasResourcePermission.from("authentication", "*", "execute");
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

    public String getSamlAuthnResponseB64() {
        return this.samlAuthnResponseB64;
    }


    /**
     * @param samlAuthnRespB64 the samlAuthnRespB64 to set
     */
    public void setSamlAuthnResponseB64(String samlAuthnRespB64) {
        this.samlAuthnResponseB64 = samlAuthnRespB64;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The parent's fields must match before this class's own fields are looked at.
        if (!super.equals(obj)) return false;
        if (!(obj instanceof SsoSamlAuthnRespVerifyRequest)) return false;
        SsoSamlAuthnRespVerifyRequest other = (SsoSamlAuthnRespVerifyRequest) obj;

        // A null on one side only makes the requests unequal. Two nulls pass. Two non-null sets
        // are compared entry by entry through Properties.equals.
        if ((this.props != null) && (other.props == null)) {
            return false;
        }
        if ((this.props == null) && (other.props != null)) {
            return false;
        }
        if ((this.props != null) && (this.props.equals(other.props) == false)) {
            return false;
        }

        return StringUtil.areEqual(this.subject, other.subject)
                && StringUtil.areEqual(this.realm, other.realm)
                && StringUtil.areEqual(this.samlAuthnResponseB64, other.samlAuthnResponseB64);
    }
    

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(", SamlAuthnResponseB64 - ");
        // only the hash of the SAML response is shown
        sb.append(tokenHash(this.samlAuthnResponseB64));

        // Subject, realm and props are appended only when non-null, so absent fields leave no
        // label behind.
        if (this.subject != null) {
            sb.append(", subject - ");
            sb.append(this.subject);
        }

        if (this.realm != null) {
            sb.append(", realm - ");
            sb.append(this.realm);
        }

        if (this.props != null) {
            sb.append(", props -[");
            sb.append(this.props.toString());
            sb.append("]");
        }
        return sb.toString();
    }

      /**
       * Generate the hash value of the token.
       */
    public String tokenHash(String token) {
        // Public and takes any string, not only this request's field. It delegates straight to
        // generateHash.
        return generateHash(token);
    }

    /**
     * generate hash value for the token
     */
    private String generateHash(String token) {
        if (token != null) {
            try {
                StringBuffer sb = new StringBuffer();
                // token.getBytes() uses the platform default charset, so the hashed bytes depend
                // on it. CryptUtil.hash writes its result into the fresh buffer.
                CryptUtil.hash(null, token.getBytes(), sb, true);
                return sb.toString();
            } 
            catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                // A missing algorithm or provider yields null instead of an exception, so toString
                // still completes.
                return null;
            }
        }
        return null;
    }

    /**
     * @return the props
     */
    public Properties getProps() {
        return this.props;
    }

    /**
     * @param props the props to set
     */
    public void setProps(Properties props) {
        this.props = props;
    }
}
