/*
 * Supplies the java.util.Timer instances on which session handshake and idle deadlines are
 * scheduled.
 */
package com.obbenor.hadrian.common.net;

import java.util.Timer;

/**
 * The timers that bound a session's TLS handshake and idle time.
 */
public interface SocketControlTimers {

    Timer getSslHandshakeTimer();

    Timer getSessionIdleTimer();
}
