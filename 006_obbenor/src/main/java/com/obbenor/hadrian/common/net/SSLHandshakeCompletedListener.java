/*
 * Called back with the negotiated SSLSession once a TLS handshake finishes.
 */
package com.obbenor.hadrian.common.net;

import javax.net.ssl.SSLSession;

/**
 * Told when an SSLChannelIO has completed its handshake.
 */
public interface SSLHandshakeCompletedListener {

    void handshakeCompleted(SSLSession session);
}
