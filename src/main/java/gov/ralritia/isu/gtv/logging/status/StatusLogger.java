package gov.ralritia.isu.gtv.logging.status;

import gov.ralritia.isu.gtv.logging.GeorgeLogger;
import gov.ralritia.isu.gtv.util.ApplicationConstants;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Singleton logger for status records. Stale status files are deleted only when the first instance
 * is created.
 */
public final class StatusLogger extends GeorgeLogger {

	private static final long serialVersionUID = 1L;

	static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.logging.status.StatusLogger"; //$NON-NLS-1$

	private static StatusLogger instance;

	private StatusLogger() {
		super(ApplicationConstants.STATUSES);
	}

	/**
	 * Removes old status log files the first time it is called.
	 * 
	 * @return {@link StatusLogger}
	 */
	public synchronized static StatusLogger getInstance() {
		if (instance == null) {
			File[] allFiles = new File(ApplicationConstants.LOG_DIR).listFiles();
			final int count = allFiles.length;

			for (int i = 0; i < count; i++) {
				File file = allFiles[i];

				// Only plain files whose names start with STATUSES are removed; subdirectories are
				// left.
				if (!file.isDirectory() && file.getName().startsWith(ApplicationConstants.STATUSES)) {
					file.delete();
				}
			}

			instance = new StatusLogger();
		}

		return instance;
	}

	/**
	 * 
	 * @param msg
	 */
	public void log(String msg) {
		doLog(new StatusLogRecord(msg));
	}

	/**
	 * 
	 * @param status
	 * @param msg
	 */
	public void internal(String status, String msg) {
		doLog(new StatusLogRecord(status, msg));
	}

	/**
	 * Record whose message is the status followed by the URL-encoded log text
	 * in quotes.
	 */
	private class StatusLogRecord extends LogRecord {

		private static final long serialVersionUID = 1L;

		/**
		 * Records built from the text alone report STATUS_PROCESSING.
		 */
		private String status = ApplicationConstants.STATUS_PROCESSING;

		/**
		 * 
		 * @param msg
		 *            the log text value to convert
		 */
		public StatusLogRecord(String msg) {
			super(StatusLevel.STATUS, msg);
		}

		/**
		 * 
		 * @param status
		 *            the status of the record
		 * @param msg
		 *            the log text
		 */
		public StatusLogRecord(String status, String msg) {
			this(msg);
			this.status = status;
		}

		@Override
		public String getMessage() {
			StringBuilder result = new StringBuilder();

			result.append(status);

			try {
				result.append(" ") //$NON-NLS-1$
						.append("\"") //$NON-NLS-1$
						.append(URLEncoder.encode(super.getMessage(), "UTF-8")) //$NON-NLS-1$
						.append("\""); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				result.append("\"").append(super.getMessage()).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
			}

			return result.toString();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.logging.LogRecord#toString()
		 */
		@Override
		public String toString() {
			return "StatusLogRecord [" //$NON-NLS-1$
					+ (status != null ? "status=" + status + ", " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ (super.toString() != null ? "toString()=" + super.toString() : "") + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	private static class StatusLevel extends Level implements Serializable {

		private static final long serialVersionUID = 1L;

		/** Our only log level for this guy. */
		static final StatusLevel STATUS = new StatusLevel("STATUS", 1_200); //$NON-NLS-1$

		private StatusLevel(String name, int value) {
			super(name, value);
		}

	}

	@Override
	public String getClassName() {
		return MY_CLASS_NAME;
	}

}
