/*
 * Supplies the fakes the console tests run against. RecordingAgent answers reads from fixed beans
 * and records every create, update and delete in a list, after an optional delay or failure.
 * ScriptedServer reads one idmbDoc document at a time from a loopback socket, records the request
 * and writes back the next scripted response through the envelope and converters built by
 * envelope(). The window helpers poll Window.getWindows to find, answer or close dialogs, while
 * findAll and find walk component trees by class and name.
 */
package com.obbenor.hadrian.client.gui;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterSslInfo;
import com.obbenor.hadrian.api.CipherConfigProperties;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.api.TokenGroupDef;
import com.obbenor.hadrian.api.TokenGroupInfoDef;
import com.obbenor.hadrian.client.gui.proxy.GUIConverters;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;
import com.obbenor.hadrian.common.xml.ConversionController;
import com.obbenor.hadrian.common.xml.FilteredConverter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;

/**
 * Helpers of the console tests: an in-memory agent, a loopback server answering scripted responses,
 * and lookups of the windows the console opens.
 */
public class ConsoleTestSupport {

    /** An agent holding one definition of each kind; it records what it is asked to save. */
    public static class RecordingAgent implements IGUIAgent {
        /**
         * Synchronized so that saves made on other threads and reads by the test see one list;
         * every create, update and delete appends its bean here.
         */
        public final List<Object> updates = Collections.synchronizedList(new ArrayList<Object>());
        /**
         * When set, every create, update and delete throws this exception after the delay and
         * records nothing.
         */
        public GUIException failure;
        /**
         * The sleep before each save, in milliseconds; it is zero by default, so saves return at
         * once.
         */
        public long delayMillis;
        /**
         * The getters return these beans themselves, so a test may change them and the console
         * sees the changes.
         */
        public SysGlobalsDef globals = new SysGlobalsDef();
        public TokenGroupDef tokenGroup = TokenGroupDef.makeInstance();

        public RecordingAgent() {
            globals.setName("globals");
            TokenGroupInfoDef info = new TokenGroupInfoDef();
            info.setName("m1");
            info.setHost("host1");
            info.setPort(443);
            // A mutable ArrayList rather than the fixed-size Arrays.asList view, so code that adds
            // or removes members does not fail.
            tokenGroup.setTokenGroupInfoDefs(new ArrayList<TokenGroupInfoDef>(Arrays.asList(info)));
        }

        /**
         * Logon and logoff accept any input and keep no state.
         */
        public void logon(String host, int port, String userid, String password) {
        }

        public void logoff() {
        }

        public List<String> getPermissions() {
            return new ArrayList<String>();
        }

        /**
         * Returns one plain accepter and one secure accepter with empty SSL info, so both kinds
         * are present; each call builds new objects.
         */
        public List getAccepterList() {
            AccepterDefinition plain = new AccepterDefinition();
            AccepterDefinition secure = new AccepterDefinition();
            secure.setSecureConnection(true);
            secure.setSslInfo(new AccepterSslInfo());
            return Arrays.asList(plain, secure);
        }

        public SysSslInfoDef getSslInfoDef() {
            SysSslInfoDef ssl = new SysSslInfoDef();
            ssl.setKeyStoreFile("keys.p12");
            // Uses the SEAS default protocol, the same one CipherConfigPropertiesTest expects
            // among the loaded SEAS protocols.
            ssl.setProtocol(CipherConfigProperties.getDefaultProtocol("SEAS"));
            return ssl;
        }

        public SysTruststoreDef getTruststoreDef() {
            return new SysTruststoreDef();
        }

        public SysGlobalsDef getGlobalsDef() {
            return globals;
        }

        public SysSsoInfoDef getSsoInfoDef() {
            return new SysSsoInfoDef();
        }

        /** No Kerberos definition is stored. */
        public KerberosDef getKerberosDef() {
            return null;
        }

        public TokenGroupDef getTokenGroupDef() {
            return tokenGroup;
        }

        /**
         * Every list of other bean classes is empty.
         */
        public List getList(Class beanClass) {
            return new ArrayList();
        }

        /**
         * Create and delete share update, so all three land in the same updates list with the same
         * delay and failure, and the list cannot tell them apart.
         */
        public void create(Object bean) throws GUIException {
            update(bean);
        }

        public void update(Object bean) throws GUIException {
            try {
                // An interrupt ends the sleep early and restores the interrupt flag; the save
                // still goes ahead.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure != null) {
                throw failure;
            }
            updates.add(bean);
        }

        public void delete(Object bean) throws GUIException {
            update(bean);
        }
    }

    /** A server on the loopback address that answers each request with the next scripted response. */
    public static class ScriptedServer implements AutoCloseable {
        /**
         * Holds each decoded request in arrival order.
         */
        public final List<SystemRequest> requests = Collections.synchronizedList(new ArrayList<SystemRequest>());
        /**
         * Set only when the client closes its end, which ends the read loop; it is volatile
         * because the test polls it from another thread.
         */
        public volatile boolean closedByClient;
        private final ServerSocket socket;
        private final FilteredConverter envelope = envelope();

