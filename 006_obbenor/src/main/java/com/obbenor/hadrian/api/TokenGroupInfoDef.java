/*
 * Extends a host definition with the settings for connecting securely to one token group member:
 * whether to connect securely, the protocol, the alias of the key and certificate, and the cipher
 * suites allowed.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

/**
 * One member of a token group: its host and port, and how to connect to it securely.
 */
public class TokenGroupInfoDef extends HostConfigDef {
    /**
     * A Boolean, so null (unset) is kept apart from false.
     */
    private Boolean secure;
    private String protocol;
    private String keyCertAlias;
    /**
     * The cipher suite names to allow; the setter stores the list as given.
     */
    private List<String> cipherSuites;

    public Boolean getSecure() {
        return secure;
    }

    public void setSecure(Boolean secure) {
        this.secure = secure;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getKeyCertAlias() {
        return keyCertAlias;
    }

    public void setKeyCertAlias(String keyCertAlias) {
        this.keyCertAlias = keyCertAlias;
    }

    public List<String> getCipherSuites() {
        return cipherSuites;
    }

    public void setCipherSuites(List<String> cipherSuites) {
        this.cipherSuites = cipherSuites;
    }

    public boolean equals(Object obj) {
        // The inherited host fields must match first, then all four security settings.
        if (!super.equals(obj) || !(obj instanceof TokenGroupInfoDef)) {
            return false;
        }
        TokenGroupInfoDef other = (TokenGroupInfoDef) obj;
        return StringUtil.areEqual(secure, other.secure) && StringUtil.areEqual(protocol, other.protocol)
                && StringUtil.areEqual(keyCertAlias, other.keyCertAlias)
                && StringUtil.areEqual(cipherSuites, other.cipherSuites);
    }
}
