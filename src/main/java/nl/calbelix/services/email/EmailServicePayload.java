/*
 * Holds the addressing, subject, bodies and attachments of one email as a MessagePayload. An
 * instance is started only through the static withTo, and each later with* call sets one field on
 * that same instance and returns it, so calls can be chained in any order. Attachments gather in
 * one map that getAttachments hands out directly, so changes to the returned map change the
 * payload.
 */
package nl.calbelix.services.email;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import nl.calbelix.messaging.core.MessagePayload;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unused")
public class EmailServicePayload implements MessagePayload {

	private String to;
	private String from;
	private String cc;
	private String bcc;
	private String subject;
	private String text;
	private String html;
	/**
	 * Maps filename to data; being final, it exists from construction, so getAttachments never
	 * returns null.
	 */
	private final Map<String, String> attachments = new HashMap<>();

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public String getCc() {
		return cc;
	}

	public String getBcc() {
		return bcc;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	public String getHtml() {
		return html;
	}

	public Map<String, String> getAttachments() {
		return attachments;
	}

	/**
	 * The only way to set the recipient, and the chain's starting point.
	 */
	public static EmailServicePayload withTo(final String to) {
		final EmailServicePayload payload = new EmailServicePayload();
		payload.to = to;
		return payload;
	}

	public EmailServicePayload withFrom(final String from) {
		this.from = from;
		return this;
	}

	public EmailServicePayload withCc(final String cc) {
		this.cc = cc;
		return this;
	}

	public EmailServicePayload withBcc(final String bcc) {
		this.bcc = bcc;
		return this;
	}

	public EmailServicePayload withSubject(final String subject) {
		this.subject = subject;
		return this;
	}

	public EmailServicePayload withText(final String text) {
		this.text = text;
		return this;
	}

	public EmailServicePayload withHtml(final String html) {
		this.html = html;
		return this;
	}

	/**
	 * A pair with a null, empty or whitespace-only filename or data is dropped silently; a
	 * repeated filename replaces the earlier entry.
	 */
	public EmailServicePayload withAttachment(final String filename, final String data) {
		if (StringUtils.isNotBlank(filename) && StringUtils.isNotBlank(data)) {
			attachments.put(filename, data);
		}
		return this;
	}

	/**
	 * Stores the URI's string form as the data, so it passes the same blank checks; a null URI
	 * throws NullPointerException.
	 */
	public EmailServicePayload withAttachment(final String filename, final URI filePath) {
		return withAttachment(filename, filePath.toString());
	}

}
