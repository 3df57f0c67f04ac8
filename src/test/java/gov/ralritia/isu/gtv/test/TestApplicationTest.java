/*
 * Runs TestApplication once, headless, before any test and captures everything it prints to
 * standard output. The three tests then only read what that run left behind: the printed steps,
 * the written configuration and logging files, the status log, the mail caught by the local
 * GreenMail server and the zipped logs. The static fields carry this state from the run to the
 * tests, and the server is stopped only after all of them.
 */
package gov.ralritia.isu.gtv.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.logging.status.StatusMessages;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/**
 * TestApplication run headless from its main, as its users start it: its run, completion mail and log clean-up.
 */
class TestApplicationTest {

	private static GreenMail smtp;
	private static File parent;
	private static String output;

	@BeforeAll
	static void runTestApplication() throws Exception {
		// The test later expects this host line in application.properties, and the returned
		// GreenMail server is the one whose received mail is checked.
		smtp = BaseTestApplication.prepareSampleRun("email.host=127.0.0.1\n");
		parent = new File(FileUtil.getJarHome());

		// System.out is swapped for a buffer, and its own stream is kept so it can be put back.
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			TestApplication.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		output = buffer.toString();
	}

	@AfterAll
	static void stopSmtp() {
		smtp.stop();
	}

	@Test
	void headlessRunWritesConfigRunsTheStepsInOrderAndEndsDone() throws Exception {
		// Trimming and splitting on any line break lets Windows and Unix endings compare alike,
		// and the list checks order too, with "Stop" printed between process and postprocess.
		assertEquals(Arrays.asList("TestApplication is initializing...", "preprocess", "process", "Stop", "postprocess"),
				Arrays.asList(output.trim().split("\\R")));

		String config = Files.readString(new File(parent, "application.properties").toPath());
		assertTrue(config.contains("email.host=127.0.0.1"), config);
		assertTrue(config.contains("email.to=recipient@mail.example"), config);
		// The comment must sit on the line directly above its key, joined by this platform's line
		// separator.
		assertTrue(config.contains("#comment" + System.lineSeparator() + "test.value=value"), config);
		assertTrue(!config.contains("email.cc"), config);
		String logging = Files.readString(new File(parent, "myLogging.properties").toPath());
		assertTrue(logging.contains("gov.ralritia.isu.gtv.test.level=INFO"), logging);
		// The log pattern is built from the home path plus "/logs/", with %u and %g left for the
		// java.util.logging FileHandler to fill.
		assertTrue(logging.contains("java.util.logging.FileHandler.pattern=" + parent.getPath() + "/logs/TestApplication %u.%g.log"), logging);

		StatusMessages statuses = new StatusMessages(parent.getPath());
		assertEquals("PROCESSING", statuses.get(0).getStatus());
		// Exactly two statuses are expected: PROCESSING first and DONE last, whose message is the
		// application name.
		assertEquals(2, statuses.size(), statuses.toString());
		assertEquals("DONE", statuses.getLast().getStatus());
		assertEquals("TestApplication", statuses.getLast().getMessage());
	}

	@Test
	void completionMailReachesTheConfiguredAdministrators() throws Exception {
		MimeMessage[] messages = smtp.getReceivedMessages();
		// A run sends exactly one mail.
		assertEquals(1, messages.length);
		assertEquals("recipient@mail.example", messages[0].getAllRecipients()[0].toString());
		assertEquals("sender@sender.example", messages[0].getFrom()[0].toString());
		assertEquals("Test Application", messages[0].getSubject());
		// The whole message includes its headers, so the text/html content type can be seen in it.
		String body = GreenMailUtil.getWholeMessage(messages[0]);
		assertTrue(body.contains("text/html"), body);
		assertTrue(body.contains("<p>This is the emailHeaderMessage</p>"), body);
	}

	@Test
	void logsAreZippedAndTheZippedFilesRemovedButTheStatusesLog() throws Exception {
		// Lock files are skipped.
		File[] logs = new File(parent, "logs").listFiles((dir, name) -> !name.endsWith(".lck"));
		// After sorting, the digit-named zip comes before "statuses 0.0.log", which is left
		// unzipped.
		Arrays.sort(logs);
		assertEquals(2, logs.length, Arrays.toString(logs));
		assertTrue(logs[0].getName().matches("\\d{12}\\.zip"), logs[0].getName());
		assertEquals("statuses 0.0.log", logs[1].getName());
		try (ZipFile zip = new ZipFile(logs[0])) {
			String main = new String(zip.getInputStream(zip.getEntry("TestApplication 0.0.log")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(main.contains("Starting TestApplication logic..."), main);
			List<String> thread = Arrays.asList(new String(zip.getInputStream(zip.getEntry("ThreadLogger 0.0.log")).readAllBytes(),
					StandardCharsets.UTF_8).split("\\R"));
			// The thread log holds exactly 10000 lines, each ending "|class#method]: message".
			assertEquals(10000, thread.size());
			assertTrue(thread.get(0).endsWith("|gov.ralritia.isu.gtv.test.TestApplication#run]: ThreadLogger a line of the test file"), thread.get(0));
		}
	}
}
