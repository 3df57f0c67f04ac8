package gov.ralritia.isu.gtv.util;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * This class has some constants for use in the application. Basically there will be a group of constants shared by
 * several projects.
 * 
 */
public class ApplicationConstants implements Serializable {

	/**
	 * serialVersionUID for class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the application name for the application.
	 */
	public static String APPLICATION_NAME = "";

	/**
	 * This is the log files directory name for the application.
	 */
	public static String LOG_DIR = "";

	/**
	 * This is the parent directory from which the application is executing.
	 */
	public static String PARENT_DIR = "";

	/**
	 * This is the log name format.
	 */
	public static final String LOG_FORMAT = "%u.%g";

	/**
	 * This is the log extension.
	 */
	public static final String LOG_SUFFIX = ".log";

	/**
	 * This is just an empty space constant.
	 */
	public static final String EMPTY_SPACE = " ";

	/**
	 * This is just an empty string constant.
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * This is just a dot string constant.
	 */
	public static final String DOT = ".";

	/**
	 * This is just a new line constant.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * This is prepare label.
	 */
	public static final String PREPARE = "PREPARE";

	/**
	 * This is ftp label.
	 */
	public static final String FTP = "FTP";

	/**
	 * This is sftp label.
	 */
	public static final String SFTP = "SFTP";

	/**
	 * This is ftps label.
	 */
	public static final String FTPS = "FTPS";

	/**
	 * This is just a slash constant.
	 */
	public static final String SLASH = "/";

	/**
	 * This is just a underscore constant.
	 */
	public static final String UNDERSCORE = "_";

	/**
	 * This is update jar label.
	 */
	public static final String UPDATE_JAR = "UPDATE_JAR";

	/**
	 * This is the encryption password key.
	 */
	public static String ENCRYPTION_PASSWORD_KEY = "";

	/**
	 * This is the name of the application properties file.
	 */
	public static final String APPLICATION_PROPS = "application.properties";

	/**
	 * This is a String array representing the header to the properties file.
	 */
	public static final String[] APP_PROPS_HEADER = {
		"###################################################################################",
		"# This file contains some properties that are used by the framework and will also #",
		"# be the home of other properties added for the specific application function.    #",
		"###################################################################################" };

	/**
	 * This is the name of the logging properties file.
	 */
	public static final String LOGGING_PROPS = "myLogging.properties";

	/**
	 * This is a String array representing the header to the properties file.
	 */
	public static final String[] LOG_PROPS_HEADER = {
		"###################################################################################",
        "# This file contains properties that are used by java.util.Logging and will also  #",
        "# be the home of application specific properties added for setting logging levels #",
        "# of additional packages in the application.                                      #",
	    "#                                                                                 #",
		"# Available Logging Levels:                                                       #",
		"# * ALL, OFF                                                                      #",
		"# * SEVERE (highest value)                                                        #",
		"# * WARNING                                                                       #",
		"# * INFO                                                                          #",
		"# * CONFIG                                                                        #",
		"# * FINE                                                                          #",
		"# * FINER                                                                         #",
		"# * FINEST (lowest value)                                                         #",
		"###################################################################################" };

	/**
	 * This is the name of the application settings and defaults properties file.
	 */
	public static final String SETTINGS_PROPS = "common.ui.settings.properties";

	/**
	 * This is a String array representing the header to the properties file.
	 */
	public static final String[] SETTINGS_PROPS_HEADER = {
		"###################################################################################",
		"# This file contains some properties that are used by the framework and will also #",
		"# be the home of other properties added for the specific settings function.       #",
		"###################################################################################" };

	/**
	 * This is the version label for the application.
	 */
	public static String VERSION_LABEL = "";

	/**
	 * This is the newer version label for the application.
	 */
	public static String NEWER_VERSION_LABEL = "";

	/**
	 * This is just a status constant.
	 */
	public static final String STATUSES = "statuses";

	/**
	 * This is just a status constant.
	 */
	public static final String STATUS_PROCESSING = "PROCESSING";

	/**
	 * This is just a status constant.
	 */
	public static final String STATUS_DONE = "DONE";

	/**
	 * This is just a status constant.
	 */
	public static final String STATUS_ERROR = "ERROR";

	/**
	 * This is just a status constant.
	 */
	public static final String STATUS_ERROR_MSG = "An error has occurred while executing the application.";

	/**
	 * This is just a status constant.
	 */
	public static final String STATUS_EX_MSG = "An unhandled exception occurred while executing the application.";

	/**
	 * This is the status regular expression constant.
	 */
	public static final Pattern STATUS_REG_EX = Pattern.compile("\\[STATUS\\|\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}:\\d+\\|gov\\.ralritia\\.isu\\.gtv\\.logging\\.status\\.StatusLogger#log]:.*");

	/**
	 * This is the application regular expression constant.
	 */
	public static final Pattern APPLICATION_REG_EX = Pattern.compile("\\[APPLICATION\\|\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}:\\d+\\|gov\\.ralritia\\.isu\\.gtv\\.logging\\.ApplicationLogger#log]:.*");

	/**
	 * This is the IAntable constant.
	 */
	public static final String IANTABLE = "IAntable";

	/**
	 * This is the IDBConnectivity constant.
	 */
	public static final String IDBCONNECTIVITY = "IDBConnectivity";

	/**
	 * This is the IEmailable constant.
	 */
	public static final String IEMAILABLE = "IEmailable";

	/**
	 * This is the IMultiDBConnectivity constant.
	 */
	public static final String IMULTIDBCONNECTIVITY = "IMultiDBConnectivity";

	/**
	 * This is the IReplaceable constant.
	 */
	public static final String IREPLACEABLE = "IReplaceable";

	/**
	 * This is the IExplorable constant.
	 */
	public static final String IEXPLORABLE = "IExplorable";
}
