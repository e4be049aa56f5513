/*
 * Stand-in for the outside authentication server: one client connection. Not part of the
 * project's own code.
 */
package com.obbenor.standin;

import com.obbenor.component.dispatcher.DispatchContext;
import com.obbenor.component.dispatcher.Dispatcher;
import com.obbenor.hadrian.api.ResponseHandler;
import com.obbenor.hadrian.common.net.ChannelIO;
import com.obbenor.hadrian.common.net.ChannelIoFactory;
import com.obbenor.hadrian.common.net.IoController;
import com.obbenor.hadrian.common.net.PlainChannelIO;
import com.obbenor.hadrian.common.net.SessionEndNotification;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads the documents of one connection through its ChannelIO (plain or TLS), hands each
 * {@code <idmbDoc>} document to the dispatcher under the connection's session id and writes each
 * response back. Whitespace between documents (the newline after each) is dropped.
 */
public class StandInSession implements Runnable, ResponseHandler
{
    private static Logger log = LogManager.getLogger(StandInSession.class);

    private static final byte[] DOC_END = "</idmbDoc>".getBytes(StandardCharsets.UTF_8);

    private long sessionId;

    private SocketChannel channel;

    private ChannelIoFactory factory;

    private Dispatcher dispatcher;

    private ChannelIO io;

    private Selector selector;

    private SelectionKey key;

    private byte[] pending = new byte[0];

    public StandInSession(long sessionId, SocketChannel channel, ChannelIoFactory factory, Dispatcher dispatcher)
    {
        this.sessionId = sessionId;
        this.channel = channel;
        this.factory = factory;
        this.dispatcher = dispatcher;
    }

    public void run()
    {
        try
        {
            channel.configureBlocking(false);
            selector = Selector.open();
            key = channel.register(selector, 0);
            io = factory.getChannelIO(sessionId, channel);
            ((PlainChannelIO) io).setIoController(new IoController(key));
            // the ChannelIO asks for the read or write interest it waits for
            while (!io.ready())
            {
                await(0);
            }
            ByteBuffer buffer = ByteBuffer.allocate(8192);
            while (true)
            {
                buffer.clear();
                int n = io.read(buffer);
                if (n < 0)
                {
                    break;
                }
                if (n == 0)
                {
                    await(SelectionKey.OP_READ);
                    continue;
                }
                received(buffer.array(), n);
            }
        } catch (Exception e)
        {
            log.debug("Session " + sessionId + " ended: " + e);
        } finally
        {
            dispatcher.handle(Dispatcher.OBJECT, new SessionEndNotification(sessionId), newContext());
            close();
        }
    }

    private void received(byte[] data, int length)
    {
        byte[] all = Arrays.copyOf(pending, pending.length + length);
        System.arraycopy(data, 0, all, pending.length, length);
        pending = all;
        while (true)
        {
            int start = 0;
            while (start < pending.length && Character.isWhitespace(pending[start]))
            {
                start++;
            }
            int end = indexOf(pending, DOC_END, start);
            if (end < 0)
            {
                pending = Arrays.copyOfRange(pending, start, pending.length);
                return;
            }
            byte[] document = Arrays.copyOfRange(pending, start, end + DOC_END.length);
            pending = Arrays.copyOfRange(pending, end + DOC_END.length, pending.length);
            dispatcher.handle(Dispatcher.STRING, document, newContext());
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from)
    {
        for (int i = from; i <= data.length - part.length; i++)
        {
            int j = 0;
            while (j < part.length && data[i + j] == part[j])
            {
                j++;
            }
            if (j == part.length)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new context for each request, as the dispatcher replaces its response handler.
     */
    private DispatchContext newContext()
    {
        DispatchContext ctx = new DispatchContext();
        ctx.setSessionId(sessionId);
        ctx.setResponseHandler(this);
        ctx.setLoggable(true);
        return ctx;
    }

    /**
     * Writes a response document (bytes) back to the client.
     */
    public synchronized void handleResponse(Object response)
    {
        ByteBuffer buffer = ByteBuffer.wrap((byte[]) response);
        try
        {
            while (buffer.hasRemaining())
            {
                if (io.write(buffer) == 0)
                {
                    await(SelectionKey.OP_WRITE);
                }
            }
            while (!io.flush())
            {
                await(SelectionKey.OP_WRITE);
            }
        } catch (IOException e)
        {
            log.debug("Session " + sessionId + ": cannot write the response: " + e.getMessage());
            close();
        }
    }

    private void await(int interest) throws IOException
    {
        if (interest != 0)
        {
            key.interestOps(interest);
        }
        selector.select(1000);
        selector.selectedKeys().clear();
        key.interestOps(0);
    }

    void close()
    {
        try
        {
            channel.close();
            if (selector != null)
            {
                selector.close();
            }
        } catch (IOException e)
        {
            log.debug("Session " + sessionId + ": " + e.getMessage());
        }
    }
}
