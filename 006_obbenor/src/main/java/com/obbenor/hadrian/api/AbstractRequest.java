/*
 * Adds to ApiMessage what the dispatcher handles for every request: the permission each subclass
 * must name, the client's version and a context object. Identity is the correlator alone, so two
 * requests with the same correlator are equal and hash alike, whatever else they carry.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * Base of the requests. The request version and the dispatch context use non-bean accessor names,
 * so the converters never write them to XML.
 */
public abstract class AbstractRequest extends ApiMessage implements Request {
    private String reqVersion;
    private Object context;

    /**
     * Each concrete request type must supply its HaasResourcePermission.
     */
    public abstract HaasResourcePermission requestedPermission();

    /**
     * Sets the request specification version given in the client document.
     *
     * @param reqVersion the version attribute of the envelope
     */
    public void reqVersionSet(String reqVersion) {
        this.reqVersion = reqVersion;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    /**
     * @return the dispatch context set by the dispatcher, which a listener answers through
     */
    public Object contextGet() {
        return context;
    }

    /**
     * Requests are equal on the correlator; the version and the context take no part.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractRequest)) {
            return false;
        }
        return StringUtil.areEqual(getCorrelator(), ((AbstractRequest) obj).getCorrelator());
    }

    /**
     * Hashes the correlator only, matching equals; a null correlator gives 0.
     */
    public int hashCode() {
        return getCorrelator() == null ? 0 : getCorrelator().hashCode();
    }

    /**
     * Shows only the simple class name and the correlator, for example "XRequest: correlator -
     * c1".
     */
    public String toString() {
        return getClass().getSimpleName() + ": correlator - " + getCorrelator();
    }
}
