// Stand-in for outside code (the mail library the admin center calls): a plain-text mail to send.
package com.email.models;

/**
 * One plain-text mail: the recipient address, the subject and the body.
 */
public class EmailComponent {

	private String sendTo;

	private String subject;

	private String body;

	public String getSendTo() {
		return sendTo;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
