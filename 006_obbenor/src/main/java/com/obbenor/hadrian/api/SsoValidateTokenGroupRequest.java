/*
 * Request carrying a token for group-mode token operations, with realm, subject, restricted and
 * refresh flags, properties, a group member name and a list of SsoTokenExchangeData. setToken
 * stores the token and its hash together, and toString and tokenHash() expose only the hash.
 * equals treats a null restricted flag as equal to FALSE, requires props to be both null or equal,
 * and then compares the remaining fields; hashCode defers to the parent.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.CryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;
import java.util.Properties;

/**
 * Token request object to be used to trigger token operations in Group mode.
 */
public class SsoValidateTokenGroupRequest extends AbstractRequest {
    private String realm;

    private String subject;

    private String token;

    private Boolean restricted;

    private Properties props;

    private Boolean refreshIfAboutToExpire;

    /**
     * Written only by setToken, so it is the hash of the current token, or null when there is no
     * token or hashing failed.
     */
    private String tokenHash;

    /**
     * Stored by reference as handed to the setter, and compared by content in equals.
     */
    private List<SsoTokenExchangeData> ssoTokenExchangeDatas;

    private String groupMemberName;

    @Override
    public HaasResourcePermission requestedPermission() {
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

    public String getToken() {
        return this.token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
        // Recomputed on every call. A null token makes the hash null.
        this.tokenHash = generateHash(token);
    }

    /**
     * @return the restricted
     */
    public Boolean getRestricted() {
        return this.restricted;
    }

    /**
     * @param restricted the restricted to set
     */
    public void setRestricted(Boolean restricted) {
        this.restricted = restricted;
    }

    public Boolean getRefreshIfAboutToExpire() {
        return this.refreshIfAboutToExpire;
    }

    /**
     * @param refreshIfAboutToExpire the refreshIfAboutToExpire to set
     */
    public void setRefreshIfAboutToExpire(Boolean refreshIfAboutToExpire) {
        this.refreshIfAboutToExpire = refreshIfAboutToExpire;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof SsoValidateTokenGroupRequest))
            return false;
        SsoValidateTokenGroupRequest other = (SsoValidateTokenGroupRequest) obj;

        // restricted is read as three-valued, with null counting as FALSE. For example, this null
        // and other FALSE passes; this null and other TRUE returns false; two nulls match no
        // branch and pass.
        if ((this.restricted != null) && (other.restricted != null)) {
            if (!this.restricted.equals(other.restricted)) {
                return false;
            }
        }
        else if ((this.restricted == null) && (other.restricted != null)) {
            if (!Boolean.FALSE.equals(other.restricted)) {
                return false;
            }
        }
        else if ((this.restricted != null) && (other.restricted == null)) {
            if (!Boolean.FALSE.equals(this.restricted)) {
                return false;
            }
        }

        // Unlike restricted, props gets no default: null matches only null, and non-null sets must
        // hold equal entries.
        if ((this.props != null) && (other.props == null)) {
            return false;
        }
        if ((this.props == null) && (other.props != null)) {
            return false;
        }
        if ((this.props != null) && !this.props.equals(other.props)) {
            return false;
        }

        // The raw token is compared, not its hash. The exchange data lists are compared by their
        // contents. A null groupMemberName matches only another null groupMemberName.
        return StringUtil.areEqual(this.token, other.token)
                && StringUtil.areEqual(this.subject, other.subject)
                && StringUtil.areEqual(this.realm, other.realm)
                && StringUtil.areEqual(this.refreshIfAboutToExpire, other.refreshIfAboutToExpire)
                && StringUtil.areEqual(this.ssoTokenExchangeDatas, other.ssoTokenExchangeDatas)
                && StringUtil.areEqual(this.groupMemberName, other.groupMemberName);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        sb.append(", token - ");
        // Always written, even when tokenHash is null, in which case StringBuffer writes "null".
        // The raw token is not appended.
        sb.append(this.tokenHash);

        if (this.subject != null) {
            sb.append(", subject - ");
            sb.append(this.subject);
        }

        if (this.realm != null) {
            sb.append(", realm - ");
            sb.append(this.realm);
        }

        if (this.restricted != null) {
            sb.append(", restricted - ");
            // Optional flags are appended only when set, as true or false.
            sb.append(this.restricted.booleanValue());
        }

        if (this.refreshIfAboutToExpire != null) {
            sb.append(", refreshIfAboutToExpire -");
            sb.append(this.refreshIfAboutToExpire.booleanValue());
        }

        if (this.props != null) {
            sb.append(", props -[");
            sb.append(this.props.toString());
            sb.append("]");
        }

        if (this.ssoTokenExchangeDatas != null) {
            // Appended with no label or separator. SsoTokenExchangeData defines no toString, so
            // each item prints in Object's default form of class name and hash code.
            sb = sb.append(this.ssoTokenExchangeDatas.toString());
        }

        return sb.toString();
    }

    /**
     * Provide the token hash info that may be safely put out to logs and audit files.
     */
    public String tokenHash() {
        // Returns the hash stored by setToken; it does not recompute it.
        return this.tokenHash;
    }

    /**
     * generate hash value for the token
     */
    private String generateHash(String token) {
        if (token != null) {
            try {
                StringBuffer sb = new StringBuffer();
                // token.getBytes() uses the platform default charset, so the hash depends on it.
                // CryptUtil.hash writes its result into the fresh buffer.
                CryptUtil.hash(null, token.getBytes(), sb, true);
                return sb.toString();
            }
            catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                // A missing algorithm or provider yields null, so setToken never throws for this
                // reason.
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

    public void setGroupMemberName(String groupMemberName) {
        this.groupMemberName = groupMemberName;
    }

    public String getGroupMemberName() {
        return this.groupMemberName;
    }

    /**
     * @return Returns a list of SsoTokenExchangeData.
     */
    public List<SsoTokenExchangeData> getSsoTokenExchangeDatas() {
        return this.ssoTokenExchangeDatas;
    }

    /**
     * @param ssoTokenExchangeDatas The list of SsoTokenExchangeData to set.
     */
    public void setSsoTokenExchangeDatas(List<SsoTokenExchangeData> ssoTokenExchangeDatas) {
        this.ssoTokenExchangeDatas = ssoTokenExchangeDatas;
    }

    /**
     * @see com.obbenor.hadrian.api.AbstractRequest#reqVersionSet(java.lang.String)
     */
    public void reqVersionSet(String reqVersion) {
        // Forwards unchanged to the parent.
        super.reqVersionSet(reqVersion);
    }

    /**
     * @see com.obbenor.hadrian.api.AbstractRequest#setCorrelator(java.lang.String)
     */
    public void setCorrelator(String correlator) {
        // Forwards unchanged to the parent.
        super.setCorrelator(correlator);
    }

    @Override
    public int hashCode() {
        // Requests equal here have also passed super.equals. Using the parent's hash therefore
        // gives equal requests equal hashes, as long as the parent's hashCode agrees with its
        // equals.
        return super.hashCode();
    }
}
