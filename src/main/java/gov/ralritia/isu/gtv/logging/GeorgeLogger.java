package gov.ralritia.isu.gtv.logging;

import gov.ralritia.isu.gtv.util.ApplicationConstants;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The base of the framework's own loggers. Each GeorgeLogger writes to a file of its own in the log directory, named
 * <code>name + " " + LOG_FORMAT + LOG_SUFFIX</code>, through a child java.util.logging.Logger of the same name whose
 * level can be set in myLogging.properties.
 */
public abstract class GeorgeLogger extends Logger implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.logging.GeorgeLogger"; //$NON-NLS-1$

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * The name of the file this logger writes to, in the log directory.
	 */
	private final String fileName;

	/**
	 * The formatter of the lines this logger writes.
	 */
	private final transient Formatter formatter;

	/**
	 * The child logger that carries the records to the file of this logger.
	 */
	private final transient Logger child;

	/**
	 * Constructor for a logger that writes lines in the framework's format:
	 * <code>[LEVEL|yyyy-MM-dd HH:mm:ss:SSS|sourceClass#sourceMethod]: message</code>
	 * 
	 * @param name
	 *            the name of the logger and of its file
	 */
	protected GeorgeLogger(String name) {
		this(name, new GeorgeFormatter());
	}

	/**
	 * Constructor for a logger that writes its lines with the given formatter.
	 * 
	 * @param name
	 *            the name of the logger and of its file
	 * @param formatter
	 *            the formatter of the lines
	 */
	protected GeorgeLogger(String name, Formatter formatter) {
		super(name, null);
		this.fileName = name + ApplicationConstants.EMPTY_SPACE + ApplicationConstants.LOG_FORMAT + ApplicationConstants.LOG_SUFFIX;
		this.formatter = formatter;
		this.child = Logger.getLogger(name);
		this.child.setUseParentHandlers(false);
		openFile(false);
	}

	/**
	 * Opens the file of this logger unless the child logger already writes to one.
	 * 
	 * @param append
	 *            whether to append to an existing file
	 */
	private synchronized void openFile(boolean append) {
		if (child.getHandlers().length > 0) {
			return;
		}
		try {
			new File(ApplicationConstants.LOG_DIR).mkdirs();
			FileHandler handler = new FileHandler(ApplicationConstants.LOG_DIR + fileName, append);
			handler.setFormatter(formatter);
			handler.setLevel(Level.ALL);
			child.addHandler(handler);
		} catch (IOException e) {
			myLogger.log(Level.SEVERE, "IOException opening the log file " + fileName + ". Message is: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Logger's own calls (info(String), severe(String), ...) reach the file of this logger.
	 */
	@Override
	public void log(LogRecord record) {
		doLog(record);
	}

	/**
	 * Writes the record to the file of this logger. A record without a source gets {@link #getClassName()} and the
	 * method <code>log</code>.
	 * 
	 * @param record
	 *            the record to write
	 */
	protected void doLog(LogRecord record) {
		if (null == record.getSourceClassName()) {
			record.setSourceClassName(getClassName());
			record.setSourceMethodName("log"); //$NON-NLS-1$
		}
		openFile(true);
		child.log(record);
	}

	/**
	 * @return the child logger that carries the records to the file of this logger
	 */
	protected Logger getChild() {
		return child;
	}

	/**
	 * @return the path of the file this logger writes to, when no other process holds it
	 */
	protected String getFilePath() {
		return ApplicationConstants.LOG_DIR + fileName.replaceAll("(%[a-z]{1})", "0"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the fully qualified name of the logger class, used as the source of records without one
	 */
	public abstract String getClassName();

	/**
	 * Closes the file of this logger. A record logged afterwards opens it again to append.
	 */
	public synchronized void close() {
		Handler[] handlers = child.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			child.removeHandler(handlers[i]);
			handlers[i].close();
		}
	}

	/**
	 * Formats a record as <code>[LEVEL|yyyy-MM-dd HH:mm:ss:SSS|sourceClass#sourceMethod]: message</code>.
	 */
	private static class GeorgeFormatter extends Formatter {

		@Override
		public String format(LogRecord record) {
			StringBuilder line = new StringBuilder("[").append(record.getLevel().getName()).append('|') //$NON-NLS-1$
					.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(record.getMillis()))).append('|') //$NON-NLS-1$
					.append(record.getSourceClassName()).append('#').append(record.getSourceMethodName()).append("]: ") //$NON-NLS-1$
					.append(formatMessage(record)).append(ApplicationConstants.NEW_LINE);
			if (null != record.getThrown()) {
				StringWriter trace = new StringWriter();
				record.getThrown().printStackTrace(new PrintWriter(trace));
				line.append(trace);
			}
			return line.toString();
		}
	}
}
