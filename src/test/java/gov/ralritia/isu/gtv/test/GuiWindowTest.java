/*
 * Launches WindowDriver twice in separate JVMs and checks what the first run leaves behind: the
 * saved window bounds, a status log ending in DONE with no ERROR entry, and one mail received by
 * GreenMail. The second run is given no bounds and must report the window opening where the first
 * run left it.
 */
package gov.ralritia.isu.gtv.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.logging.status.StatusMessages;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;

/**
 * TestGuiApplication's window, closed as a user closes it, in a process of its own since the close exits.
 */
class GuiWindowTest {

	private static GreenMail smtp;
	private static File parent;

	@BeforeAll
	static void start() throws Exception {
		smtp = BaseTestApplication.prepareSampleRun("email.host=127.0.0.1\n");
		parent = new File(FileUtil.getJarHome());
	}

	@AfterAll
	static void stop() {
		smtp.stop();
	}

	@Test
	void windowOpensWhereItWasClosedAndClosingRunsPostprocessAndEndsDone() throws Exception {
		// The four arguments are left, top, width and height for the driver to apply before
		// closing. The expected output shows the window first opening at its defaults.
		String first = runProgram("150", "120", "300", "150");
		assertTrue(first.contains("WINDOW TestApplication |10,10,250,120"), first);
		assertTrue(first.contains("Stop") && first.contains("postprocess"), first);
		Properties settings = new Properties();
		try (FileReader reader = new FileReader(new File(parent, "common.ui.settings.properties"))) {
			settings.load(reader);
		}
		assertEquals(Arrays.asList("150", "120", "300", "150"), Arrays.asList(settings.getProperty("left"),
				settings.getProperty("top"), settings.getProperty("width"), settings.getProperty("height")));
		StatusMessages statuses = new StatusMessages(parent.getPath());
		assertEquals("DONE", statuses.getLast().getStatus());
		assertFalse(statuses.stream().anyMatch(status -> "ERROR".equals(status.getStatus())), statuses.toString());
		// Closing the window sends exactly one mail.
		assertEquals(1, smtp.getReceivedMessages().length);

		String second = runProgram();
		assertTrue(second.contains("WINDOW TestApplication |150,120,300,150"), second);
	}

	private static String runProgram(String... bounds) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), WindowDriver.class.getName()));
		command.addAll(Arrays.asList(bounds));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read to its end before waiting, so the child cannot stall on a full pipe.
		// The child has 60 seconds and must exit with 0.
		String output = new String(process.getInputStream().readAllBytes());
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue(), output);
		return output;
	}
}
