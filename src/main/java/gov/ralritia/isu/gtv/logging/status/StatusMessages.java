/*
 * Loads status messages from status log files found beneath a given directory and keeps them in
 * list order. The constructor checks the path, finds the first subdirectory that holds a matching
 * log file, stores it in filepath, and calls get(). get() reads every matching file in that
 * directory through getContents(), keeps the lines that match the status pattern, and adds one
 * StatusMessage for each. getLast() then returns the most recent entry.
 */
package gov.ralritia.isu.gtv.logging.status;

import gov.ralritia.isu.gtv.model.StatusMessage;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class StatusMessages extends ArrayList<StatusMessage> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.logging.status.StatusMessages"; //$NON-NLS-1$

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * The directory that holds the log files, as a canonical path found by getAbsolutePath. It
	 * stays null when the constructor rejects the argument, and getContents reads it.
	 */
	private String filepath;

	public StatusMessages(String filepath) {
		if (null != filepath && !"".equals(filepath.trim())) { //$NON-NLS-1$
			// A trailing slash is rejected before any file access, so the list stays empty and
			// filepath stays null.
			if (filepath.endsWith("/")) { //$NON-NLS-1$
				myLogger.severe("The StatusMessages class may not be instantiated with a filepath ending with a slash."); //$NON-NLS-1$
				return;
			}
			File file = new File(filepath);
			if (file.exists()) {
				// The stored path is the directory found below the argument, not the argument
				// itself, so log files sitting directly in the given directory are never found.
				this.filepath = getAbsolutePath(file);

				if (!ApplicationUtil.isNullOrEmpty(this.filepath)) {
					File temp = new File(this.filepath);

					if (!temp.exists()) {
						myLogger.severe("Expected directory not found at file path: " + this.filepath); //$NON-NLS-1$
						return;
					}
				}
				else {
					myLogger.severe("Unable to locate directories within the parameter file's absolute path: " + file); //$NON-NLS-1$
				}
				get();
			}
			else {
				myLogger.severe("Expected directory not found at file path: " + filepath); //$NON-NLS-1$
				return;
			}
		}
		else {
			myLogger.severe("The StatusMessages class may not be instantiated with a null or blank value for the filepath parameter."); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * Returns the canonical path of the first subdirectory of file, searched depth-first, that
	 * contains a matching log file. It returns an empty string when nothing matches or the
	 * canonical path cannot be resolved.
	 */
	private String getAbsolutePath(File file) {
		myLogger.entering(MY_CLASS_NAME, "getAbsolutePath", new Object[] { file }); //$NON-NLS-1$

		String absolutePath = ""; //$NON-NLS-1$

		String directory = null;
		try {
			// The canonical path is used only to decide whether to search. A failure here skips
			// the search and yields an empty string.
			directory = file.getCanonicalPath();
		} catch (IOException e) {
			myLogger.log(Level.SEVERE, "Unable to set the local variable directory to the value of the parameter file's absolute path. Message is: " + e.getMessage(), e); //$NON-NLS-1$
		}

		if (null != directory) {
			myLogger.fine("Retrieving the list of directories from the parameter directory to search. Value is: " + directory); //$NON-NLS-1$
			File[] files = file.listFiles(new FileFilter() {
				public boolean accept(File f) {
					return f.isDirectory();
				}
			});

			if (null != files && files.length > 0) {
				myLogger.fine("Iterating throught the list of directories to search."); //$NON-NLS-1$
				final int count = files.length;
				for (int i = 0; i < count; i++) {
					// Once one subdirectory has produced a result, the rest of the loop does
					// nothing, so the first hit in listFiles order wins. That order is not
					// specified by java.io.File.
					if ("".equals(absolutePath)) { //$NON-NLS-1$
						absolutePath = search(files[i]);
					}
				}
			}
		}

		myLogger.exiting(MY_CLASS_NAME, "getAbsolutePath", new Object[] { absolutePath }); //$NON-NLS-1$

		return absolutePath;
	}

	/**
	 * Recursive helper. It lists subdirectories and matching log files, and returns the parent
	 * directory of the first matching file. It recurses into each subdirectory until a result is
	 * found.
	 */
	private String search(File file) {
		String absolutePath = ""; //$NON-NLS-1$
		File[] files = file.listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || f.isFile() && (f.getName().startsWith(ApplicationConstants.STATUSES) && f.getName().endsWith(ApplicationConstants.LOG_SUFFIX));
			}
		});

		if (null != files && files.length > 0) {
			final int count = files.length;
			for (int i = 0; i < count; i++) {
				if ("".equals(absolutePath)) { //$NON-NLS-1$
					// A file passes the filter only if it matches by name, so this test separates
					// matches from directories to descend into.
					if (files[i].isFile() && (files[i].getName().startsWith(ApplicationConstants.STATUSES) && files[i].getName().endsWith(ApplicationConstants.LOG_SUFFIX))) {
						try {
							// This returns the directory containing the log file, not the file,
							// because getContents lists a directory.
							absolutePath = files[i].getParentFile().getCanonicalPath();
						} catch (IOException e) {
							myLogger.log(Level.SEVERE, "Unable to get the current file's canonical path. Message is: " + e.getMessage(), e); //$NON-NLS-1$
						}
					}
					else {
						absolutePath = search(files[i]);
					}
				}
			}
		}

		return absolutePath;
	}

	private void get() {
		myLogger.entering(MY_CLASS_NAME, "get"); //$NON-NLS-1$

		List<String> lines = getContents();

		if (!ApplicationUtil.isEmpty(lines)) {
			final int count = lines.size();

			for (int i = 0; i < count; i++) {
				// Lines are trimmed before matching, and the pattern must match the whole line,
				// not just a part of it.
				String line = lines.get(i).trim();
				Matcher matcher = ApplicationConstants.STATUS_REG_EX.matcher(line);

				if (matcher.matches()) {
					myLogger
							.fine("String from statuses.log contains correct format for parsing. Instantiating a StatusMessage and adding it to the list for return."); //$NON-NLS-1$
					add(new StatusMessage(line));
				}
				else {
					myLogger.warning("String from statuses.log does not contain a valid format for parsing the message. Value is: " + line); //$NON-NLS-1$
				}
			}
		}
		else {
			myLogger.info("No messages were retrieved from statuses.log for return."); //$NON-NLS-1$
		}

		myLogger.exiting(MY_CLASS_NAME, "get"); //$NON-NLS-1$

	}

	/**
	 * Never returns null. With three messages it returns get(2). With none it returns a new empty
	 * StatusMessage.
	 */
	public StatusMessage getLast() {
		myLogger.entering(MY_CLASS_NAME, "getLast"); //$NON-NLS-1$

		StatusMessage message = new StatusMessage();

		if (!isEmpty()) {
			message = get(size() - 1);
		}
		else {
			myLogger.warning("No message available for return from the statuses.log."); //$NON-NLS-1$
		}

		myLogger.exiting(MY_CLASS_NAME, "getLast", message); //$NON-NLS-1$

		return message;
	}

	/**
	 * Collects the trimmed lines of every matching file in filepath, in listing order, and then in
	 * file order within each file. Lines from all files are joined into one list.
	 */
	private List<String> getContents() {
		myLogger.entering(MY_CLASS_NAME, "getContents"); //$NON-NLS-1$

		List<String> lines = new ArrayList<String>();

		File file = new File(filepath);
		if (file.exists()) {

			File[] files = file.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					// This filter checks only the name, so a directory named like a log file would
					// also be opened here.
					return file.getName().startsWith(ApplicationConstants.STATUSES) && file.getName().endsWith(ApplicationConstants.LOG_SUFFIX);
				}
			});

			BufferedReader reader = null;
			String line = null;
			final int count = files.length;

			for (int i = 0; i < count; i++) {
				try {
					reader = new BufferedReader(new FileReader(files[i]));

					while ((line = reader.readLine()) != null) {
						// Skips lines that equal the newline constant after trimming.
						if (!ApplicationConstants.NEW_LINE.equals(line.trim())) {
							lines.add(line.trim());
						}
					}
				} catch (FileNotFoundException e) {
					myLogger.log(Level.SEVERE, "FileNotFoundException was caught while trying to initialize the Buffered Reader. Message is: " + e.getMessage(), e); //$NON-NLS-1$
				} catch (IOException e) {
					myLogger.log(Level.SEVERE, "IOException was caught while trying to read the file. Message is: " + e.getMessage(), e); //$NON-NLS-1$
				} finally {
					// Each file's reader is closed here, so a failure on one file is logged and
					// reading continues with the next file.
					try {
						myLogger.finer("See if the reader needs to be closed or not...if so close it"); //$NON-NLS-1$
						if (null != reader) {
							reader.close();
						}
					} catch (IOException e) {
						myLogger.log(Level.SEVERE, "IOException was caught while trying to close the Buffered Reader. Message is: " + e.getMessage(), e); //$NON-NLS-1$
					}
				}
			}
		}
		else {
			myLogger.severe("Expected statuses log file not found at file path: " + filepath); //$NON-NLS-1$
		}

		myLogger.exiting(MY_CLASS_NAME, "getContents", String.valueOf(lines)); //$NON-NLS-1$

		return lines;
	}
}
