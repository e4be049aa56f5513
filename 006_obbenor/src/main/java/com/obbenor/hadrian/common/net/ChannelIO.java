/*
 * Gives a session one I/O surface over plain or TLS transport: callers wait for ready, then read
 * and write, and call flush until it returns true.
 */
package com.obbenor.hadrian.common.net;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The I/O of one session's channel: plain, or TLS on top of it.
 */
public interface ChannelIO {

    /**
     * @return true once the channel can carry application data (e.g. the TLS handshake is done)
     */
    boolean ready() throws Exception;

    int read(ByteBuffer dst) throws IOException;

    int write(ByteBuffer src) throws IOException;

    /**
     * @return true if nothing is left to send
     */
    boolean flush() throws IOException;
}
