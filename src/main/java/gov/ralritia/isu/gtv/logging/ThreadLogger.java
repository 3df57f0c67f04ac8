package gov.ralritia.isu.gtv.logging;

import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class ThreadLogger extends GeorgeLogger {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.logging.ThreadLogger"; //$NON-NLS-1$

	private final String sourceClassName;

	public ThreadLogger(String sourceClass, String name) {
		super(name);
		this.sourceClassName = sourceClass;
	}

	/**
	 * 
	 * @param level
	 * @param sourceMethod
	 * @param msg
	 */
	public void log(Level level, String sourceMethod, String msg) {
		doLog(new ThreadLogRecord(level, sourceMethod, msg));
	}

	/**
	 * 
	 * @param level
	 * @param sourceMethod
	 * @param msg
	 * @param param
	 */
	public void log(Level level, String sourceMethod, String msg, Object param) {
		ThreadLogRecord record = new ThreadLogRecord(level, sourceMethod, msg);
		record.setParameters(new Object[] { param });

		doLog(record);
	}

	/**
	 * 
	 * @param level
	 * @param sourceMethod
	 * @param msg
	 * @param params
	 */
	public void log(Level level, String sourceMethod, String msg, Object[] params) {
		ThreadLogRecord record = new ThreadLogRecord(level, sourceMethod, msg);
		record.setParameters(params);

		doLog(record);
	}

	/**
	 * 
	 * @param level
	 * @param sourceMethod
	 * @param msg
	 * @param thrown
	 */
	public void log(Level level, String sourceMethod, String msg, Throwable thrown) {
		ThreadLogRecord record = new ThreadLogRecord(level, sourceMethod, msg);
		record.setThrown(thrown);

		doLog(record);
	}

	/**
	 * Don't forget to prepend the name of the thread on to the beginning of the
	 * log statement so we know which thread was running the offending code.
	 * 
	 * @param record
	 */
	protected void doLog(ThreadLogRecord record) {
		record.setMessage((!ApplicationUtil.isNullOrEmpty(this.getName())) ? this.getName() + " " + record.getMessage()
				: record.getMessage());

		super.doLog(record);
	}

	/**
	 * 
	 * @param level
	 * @param sourceClass
	 * @param sourceMethod
	 * @param msg
	 */
	public void logp(Level level, String sourceClass, String sourceMethod, String msg) {
		doLog(new ThreadLogRecord(level, sourceClass, sourceMethod, msg));
	}

	/**
	 * 
	 * @param level
	 * @param sourceClass
	 * @param sourceMethod
	 * @param msg
	 * @param param
	 */
	public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object param) {
		ThreadLogRecord record = new ThreadLogRecord(level, sourceClass, sourceMethod, msg);
		record.setParameters(new Object[] { param });

		doLog(record);
	}

	/**
	 * 
	 * @param level
	 * @param sourceClass
	 * @param sourceMethod
	 * @param msg
	 * @param params
	 */
	public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object[] params) {
		ThreadLogRecord record = new ThreadLogRecord(level, sourceClass, sourceMethod, msg);
		record.setParameters(params);

		doLog(record);
	}

	/**
	 * 
	 * @param level
	 * @param sourceClass
	 * @param sourceMethod
	 * @param msg
	 * @param thrown
	 */
	public void logp(Level level, String sourceClass, String sourceMethod, String msg, Throwable thrown) {
		ThreadLogRecord record = new ThreadLogRecord(level, sourceClass, sourceMethod, msg);
		record.setThrown(thrown);

		doLog(record);
	}

	/**
	 * 
	 * @param sourceClass
	 * @param sourceMethod
	 */
	public void entering(String sourceClass, String sourceMethod) {
		logp(Level.FINER, sourceClass, sourceMethod, "ENTRY"); //$NON-NLS-1$
	}

	/**
	 * 
	 * @param sourceClass
	 * @param sourceMethod
	 * @param param
	 */
	public void entering(String sourceClass, String sourceMethod, Object param) {
		logp(Level.FINER, sourceClass, sourceMethod, "ENTRY {0}", new Object[] { param }); //$NON-NLS-1$
	}

	/**
	 * 
	 * @param sourceClass
	 * @param sourceMethod
	 * @param params
	 */
	public void entering(String sourceClass, String sourceMethod, Object[] params) {
		String msg = "ENTRY"; //$NON-NLS-1$

		if (params == null) {
			logp(Level.FINER, sourceClass, sourceMethod, msg);
			return;
		}

		final int count = params.length;

		for (int i = 0; i < count; i++) {
			msg += " {" + i + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		logp(Level.FINER, sourceClass, sourceMethod, msg, params);
	}

	/**
	 * 
	 * @param sourceClass
	 * @param sourceMethod
	 */
	public void exiting(String sourceClass, String sourceMethod) {
		logp(Level.FINER, sourceClass, sourceMethod, "RETURN"); //$NON-NLS-1$
	}

	/**
	 * 
	 * @param sourceClass
	 * @param sourceMethod
	 * @param param
	 */
	public void exiting(String sourceClass, String sourceMethod, Object param) {
		logp(Level.FINER, sourceClass, sourceMethod, "RETURN {0}", new Object[] { param }); //$NON-NLS-1$
	}

	/**
	 * 
	 * @param sourceClass
	 * @param sourceMethod
	 * @param thrown
	 */
	public void throwing(String sourceClass, String sourceMethod, Throwable thrown) {
		ThreadLogRecord record = new ThreadLogRecord(Level.FINER, sourceClass, sourceMethod, "THROW"); //$NON-NLS-1$
		record.setThrown(thrown);

		doLog(record);
	}

	/**
	 * 
	 * @param sourceMethod
	 * @param msg
	 */
	public void severe(String sourceMethod, String msg) {
		log(Level.SEVERE, sourceMethod, msg);
	}

	/**
	 * 
	 * @param sourceMethod
	 * @param msg
	 */
	public void warning(String sourceMethod, String msg) {
		log(Level.WARNING, sourceMethod, msg);
	}

	/**
	 * 
	 * @param sourceMethod
	 * @param msg
	 */
	public void info(String sourceMethod, String msg) {
		log(Level.INFO, sourceMethod, msg);
	}

	/**
	 * 
	 * @param sourceMethod
	 * @param msg
	 */
	public void config(String sourceMethod, String msg) {
		log(Level.CONFIG, sourceMethod, msg);
	}

	/**
	 * 
	 * @param sourceMethod
	 * @param msg
	 */
	public void fine(String sourceMethod, String msg) {
		log(Level.FINE, sourceMethod, msg);
	}

	/**
	 * 
	 * @param sourceMethod
	 * @param msg
	 */
	public void finer(String sourceMethod, String msg) {
		log(Level.FINER, sourceMethod, msg);
	}

	/**
	 * 
	 * @param sourceMethod
	 * @param msg
	 */
	public void finest(String sourceMethod, String msg) {
		log(Level.FINEST, sourceMethod, msg);
	}

	public boolean isLoggable(Level level) {
		return getChild().isLoggable(level);
	}

	private class ThreadLogRecord extends LogRecord {

		private static final long serialVersionUID = 1L;

		/**
		 * 
		 * @param level
		 * @param sourceClass
		 * @param sourceMethod
		 * @param msg
		 */
		public ThreadLogRecord(Level level, String sourceClass, String sourceMethod, String msg) {
			super(level, msg);

			this.setSourceClassName(sourceClass);
			this.setSourceMethodName(sourceMethod);
		}

		/**
		 * 
		 * @param level
		 * @param sourceMethod
		 * @param msg
		 */
		public ThreadLogRecord(Level level, String sourceMethod, String msg) {
			this(level, ThreadLogger.this.sourceClassName, sourceMethod, msg);
		}

	}

	@Override
	public String getClassName() {
		return MY_CLASS_NAME;
	}

}
