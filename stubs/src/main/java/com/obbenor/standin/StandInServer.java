/*
 * Stand-in for the outside authentication server (the seas.* settings of 001/004) and the server of
 * the GUI console. Not part of the project's own code: a TCP (and TLS) acceptor on this machine that
 * feeds each request document into the project's own DispatcherImpl.
 */
package com.obbenor.standin;

import com.obbenor.component.authentication.xml.AuthRequestConverter;
import com.obbenor.component.authentication.xml.AuthResponseConverter;
import com.obbenor.component.dispatcher.DispatcherImpl;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.client.gui.proxy.GUIConverters;
import com.obbenor.hadrian.common.NameValuePair;
import com.obbenor.hadrian.common.config.RequestListener;
import com.obbenor.hadrian.common.net.ChannelIoFactory;
import com.obbenor.hadrian.common.net.PlainChannelIO;
import com.obbenor.hadrian.common.net.SecureChannelIOFactory;
import com.obbenor.hadrian.common.net.SecureConnectionFactory;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.xml.ConversionController;
import com.obbenor.hadrian.common.xml.FilteredConverter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settings (system properties): standin.host (127.0.0.1), standin.port (9600), standin.users
 * (stubs/standin/users.properties), standin.definitions (the console's definitions at the start, a
 * systemResponse document: stubs/standin/definitions.xml); for a TLS port
 * standin.securePort with standin.keyStore, standin.keyStorePassword, standin.keyStoreType (PKCS12),
 * standin.alias and the trust store of the client certificates standin.trustStore,
 * standin.trustStorePassword, standin.trustStoreType (default: the key store).
 */
public class StandInServer
{
    private static Logger log = LogManager.getLogger(StandInServer.class);

    private DispatcherImpl dispatcher = new DispatcherImpl();

    private AtomicLong sessions = new AtomicLong();

    private List<ServerSocketChannel> acceptors = new ArrayList<ServerSocketChannel>();

    private List<SecureChannelIOFactory> secureFactories = new ArrayList<SecureChannelIOFactory>();

    public StandInServer(Users users) throws Exception
    {
        this(users, null);
    }

    /**
     * @param definitions the file of the console's definitions at the start, or null for none
     */
    public StandInServer(Users users, String definitions) throws Exception
    {
        ConversionController transformer = new ConversionController();
        // the converters of the documents the GUI console exchanges with its server
        GUIConverters.register(transformer);
        FilteredConverter envelope = new FilteredConverter();
        envelope.setNextConverter(transformer);
        dispatcher.setTransformer(transformer);
        dispatcher.setEnvelopeConverter(envelope);

        List<NameValuePair> converters = new ArrayList<NameValuePair>();
        converters.add(new NameValuePair("authenticationRequest", new AuthRequestConverter()));
        converters.add(new NameValuePair("authenticationResponse", new AuthResponseConverter()));
        dispatcher.setConverters(converters);

        List<RequestListener> listeners = new ArrayList<RequestListener>();
        AuthenticationListener authentication = new AuthenticationListener(users);
        RequestListener listener = new RequestListener();
        listener.setListener(authentication);
        listener.setFilter(authentication);
        listeners.add(listener);
        List seed = new ArrayList();
        if (definitions != null)
        {
            String xml = new String(Files.readAllBytes(Paths.get(definitions)), StandardCharsets.UTF_8);
            seed = ((SystemResponse) envelope.unmarshall(xml)).getResponseData();
        }
        DefinitionsListener console = new DefinitionsListener(users, seed);
        listener = new RequestListener();
        listener.setListener(console);
        listener.setFilter(console);
        listeners.add(listener);
        dispatcher.setRequestListeners(listeners);

        StandInAuthenticator authenticator = new StandInAuthenticator(users);
        dispatcher.setHaasAuthenticator(authenticator);
        dispatcher.setHaasAuthorizer(new StandInAuthorizer(users, authenticator.anonymousSubject()));
        dispatcher.start();
    }

    /**
     * Accepts connections on host:port (0 = any free port), over TLS when sslInfo is given.
     *
     * @return the port listened on
     */
    public int listen(String host, int port, SslInfo sslInfo) throws IOException
    {
        ChannelIoFactory factory;
        if (sslInfo == null)
        {
            factory = (sessionId, channel) -> new PlainChannelIO(channel);
        } else
        {
            SecureChannelIOFactory secure = new SecureChannelIOFactory(new SecureConnectionFactory(sslInfo));
            secureFactories.add(secure);
            factory = secure;
        }
        ServerSocketChannel acceptor = ServerSocketChannel.open();
        acceptor.bind(new InetSocketAddress(host, port));
        acceptors.add(acceptor);
        int bound = ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
        new Thread(() -> accept(acceptor, factory), "standin-" + bound).start();
        return bound;
    }

    private void accept(ServerSocketChannel acceptor, ChannelIoFactory factory)
    {
        try
        {
            while (true)
            {
                SocketChannel channel = acceptor.accept();
                long sessionId = sessions.incrementAndGet();
                Thread session = new Thread(new StandInSession(sessionId, channel, factory, dispatcher), "standin-session-" + sessionId);
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException e)
        {
            log.debug("Acceptor closed: " + e.getMessage());
        }
    }

    /**
     * @return the number of connections accepted so far
     */
    public long getSessionCount()
    {
        return sessions.get();
    }

    public void stop() throws IOException
    {
        for (ServerSocketChannel acceptor : acceptors)
        {
            acceptor.close();
        }
        for (SecureChannelIOFactory secure : secureFactories)
        {
            secure.getSslHandshakeTimer().cancel();
            secure.getSessionIdleTimer().cancel();
        }
    }

    public static void main(String[] args) throws Exception
    {
        String host = System.getProperty("standin.host", "127.0.0.1");
        StandInServer server = new StandInServer(new Users(System.getProperty("standin.users", "stubs/standin/users.properties")),
                System.getProperty("standin.definitions", "stubs/standin/definitions.xml"));
        int port = server.listen(host, Integer.parseInt(System.getProperty("standin.port", "9600")), null);
        System.out.println("Stand-in server listening on " + host + ":" + port);
        String securePort = System.getProperty("standin.securePort");
        if (securePort != null)
        {
            SslInfo sslInfo = new SslInfo();
            sslInfo.setKeyStoreFile(System.getProperty("standin.keyStore"));
            sslInfo.setKeyStorePassword(System.getProperty("standin.keyStorePassword"));
            sslInfo.setKeyStoreType(System.getProperty("standin.keyStoreType", "PKCS12"));
            sslInfo.setClientAlias(System.getProperty("standin.alias"));
            sslInfo.setTrustStoreFile(System.getProperty("standin.trustStore", sslInfo.getKeyStoreFile()));
            sslInfo.setTrustStorePassword(System.getProperty("standin.trustStorePassword", sslInfo.getKeyStorePassword()));
            sslInfo.setTrustStoreType(System.getProperty("standin.trustStoreType", sslInfo.getKeyStoreType()));
            port = server.listen(host, Integer.parseInt(securePort), sslInfo);
            System.out.println("Stand-in server listening (TLS) on " + host + ":" + port);
        }
    }
}
