package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

/**
 * Response returned from a Sso Token Synchronization
 */
public class SsoTokenSynchronizationResponse extends AbstractAuthResponse {

   
    private List<SsoTokenExchangeData> ssoTokenExchangeDatas;
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof SsoTokenSynchronizationResponse)) {
            return false;
        }

        SsoTokenSynchronizationResponse other = (SsoTokenSynchronizationResponse) obj;
        // The lists are compared by their contents. Two responses whose lists hold equal items are
        // equal even when they do not share the same list instance.
        return StringUtil.areEqual(this.ssoTokenExchangeDatas, other.ssoTokenExchangeDatas);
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
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Shows only the exchange data list, with no superclass fields. Returns null when the list
        // was never set.
        if (this.ssoTokenExchangeDatas != null) {
            return this.ssoTokenExchangeDatas.toString();
        }
        return null;
    }
}
