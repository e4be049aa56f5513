package com.obbenor.hadrian.api;

/**
 * A request handed through the dispatcher: it names the permission the caller needs and carries
 * the dispatch context of the session it came from.
 */
public interface Request {

    /**
     * @return the permission the authorization filter checks before the request is broadcast
     */
    HaasResourcePermission requestedPermission();

    /**
     * @param context the dispatch context (session id, subject, response handler) of the request
     */
    void setContext(Object context);
}
