/*
 * Sends mail through EmailSender to a GreenMail SMTP server on the local host and checks the
 * headers, parts and attachments that arrive. A mailing application supplies the configured to,
 * cc, bcc, from and subject, and any send form that omits a field falls back on these. The
 * received helper collects the messages and then empties the mailboxes, so each later send in the
 * same test is counted from zero. purge does the same before each test.
 */
package gov.ralritia.isu.gtv.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.ifc.IEmailable;
import gov.ralritia.isu.gtv.exception.EmailException;
import gov.ralritia.isu.gtv.exception.PrepareException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Every EmailSender.send form, its fields given or taken from the configuration.
 */
class EmailSenderTest {

	private static GreenMail smtp;
	private static File report;

	static class MailingApplication extends BaseTestApplication implements IEmailable {
		private static final long serialVersionUID = 1L;

		MailingApplication() throws PrepareException {
			super();
		}

		public String getEmailBcc() { return "audit@gtv.example"; }
		public String getEmailCc() { return "team@gtv.example"; }
		public String getEmailFrom() { return "batch@gtv.example"; }
		public String getEmailHost() { return "127.0.0.1"; }
		public String getEmailStoreProtocol() { return "pop3"; }
		public String getEmailSubject() { return "Configured subject"; }
		public String getEmailTo() { return "admin@gtv.example"; }
		public String getEmailTransportProtocol() { return "smtp"; }
	}

	@BeforeAll
	static void start() throws Exception {
		BaseTestApplication.cleanParentDir();
		// The server is started before the application is built. It listens on the standard SMTP
		// port 25 at the host the application configures.
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		new MailingApplication();
		report = File.createTempFile("report", ".txt");
		Files.writeString(report.toPath(), "report contents");
	}

	@AfterAll
	static void stop() {
		smtp.stop();
	}

	@BeforeEach
	void purge() throws Exception {
		smtp.purgeEmailFromAllMailboxes();
	}

	@Test
	void bodyAloneGoesAsHtmlToTheConfiguredRecipients() throws Exception {
		EmailSender.send("<p>done</p>");
		// Three copies arrive because to, cc and bcc each name one mailbox. The bcc never shows as
		// a header, so this count is the only sign it was used.
		MimeMessage message = received(3);
		assertHeaders(message, "admin@gtv.example", "team@gtv.example", "batch@gtv.example", "Configured subject");
		// A body on its own is sent as a single text/html part inside a multipart message.
		MimeMultipart parts = (MimeMultipart) message.getContent();
		assertEquals(1, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("<p>done</p>", parts.getBodyPart(0).getContent());
	}

	@Test
	void givenFieldsWinOverTheConfiguredOnes() throws Exception {
		// The six-string form is to, from, cc, bcc, subject, body. The four-string form has no cc
		// or bcc, so the configured cc shows up. The two-string form takes only subject and body.
		EmailSender.send("to@other.example", "from@other.example", "cc@other.example", "bcc@other.example", "Given", "body");
		assertHeaders(received(3), "to@other.example", "cc@other.example", "from@other.example", "Given");

		EmailSender.send("to@other.example", "from@other.example", "Given", "body");
		assertHeaders(received(3), "to@other.example", "team@gtv.example", "from@other.example", "Given");

		EmailSender.send("Given", "body");
		assertHeaders(received(3), "admin@gtv.example", "team@gtv.example", "batch@gtv.example", "Given");
	}

	@Test
	void attachmentsArriveWithTheirNamesInEveryFormThatTakesThem() throws Exception {
		// The null entry must be skipped: assertAttachment expects exactly two parts, the body and
		// the report.
		File[] files = { report, null };
		EmailSender.send("body", files);
		assertAttachment(received(3));
		EmailSender.send(files, "to@other.example", "body");
		assertHeaders(assertAttachment(received(3)), "to@other.example", "team@gtv.example", "batch@gtv.example", "Configured subject");
		EmailSender.send("Given", "body", files);
		assertHeaders(assertAttachment(received(3)), "admin@gtv.example", "team@gtv.example", "batch@gtv.example", "Given");
		EmailSender.send("to@other.example", "from@other.example", "Given", "body", files);
		assertHeaders(assertAttachment(received(3)), "to@other.example", "team@gtv.example", "from@other.example", "Given");
		// Empty strings count as not given. With only to and body set, from, cc and subject come
		// from the configuration, and three copies show the configured bcc was used too.
		EmailSender.send("to@other.example", "", "", "", "", "body", files);
		assertHeaders(assertAttachment(received(3)), "to@other.example", "team@gtv.example", "batch@gtv.example", "Configured subject");
	}

	@Test
	void nullBodyAndBadAddressAreRefused() {
		EmailException e = assertThrows(EmailException.class, () -> EmailSender.send(null));
		assertEquals("Body can not be null but blank would be allowed", e.getMessage());
		e = assertThrows(EmailException.class, () -> EmailSender.send("to@other.example", "not an address", "Given", "body"));
		assertTrue(e.getMessage().startsWith("AddressException"), e.getMessage());
		// Neither refused call may have reached the server.
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	private static MimeMessage received(int copies) throws Exception {
		// Waits up to five seconds for the given number of messages and then requires exactly that
		// many. All copies of one send share their headers, so the first stands for the rest.
		assertTrue(smtp.waitForIncomingEmail(5000, copies));
		MimeMessage[] messages = smtp.getReceivedMessages();
		assertEquals(copies, messages.length);
		smtp.purgeEmailFromAllMailboxes();
		return messages[0];
	}

	private static void assertHeaders(MimeMessage message, String to, String cc, String from, String subject) throws Exception {
		assertEquals(to, addresses(message.getRecipients(Message.RecipientType.TO)));
		assertEquals(cc, addresses(message.getRecipients(Message.RecipientType.CC)));
		assertEquals(from, addresses(message.getFrom()));
		assertEquals(subject, message.getSubject());
	}

	private static MimeMessage assertAttachment(MimeMessage message) throws Exception {
		MimeMultipart parts = (MimeMultipart) message.getContent();
		assertEquals(2, parts.getCount());
		assertEquals(report.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("report contents", GreenMailUtil.getBody(parts.getBodyPart(1)));
		return message;
	}

	private static String addresses(Address[] addresses) {
		// Joins the addresses with commas and no spaces, the form the expected strings in
		// assertHeaders use.
		return String.join(",", Arrays.stream(addresses).map(Address::toString).toArray(String[]::new));
	}
}
