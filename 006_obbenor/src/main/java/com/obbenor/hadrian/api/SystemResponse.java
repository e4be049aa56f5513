/*
 * Holds the list of definitions the server returns, alongside the messages of the base response.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

/**
 * The server's answer to a SystemRequest and to any request it refuses: its messages tell the
 * outcome, and the response data carries the definitions that were read.
 */
public class SystemResponse extends AbstractResponse {
    /**
     * A raw List, so the types of its elements are not checked.
     */
    private List responseData;

    public List getResponseData() {
        return responseData;
    }

    public void setResponseData(List responseData) {
        this.responseData = responseData;
    }

    public boolean equals(Object obj) {
        // Equal only when the base response matches first and then the two result lists match.
        if (!super.equals(obj) || !(obj instanceof SystemResponse)) {
            return false;
        }
        return StringUtil.areEqual(responseData, ((SystemResponse) obj).responseData);
    }
}
