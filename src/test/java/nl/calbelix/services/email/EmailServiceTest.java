/*
 * Tests the email service end to end, and its payload rules. One test runs an in-memory JMS broker
 * and a GreenMail SMTP server. Through Main.start it sends a failing payload and then a full one,
 * and checks the headers and every MIME part of what arrives. The other test checks how
 * attachments are kept and that a payload's JSON is unchanged after it is read back.
 */
package nl.calbelix.services.email;

import static nl.calbelix.messaging.core.MessageBroker.MAPPER;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import nl.calbelix.Main;
import nl.calbelix.messaging.core.MessageBroker;
import nl.calbelix.services.image.ImageServiceModule;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class EmailServiceTest {

	/**
	 * GreenMail listens on a free port without authentication; the test passes that port to the
	 * processor through mail.smtp.port.
	 */
	@RegisterExtension
	static final GreenMailExtension GREEN_MAIL = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

	@Test
	void sendsEveryPartOfAPayloadThroughSmtp(@TempDir final Path dir) throws Exception {
		System.setProperty("broker.url", "vm://mail?broker.persistent=false&broker.useJmx=false");
		System.setProperty("mail.smtp.port", String.valueOf(GREEN_MAIL.getSmtp().getPort()));
		// The file gives an attachment whose data is a file URI, which content reads from disk.
		final Path report = Files.writeString(dir.resolve("report.pdf"), "%PDF report");
		final Injector injector = Guice.createInjector(new EmailServiceProcessorModule(), new ImageServiceModule());

		// Both modules are used, so the test connects the same processor set as main does.
		final MessageBroker broker = Main.start(injector);
		final EmailServiceQueue queue = injector.getInstance(EmailServiceQueue.class);
		// Refused for want of a from address: logged, and the next payload is still sent.
		broker.send(queue, EmailServicePayload.withTo("ann@example.org").withText("no sender"));
		broker.send(queue, EmailServicePayload
				.withTo("ann@example.org, Bob <bob@example.org>")
				.withFrom("service@example.org")
				.withCc("carl@example.org")
				.withSubject("Report")
				.withText("See the report.")
				.withHtml("<p>See the report.</p>")
				.withAttachment("notes.txt", "some notes")
				.withAttachment("report.pdf", report.toUri()));

		// Waits up to 10 s for at least one message.
		GREEN_MAIL.waitForIncomingEmail(10000, 1);
		final MimeMessage[] received = GREEN_MAIL.getReceivedMessages();
		// GreenMail keeps a copy per recipient: ann, bob and carl make three, while the
		// sender-less payload delivers none.
		assertEquals(3, received.length);
		// getHeader joins repeated headers with ", ", and Bob's display name survives the trip.
		assertEquals("ann@example.org, Bob <bob@example.org>", received[0].getHeader("To", ", "));
		assertEquals("carl@example.org", received[0].getHeader("Cc", ", "));
		assertEquals("Report", received[0].getSubject());
		// Map equality ignores order, so the part order in the mail does not matter.
		final Map<String, String> parts = new TreeMap<>();
		collect(received[0], parts);
		assertEquals(Map.of(
				"text/plain", "See the report.",
				"text/html", "<p>See the report.</p>",
				"text/plain notes.txt", "some notes",
				"application/pdf report.pdf", "%PDF report"), parts);
	}

	@Test
	void attachmentRulesAndJsonTrip() throws Exception {
		final EmailServicePayload payload = EmailServicePayload.withTo("ann@example.org")
				.withFrom("service@example.org").withCc("carl@example.org").withBcc("dan@example.org")
				.withSubject("Hi").withText("text").withHtml("<p>html</p>")
				.withAttachment("a.txt", "first")
				.withAttachment("a.txt", "second")
				.withAttachment(" ", "data")
				.withAttachment("b.txt", " ");
		// Of two attachments named "a.txt", the later one is kept; the blank name " " and the
		// blank content " " are both dropped.
		assertEquals(Map.of("a.txt", "second"), payload.getAttachments());

		final String json = MAPPER.writeValueAsString(payload);
		// Comparing the JSON of the read-back payload with the first JSON checks the round trip
		// without relying on equals.
		assertEquals(json, MAPPER.writeValueAsString(MAPPER.readValue(json, EmailServicePayload.class)));
	}

	private static void collect(final Part part, final Map<String, String> parts) throws Exception {
		// Recurses into nested multiparts, such as the alternative bodies inside the mixed
		// message, until it reaches leaf parts.
		if (part.getContent() instanceof Multipart multipart) {
			for (int i = 0; i < multipart.getCount(); i++) {
				collect(multipart.getBodyPart(i), parts);
			}
		} else {
			// Strips parameters such as a charset and lowercases, so a leaf is keyed as
			// "text/plain", or as "application/pdf report.pdf" when it is named.
			final String type = part.getContentType().split(";")[0].trim().toLowerCase();
			parts.put(part.getFileName() == null ? type : type + " " + part.getFileName(),
					new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		}
	}

}
