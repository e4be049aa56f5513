/*
 * An immutable message that carries only the ended session's id, so receivers can drop any state
 * kept under that id.
 */
package com.obbenor.hadrian.common.net;

/**
 * Sent through the dispatcher when a session (connection) ends.
 */
public class SessionEndNotification {

    private long sessionId;

    public SessionEndNotification(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }
}
