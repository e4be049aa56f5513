package com.obbenor.hadrian.api;

/**
 * Receives the answer to a request: a response object, or the marshalled bytes of one.
 */
public interface ResponseHandler {

    void handleResponse(Object response);
}
