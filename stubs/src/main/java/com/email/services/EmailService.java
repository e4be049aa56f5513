// Stand-in for outside code (the mail library the admin center calls): sends over SMTP with javax.mail.
package com.email.services;

import com.email.models.EmailComponent;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail to the SMTP server named by the System properties spring.mail.host and
 * spring.mail.port, signing in with spring.mail.username / spring.mail.password when a password
 * is set. The sender is email.from.id, else spring.mail.username. A failure is logged, not thrown.
 */
public final class EmailService {

	private static final Logger LOG = Logger.getLogger(EmailService.class.getName());

	private EmailService() {
	}

	public static boolean sendTextEmail(EmailComponent email) {
		String user = System.getProperty("spring.mail.username");
		String password = System.getProperty("spring.mail.password");
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("spring.mail.host", "127.0.0.1"));
		props.put("mail.smtp.port", System.getProperty("spring.mail.port", "25"));
		props.put("mail.smtp.auth", String.valueOf(password != null && !password.isEmpty()));
		try {
			Session session = Session.getInstance(props);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(System.getProperty("email.from.id", user)));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email.getSendTo()));
			message.setSubject(email.getSubject(), "UTF-8");
			message.setText(email.getBody(), "UTF-8");
			if (password != null && !password.isEmpty()) {
				Transport.send(message, user, password);
			} else {
				Transport.send(message);
			}
			return true;
		} catch (MessagingException | RuntimeException e) {
			LOG.log(Level.WARNING, "Mail to " + email.getSendTo() + " not sent", e);
			return false;
		}
	}
}
