/*
 * Turns each email payload into an HTML-capable mail and sends it over SMTP. The broker's listener
 * calls process for every payload on the email queue. process reads the SMTP settings anew on each
 * call, adds the recipients that parse yields, sets whichever bodies are present and attaches the
 * bytes that content yields. Any exception thrown on the way ends that one payload, and no mail is
 * sent.
 */
package nl.calbelix.services.email;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.util.ByteArrayDataSource;

import nl.calbelix.messaging.core.MessageProcessor;
import nl.calbelix.messaging.core.MessageQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

/**
 * Sends one mail per payload through the SMTP server at the settings mail.smtp.host and
 * mail.smtp.port.
 */
public class EmailServiceProcessor implements MessageProcessor<EmailServicePayload> {

	private final EmailServiceQueue queue = new EmailServiceQueue();

	@Override
	public MessageQueue getQueue() {
		return queue;
	}

	@Override
	public Class<EmailServicePayload> getPayloadClass() {
		return EmailServicePayload.class;
	}

	@Override
	public void process(final EmailServicePayload payload) throws EmailException, AddressException, IOException {
		final HtmlEmail email = new HtmlEmail();
		email.setHostName(System.getProperty("mail.smtp.host", "localhost"));
		// A port setting that is not a number makes parseInt throw, failing the payload.
		email.setSmtpPort(Integer.parseInt(System.getProperty("mail.smtp.port", "25")));
		email.setFrom(payload.getFrom());
		for (final InternetAddress address : parse(payload.getTo())) {
			email.addTo(address.getAddress(), address.getPersonal());
		}
		for (final InternetAddress address : parse(payload.getCc())) {
			email.addCc(address.getAddress(), address.getPersonal());
		}
		for (final InternetAddress address : parse(payload.getBcc())) {
			email.addBcc(address.getAddress(), address.getPersonal());
		}
		email.setSubject(payload.getSubject());
		// A body is set only when non-empty, so a payload with both text and html sends both, and
		// one with neither sends no body.
		if (StringUtils.isNotEmpty(payload.getText())) {
			email.setTextMsg(payload.getText());
		}
		if (StringUtils.isNotEmpty(payload.getHtml())) {
			email.setHtmlMsg(payload.getHtml());
		}
		for (final Map.Entry<String, String> attachment : payload.getAttachments().entrySet()) {
			// The type is guessed from the extension, so "report.pdf" gives application/pdf; an
			// unknown extension falls back to application/octet-stream.
			final String type = Objects.requireNonNullElse(
					URLConnection.guessContentTypeFromName(attachment.getKey()), "application/octet-stream");
			email.attach(new ByteArrayDataSource(content(attachment.getValue()), type), attachment.getKey(), null);
		}
		email.send();
	}

	private static InternetAddress[] parse(final String addresses) throws AddressException {
		// A null list becomes empty, which parses to no addresses, so an absent Cc or Bcc adds
		// nobody.
		return InternetAddress.parse(StringUtils.defaultString(addresses));
	}

	/**
	 * Data that is a URL is read from that address; any other data is the content itself.
	 */
	private static byte[] content(final String data) throws IOException {
		final URL url;
		try {
			url = new URL(data);
		} catch (final MalformedURLException e) {
			// Text with no recognised protocol, such as "some notes", is not a URL, so it is taken
			// as UTF-8 content.
			return data.getBytes(StandardCharsets.UTF_8);
		}
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		}
	}

}
