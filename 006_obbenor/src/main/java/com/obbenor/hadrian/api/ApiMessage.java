package com.obbenor.hadrian.api;

/**
 * Base of every request and response exchanged with the server. A response carries the
 * correlator of the request it answers, so a client can pair the two.
 */
public abstract class ApiMessage {
    private String correlator;

    public String getCorrelator() {
        return correlator;
    }

    public void setCorrelator(String correlator) {
        this.correlator = correlator;
    }
}
