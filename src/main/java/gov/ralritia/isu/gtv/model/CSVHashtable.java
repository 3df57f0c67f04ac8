package gov.ralritia.isu.gtv.model;

import gov.ralritia.isu.gtv.logging.ApplicationLogger;
import gov.ralritia.isu.gtv.logging.CSVLogger;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton map from each CSV record's first column to all of that record's columns. write() emits
 * the records sorted by that column, beneath the header row.
 */
public class CSVHashtable extends Hashtable<String, String[]> {

	private static final long serialVersionUID = 1L;
	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.model.CSVHashtable";
	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
	private static ApplicationLogger applicationLogger;
	private static CSVHashtable csvHashtable;

	/**
	 * The String array for the first row of the CSV file, or the header record
	 */
	private static String[] headers;
	private String readpath;
	private String writepath;

	/**
	 * Private constructor because this class utilizes a Singleton pattern
	 */
	private CSVHashtable() {
		myLogger.entering(MY_CLASS_NAME, "CSVHashtable");
		applicationLogger = ApplicationLogger.getInstance();
		readpath = CSVLogger.getInstance().getName();

		// Make sure the CSV file has not been removed prior to trying to
		// rewrite it in order
		File csv = new File(readpath);
		if (!csv.exists()) {
			myLogger.severe(
					"Problem encountered with the CSVLogger. The file this logger was writing to does not exist. Expected file path is "
							+ readpath);
			applicationLogger.bold(
					"The application was unable to construct a CSV file with the results of the application run. Please check the log for details.");
		} else {
			myLogger.info("CSV file has been determined to exist at path " + readpath);
		}

		// Cut the path after "CSV" and add .csv to the end
		writepath = readpath.substring(0, readpath.indexOf("CSV") + 3) + ".csv";
		myLogger.finer("Setting the path to write the CSV file to " + writepath);

		myLogger.exiting(MY_CLASS_NAME, "CSVHashtable");
	}

	/**
	 * Thread-safe singleton instance method which instantiates the Singleton
	 * CSVHashtable class.
	 * <dl>
	 * <dt><code>headers</code></dt>
	 * <dd>The first row of all CSV Files</dd>
	 * <dt><code>instance</code></dt>
	 * <dd>the instance</dd>
	 * </dl>
	 * 
	 * @param headers
	 *            the header row field which labels each column, or value, of
	 *            each record in the CSV file
	 * @return a singleton CSVHashtable instance.
	 */
	public static synchronized CSVHashtable getInstance(String[] headers) {
		myLogger.entering(MY_CLASS_NAME, "getInstance");

		// Headers are taken only on the first call. Later calls return the existing instance and
		// ignore the argument, even a null one.
		if (null == csvHashtable) {
			// This throws before any instance is built, so a failed first call can be retried.
			if (null == headers || (null != headers && headers.length == 0)) {
				throw new NullPointerException(
						"Incoming parameter array is null or empty. Cannot instantiate CSVHashtable class without labels for the values.");
			} else {
				CSVHashtable.headers = headers;
			}

			csvHashtable = new CSVHashtable();
		}

		myLogger.exiting(MY_CLASS_NAME, "getInstance", csvHashtable);
		return csvHashtable;
	}

	/**
	 * Add records from the CSVLogger to the CSVHashtable and write the
	 * CSVHashtable records to the CSV output file
	 */
	public void write() {
		myLogger.entering(MY_CLASS_NAME, "write");

		File file = new File(writepath);
		if (!file.exists()) {
			try {
				boolean created = file.createNewFile();
				if (created) {
					myLogger.finer("Creating CSV file " + writepath);
				}
			} catch (IOException e) {
				myLogger.severe(
						"Unable to find or create the file the CSVLogger was writing to. Expected file path is "
								+ writepath + ". Nothing available to write the CSV file.");
				myLogger.exiting(MY_CLASS_NAME, "write");
				return;
			}
		}

		List<String> lines = CSVLogger.getInstance().getLogContents();
		myLogger.finer("Retrieving all the lines from the CSVLogger for ordering and writing.");
		// Lines sharing a first column collapse to one record, and the last line read wins.
		boolean added = addAll(lines);
		if (!added) {
			myLogger.info(
					"No CSV records available to add to the CSVHashtable. Adding this to the logger to display on the completion email.");
			applicationLogger.bold(
					"The application was unable to construct a CSV file with the results of the application run. Please check the log for details.");
			// An existing or just-created output file is left untouched here.
			return; // no need to recreate the file and add headers
		}

		BufferedWriter writer = null;

		try {
			// FileWriter truncates, so the file holds only this run's header and records.
			writer = new BufferedWriter(new FileWriter(writepath));

			// add header
			for (int i = 0, j = headers.length; i < j; i++) {
				// Every field, the last one included, is followed by a comma, so each row ends
				// with a trailing comma.
				writer.write(headers[i] + ",");
			}
			writer.write(ApplicationConstants.NEW_LINE);

			// The TreeSet orders rows by case-sensitive natural String order of the first column,
			// e.g. "B10" before "B2" before "a1".
			Iterator<String> iter = new TreeSet<String>(keySet()).iterator();
			String key;
			String[] value;

			while (iter.hasNext()) {
				key = iter.next();
				value = get(key);
				// Write contents of String[] to a single line in the CSV file
				for (int i = 0, j = value.length; i < j; i++) {
					// Fields are trimmed on output only. The key itself was stored untrimmed.
					writer.write(value[i].trim() + ",");
				}
				writer.write(ApplicationConstants.NEW_LINE);
			}
		} catch (FileNotFoundException e) {
			myLogger.log(Level.SEVERE,
					"FileNotFoundException was caught while trying to initialize the Buffered Writer. Message is: "
							+ e.getMessage(),
					e);
		} catch (IOException e) {
			myLogger.log(Level.SEVERE,
					"IOException was caught while trying to write the file. Message is: " + e.getMessage(), e);
		} finally {
			try {
				myLogger.finer("See if the writer needs to be closed or not...if so close it");
				if (null != writer) {
					writer.close();
				}
			} catch (IOException e) {
				myLogger.log(Level.SEVERE,
						"IOException was caught while trying to close the Buffered Writer. Message is: "
								+ e.getMessage(),
						e);
			}
		}
	}

	/**
	 * Takes the incoming collection and keys each comma delimited line by its
	 * first value.
	 * 
	 * @param c
	 *            the records in each of the rows in the CSV file
	 * @return boolean indicating whether records were added to the CSVHashtable
	 *         or not.
	 */
	private boolean addAll(Collection<? extends String> c) {
		myLogger.entering(MY_CLASS_NAME, "addAll");

		// Null or empty input returns false, and write() then reports that no CSV could be built.
		if (ApplicationUtil.isEmpty(c)) {
			myLogger.exiting(MY_CLASS_NAME, "addAll");
			return false;
		}

		// Add each line keyed by the value of its first column
		Iterator<? extends String> iter = c.iterator();
		while (iter.hasNext()) {
			String line = iter.next();

			// Blank lines are skipped, yet true is still returned when every line was blank.
			if (!ApplicationUtil.isNullOrEmpty(line)) {
				// The first value in the array is the key
				String[] array = line.split(",");
				put(array[0], array);
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "addAll");
		return true;
	}

	public static String[] getHeaders() {
		return headers;
	}

}