        public ScriptedServer(SystemResponse... responses) throws Exception {
            // Port 0 picks a free port, with a backlog of 5, and binding to the loopback address
            // keeps the server off the network; getPort reports the port that was chosen.
            socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            // Responses are used in order, one per request; a request beyond the script makes
            // removeFirst throw, and the catch below then ends the thread.
            final LinkedList<SystemResponse> script = new LinkedList<SystemResponse>(Arrays.asList(responses));
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // Only one connection is ever accepted and served.
                    try (Socket s = socket.accept()) {
                        InputStream in = s.getInputStream();
                        String doc;
                        while ((doc = readDocument(in)) != null) {
                            requests.add((SystemRequest) envelope.unmarshall(doc));
                            // Each reply is written as UTF-8 right after its request is recorded,
                            // so by the time the client reads a reply, its request is already in
                            // requests.
                            s.getOutputStream().write(envelope.marshall(script.removeFirst()).getBytes(StandardCharsets.UTF_8));
                        }
                        closedByClient = true;
                    } catch (Exception e) {
                        // the test sees what was recorded
                    }
                }
            });
            // A daemon thread, so a server left blocked in accept does not keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }

        public int getPort() {
            return socket.getLocalPort();
        }

        public void close() throws Exception {
            // Closing the server socket makes a pending accept throw, which ends the thread; a
            // connection already accepted stays open until the client closes it.
            socket.close();
        }

        /**
         * Reads byte by byte until the bytes so far, decoded as UTF-8, end with the closing
         * envelope tag, then returns them trimmed; end of stream before that returns null, which
         * is how the loop learns the client closed.
         */
        private static String readDocument(InputStream in) throws Exception {
            ByteArrayOutputStream doc = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                doc.write(b);
                // Checking after each byte lets one connection carry several documents with no
                // length prefix, since each document ends exactly at its closing tag.
                if (doc.toString("UTF-8").endsWith("</idmbDoc>")) {
                    return doc.toString("UTF-8").trim();
                }
            }
            return null;
        }
    }

    /**
     * Builds an envelope whose next converter is a fresh ConversionController filled by
     * GUIConverters.register, so each caller gets its own converter chain.
     */
    public static FilteredConverter envelope() {
        ConversionController controller = new ConversionController();
        FilteredConverter envelope = new FilteredConverter();
        envelope.setNextConverter(controller);
        GUIConverters.register(controller);
        return envelope;
    }

    /** Waits up to 10 s for a showing dialog of the class. */
    public static <T extends Window> T waitForWindow(Class<T> windowClass) throws InterruptedException {
        // 100 rounds of 100 ms give the 10 s limit; the first showing window of the class in
        // getWindows order wins, and null means none appeared in time.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (windowClass.isInstance(w) && w.isShowing()) {
                    return windowClass.cast(w);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Closes the next dialog that shows, such as an error message, from another thread. */
    public static void closeNextDialog() {
        Thread closer = new Thread(new Runnable() {
            public void run() {
                try {
                    // If no dialog shows within the wait, nothing is closed and the thread simply
                    // ends.
                    JDialog dialog = waitForWindow(JDialog.class);
                    if (dialog != null) {
                        dialog.dispose();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
    }

    /** Presses the button with the text in the next dialog that shows, from another thread. */
    public static void answerNextDialog(final String buttonText) {
        Thread answerer = new Thread(new Runnable() {
            public void run() {
                try {
                    JDialog dialog = waitForWindow(JDialog.class);
                    // Every button whose text matches is clicked, each through invokeLater so the
                    // click runs on the event thread.
                    for (Component c : findAll(dialog, javax.swing.JButton.class, null)) {
                        if (buttonText.equals(((javax.swing.JButton) c).getText())) {
                            javax.swing.SwingUtilities.invokeLater(((javax.swing.JButton) c)::doClick);
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        answerer.setDaemon(true);
        answerer.start();
    }

    /** Closes every showing dialog. */
    public static void closeDialogs() {
        for (Window w : Window.getWindows()) {
            // Only showing dialogs are disposed; hidden dialogs and other kinds of window are left
            // alone.
            if (w instanceof JDialog && w.isShowing()) {
                w.dispose();
            }
        }
    }

    /** Every component of the class with the name (any name for null) inside the container. */
    public static List<Component> findAll(Container container, Class<?> componentClass, String name) {
        // The search is depth-first: a match is added before its own children are searched, so
        // results follow component order, and a match that is itself a container is searched as
        // well.
        List<Component> found = new ArrayList<Component>();
        for (Component c : container.getComponents()) {
            if (componentClass.isInstance(c) && (name == null || name.equals(c.getName()))) {
                found.add(c);
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, componentClass, name));
            }
        }
        return found;
    }

    /** The first component of the class with the name inside the container. */
    public static <T> T find(Container container, Class<T> componentClass, String name) {
        for (Component c : container.getComponents()) {
            // Unlike findAll, name must not be null here, since name.equals is called on it; the
            // first depth-first match is returned, or null when there is none.
            if (componentClass.isInstance(c) && name.equals(c.getName())) {
                return componentClass.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, componentClass, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
