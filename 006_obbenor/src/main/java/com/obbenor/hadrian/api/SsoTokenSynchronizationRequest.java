/*
 * Request naming a host, a port and a group member name, asking for "execute" on the
 * "authentication" resource. equals compares these three after the parent's state. reqVersionSet
 * and setCorrelator only forward to the parent.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Formal request for Sso Token Synchronization.
 */
public class SsoTokenSynchronizationRequest extends AbstractRequest {

    private String host;

    /**
     * Held as text; nothing here checks that it is numeric.
     */
    private String port;

    private String groupMemberName;

    @Override
    public HaasResourcePermission requestedPermission() {
        // The permission is fixed and does not depend on host, port or group member.
        return HaasResourcePermission.from("authentication", "*", "execute");
    }

    public String getHost() {
        return this.host;
    }

    public String getPort() {
        return this.port;
    }

    public String getGroupMemberName() {
        return this.groupMemberName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setGroupMemberName(String groupMemberName) {
        this.groupMemberName = groupMemberName;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent's fields must match before host, port and groupMemberName are compared.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof SsoTokenSynchronizationRequest))
            return false;
        SsoTokenSynchronizationRequest other = (SsoTokenSynchronizationRequest) obj;
        
        // The other request's host, port and groupMemberName may be null; null matches only null.
        return StringUtil.areEqual(other.getHost(), this.host) && StringUtil.areEqual(other.getPort(), this.port)
                && StringUtil.areEqual(other.getGroupMemberName(), this.groupMemberName);
    }
    
    /**
     * @see com.obbenor.hadrian.api.AbstractRequest#reqVersionSet(java.lang.String)
     */
    public void reqVersionSet(String reqVersion) {
        // Forwards unchanged; no field of this class is touched.
        super.reqVersionSet(reqVersion);
    }
    
    /**
     * @see com.obbenor.hadrian.api.AbstractRequest#setCorrelator(java.lang.String)
     */
    public void setCorrelator(String correlator) {
        // Forwards unchanged to the parent.
        super.setCorrelator(correlator);
    }
}
