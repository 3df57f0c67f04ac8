package gov.ralritia.isu.gtv.core;

import gov.ralritia.isu.gtv.core.ifc.IAntable;
import gov.ralritia.isu.gtv.core.ifc.IDBConnectivity;
import gov.ralritia.isu.gtv.core.ifc.IEmailable;
import gov.ralritia.isu.gtv.core.ifc.IExplorable;
import gov.ralritia.isu.gtv.core.ifc.IMultiDBConnectivity;
import gov.ralritia.isu.gtv.core.ifc.IReplaceable;
import gov.ralritia.isu.gtv.email.EmailSender;
import gov.ralritia.isu.gtv.exception.EmailException;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.logging.ApplicationLogger;
import gov.ralritia.isu.gtv.logging.status.StatusLogger;
import gov.ralritia.isu.gtv.managers.LoggingMgr;
import gov.ralritia.isu.gtv.managers.PropertiesMgr;
import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;
import gov.ralritia.isu.gtv.util.DBUtil;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The base of every GTV application. The constructor runs the application: it sets up the logging and the external
 * configuration, validates the interfaces the application implements, runs preprocess and process, then either
 * starts the application's user interface or runs the application headless and postprocesses it.
 */
public abstract class AbstractApplication implements Runnable, Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.core.AbstractApplication";

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * Whether an error has occurred while executing the application.
	 */
	private static boolean errorStatus;

	/**
	 * The application's input parameters.
	 */
	protected String[] args;

	/**
	 * Runs the application.
	 * 
	 * @param args
	 *            the application's input parameters
	 * @throws PrepareException
	 *             if the application could not be prepared or its preprocess or process failed
	 */
	public AbstractApplication(String[] args) throws PrepareException {
		this.args = args;
		ApplicationConstants.APPLICATION_NAME = getApplicationName();
		ApplicationConstants.PARENT_DIR = FileUtil.getJarHome();
		ApplicationConstants.LOG_DIR = ApplicationConstants.PARENT_DIR + "/logs/";
		ApplicationConstants.ENCRYPTION_PASSWORD_KEY = getEncryptionKey();

		try {
			LoggingMgr.getInstance().initialize(getAdditionalLoggingProperties(), getCheckPeriod());
			myLogger.entering(MY_CLASS_NAME, "AbstractApplication", args);
			PropertiesMgr.initialize(this);
			validate();
		} catch (Exception e) {
			myLogger.log(Level.SEVERE, "Unable to prepare the application. Message is: " + e.getMessage(), e);
			logInternalStatusMessage(ApplicationConstants.STATUS_ERROR, String.valueOf(e.getMessage()));
			throw new PrepareException(e.getMessage(), e);
		}

		try {
			logInternalStatusMessage(ApplicationConstants.STATUS_PROCESSING, ApplicationConstants.APPLICATION_NAME);
			preprocess();
			process();
		} catch (Exception e) {
			myLogger.log(Level.SEVERE, "Exception while preprocessing or processing the application. Message is: " + e.getMessage(), e);
			logInternalStatusMessage(ApplicationConstants.STATUS_ERROR, String.valueOf(e.getMessage()));
			throw new PrepareException(e.getMessage(), e);
		}

		UserInterface userInterface = getUserInterface();
		if (null != userInterface) {
			myLogger.fine("Starting the user interface; closing it ends the application.");
			userInterface.start();
			myLogger.exiting(MY_CLASS_NAME, "AbstractApplication");
			return;
		}

		try {
			run();
			postprocess();
		} catch (Exception e) {
			myLogger.log(Level.SEVERE, ApplicationConstants.STATUS_EX_MSG + " Message is: " + e.getMessage(), e);
			setErrorStatus(true);
			logInternalStatusMessage(ApplicationConstants.STATUS_ERROR, ApplicationConstants.STATUS_EX_MSG);
		} finally {
			if (isErrorStatus()) {
				logInternalStatusMessage(ApplicationConstants.STATUS_ERROR, ApplicationConstants.STATUS_ERROR_MSG);
			}
			logInternalStatusMessage(ApplicationConstants.STATUS_DONE, ApplicationConstants.APPLICATION_NAME);
			StatusLogger.getInstance().close();
		}
		myLogger.exiting(MY_CLASS_NAME, "AbstractApplication");
	}

	/**
	 * Validates each interface the application implements, registers the configured database drivers and checks the
	 * disk space.
	 * 
	 * @throws Exception
	 *             if any of them fails
	 */
	private void validate() throws Exception {
		IAntable.AntableValidator.validate(this);
		IDBConnectivity.DBConnectivityValidator.validate(this);
		IEmailable.EmailableValidator.validate(this);
		IExplorable.ExplorableValidator.validate(this);
		IMultiDBConnectivity.MultiDBConnectivityValidator.validate(this);
		IReplaceable.ReplaceableValidator.validate(this);

		if (this instanceof IDBConnectivity) {
			DBUtil.initDatabaseDriver(PropertiesMgr.getProperties().getProperty(IDBConnectivity.DB_KEYS[0]));
		}
		if (this instanceof IMultiDBConnectivity) {
			for (Object driver : PropertiesMgr.getAlikeProperties(ApplicationConstants.DOT + IMultiDBConnectivity.MULTI_DB_KEYS[1]).values()) {
				DBUtil.initDatabaseDriver((String) driver);
			}
		}

		double usableSpace = new File(ApplicationConstants.PARENT_DIR).getUsableSpace() / (1024.0 * 1024.0);
		if (usableSpace < getMinDiskSpace()) {
			throw new IOException("Not enough disk space to run the application: " + (long) usableSpace
					+ " MB usable, " + getMinDiskSpace() + " MB required.");
		}
	}

	/**
	 * @return the simple names of the interfaces the application's class and its super classes implement
	 */
	public String[] getInterfaceNames() {
		List<String> names = new ArrayList<String>();
		for (Class<?> c = getClass(); null != c; c = c.getSuperclass()) {
			for (Class<?> ifc : c.getInterfaces()) {
				names.add(ifc.getSimpleName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Writes a status to the statuses log.
	 * 
	 * @param status
	 *            the status
	 * @param message
	 *            the text of the status
	 */
	public void logInternalStatusMessage(String status, String message) {
		StatusLogger.getInstance().internal(status, message);
	}

	/**
	 * Mails this run's application messages to the system administrators configured for an IEmailable application. A
	 * failed mail is logged and sets the error status.
	 * 
	 * @param attachments
	 *            the files to attach, or null
	 */
	protected void emailSystemAdministrators(File[] attachments) {
		myLogger.entering(MY_CLASS_NAME, "emailSystemAdministrators", attachments);
		if (!ApplicationUtil.arrayContains(ApplicationConstants.IEMAILABLE, getInterfaceNames())) {
			myLogger.warning("The application does not implement IEmailable. No e-mail is sent.");
			return;
		}
		try {
			EmailSender.send(String.join(ApplicationConstants.NEW_LINE, ApplicationLogger.getInstance().getMessages()), attachments);
		} catch (EmailException e) {
			myLogger.log(Level.SEVERE, "Unable to e-mail the system administrators. Message is: " + e.getMessage(), e);
			setErrorStatus(true);
		}
		myLogger.exiting(MY_CLASS_NAME, "emailSystemAdministrators");
	}

	/**
	 * Zips the run's logs into the log directory. When {@link #getCleanLogDirectory()} is true, the zipped files are
	 * deleted, except the statuses log.
	 */
	protected void cleanupLogs() {
		myLogger.entering(MY_CLASS_NAME, "cleanupLogs");
		File zip = FileUtil.zipLogFiles(null);
		if (getCleanLogDirectory() && null != zip) {
			try (ZipFile zipFile = new ZipFile(zip)) {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (!name.startsWith(ApplicationConstants.STATUSES) && !name.equals(zip.getName())) {
						new File(ApplicationConstants.LOG_DIR, name).delete();
					}
				}
			} catch (IOException e) {
				myLogger.log(Level.SEVERE, "IOException reading the zipped logs " + zip + ". Message is: " + e.getMessage(), e);
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "cleanupLogs");
	}

	/**
	 * @param status
	 *            whether an error has occurred while executing the application
	 */
	public static void setErrorStatus(boolean status) {
		errorStatus = status;
	}

	/**
	 * @return whether an error has occurred while executing the application
	 */
	public static boolean isErrorStatus() {
		return errorStatus;
	}

	protected abstract void preprocess() throws Exception;

	protected abstract void process() throws Exception;

	protected abstract void postprocess() throws Exception;

	/**
	 * @return properties added to application.properties, with their comments
	 */
	public abstract CustomProperties getAdditionalApplicationProperties();

	/**
	 * @return properties added to myLogging.properties, such as the levels of the application's packages
	 */
	public abstract CustomProperties getAdditionalLoggingProperties();

	/**
	 * @return the window of the application, or null to run it headless
	 */
	protected abstract UserInterface getUserInterface();

	/**
	 * @return the seconds between two checks of the logging levels
	 */
	protected abstract long getCheckPeriod();

	/**
	 * @return the megabytes of disk space the application needs
	 */
	protected abstract double getMinDiskSpace();

	/**
	 * @return whether the zipped logs are removed from the log directory
	 */
	protected abstract boolean getCleanLogDirectory();

	protected abstract String getEncryptionKey();

	public abstract String getApplicationName();
}
