/*
 * Wraps an optional selection key so that session code can ask for I/O readiness the same way on
 * selector and blocking channels; without a key, every call does nothing.
 */
package com.obbenor.hadrian.common.net;

import java.nio.channels.SelectionKey;

/**
 * Asks to be called again when a session's channel can be written or read. With a selector the
 * interest is set on the channel's key; a blocking channel has no key, and its owner simply calls
 * the ChannelIO again.
 */
public class IoController {

    private SelectionKey key;

    public IoController() {
    }

    public IoController(SelectionKey key) {
        this.key = key;
    }

    public void turnOnWriteInterest() {
        if (key != null) {
            // The OR keeps the interests already set, so asking for write never drops read.
            key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
        }
    }

    public void turnOnReadInterest(Object attachment) {
        if (key != null) {
            // A null attachment keeps the key's current one rather than clearing it.
            if (attachment != null) {
                key.attach(attachment);
            }
            key.interestOps(key.interestOps() | SelectionKey.OP_READ);
        }
    }
}
