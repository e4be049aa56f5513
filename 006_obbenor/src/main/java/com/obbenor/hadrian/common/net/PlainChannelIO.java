/*
 * Passes every read and write straight to the wrapped ByteChannel, so it is ready at once and
 * never has anything buffered to flush.
 */
package com.obbenor.hadrian.common.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

/**
 * Plain channel I/O: reads and writes go straight to the channel.
 */
public class PlainChannelIO implements ChannelIO {

    protected ByteChannel channel;

    /**
     * Starts as a key-less controller, whose calls do nothing, until setIoController supplies one
     * bound to a selection key.
     */
    protected IoController ioController = new IoController();

    public PlainChannelIO(ByteChannel channel) {
        this.channel = channel;
    }

    public void setIoController(IoController ioController) {
        this.ioController = ioController;
    }

    @Override
    public boolean ready() throws Exception {
        return true;
    }

    @Override
    public int read(ByteBuffer dst) throws IOException {
        return channel.read(dst);
    }

    @Override
    public int write(ByteBuffer src) throws IOException {
        return channel.write(src);
    }

    @Override
    public boolean flush() throws IOException {
        // Writes are never buffered here, so nothing is ever pending.
        return true;
    }
}
