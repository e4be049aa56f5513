/*
 * Runs a small SMTP responder on a loopback port in a background thread and keeps the text of
 * every message it receives, so tests can read mails back with lastMailTo. The constructor opens
 * the socket and starts the thread. The mails list is shared between that thread and the test
 * threads.
 */
package cd.admincenter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local SMTP server for the tests: takes every mail and keeps its text (headers and body).
 */
class SmtpSink implements Runnable {

	final ServerSocket server;

	final List<String> mails = new CopyOnWriteArrayList<>();

	SmtpSink() throws Exception {
		// Port 0 lets the system pick a free port, which port() then reports.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "smtp-sink");
		// As a daemon, this thread does not keep the JVM running once the tests finish.
		thread.setDaemon(true);
		thread.start();
	}

	int port() {
		return server.getLocalPort();
	}

	/** The text of the last mail whose headers name the address, or null. */
	String lastMailTo(String address) {
		for (int i = mails.size() - 1; i >= 0; i--) {
			// Scans from the newest mail back, so the latest match wins. The check is a plain
			// substring test on "To: " plus the address.
			if (mails.get(i).contains("To: " + address)) {
				return mails.get(i);
			}
		}
		return null;
	}

	@Override
	public void run() {
		while (true) {
			try (Socket socket = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
				out.print("220 sink\r\n");
				out.flush();
				String line;
				while ((line = in.readLine()) != null) {
					// Upper-casing makes the command checks case-insensitive.
					String command = line.toUpperCase();
					if (command.startsWith("DATA")) {
						out.print("354 go on\r\n");
						out.flush();
						StringBuilder mail = new StringBuilder();
						// Every line up to the lone "." terminator becomes part of the mail, and
						// the terminator itself is not stored.
						while (!(line = in.readLine()).equals(".")) {
							mail.append(line).append('\n');
						}
						mails.add(mail.toString());
					} else if (command.startsWith("QUIT")) {
						out.print("221 bye\r\n");
						out.flush();
						break;
					}
					// Every command except QUIT gets 250, including the end of DATA, which
					// acknowledges the stored mail.
					out.print("250 ok\r\n");
					out.flush();
				}
			} catch (Exception e) {
				// Once the server socket is closed, accept fails and the thread returns. Any other
				// failure drops only that connection, and the loop goes on to accept the next one.
				if (server.isClosed()) {
					return;
				}
			}
		}
	}
}
