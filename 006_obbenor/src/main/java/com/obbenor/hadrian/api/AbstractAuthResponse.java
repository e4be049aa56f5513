/*
 * Adds the applicationOutputs Properties to AbstractResponse and includes it in copying and
 * equality. updateFromOther copies the base fields first and takes the outputs only from another
 * AbstractAuthResponse; the Properties object is then shared, not copied.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * Base of the responses to authentication and token requests; they carry the outputs the
 * application is given for the authenticated user.
 */
public abstract class AbstractAuthResponse extends AbstractResponse {
    private Properties applicationOutputs;

    public Properties getApplicationOutputs() {
        return applicationOutputs;
    }

    public void setApplicationOutputs(Properties applicationOutputs) {
        this.applicationOutputs = applicationOutputs;
    }

    public void updateFromOther(AbstractResponse sourceResponse) {
        super.updateFromOther(sourceResponse);
        if (sourceResponse instanceof AbstractAuthResponse) {
            this.applicationOutputs = ((AbstractAuthResponse) sourceResponse).applicationOutputs;
        }
    }

    /**
     * hashCode stays inherited from AbstractResponse. That stays consistent with this equals,
     * because super.equals already requires equal correlators.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj) || !(obj instanceof AbstractAuthResponse)) {
            return false;
        }
        return StringUtil.areEqual(applicationOutputs, ((AbstractAuthResponse) obj).applicationOutputs);
    }
}
