package gov.ralritia.isu.gtv.logging;

import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes the records of the application's CSV result file, each the bare message on a line of its own, to the file
 * <code>APPLICATION_NAME + " CSV"</code> in the log directory.
 */
public final class CSVLogger extends GeorgeLogger {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.logging.CSVLogger"; //$NON-NLS-1$

	private static CSVLogger instance;

	private CSVLogger() {
		super(ApplicationConstants.APPLICATION_NAME + " CSV", new Formatter() { //$NON-NLS-1$
			@Override
			public String format(LogRecord record) {
				return formatMessage(record) + ApplicationConstants.NEW_LINE;
			}
		});
	}

	/**
	 * @return the {@link CSVLogger} of this run
	 */
	public synchronized static CSVLogger getInstance() {
		if (instance == null) {
			instance = new CSVLogger();
		}
		return instance;
	}

	/**
	 * @return the path of the file the CSV records are written to
	 */
	@Override
	public String getName() {
		return getFilePath();
	}

	/**
	 * @return the CSV records written so far
	 */
	public List<String> getLogContents() {
		return FileUtil.readFile(getFilePath());
	}

	@Override
	public String getClassName() {
		return MY_CLASS_NAME;
	}

}
