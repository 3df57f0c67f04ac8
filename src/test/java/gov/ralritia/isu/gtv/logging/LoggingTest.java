/*
 * Exercises the status, thread, application and CSV loggers of an application built with no
 * optional interfaces. It reads back the files they write under the log directory and the status
 * log in the application's parent directory.
 */
package gov.ralritia.isu.gtv.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.logging.status.StatusLogger;
import gov.ralritia.isu.gtv.logging.status.StatusMessages;
import gov.ralritia.isu.gtv.model.CSVHashtable;
import gov.ralritia.isu.gtv.model.StatusMessage;
import gov.ralritia.isu.gtv.util.ApplicationConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The status log read back, thread logging, the application messages and the CSV result file.
 */
class LoggingTest {

	private static File parent;

	@BeforeAll
	static void runApplication() throws Exception {
		parent = BaseTestApplication.cleanParentDir();
		// An anonymous subclass is enough here, since these tests need the base application and
		// none of its optional interfaces.
		new BaseTestApplication() {
			private static final long serialVersionUID = 1L;
		};
	}

	@Test
	void lastStatusAndItsDecodedTextComeBackFromTheStatusesLog() {
		// The quotes and percent sign must come back unchanged, so any encoding the status log
		// applies is undone on reading. A fresh StatusMessages is built each time to read the file
		// as it stands.
		StatusLogger.getInstance().internal("WARNING", "half done: 50% \"of\" the records");
		StatusMessage last = new StatusMessages(parent.getPath()).getLast();
		assertEquals("WARNING", last.getStatus());
		assertEquals("half done: 50% \"of\" the records", last.getMessage());

		// log records its message under the PROCESSING status.
		StatusLogger.getInstance().log("still going");
		last = new StatusMessages(parent.getPath()).getLast();
		assertEquals("PROCESSING", last.getStatus());
		assertEquals("still going", last.getMessage());
	}

	@Test
	void threadLoggerWritesItsOwnFileWithItsNameInFrontAndHonoursItsLevel() throws Exception {
		ThreadLogger logger = new ThreadLogger("my.pkg.Worker", "worker-1");
		logger.info("doWork", "step one");
		logger.fine("doWork", "hidden detail");
		// FINE is below the logger's level, so only the info line reaches the file.
		assertFalse(logger.isLoggable(Level.FINE));

		List<String> lines = Files.readAllLines(new File(ApplicationConstants.LOG_DIR, "worker-1 0.0.log").toPath());
		assertEquals(1, lines.size(), lines.toString());
		// An example line is [INFO|<date> <time>:<millis>|my.pkg.Worker#doWork]: worker-1 step
		// one, with the thread name put before the message.
		assertTrue(lines.get(0).matches("\\[INFO\\|\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}:\\d{3}\\|my\\.pkg\\.Worker#doWork]: worker-1 step one"),
				lines.get(0));
	}

	@Test
	void applicationMessagesMatchTheApplicationPatternAndComeBackInOrder() throws Exception {
		ApplicationLogger.getInstance().info("<p>first</p>");
		ApplicationLogger.getInstance().bold("second");
		List<String> lines = Files.readAllLines(new File(ApplicationConstants.LOG_DIR, "application 0.0.log").toPath());
		assertTrue(lines.stream().allMatch(line -> ApplicationConstants.APPLICATION_REG_EX.matcher(line).matches()), lines.toString());
		List<String> messages = ApplicationLogger.getInstance().getMessages();
		// Only the last two messages are compared, because the CSV test adds messages to the same
		// logger. bold wraps its text in b tags.
		assertEquals(Arrays.asList("<p>first</p>", "<b>second</b>"), messages.subList(messages.size() - 2, messages.size()));
	}

	@Test
	void csvFileHoldsTheHeaderAndOneRowPerFirstValue() throws Exception {
		String[] headers = { "id", "name", "value" };
		// Writing before any CSV row has been logged fails, and the failure leaves a bold notice
		// among the application messages.
		CSVHashtable.getInstance(headers).write();
		assertTrue(ApplicationLogger.getInstance().getMessages().contains(
				"<b>The application was unable to construct a CSV file with the results of the application run. Please check the log for details.</b>"));

		CSVLogger.getInstance().info("2,b,x");
		CSVLogger.getInstance().info("1,a,y");
		// Rows are keyed by their first value, so 2,b,z replaces 2,b,x. The file then holds the
		// header and two rows, each with a trailing comma, in an order the test does not rely on.
		CSVLogger.getInstance().info("2,b,z");
		CSVHashtable.getInstance(headers).write();

		List<String> csv = Files.readAllLines(new File(ApplicationConstants.LOG_DIR, "GtvTest CSV.csv").toPath());
		assertEquals("id,name,value,", csv.get(0));
		assertEquals(3, csv.size(), csv.toString());
		assertTrue(csv.containsAll(Arrays.asList("1,a,y,", "2,b,z,")), csv.toString());
	}
}
