/*
 * Creates the per-connection TLS wrapper: each call builds a fresh SSLEngine from the secure
 * factory's context, limits its protocols and cipher suites, puts it in server mode requiring
 * client certificates, and pairs it with the channel in an SSLChannelIO. The factory also owns two
 * timers that callers fetch to schedule handshake and idle-session tasks, and each timer purges
 * itself every 5 seconds.
 */
package com.obbenor.hadrian.common.net;

import com.obbenor.security.provider.SecurityProperties;

import java.io.IOException;
import java.nio.channels.ByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SecureChannelIOFactory implements ChannelIoFactory, SocketControlTimers {

    private static Logger log = LogManager.getLogger(SecureChannelIOFactory.class);

    private SecureConnectionFactory secureFactory;
    private Timer sslHandshakeTimer = null;
    private Timer sessionIdleTimer = null;


    public SecureChannelIOFactory(SecureConnectionFactory secureFactory) {
        this.secureFactory = secureFactory;
        // Each java.util.Timer runs its own background thread, so every factory instance adds two
        // threads.
        sslHandshakeTimer = new Timer();
        sessionIdleTimer = new Timer();


        // We need to make sure that the timers are purged
        // we have to keep a reference to the timers so that
        // we only purge the timers created in this application -
        // not a global one...
        sslHandshakeTimer.scheduleAtFixedRate(new TimerCleanupTask(sslHandshakeTimer), 5000, 5000);
        // A cancelled TimerTask stays in its timer's queue until it would have run, so the
        // periodic purge keeps cancelled tasks from piling up, such as handshake timeouts
        // cancelled when the handshake completes.
        sessionIdleTimer.scheduleAtFixedRate(new TimerCleanupTask(sessionIdleTimer), 5000, 5000);

    }

    @Override
    public ChannelIO getChannelIO(long sessionId, ByteChannel channel) throws IOException {

        SSLContext sslContext = secureFactory.getSSLContext();
        SSLEngine sslEngine = sslContext.createSSLEngine();

        // If configuration throws an IOException, no SSLChannelIO is created for the session.
        initEngine(sslEngine);

        SSLChannelIO cio = new SSLChannelIO(sessionId, channel, sslEngine);
        return cio;
    }

    private void initEngine(SSLEngine sslEngine) throws IOException {

        String[] protocols = this.secureFactory.getProtocolsToBeSupported(sslEngine);

        sslEngine.setEnabledProtocols(protocols);

        if (log.isDebugEnabled()) {
            log.debug("Enabled Protocols: " + SecureConnectionFactory.sa2s(sslEngine.getEnabledProtocols()));
        }

        String[] enabledCipherSuites = this.secureFactory.getCiphersToBeSupported(sslEngine);
        // In FIPS mode only approved suites are kept: for [A, B] where only B is approved, the
        // engine gets [B]; if none are approved, the IOException lists the whole original set.
        if (SecurityProperties.getFipsMode()) {
            final ArrayList<String> fipsCiphers = new ArrayList<String>();
            for (final String cipher : enabledCipherSuites) {
                if (FipsUtil.isFipsApprovedCipher(cipher)) {
                    fipsCiphers.add(cipher);
                }
            }
            if (fipsCiphers.size() == 0) {
                throw new IOException("Selected ciphers not allowed in FIPS mode: " + Arrays.deepToString(enabledCipherSuites));
            }
            enabledCipherSuites = fipsCiphers.toArray(new String[fipsCiphers.size()]);
        }
        sslEngine.setEnabledCipherSuites(enabledCipherSuites);

        if (log.isTraceEnabled()) {
            log.trace("Enabled CipherSuites: " + SecureConnectionFactory.sa2s(enabledCipherSuites));
        }

        sslEngine.setUseClientMode(false);
        // With client auth required, the handshake fails when the client presents no certificate.
        sslEngine.setNeedClientAuth(true);
    }

    @Override
    public Timer getSslHandshakeTimer() {
        return sslHandshakeTimer;
    }

    @Override
    public Timer getSessionIdleTimer() {
        return sessionIdleTimer;
    }

    private class TimerCleanupTask extends TimerTask {

        Timer timer;

        public TimerCleanupTask(Timer timer) {

            this.timer = timer;
        }

        @Override
        public void run() {

            timer.purge();
        }
    }

}
