package gov.ralritia.isu.gtv.logging;

import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Gathers the HTML pieces of the completion e-mail of an application run. Each piece is written at the level
 * APPLICATION to the file of this logger and read back for the e-mail's body.
 */
public final class ApplicationLogger extends GeorgeLogger {

	private static final long serialVersionUID = 1L;

	static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.logging.ApplicationLogger"; //$NON-NLS-1$

	private static ApplicationLogger instance;

	private ApplicationLogger() {
		super("application"); //$NON-NLS-1$
	}

	/**
	 * @return the {@link ApplicationLogger} of this run
	 */
	public synchronized static ApplicationLogger getInstance() {
		if (instance == null) {
			instance = new ApplicationLogger();
		}
		return instance;
	}

	/**
	 * Adds a piece of HTML to the completion e-mail.
	 * 
	 * @param msg
	 *            the piece of HTML
	 */
	@Override
	public void info(String msg) {
		doLog(new LogRecord(ApplicationLevel.APPLICATION, msg));
	}

	/**
	 * Adds a piece of text in bold to the completion e-mail.
	 * 
	 * @param msg
	 *            the text
	 */
	public void bold(String msg) {
		info("<b>" + msg + "</b>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Reads back the pieces written in this run, a message that spans several lines as one.
	 * 
	 * @return the pieces in the order they were written
	 */
	public List<String> getMessages() {
		List<String> messages = new ArrayList<String>();
		List<String> lines = FileUtil.readFile(getFilePath());
		for (int i = 0, j = lines.size(); i < j; i++) {
			String line = lines.get(i);
			if (ApplicationConstants.APPLICATION_REG_EX.matcher(line).matches()) {
				messages.add(line.substring(line.indexOf("#log]: ") + 7)); //$NON-NLS-1$
			} else if (!messages.isEmpty()) {
				messages.set(messages.size() - 1, messages.get(messages.size() - 1) + ApplicationConstants.NEW_LINE + line);
			}
		}
		return messages;
	}

	private static class ApplicationLevel extends Level implements Serializable {

		private static final long serialVersionUID = 1L;

		/** Our only log level for this guy. */
		static final ApplicationLevel APPLICATION = new ApplicationLevel("APPLICATION", 1_100); //$NON-NLS-1$

		private ApplicationLevel(String name, int value) {
			super(name, value);
		}

	}

	@Override
	public String getClassName() {
		return MY_CLASS_NAME;
	}

}
