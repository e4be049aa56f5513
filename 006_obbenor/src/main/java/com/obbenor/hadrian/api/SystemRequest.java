/*
 * Carries an operation name and an arbitrary payload to the server, and derives from the operation
 * the permission the caller needs.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * A request to the server itself: a logon (request data AuthInfo, or operation "authenticate"),
 * or an operation on a definition carried as the request data.
 */
public class SystemRequest extends AbstractRequest {
    private String operation;
    private Object requestData;

    /**
     * Needs the operation as the action on any "system" resource; without an operation, "execute".
     */
    public HaasResourcePermission requestedPermission() {
        // Example: operation "delete" needs ("system", "*", "delete"); a null operation needs
        // ("system", "*", "execute").
        return HaasResourcePermission.from("system", "*", operation == null ? "execute" : operation);
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Object getRequestData() {
        return requestData;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    public boolean equals(Object obj) {
        // The base request's fields must match first, then the operation and the payload.
        if (!super.equals(obj) || !(obj instanceof SystemRequest)) {
            return false;
        }
        SystemRequest other = (SystemRequest) obj;
        return StringUtil.areEqual(operation, other.operation) && StringUtil.areEqual(requestData, other.requestData);
    }

    public String toString() {
        // The payload prints through its own toString, so its text decides what appears here; a
        // null prints as "null".
        return super.toString() + ", operation - " + operation + ", requestData - " + requestData;
    }
}
