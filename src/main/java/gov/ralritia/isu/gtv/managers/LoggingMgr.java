package gov.ralritia.isu.gtv.managers;

import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.util.ApplicationConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Owns the logging configuration, the file myLogging.properties in the parent directory. java.util.logging is
 * configured from it at start; every check period its levels are read again and applied, so that a level changed
 * during a run takes effect at the next check.
 */
public class LoggingMgr implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.managers.LoggingMgr";

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	private static LoggingMgr loggingMgr;

	/**
	 * The path of the logging configuration file; null until an application sets it up.
	 */
	private String path;

	/**
	 * Whether java.util.logging has been configured from the file in this JVM.
	 */
	private boolean configured;

	/**
	 * The daemon timer of the level checks.
	 */
	private transient Timer timer;

	private LoggingMgr() {
	}

	/**
	 * @return the LoggingMgr instance
	 */
	public static synchronized LoggingMgr getInstance() {
		if (null == loggingMgr) {
			loggingMgr = new LoggingMgr();
		}
		return loggingMgr;
	}

	/**
	 * Creates the logging configuration file when missing, adds the framework's defaults and the additional logging
	 * properties it lacks, configures java.util.logging from it and starts the level checks.
	 * 
	 * @param additionalProperties
	 *            the application's additional logging properties, or null
	 * @param checkPeriod
	 *            the seconds between two level checks; none when not positive
	 * @throws IOException
	 *             if the file cannot be created or read
	 */
	public synchronized void initialize(CustomProperties additionalProperties, long checkPeriod) throws IOException {
		myLogger.entering(MY_CLASS_NAME, "initialize", new Object[] { additionalProperties, checkPeriod });

		new File(ApplicationConstants.LOG_DIR).mkdirs();
		path = ApplicationConstants.PARENT_DIR + ApplicationConstants.SLASH + ApplicationConstants.LOGGING_PROPS;
		CustomProperties properties = new CustomProperties(path, ApplicationConstants.LOG_PROPS_HEADER);
		properties.create();
		properties.load();

		PropertiesMgr.putIfAbsent(properties, "handlers", "java.util.logging.FileHandler", null);
		PropertiesMgr.putIfAbsent(properties, "java.util.logging.FileHandler.pattern", ApplicationConstants.LOG_DIR
				+ ApplicationConstants.APPLICATION_NAME + ApplicationConstants.EMPTY_SPACE + ApplicationConstants.LOG_FORMAT
				+ ApplicationConstants.LOG_SUFFIX, null);
		PropertiesMgr.putIfAbsent(properties, "java.util.logging.FileHandler.formatter", "java.util.logging.SimpleFormatter", null);
		PropertiesMgr.putIfAbsent(properties, ".level", "INFO", null);
		PropertiesMgr.putAllIfAbsent(properties, "", additionalProperties);
		properties.write();

		if (!configured) {
			myLogger.finer("Configuring java.util.logging from " + path);
			InputStream in = new FileInputStream(path);
			try {
				LogManager.getLogManager().readConfiguration(in);
			} finally {
				in.close();
			}
			configured = true;
		} else {
			applyLevels();
		}

		if (null != timer) {
			timer.cancel();
		}
		if (checkPeriod > 0) {
			timer = new Timer("LoggingMgr", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					applyLevels();
				}
			}, checkPeriod * 1000, checkPeriod * 1000);
		}
		myLogger.exiting(MY_CLASS_NAME, "initialize");
	}

	/**
	 * Reads the logging configuration file again and gives every known logger the level the file names for it, or
	 * none so that it takes its parent's. Handlers and their files are left as they are.
	 */
	synchronized void applyLevels() {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(path);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			myLogger.log(Level.SEVERE, "IOException reading " + path + ". Message is: " + e.getMessage(), e);
			return;
		}
		LogManager manager = LogManager.getLogManager();
		Enumeration<String> names = manager.getLoggerNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			Logger logger = manager.getLogger(name);
			String value = properties.getProperty(name + ".level");
			if (null != logger) {
				try {
					logger.setLevel(null == value ? ("".equals(name) ? Level.INFO : null) : Level.parse(value.trim()));
				} catch (IllegalArgumentException e) {
					myLogger.warning("Invalid level " + value + " for the logger " + name + " in " + path);
				}
			}
		}
	}

	/**
	 * Sets every known logger to the given level until the next level check puts the file's levels back.
	 * 
	 * @param level
	 *            the level for this cycle
	 */
	public synchronized void setAllLoggersForOneCycle(Level level) {
		LogManager manager = LogManager.getLogManager();
		Enumeration<String> names = manager.getLoggerNames();
		while (names.hasMoreElements()) {
			Logger logger = manager.getLogger(names.nextElement());
			if (null != logger) {
				logger.setLevel(level);
			}
		}
	}
}
