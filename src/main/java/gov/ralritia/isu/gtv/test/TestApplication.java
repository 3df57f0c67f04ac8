/*
 * A test program for the framework: it extends AbstractApplication, fills in its configuration
 * hooks with fixed values, and implements IEmailable with fixed mail settings. main builds an
 * instance and logs how long that took. process creates the two loggers that run relies on, so
 * process must come before run. run logs sample email content and then repeatedly logs a text
 * file's lines. postprocess emails the system administrators and then cleans up the logs.
 */
package gov.ralritia.isu.gtv.test;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.core.UserInterface;
import gov.ralritia.isu.gtv.core.ifc.IEmailable;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.logging.ApplicationLogger;
import gov.ralritia.isu.gtv.logging.ThreadLogger;
import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.model.ProgramDetail;
import gov.ralritia.isu.gtv.util.DateUtil;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TestApplication extends AbstractApplication implements IEmailable {

	/**
	 * serialVersionUID for class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Used both to name the static java.util.logging logger and as the source name of the
	 * ThreadLogger, so it must stay equal to the class's full name.
	 */
	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.test.TestApplication";

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * Stays null until process() runs; run() calls it for every file line.
	 */
	private ThreadLogger logger;

	/**
	 * Set in process() and used by run() for the email contents and for the caught exception's
	 * text.
	 */
	private ApplicationLogger applicationLogger;

	/**
	 * Default TestApplication constructor. Takes the array of passed input parameters.
	 * 
	 * @param args Application input parameters
	 * @throws PrepareException
	 */
	public TestApplication(String[] args) throws PrepareException {
		super(args);
	}

	public static void main(String[] args) {
		// Taken before construction, so the logged running time covers all work done while the
		// instance is built.
		long start = System.currentTimeMillis();

		try {
			System.out.println("TestApplication is initializing...");
			new TestApplication(args);
			myLogger.info("George Framework has been enabled. Calling the controlling class for the application.");
			String end = DateUtil.asTime(System.currentTimeMillis() - start);
			myLogger.info("Controlling class for the application has completed. Running time is " + end);
		} catch (Exception e) {
			System.err.println("Exception caught in main! Message is: " + e.getMessage());
			// Any exception from construction ends the JVM with status 1 after printing only its
			// message.
			System.exit(1);
		}
	}

	@Override
	protected void preprocess() throws Exception {
		System.out.println("preprocess");

	}

	@Override
	protected void process() throws Exception {
		System.out.println("process");

		logger = new ThreadLogger(MY_CLASS_NAME, "ThreadLogger");
		applicationLogger = ApplicationLogger.getInstance();

	}

	@Override
	public void run() {
		myLogger.log(Level.INFO, "Starting TestApplication logic...");

		try {
			ProgramDetail details = new ProgramDetail();
			details.setEmailHeaderMessage("This is the emailHeaderMessage");
			details.setEmailTableIntroMessage("This is the emailTableIntroMessage");
			Object[][] data = new Object[][] {
			            {"1", "2", "3" },
			            { "1", "2", "3" },
			            { "1", "2", "3" } };
			// Three column headers match the three values in each data row.
			details.setEmailTable(new String[] { "one", "two", "three" },
								  data, 2);

			details.setEmailTableFooterMessage("This is the emailTableFooterMessage");
			details.setEmailFooterMessage("This is the emailFooterMessage");
			details.setEmailErrorHeaderMessage("This is the emailErrorHeaderMessage");
			String[] emailErrorMessages = { "This is the first emailErrorMessage", "This is the second emailErrorMessage", "This is the third emailErrorMessage" };
			details.setEmailErrorMessage(emailErrorMessages);
			details.setEmailErrorFooterMessage("This is a test.");

			// getEmailContents() is called after every email part is set, so its result reflects
			// all of them.
			applicationLogger.info(details.getEmailContents());

			// A failure to read the file falls to the catch below, so the logging loop is skipped.
			List<String> list = FileUtil.readFile("D:/myTestFile.txt");

			// repeatedly log every line of the test file to exercise the loggers
			for (int i = 0; i < 10000; i++) {
				// The inner loop runs once for each line, and the outer loop repeats that 10000
				// times. Each line is logged twice per pass, so a 5-line file gives 5 × 10000 × 2
				// = 100000 log calls.
				int k = list.size();
				for (int j = 0; j < k; j++) {
					logger.info("run", list.get(j));
					myLogger.info(list.get(j));
				}
			}

			System.out.println("Stop");
		} catch (Exception e) {
			myLogger.log(Level.SEVERE, "Exception caught in run(). Error is: " + e.getMessage());
			applicationLogger.info(e.toString());
		}

	}

	@Override
	protected void postprocess() throws Exception {
		System.out.println("postprocess");
		// The administrator email is sent before cleanupLogs() runs.
		emailSystemAdministrators(null);
		cleanupLogs();
	}

	@Override
	public CustomProperties getAdditionalApplicationProperties() {
		CustomProperties customProps = new CustomProperties();
		// This three-argument put stores a comment along with the key and value.
		customProps.put("test.value", "value", "comment");
		return customProps;
	}

	@Override
	public CustomProperties getAdditionalLoggingProperties() {
		CustomProperties loggingProps = new CustomProperties();
		// Sets the level for this test package to INFO, one of the level names listed in
		// LOG_PROPS_HEADER.
		loggingProps.put("gov.ralritia.isu.gtv.test.level", "INFO");
		return loggingProps;
	}

	@Override
	protected UserInterface getUserInterface() {
		// No user interface is supplied.
		return null;
	}

	@Override
	protected long getCheckPeriod() {
		return 10;
	}

	@Override
	protected double getMinDiskSpace() {
		return 55;
	}

	@Override
	protected boolean getCleanLogDirectory() {
		return true;
	}

	@Override
	protected String getEncryptionKey() {
		return "ENCRYPTION_KEY_PLACEHOLDER";
	}

	@Override
	public String getApplicationName() {
		return "TestApplication";
	}

	@Override
	public String getEmailBcc() {
		// No Bcc address is supplied.
		return null;
	}

	@Override
	public String getEmailCc() {
		// No Cc address is supplied.
		return null;
	}

	@Override
	public String getEmailTo() {
		return "recipient@mail.example";
	}

	@Override
	public String getEmailHost() {
		return "mailhost.example";
	}

	@Override
	public String getEmailStoreProtocol() {
		return "pop3";
	}

	@Override
	public String getEmailSubject() {
		return "Test Application";
	}

	@Override
	public String getEmailTransportProtocol() {
		return "smtp";
	}

	@Override
	public String getEmailFrom() {
		return "sender@sender.example";
	}

}
