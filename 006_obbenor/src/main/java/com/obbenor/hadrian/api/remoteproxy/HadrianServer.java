/*
 * Opens one socket to the server, plain or TLS, and exchanges text documents over it. sendRequest
 * writes a whole request, and receiveResponse reads until a closing tag completes one response.
 * connect must run before either call. The socket and its streams are state shared by every call,
 * so responses are read in the order they arrive.
 */
package com.obbenor.hadrian.api.remoteproxy;

import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.common.net.SecureConnectionFactory;
import com.obbenor.hadrian.common.net.SslInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client connection to a server: plain TCP, or TLS when the ConnectParams carry an SslInfo. Each
 * request and each response is one UTF-8 {@code <idmbDoc>} document; a response ends with its
 * closing {@code </idmbDoc>} tag, and whitespace between documents is skipped.
 */
public class HadrianServer
{
    private static Logger log = LogManager.getLogger(HadrianServer.class);

    private static final byte[] DOC_END = "</idmbDoc>".getBytes(StandardCharsets.UTF_8);

    private Socket socket;

    private InputStream in;

    private OutputStream out;

    public void connect(ConnectParams params) throws IOException
    {
        SslInfo sslInfo = params.getSslInfo();
        if (sslInfo == null)
        {
            socket = new Socket(params.getHost(), params.getPort());
        } else
        {
            SecureConnectionFactory factory = new SecureConnectionFactory(sslInfo);
            SSLContext context = factory.getSSLContext();
            // The engine serves only to ask the factory which protocols and cipher suites to
            // enable.
            SSLEngine engine = context.createSSLEngine();
            SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(params.getHost(), params.getPort());
            sslSocket.setEnabledProtocols(factory.getProtocolsToBeSupported(engine));
            sslSocket.setEnabledCipherSuites(factory.getCiphersToBeSupported(engine));
            SSLParameters sslParams = sslSocket.getSSLParameters();
            // Makes the handshake check that the server certificate matches the host name, as
            // HTTPS does.
            sslParams.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(sslParams);
            // Handshaking here makes certificate or protocol failures surface from connect rather
            // than from the first write.
            sslSocket.startHandshake();
            socket = sslSocket;
        }
        in = new BufferedInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        log.debug("Connected to " + params.getHost() + ":" + params.getPort() + (sslInfo != null ? " (TLS)" : ""));
    }

    public void sendRequest(String request) throws IOException
    {
        out.write(request.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public String receiveResponse() throws IOException
    {
        ByteArrayOutputStream doc = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < DOC_END.length)
        {
            int b = in.read();
            if (b == -1)
            {
                throw new EOFException("Connection closed before the end of the response");
            }
            // Whitespace before a document starts, such as a newline after the previous one, is
            // dropped.
            if (doc.size() == 0 && Character.isWhitespace(b))
            {
                continue;
            }
            doc.write(b);
            // matched counts the bytes of the end tag that close the buffer; on a mismatch it
            // restarts at 1 if the byte is '<', else at 0. Example: "</idmb</idmbDoc>" reaches 5,
            // drops to 1 at the second '<', then reaches 10.
            matched = (b == DOC_END[matched]) ? matched + 1 : (b == DOC_END[0] ? 1 : 0);
        }
        // Decoding once the whole document has arrived keeps multi-byte characters intact; bytes
        // after the tag stay in the stream for the next call.
        return new String(doc.toByteArray(), StandardCharsets.UTF_8);
    }

    public void disconnect()
    {
        try
        {
            if (socket != null)
            {
                socket.close();
            }
        } catch (IOException e)
        {
            log.debug("Error closing connection: " + e.getMessage());
        }
        // Errors are only logged, and the socket is cleared so that a repeated call does nothing.
        socket = null;
    }
}
