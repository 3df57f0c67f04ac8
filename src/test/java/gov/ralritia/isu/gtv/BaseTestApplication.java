package gov.ralritia.isu.gtv;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.core.UserInterface;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * A headless application for the tests: the steps it runs are recorded, and each test class starts from a parent
 * directory without configuration or logs.
 */
public abstract class BaseTestApplication extends AbstractApplication {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is shared by every instance and every test class in the run; a class that
	 * checks it must clear it before each case.
	 */
	public static final List<String> STEPS = new ArrayList<String>();

	protected BaseTestApplication() throws PrepareException {
		// The application starts with no command-line arguments.
		super(new String[0]);
	}

	/** Removes the configuration files and logs that earlier test classes left in the parent directory. */
	public static File cleanParentDir() throws Exception {
		File parent = new File(FileUtil.getJarHome());
		for (String name : new String[] { "application.properties", "myLogging.properties", "common.ui.settings.properties" }) {
			Files.deleteIfExists(new File(parent, name).toPath());
		}
		// The logs folder goes too, so status and log content are only from the current class's
		// run.
		FileUtil.deleteDirectory(new File(parent, "logs"));
		return parent;
	}

	/**
	 * Prepares a run of the sample programs: a clean parent directory with the given configuration written before
	 * the run, TestApplication's input file in the working directory, and an SMTP server on 127.0.0.1:25.
	 */
	public static GreenMail prepareSampleRun(String config) throws Exception {
		// Written after the cleaning, so this is the only application.properties the run sees.
		Files.writeString(new File(cleanParentDir(), "application.properties").toPath(), config);
		File input = new File("D:/myTestFile.txt");
		input.getParentFile().mkdirs();
		Files.writeString(input.toPath(), "a line of the test file\n");
		// The returned server is already started, and nothing here stops it; the caller must stop
		// it.
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		return smtp;
	}

	@Override
	protected void preprocess() throws Exception {
		STEPS.add("preprocess");
	}

	@Override
	protected void process() throws Exception {
		STEPS.add("process");
	}

	@Override
	public void run() {
		STEPS.add("run");
	}

	@Override
	protected void postprocess() throws Exception {
		STEPS.add("postprocess");
	}

	@Override
	public CustomProperties getAdditionalApplicationProperties() {
		return null;
	}

	@Override
	public CustomProperties getAdditionalLoggingProperties() {
		return null;
	}

	@Override
	protected UserInterface getUserInterface() {
		return null;
	}

	@Override
	protected long getCheckPeriod() {
		// Zero check period and zero minimum disk space; PrepareTest raises the disk minimum to
		// force a refusal.
		return 0;
	}

	@Override
	protected double getMinDiskSpace() {
		return 0;
	}

	@Override
	protected boolean getCleanLogDirectory() {
		return false;
	}

	@Override
	protected String getEncryptionKey() {
		return "";
	}

	@Override
	public String getApplicationName() {
		return "GtvTest";
	}
}
