/*
 * Connects to an FTP or FTPS server through Apache Commons Net to list, download, upload, rename
 * and delete remote files, using the host, port, credentials and directories held in an
 * ExplorableModel. All methods share one client: connect opens the socket, checks the greeting,
 * logs in through authenticate and switches to binary transfers, and most operations connect on
 * demand when isConnected reports no open socket. Directory arguments are resolved against the
 * model's base remote or local directory first, and download targets must stay inside their local
 * directory. Many methods, the listing helpers included, disconnect in their finally block, so
 * composite operations such as getFiles and getAllFiles reconnect between steps, while getFile and
 * storeFile leave the connection open.
 */
package gov.ralritia.isu.gtv.connector;

import gov.ralritia.isu.gtv.exception.ExploreException;
import gov.ralritia.isu.gtv.logging.ApplicationLogger;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.util.ApplicationUtil;
import gov.ralritia.isu.gtv.util.DateUtil;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * Each instance serves one model through one client; the class is package-private and its
 * constructor protected, so instances are created within this package or by subclasses.
 */
class FTPConnector extends AbstractConnector implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = FTPConnector.class.getCanonicalName();

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * Chosen once in the constructor and never replaced; every server call in this class goes
	 * through it, and the same object is reused across repeated connect and disconnect cycles
	 * rather than recreated.
	 */
	private FTPClient client;

	/**
	 * aModel must not be null: after super receives it, its toString and isSecured are called
	 * directly here. A secured model gets an FTPSClient built with its no-argument constructor,
	 * and the rest of the class uses it only through the FTPClient methods it inherits, so both
	 * kinds follow the same code paths.
	 */
	protected FTPConnector(final ExplorableModel aModel) {
		super(aModel);
		myLogger.entering(MY_CLASS_NAME, "FTPConnector", String.valueOf(aModel.toString()));
		if (!aModel.isSecured()) {
			this.client = new FTPClient();
		} else {
			this.client = new FTPSClient();
		}
		myLogger.exiting(MY_CLASS_NAME, "FTPConnector", String.valueOf(this));
	}

	/**
	 * Opens the control connection, verifies the server greeting, then logs in and selects binary
	 * mode; the result is true or an ExploreException, because every path that leaves success
	 * false ends in the throw below. Each call starts a fresh session, so the callers that check
	 * isConnected first rely on this to restore both login and transfer type.
	 */
	@Override
	public boolean connect() throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "connect");
		myLogger.finest("Method will attempt to connect to a remote host using the following values: " + String.valueOf(getModel().toString()));
		int port = 0;
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			// A missing or empty port falls back to the library's standard FTP control port, 21;
			// otherwise the text must parse as an int, so "2121" connects on port 2121 while "21a"
			// ends in an ExploreException naming the connector ID.
			if (!ApplicationUtil.isNullOrEmpty(getModel().getHostPort())) {
				try {
					port = Integer.parseInt(getModel().getHostPort());
					myLogger.info("Connecting to " + getModel().getHostname() + (null != getModel().getHostPort() ? " using port: " + getModel().getHostPort() : ""));
					client.connect(getModel().getHostname(), port);
				} catch (NumberFormatException fe) {
					throw new ExploreException("Unable to parse host port value for FTPConnector with ID: " + getModel().getConnectorId(), fe);
				}
			} else {
				client.connect(getModel().getHostname(), org.apache.commons.net.ftp.FTP.DEFAULT_PORT);
			}
			myLogger.info("Connected to " + getModel().getHostname() + (!ApplicationUtil.isNullOrEmpty(getModel().getHostPort()) ? " using port: " + getModel().getHostPort() : ""));
			// isPositiveCompletion accepts only 2xx reply codes; any other greeting means the
			// server refused the session, so the socket is closed at once and success stays false.
			int reply = this.client.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				this.client.disconnect();
				myLogger.severe("FTP server refused connection.  Host name: " + getModel().getHostname());
			} else {
				// Login step
				myLogger.info("Connection to host completed successfully.");
				myLogger.info("Let's go ahead and authenticate now..");
				// authenticate closes the connection itself when the login is refused, so the
				// false branch needs no cleanup here and simply falls through to the failure
				// below.
				if (authenticate()) {
					myLogger.info("Credentials successfully authenticated.");
					// archives, images and other binary files must arrive byte for byte
					this.client.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
					success = true;
				}
			}
			// Reached after a refused greeting as well as after a failed login; both cases become
			// the same exception, so callers never have to test a false return from connect.
			if (!success) {
				throw new Exception("Could not connect and authenticate using supplied credentials.");
			}
		} catch (Exception ex) {
			// The HTML fragment goes only to the application log; the rethrown ExploreException
			// carries just the underlying exception's plain message. storeFile, renameFile,
			// getFiles, getAllFiles and the delete methods report failures the same way.
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + ex.getClass().getSimpleName() + " trying to connect to FTP site.</p>");
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(ex.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(ex.getMessage(), ex);
		} finally {
			myLogger.finest("The method to connect executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "connect", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Reports only whether the client's control socket is open, not whether a login succeeded; the
	 * operations below use it to decide whether connect must run before they touch the server.
	 */
	@Override
	public boolean isConnected() {
		myLogger.entering(MY_CLASS_NAME, "isConnected");
		myLogger.finest("Checking connection to " + getModel().getHostname());
		Boolean success = this.client.isConnected();
		myLogger.log(Level.FINE, "Connection " + (null != success && !success ? "IS NOT" : "IS in place."));
		myLogger.exiting(MY_CLASS_NAME, "isConnected", Boolean.toString(success));
		return success;
	}

	/**
	 * Logs in with the model's username and password on a client that connect has already opened.
	 * A refused login returns false after closing the connection, while an exception from the
	 * library is rethrown with the HTML fragment itself as the ExploreException message.
	 */
	@Override
	public boolean authenticate() throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "authenticate");
		myLogger.finest("Method will attempt to configure and authenticate connection to ftp site: " + getModel().getHostname() + " using username=" + getModel().getUsername());
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			success = client.login(getModel().getUsername(), getModel().getPassword());
			if (!success) {
				myLogger.severe("Authentication Unsuccessful. Checking to see if we're connected...");
				// Disconnecting here leaves the client without a socket, so the next operation's
				// isConnected check triggers a complete new connect and login.
				if (isConnected()) {
					myLogger.info("Since authentication failed we're disconnecting...");
					disconnect();
				}
			} else {
				myLogger.info("Authentication Successful");
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to configure and authenticate connection to secure FTP site.</p>");
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			throw new ExploreException(errorMsg.toString(), e);
		} finally {
			myLogger.finest("The method to authenticate executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "authenticate", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Does nothing when no socket is open, which is why the many finally blocks and nested helper
	 * calls can each call it without checking first. Errors from logout or disconnect are logged
	 * and never reach the caller.
	 */
	@Override
	public void disconnect() {
		myLogger.entering(MY_CLASS_NAME, "disconnect");
		myLogger.finest("Method will attempt to disconnect from remote host: " + getModel().getHostname());
		if (client.isConnected()) {
			myLogger.log(Level.FINE, "Client is connected to host: " + getModel().getHostname() + ". Proceeding with log out and disconnection process.");
			try {
				client.logout();
			} catch (Exception f) {
				myLogger.log(Level.SEVERE, f.getClass() + " logging out from FTP server.  Error message is: " + f.getMessage(), f);
			} finally {
				// Placed in the finally so the socket is closed even when logout throws.
				try {
					client.disconnect();
				} catch (IOException io) {
					myLogger.log(Level.SEVERE, io.getClass() + " disconnecting from FTP server.  Error message is: " + io.getMessage(), io);
				}
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "disconnect");
	}

	/**
	 * Returns bare names, without paths, from listFiles when includeDirectories is false, which
	 * keeps regular files only, or from listAllFiles when true, which also keeps directories; both
	 * drop names ending in ".db" or starting with a dot. When ApplicationUtil.isNullOrEmpty
	 * reports the directory empty, an empty list comes back with no server call. The helpers
	 * connect and disconnect on their own, so the connection is closed when this returns.
	 */
	@Override
	public List<String> listFileNames(String remoteDirectory, boolean includeDirectories) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "listFileNames", new Object[] { String.valueOf(remoteDirectory), Boolean.toString(includeDirectories) });
		myLogger.finest("Method will search remote directory: " + String.valueOf(remoteDirectory) + ". List " + (null != String.valueOf(includeDirectories) && String.valueOf(includeDirectories).equalsIgnoreCase("true") ? "WILL" : "WILL NOT"));
		List<String> filenames = new ArrayList<String>();

		List<FTPFile> files;

		long start = System.currentTimeMillis();

		try {
			if (!ApplicationUtil.isNullOrEmpty(remoteDirectory)) {

				if (!includeDirectories) {
					myLogger.finer("Only returning files from remote directory: " + String.valueOf(remoteDirectory));
					// The helpers are declared as List<?> but build lists of FTPFile, which is
					// what makes this unchecked cast hold at run time.
					files = (List<FTPFile>) listFiles(remoteDirectory);
				} else {
					myLogger.finer("Returning all files including directories from remote directory: " + String.valueOf(remoteDirectory));
					files = (List<FTPFile>) listAllFiles(remoteDirectory);
				}

				myLogger.finest("Building file name list for: " + String.valueOf(filenames.size()) + " files found in remote directory: " + String.valueOf(remoteDirectory));
				Iterator<FTPFile> iter = files.iterator();
				FTPFile file;
				while (iter.hasNext()) {
					file = iter.next();
					filenames.add(file.getName());
					myLogger.fine("Added file named: " + String.valueOf(file.getName()) + " to file name list.");
				}
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " trying to list file names on FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			throw new ExploreException(errorMsg.toString(), e);
		} finally {
			myLogger.finest("The method to list file names executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "listFileNames", String.valueOf(filenames));
		}
		return filenames;
	}

	/**
	 * Lists names in the resolved directory that end with fileType, a plain suffix test: ".csv"
	 * and "csv" both accept "a.csv", and "csv" also accepts "abccsv". Unlike the other methods
	 * here, a directory that is neither the base nor known to the model is rejected with an
	 * ExploreException. An empty fileType yields an empty list, and the finally block disconnects
	 * in every case.
	 */
	@Override
	public List<String> listFileNamesByType(String remoteDirectory, final String fileType) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "listFileNamesByType", new Object[] { String.valueOf(remoteDirectory), String.valueOf(fileType) });
		myLogger.finest("Method will search remote directory: " + String.valueOf(remoteDirectory) + " and build a list of file names that match type: " + String.valueOf(fileType));
		List<String> filenames = new ArrayList<String>();
		FTPFile[] ftpFiles;
		long start = System.currentTimeMillis();
		try {

			if (!ApplicationUtil.isNullOrEmpty(fileType)) {

				if (!isConnected()) {
					connect();
				}

				// equalsIgnoreCase lets "/OUT" count as a base of "/out" and be used unchanged; a
				// subdirectory the model knows is joined to the base by plain concatenation, so
				// base "/out" with "/daily" becomes "/out/daily" and any separator must already be
				// part of one of the two values.
				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (!getModel().containsRemoteDirectory(remoteDirectory)) {
					throw new ExploreException("The remote directory: " + remoteDirectory + " is not contained in the remote directory[].");
				} else {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				myLogger.finer("Creating file filter that will accept files that meet the following criteria: endsWith(fileType)");
				ftpFiles = this.client.listFiles(remoteDirectory, new FTPFileFilter() {
					@Override
					public boolean accept(FTPFile ftpFile) {
						return ftpFile.getName().endsWith(fileType);
					}
				});

				// A listing with no match gives an empty result; names are copied in the order the
				// server returned them.
				if (null != ftpFiles && ftpFiles.length != 0) {
					FTPFile file;
					myLogger.finest("Looping through FTPFile[] with: " + String.valueOf(ftpFiles.length) + " elements to add file names to return list.");
					for (int i = 0, j = ftpFiles.length; i < j; i++) {
						file = ftpFiles[i];
						filenames.add(file.getName());
						myLogger.finest("Added file named: " + String.valueOf(file.getName()) + " to file name list.");
					}
				}
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to list file names by type on FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			throw new ExploreException(errorMsg.toString(), e);
		} finally {
			disconnect();
			myLogger.finest("The method to list file names by type executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "listFileNamesByType", String.valueOf(filenames));
		}
		return filenames;
	}

	/**
	 * Keeps a name when it contains toMatch as plain text or when the whole name matches toMatch
	 * as a regular expression; an empty toMatch lists every entry unfiltered, directories
	 * included. A directory unknown to the model is sent to the server as given rather than
	 * rejected. The finally block disconnects in every case.
	 */
	@Override
	public List<String> listMatchingFileNames(String remoteDirectory, final String toMatch) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "listMatchingFileNames", new Object[] { String.valueOf(remoteDirectory), String.valueOf(toMatch) });
		myLogger.finest("Method will search remote directory: " + String.valueOf(remoteDirectory) + " and build a list of file names that meet match criteria for: " + String.valueOf(toMatch));
		List<String> filenames = new ArrayList<String>();

		FTPFile[] ftpFiles = null;

		long start = System.currentTimeMillis();
		try {

			if (!isConnected()) {
				connect();
			}

			if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
				myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
			} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
				remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
			}

			if (!ApplicationUtil.isNullOrEmpty(toMatch)) {
				myLogger.finer("Creating file filter that will accept files that meet the following criteria: contains(toMatch) OR matches(toMatch)");
				ftpFiles = this.client.listFiles(remoteDirectory, new FTPFileFilter() {
					@Override
					public boolean accept(FTPFile ftpFile) {
						try {
							// contains runs first and short-circuits: "report" accepts
							// "daily_report.csv" by substring, ".*\\.csv" accepts "a.csv" only
							// through matches, and an invalid pattern such as "[abc" still gets
							// the substring test before matches throws into the catch.
							return ftpFile.getName().contains(toMatch) || ftpFile.getName().matches(toMatch);
						} catch (PatternSyntaxException e) {
							// not a regular expression: only the plain check applies
							return false;
						}
					}
				});

			} else {
				myLogger.finer("Listing all files in remote directory path: " + String.valueOf(remoteDirectory));
				ftpFiles = this.client.listFiles(remoteDirectory);
			}

			if (null != ftpFiles && ftpFiles.length != 0) {
				FTPFile file;
				myLogger.finest("Looping through FTPFile[] with: " + String.valueOf(ftpFiles.length) + " elements to add file names to return list.");
				for (int i = 0, j = ftpFiles.length; i < j; i++) {
					file = ftpFiles[i];
					filenames.add(file.getName());
					myLogger.finest("Added file named: " + String.valueOf(file.getName()) + " to file name list.");
				}
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to list matching file names on FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			throw new ExploreException(errorMsg.toString(), e);
		} finally {
			disconnect();
			myLogger.finest("The method to list matching file names executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "listMatchingFileNames", String.valueOf(filenames));
		}
		return filenames;
	}

	/**
	 * Takes the part of the path after its last '/' as the name, so "/out/archive" gives
	 * "archive", and looks for a subdirectory with exactly that name, case-sensitive, among those
	 * listDirectories returns for the parent that ApplicationUtil.substringBeforeLast derives.
	 * Empty input returns false without a server call, and listDirectories has already
	 * disconnected when this returns.
	 */
	@Override
	public boolean isDirectory(String remoteFile) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "isDirectory", String.valueOf(remoteFile));
		myLogger.finest("Method will check remote file: " + String.valueOf(remoteFile) + " to see if it exists and is a directory.");
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(remoteFile)) {
				myLogger.finest("Ensuring format for file: " + String.valueOf(remoteFile));
				remoteFile = ApplicationUtil.ensureFileFormat(remoteFile);
				myLogger.finest("Isolating file name.");
				String fileName = remoteFile.substring(remoteFile.lastIndexOf("/") + 1);
				myLogger.finest("File name is: " + String.valueOf(fileName));
				List<FTPFile> list = (List<FTPFile>) listDirectories(ApplicationUtil.substringBeforeLast(remoteFile, "/"));
				Iterator<FTPFile> iter = list.iterator();
				FTPFile file;
				String name;
				while (iter.hasNext()) {
					file = iter.next();
					name = file.getName();
					myLogger.finest("File name: " + String.valueOf(name));
					if (name.equals(fileName)) {
						myLogger.info("File named: " + String.valueOf(name) + " is a directory.");
						success = true;
						break;
					}
				}
				myLogger.log(Level.INFO, "File with path: " + String.valueOf(remoteFile) + (null != Boolean.valueOf(success) && success ? " IS " : " IS NOT ") + "a directory.");
				// The early return still runs the finally block's logging; the return at the end
				// of the method is reached only when the input is empty.
				return success;
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to check if remote file is a directory on FTP site.</p>");
			errorMsg.append("<br>Remote File: ").append(remoteFile);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			throw new ExploreException(errorMsg.toString(), e);
		} finally {
			myLogger.finest("The method to check if file is directory executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "isDirectory", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Looks for fileName among the names listFileNames returns for the resolved directory,
	 * directories included, comparing case-insensitively, so "Report.CSV" finds "report.csv",
	 * whereas isDirectory compares names exactly. Both arguments must be non-empty, otherwise the
	 * result is false without a server call.
	 */
	@Override
	public boolean remoteFileExists(String remoteDirectory, String fileName) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "remoteFileExists", new Object[] { String.valueOf(remoteDirectory), String.valueOf(fileName) });
		myLogger.finest("Method will check remote directory: " + String.valueOf(remoteDirectory) + " for file named:" + String.valueOf(fileName));
		boolean success = false;
		List<String> fileNames;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(remoteDirectory) && !ApplicationUtil.isNullOrEmpty(fileName)) {

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				myLogger.info("Proceed with listing files in remote directory: " + String.valueOf(remoteDirectory));
				// listFileNames returns only after its helper has disconnected, so the connection
				// is closed before the loop runs.
				fileNames = listFileNames(remoteDirectory, true);
				myLogger.finer("Remote directory with path: " + String.valueOf(remoteDirectory) + " contains " + fileNames.size() + " files. Beginning iteration of list...");
				String name = null;
				Iterator<String> it = fileNames.iterator();
				while (it.hasNext()) {
					name = it.next();
					myLogger.finest("File name: " + String.valueOf(name));
					if (name.equalsIgnoreCase(fileName)) {
						myLogger.info("Found file with name: " + String.valueOf(name) + " in remote directory: " + String.valueOf(remoteDirectory));
						success = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " checking if remote file exists on FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			throw new ExploreException(errorMsg.toString(), e);
		} finally {
			myLogger.finest("The method to check if remote file exists executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "remoteFileExists", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Copies one remote file to localDirectory/fileName and returns true only when the transfer
	 * reports success and the local file exists afterwards; every other outcome after the argument
	 * check becomes an ExploreException, while an empty argument returns false without touching
	 * the server. The connection is opened when needed and left open, so getFiles and getAllFiles
	 * can reuse it across their loops.
	 */
	@Override
	public boolean getFile(String remoteDirectory, String fileName, String localDirectory) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "getFile", new Object[] { String.valueOf(remoteDirectory), String.valueOf(fileName), String.valueOf(localDirectory) });
		myLogger.finest("Method will attempt to get file named: " + String.valueOf(fileName) + " from remote directory: " + String.valueOf(remoteDirectory) + " on remote site: " + String.valueOf(getModel().getHostname()) + " and copy it to local file: " + String.valueOf(localDirectory));
		OutputStream output = null;
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(localDirectory) && !ApplicationUtil.isNullOrEmpty(remoteDirectory) && !ApplicationUtil.isNullOrEmpty(fileName)) {

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				// Local resolution follows the remote rule except that there is no equality test
				// against the base: only a local directory the model knows gets the base prefix,
				// and anything else is used as given.
				if (getModel().containsLocalDirectory(localDirectory)) {
					localDirectory = getBaseLocalDirectory() + localDirectory;
				}
				myLogger.finer("Ensuring file format for local and remote directory.");
				String localPath = ApplicationUtil.ensureFileFormat(localDirectory) + "/" + fileName;
				String remotePath = ApplicationUtil.ensureFileFormat(remoteDirectory) + "/" + fileName;
				myLogger.fine("Values for getting file from remote site: localPath=" + String.valueOf(localPath) + "; remotePath=" + String.valueOf(remotePath));
				// Rejects a fileName that would leave the directory: with local directory
				// "/data/in", "a.txt" passes, while "../out/a.txt" canonicalises to
				// "/data/out/a.txt" and "." to "/data/in" itself, and both fail. The check runs
				// before connect, so a rejected name never opens a connection.
				if (!isWithinDirectory(new File(ApplicationUtil.ensureFileFormat(localDirectory)), new File(localPath))) {
					throw new Exception("Local file: " + String.valueOf(localPath) + " is not within local directory: " + String.valueOf(localDirectory));
				}
				if (!isConnected()) {
					connect();
				}

				myLogger.fine("Creating FileOutputStream using localPath=" + String.valueOf(localPath));
				// FileOutputStream creates the local file or truncates an existing one before any
				// bytes arrive.
				output = new FileOutputStream(localPath);

				myLogger.info("Proceed with retrieval of remote file path: " + String.valueOf(remotePath) + " to local file path: " + String.valueOf(localPath));
				success = this.client.retrieveFile(remotePath, output);

				myLogger.finer("Closing OutputStream...");
				// Closing before the existence check makes sure all received bytes are written
				// out; the second close in the finally block has no effect on a stream that is
				// already closed.
				output.close();
				File localFile = new File(localPath);
				if (!success || !localFile.exists()) {
					throw new Exception("Exception in getFile(). Local file: " + String.valueOf(localPath) + " does not exist.");
				} else {
					myLogger.info("Successfully retrieved remote file: " + String.valueOf(remotePath) + " to local file: " + String.valueOf(localPath));
				}
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to get file from FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>Local Directory: ").append(localDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			throw new ExploreException(errorMsg.toString(), e);
		} finally {
			if (null != output) {
				try {
					output.close();
				} catch (IOException e) {
					myLogger.severe("IOException closing OutputStream in getFile(). Error is: " + e.getMessage());
				}
			}
			myLogger.finest("The method to get file executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "getFile", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Uploads one local file, or, when includeDirectories is set, a whole local directory through
	 * the inherited storeDirectory, into the resolved remote directory. A missing local path, an
	 * empty argument, or a directory with includeDirectories false returns false without an
	 * exception. The connection is opened when needed and left open afterwards.
	 */
	@Override
	public boolean storeFile(String remoteDirectory, String localFilePath, boolean includeDirectories) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "storeFile", new Object[] { String.valueOf(remoteDirectory), String.valueOf(localFilePath), Boolean.toString(includeDirectories) });
		myLogger.finest("Method will attempt to store local file: " + String.valueOf(localFilePath) + " to remote file: " + String.valueOf(remoteDirectory));
		boolean success = false;
		InputStream input = null;
		long start = System.currentTimeMillis();
		try {

			if (!ApplicationUtil.isNullOrEmpty(localFilePath) && !ApplicationUtil.isNullOrEmpty(remoteDirectory)) {

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				myLogger.fine("Checking to make sure local file: " + String.valueOf(localFilePath) + " exists.");
				File local = new File(localFilePath);
				if (local.exists()) {
					myLogger.finer("Local file: " + String.valueOf(localFilePath) + " exists. Proceed with file storage process...");
					myLogger.finest("Isolate the local file name for building the path to the remote site.");
					localFilePath = ApplicationUtil.ensureFileFormat(localFilePath);
					// The remote name is everything after the last '/' of the normalised local
					// path, so "/work/out/report.csv" is sent to remoteDirectory + "/report.csv".
					String fileName = localFilePath.substring(localFilePath.lastIndexOf("/") + 1, localFilePath.length());
					myLogger.fine("Isolated file name: " + String.valueOf(fileName));
					String remotePathToFile = remoteDirectory + "/" + fileName;
					myLogger.fine("Using remote file path: " + String.valueOf(remotePathToFile));
					if (!isConnected()) {
						connect();
					}
					if (!local.isDirectory()) {
						myLogger.fine("Creating FileInputStream using localFilePath=" + String.valueOf(localFilePath));
						input = new FileInputStream(localFilePath);

						myLogger.info("Sending local file to remote site.");
						success = this.client.storeFile(remotePathToFile, input);
						myLogger.finer("Closing InputStream...");
						input.close();
						// Records the remote path with the inherited addRemoteFilePath once the
						// upload call has returned and the stream is closed.
						addRemoteFilePath(remotePathToFile);
					} else if (includeDirectories) {
						myLogger.info("Local file is a directory, and since includeDirectories=" + Boolean.toString(includeDirectories) + ", let's copy directory.");
						// Receives the resolved remote directory and the local File; success
						// becomes true as soon as storeDirectory returns without throwing.
						storeDirectory(remoteDirectory, local);
						success = true;
					}
				}
			}
		} catch (Exception ex) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + ex.getClass().getSimpleName() + " attempting to store local file on FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(ex.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(ex.getMessage(), ex);
		} finally {
			// Covers the case where an exception skipped the close above; closing a
			// FileInputStream a second time has no effect.
			if (null != input) {
				try {
					input.close();
				} catch (IOException io) {
					myLogger.log(Level.SEVERE, "IOException caught in storeFile() attempting to close InputStream. Error is: " + io.getMessage());
				}
			}

			myLogger.info((null != Boolean.valueOf(success) && success ? "Successfully stored " : "DID NOT successfully store ") + "local file: " + String.valueOf(localFilePath) + " to remote directory: " + String.valueOf(remoteDirectory));
			myLogger.finest("The method to store file executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "storeFile", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Renames inside one directory: both names are appended to the same directory path from
	 * ensureFileFormat, so the old and new files always share a parent. The server's answer is
	 * returned as the result; empty arguments give false, logged with null paths, and the finally
	 * block disconnects in every case.
	 */
	@Override
	public boolean renameFile(String remoteDirectory, String currentName, String rename) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "renameFile", new Object[] { String.valueOf(remoteDirectory), String.valueOf(currentName), String.valueOf(rename) });
		myLogger.finest("Method will attempt to rename file: " + String.valueOf(currentName) + " in remote directory: " + String.valueOf(remoteDirectory) + " to file name: " + String.valueOf(rename));
		boolean success = false;
		String renameFrom = null;
		String renameTo = null;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(remoteDirectory) && !ApplicationUtil.isNullOrEmpty(currentName) && !ApplicationUtil.isNullOrEmpty(rename)) {

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				if (!isConnected()) {
					connect();
				}

				renameFrom = ApplicationUtil.ensureFileFormat(remoteDirectory) + "/" + currentName;
				renameTo = ApplicationUtil.ensureFileFormat(remoteDirectory) + "/" + rename;
				myLogger.info("Attempting to rename remote file: " + String.valueOf(renameFrom) + " to remote file: " + String.valueOf(renameTo));
				success = this.client.rename(renameFrom, renameTo);
			}

			if (success) {
				myLogger.info("Successfully renamed remote file: " + String.valueOf(renameFrom) + " to remote file : " + String.valueOf(renameTo));
			} else {
				myLogger.info("Unable to rename remote file: " + String.valueOf(renameFrom) + " to remote file: " + String.valueOf(renameTo));
			}

		} catch (Exception ex) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + ex.getClass().getSimpleName() + " attempting to rename file on FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(ex.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(ex.getMessage(), ex);
		} finally {
			disconnect();
			myLogger.finest("The method to rename file executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "renameFile", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Downloads every entry whose name listMatchingFileNames accepts for nameToMatch, one getFile
	 * call each, and returns true only when at least one name was processed. A getFile failure
	 * ends the loop with an ExploreException, leaving the files already copied on disk. Empty
	 * arguments give false, and no disconnect happens here, so the last getFile connection stays
	 * open.
	 */
	@Override
	public boolean getFiles(String remoteDirectory, String nameToMatch, String localDirectory, boolean includeDirectories) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "getFiles", new Object[] { String.valueOf(remoteDirectory), String.valueOf(nameToMatch), String.valueOf(localDirectory) });
		myLogger.finest("Method will attempt to get files from remote directory: " + String.valueOf(remoteDirectory) + " meeting match criteria: " + String.valueOf(nameToMatch) + " and copy all matching files to local directory: " + String.valueOf(localDirectory));
		List<String> retrievedFiles = new ArrayList<String>();
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(localDirectory) && !ApplicationUtil.isNullOrEmpty(remoteDirectory) && !ApplicationUtil.isNullOrEmpty(nameToMatch)) {

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				// listMatchingFileNames disconnects when it returns; the first getFile call finds
				// no socket and logs in again, and the later calls reuse that connection because
				// getFile does not disconnect.
				List<String> filenames = listMatchingFileNames(remoteDirectory, nameToMatch);

				if (!filenames.isEmpty()) {

					myLogger.info("Beginning iteration of filename list with: " + filenames.size() + " elements.");
					Iterator<String> iter = filenames.iterator();

					String filename;
					while (iter.hasNext()) {
						filename = iter.next();
						myLogger.fine("Calling getFile() for filename=" + String.valueOf(filename));
						getFile(remoteDirectory, filename, localDirectory);
						// The recorded path joins the caller's localDirectory text, not the
						// base-prefixed path getFile may write to; the list is used only to test
						// for emptiness and report its size.
						retrievedFiles.add(localDirectory + "/" + filename);
						myLogger.finest("Added file with path: " + String.valueOf(localDirectory) + "/" + String.valueOf(filename) + " to retrieved file list.");
					}
				}
			}

			if (!retrievedFiles.isEmpty()) {
				myLogger.info("Successfully retrieved: " + String.valueOf(retrievedFiles.size()) + " files named: " + String.valueOf(nameToMatch) + " to local directory:  " + String.valueOf(localDirectory));
				success = true;
			}
		} catch (Exception ex) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + ex.getClass().getSimpleName() + " attempting to get files from secure FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(ex.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(ex.getMessage(), ex);
		} finally {
			myLogger.finest("The method to get files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "getFiles", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Mirrors a remote tree into a local one: regular files are copied with getFile, and each
	 * subdirectory is handled by a recursive call with remoteDirectory/name and
	 * localDirectory/name. The local directory is passed to FileUtil.checkDirectories before
	 * anything is listed. listAllFiles drops names ending in ".db" or starting with a dot at every
	 * level, so such entries and their subtrees are never copied.
	 */
	@Override
	public void getAllFiles(String remoteDirectory, String localDirectory) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "getAllFiles", new Object[] { String.valueOf(remoteDirectory), String.valueOf(localDirectory) });
		myLogger.finest("Method will attempt to recurse remote directory: " + String.valueOf(remoteDirectory) + " and copy all files to local directory: " + String.valueOf(localDirectory));
		long start = System.currentTimeMillis();
		try {

			if (!ApplicationUtil.isNullOrEmpty(remoteDirectory) && !ApplicationUtil.isNullOrEmpty(localDirectory)) {

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				if (getModel().containsLocalDirectory(localDirectory)) {
					localDirectory = getBaseLocalDirectory() + localDirectory;
				}

				myLogger.finer("Checking local directories for path: " + String.valueOf(localDirectory));
				FileUtil.checkDirectories(localDirectory);
				String fileName;
				myLogger.finer("Listing all files for remote directory path: " + String.valueOf(remoteDirectory));
				// listAllFiles disconnects before returning, so the first getFile in the loop
				// reconnects; each recursive call also disconnects in its finally block, after
				// which the next getFile at this level reconnects again.
				List<FTPFile> list = (List<FTPFile>) listAllFiles(remoteDirectory);

				Iterator<FTPFile> iter = list.iterator();
				FTPFile ftpFile;
				while (iter.hasNext()) {

					ftpFile = iter.next();
					fileName = ftpFile.getName();
					myLogger.fine("File name: " + String.valueOf(fileName));
					if (!ftpFile.isDirectory()) {
						myLogger.finer("File named: " + String.valueOf(fileName) + " IS NOT a directory.");
						myLogger.info("Attempting to get file named: " + String.valueOf(fileName) + " from remote directory: " + String.valueOf(remoteDirectory) + " and copy to local directory: " + String.valueOf(localDirectory));
						getFile(remoteDirectory, fileName, localDirectory);
					} else {
						myLogger.finer("File named: " + String.valueOf(fileName) + " IS a directory.");
						myLogger.finer("Constructing remote and local directory path for directory: " + String.valueOf(fileName));
						String remotePath = remoteDirectory + '/' + fileName;
						String localPath = localDirectory + '/' + fileName;
						// Each subdirectory name must canonicalise to a path strictly inside
						// localDirectory before the recursion may write into it.
						if (!isWithinDirectory(new File(localDirectory), new File(localPath))) {
							throw new Exception("Local directory: " + String.valueOf(localPath) + " is not within local directory: " + String.valueOf(localDirectory));
						}
						myLogger.finest("Attempting to get all files from remote directory: " + String.valueOf(remotePath) + " and copy to local directory: " + String.valueOf(localPath));
						getAllFiles(remotePath, localPath);
					}
				}
			}
		} catch (Exception ex) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + ex.getClass().getSimpleName() + " attempting to get files from secure FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>Local Directory: ").append(localDirectory);
			errorMsg.append("<br>Secure FTP Site: ").append(String.valueOf(getModel().getHostname()));
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(ex.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(ex.getMessage(), ex);
		} finally {
			disconnect();
			myLogger.finest("The method to get all files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "getAllFiles");
		}
	}

	/**
	 * Deletes remoteDirectory/fileName after resolving the directory; a refusal by the server
	 * comes back as false rather than as an exception, and empty arguments also give false. The
	 * finally block disconnects in every case.
	 */
	@Override
	public boolean deleteFileByName(String remoteDirectory, final String fileName) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "deleteFileByName", new Object[] { String.valueOf(remoteDirectory), String.valueOf(fileName) });
		myLogger.finest("Method will attempt to delete a file named: " + String.valueOf(fileName) + " from remote directory: " + String.valueOf(remoteDirectory) + " on remote host: " + String.valueOf(getModel().getHostname()));

		String fileToDelete = null;
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(remoteDirectory) && !ApplicationUtil.isNullOrEmpty(fileName)) {

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				fileToDelete = ApplicationUtil.ensureFileFormat(remoteDirectory) + '/' + fileName;

				if (!isConnected()) {
					connect();
				}

				success = this.client.deleteFile(fileToDelete);

				if (success) {
					myLogger.info("Successfully deleted file named: " + String.valueOf(fileName) + " from remote directory: " + String.valueOf(remoteDirectory));
				} else {
					myLogger.info("DID NOT successfully delete file named: " + String.valueOf(fileName) + " from remote directory: " + String.valueOf(remoteDirectory) + ". This could be a permissions issue.");
				}
			}
		} catch (Exception ex) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + ex.getClass().getSimpleName() + " attempting to delete file named: " + String.valueOf(fileName) + " from remote directory: " + String.valueOf(remoteDirectory) + " on FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(ex.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(ex.getMessage(), ex);
		} finally {
			disconnect();
			myLogger.finest("The method to delete file by name executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "deleteFileByName");
		}

		return success;
	}

	/**
	 * Deletes each listed entry other than Thumbs.db whose age, from DateUtil.getNumOfDays between
	 * its server timestamp and now, is at least numOfDays: with 30, an entry aged 30 days goes and
	 * one aged 29 stays. The filter does not test isFile, so directories are candidates here,
	 * unlike in deleteArchivedFilesByMaxFiles. The finally block disconnects in every case.
	 */
	@Override
	public void deleteArchivedFilesByNumOfDays(String remoteDirectory, final int numOfDays) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "deleteArchivedFilesByNumOfDays", new Object[] { remoteDirectory, Integer.valueOf(numOfDays) });
		myLogger.finest("Method will attempt to delete all files in remote directory: " + String.valueOf(remoteDirectory) + " that meet the criteria of being older than: " + String.valueOf(numOfDays) + " days.");
		FTPFile[] ftpFiles = null;

		int daysOld = 0;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(remoteDirectory)) {

				// This method connects before resolving the directory; the order makes no
				// difference because resolution reads only the model.
				if (!isConnected()) {
					connect();
				}

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				ftpFiles = this.client.listFiles(remoteDirectory, new FTPFileFilter() {
					@Override
					public boolean accept(FTPFile ftpFile) {
						return !ftpFile.getName().equals("Thumbs.db");
					}
				});

				if (null != ftpFiles && ftpFiles.length != 0) {

					FTPFile file;
					Date fileDate = null;
					String fileName = null;
					myLogger.finest("Looping through FTPFile[] with: " + String.valueOf(ftpFiles.length) + " elements to check timestamp of FTPFile.");
					for (int i = 0, j = ftpFiles.length; i < j; i++) {
						file = ftpFiles[i];
						fileName = file.getName();
						fileDate = file.getTimestamp().getTime();
						myLogger.finer("File named: " + String.valueOf(fileName) + " date string: " + String.valueOf(fileDate));
						daysOld = DateUtil.getNumOfDays(fileDate, new Date());
						myLogger.finer("File named: " + String.valueOf(fileName) + " is: " + String.valueOf(daysOld) + " days old.");

						if (daysOld >= numOfDays) {
							myLogger.info("Deleting an old file that meets the criteria of being " + String.valueOf(numOfDays) + " days old or older.");
							// The full path is rebuilt from the resolved directory and the bare
							// name with a '/' between them.
							this.client.deleteFile(remoteDirectory + '/' + fileName);
						}
					}
				}
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to delete archived files from FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(e.getMessage(), e);
		} finally {
			disconnect();
			myLogger.finest("The method to delete archived files by number of days executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "deleteArchivedFilesByNumOfDays");
		}
	}

	/**
	 * Trims a directory to at most maxFiles regular files, Thumbs.db excluded, by deleting the
	 * oldest first: with 7 files and maxFiles 5, filesToDelete is 2 and the two earliest
	 * timestamps go; with maxFiles 7 or more it is zero or negative and nothing is deleted. The
	 * finally block disconnects in every case.
	 */
	@Override
	public void deleteArchivedFilesByMaxFiles(String remoteDirectory, final int maxFiles) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "deleteArchivedFilesByMaxFiles", new Object[] { remoteDirectory, Integer.valueOf(maxFiles) });
		myLogger.finest("Method will attempt to delete files in remote directory: " + String.valueOf(remoteDirectory) + " until criteria of maximum files: " + String.valueOf(maxFiles) + " in directory is met.");
		FTPFile[] ftpFiles = null;
		int filesToDelete = 0;
		long start = System.currentTimeMillis();
		try {
			if (!ApplicationUtil.isNullOrEmpty(remoteDirectory)) {

				if (!isConnected()) {
					connect();
				}

				if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
					myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
				} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
					remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
				}

				ftpFiles = this.client.listFiles(remoteDirectory, new FTPFileFilter() {
					@Override
					public boolean accept(FTPFile ftpFile) {
						return ftpFile.isFile() && !ftpFile.getName().equals("Thumbs.db");
					}
				});

				// filesToDelete still holds 0 at this point, so the test only requires a non-empty
				// listing; its real value is computed after sorting.
				if (null != ftpFiles && ftpFiles.length > filesToDelete) {
					// the oldest files go first
					Arrays.sort(ftpFiles, Comparator.comparing(FTPFile::getTimestamp));
					filesToDelete = ftpFiles.length - maxFiles;
					myLogger.finest("Looping through FTPFile[] with: " + String.valueOf(ftpFiles.length) + " elements to delete: " + String.valueOf(filesToDelete));
					FTPFile file = null;
					String fileName = null;
					// The counter drops by one per deletion and the loop leaves as soon as it
					// reaches zero, so entries past the first filesToDelete are never touched.
					for (int i = 0, j = ftpFiles.length; i < j; i++) {
						if (filesToDelete <= 0) {
							break;
						}
						file = ftpFiles[i];
						fileName = file.getName();
						myLogger.info("Deleting an old file named: " + String.valueOf(fileName));
						this.client.deleteFile(remoteDirectory + '/' + fileName);
						filesToDelete--;
					}
				}
			}
		} catch (Exception e) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to delete archived files from FTP site.</p>");
			errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
			errorMsg.append("<br>FTP Site: ").append(getModel().getHostname());
			errorMsg.append("<br>User Name: ").append(getModel().getUsername());
			errorMsg.append("<br>Exception: ").append(e.getMessage());
			ApplicationLogger.getInstance().info(errorMsg.toString());
			throw new ExploreException(e.getMessage(), e);
		} finally {
			disconnect();
			myLogger.finest("The method to delete archived files by max number of files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "deleteArchivedFilesByMaxFiles");
		}
	}

	@Override
	public boolean copyRemoteDirectory(String directoryToCopyPath, String copyToDirectoryPath) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "copyRemoteDirectory", new Object[] { String.valueOf(directoryToCopyPath), String.valueOf(copyToDirectoryPath) });
		myLogger.finest("Method will attempt to copy all files from remote directory: " + String.valueOf(directoryToCopyPath) + " to remote directory: " + String.valueOf(copyToDirectoryPath));
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			myLogger.finest("This is left behind for future enhancements in case we get more permission to use the remote directory structure.");
		} finally {
			myLogger.finest("The method to move all remote files from directory executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "copyRemoteDirectory", Boolean.toString(success));
		}
		return success;
	}

	@Override
	public boolean copyRemoteFiles(List<String> remoteFilesToMove, String remoteDirectory) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "copyRemoteFiles", new Object[] { String.valueOf(remoteFilesToMove), String.valueOf(remoteDirectory) });
		myLogger.finest("Method will attempt to move the list of remote files: " + String.valueOf(remoteFilesToMove) + " to remote directory: " + String.valueOf(remoteDirectory));
		boolean success = false;
		long start = System.currentTimeMillis();
		try {
			myLogger.finest("This is left behind for future enhancements in case we get more permission to use the remote directory structure.");
		} finally {
			myLogger.finest("The method to copy remote files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "copyRemoteFiles", Boolean.toString(success));
		}
		return success;
	}

	/**
	 * Returns the subdirectories of the resolved path as FTPFile entries: a new empty list when
	 * the server returns none, otherwise a fixed-size list backed by the returned array. Opens a
	 * connection when needed and disconnects in its finally block, so callers such as isDirectory
	 * find the connection closed afterwards.
	 */
	@Override
	protected List<?> listDirectories(String remoteDirectory) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "listDirectories", String.valueOf(remoteDirectory));
		myLogger.finest("Method will attempt to list all directories in remote directory: " + String.valueOf(remoteDirectory) + " on remote host: " + String.valueOf(getModel().getHostname()));
		List<FTPFile> directories = new ArrayList<FTPFile>();
		FTPFile[] ftpFiles;
		long start = System.currentTimeMillis();
		try {

			if (!isConnected()) {
				connect();
			}

			if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
				myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
			} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
				remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
			}

			myLogger.finer("Calling client.listDirectories() using remoteDirectory=" + String.valueOf(remoteDirectory));
			ftpFiles = this.client.listDirectories(remoteDirectory);
			if (null != ftpFiles && ftpFiles.length != 0) {
				directories = Arrays.asList(ftpFiles);
				myLogger.info("Populated directories using FTPFile[] with: " + String.valueOf(ftpFiles.length));
			}
		} catch (Exception e) {
			throw new ExploreException("Error attempting to list the directories in remote directory: " + String.valueOf(remoteDirectory));
		} finally {
			disconnect();
			myLogger.finest("The method to list directories executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "listDirectories", String.valueOf(directories));
		}
		return directories;
	}

	/**
	 * Keeps regular files only, dropping names that end in ".db", which covers Thumbs.db, or start
	 * with a dot: "a.txt" stays, while "cache.db", ".hidden" and any directory are left out. The
	 * result is an empty list or a fixed-size list backed by the array, and the connection is
	 * closed before returning.
	 */
	@Override
	protected List<?> listFiles(String remoteDirectory) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "listFiles", String.valueOf(remoteDirectory));
		myLogger.finest("Method will attempt to list files in remote directory: " + String.valueOf(remoteDirectory) + " on remote host: " + String.valueOf(getModel().getHostname()));
		List<FTPFile> fileList = new ArrayList<FTPFile>();
		FTPFile[] ftpFiles = null;

		long start = System.currentTimeMillis();
		try {
			if (!isConnected()) {
				connect();
			}

			if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
				myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
			} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
				remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
			}

			myLogger.finer("Creating file filter that will accept files that meet the following criteria:  isFile() && !endsWith('.db') && !startsWith('.')");
			ftpFiles = this.client.listFiles(remoteDirectory, new FTPFileFilter() {
				public boolean accept(FTPFile ftpFile) {
					return ftpFile.isFile() && !ftpFile.getName().endsWith(".db") && !ftpFile.getName().startsWith(".");
				}
			});

			if (null != ftpFiles && ftpFiles.length != 0) {
				fileList = Arrays.asList(ftpFiles);
				myLogger.info("Populated fileList using FTPFile[] with: " + String.valueOf(ftpFiles.length));
			}
		} catch (Exception e) {
			throw new ExploreException("Error attempting to list the files in remote directory: " + String.valueOf(remoteDirectory));
		} finally {
			disconnect();
			myLogger.finest("The method to list files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "listFiles", String.valueOf(fileList));
		}
		return fileList;
	}

	/**
	 * Applies the same name filter as listFiles but without the isFile test, so subdirectories are
	 * returned too; getAllFiles and listFileNames depend on this to see directories. It
	 * disconnects before returning, and of the three listing helpers only this one puts the
	 * failure's message into its exception.
	 */
	@Override
	protected List<?> listAllFiles(String remoteDirectory) throws ExploreException {
		myLogger.entering(MY_CLASS_NAME, "listAllFiles", String.valueOf(remoteDirectory));
		myLogger.finest("Method will attempt to list all files in remote directory: " + String.valueOf(remoteDirectory) + " on remote host: " + String.valueOf(getModel().getHostname()));
		List<FTPFile> fileList = new ArrayList<FTPFile>();
		FTPFile[] ftpFiles = null;

		long start = System.currentTimeMillis();
		try {
			if (!isConnected()) {
				connect();
			}

			if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
				myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
			} else if (getModel().containsRemoteDirectory(remoteDirectory)) {
				remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
			}

			myLogger.finer("Creating file filter that will accept files that meet the following criteria:  !endsWith('.db') && !startsWith('.')");
			ftpFiles = this.client.listFiles(remoteDirectory, new FTPFileFilter() {
				public boolean accept(FTPFile ftpFile) {
					return !ftpFile.getName().endsWith(".db") && !ftpFile.getName().startsWith(".");
				}
			});

			if (null != ftpFiles && ftpFiles.length != 0) {
				fileList = Arrays.asList(ftpFiles);
				myLogger.info("Populated fileList using FTPFile[] with: " + String.valueOf(ftpFiles.length));
			}
		} catch (Exception e) {
			throw new ExploreException("Exception attempting to list all the files in remote directory: " + String.valueOf(remoteDirectory) + ". Error is: " + e.getMessage());
		} finally {
			disconnect();
			myLogger.finest("The method to list all files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
			myLogger.exiting(MY_CLASS_NAME, "listAllFiles", String.valueOf(fileList));
		}
		return fileList;
	}

	/**
	 * Joins the client's and the model's toString output without contacting the server.
	 */
	@Override
	public String toString() {
		myLogger.entering(MY_CLASS_NAME, "toString");
		myLogger.exiting(MY_CLASS_NAME, "toString");
		return "FTPConnector [client=" + (null != this.client ? this.client.toString() : "") + ", " + (null != getModel() ? getModel().toString() : "]");
	}

	/**
	 * Compares canonical paths, so ".." segments and, where the file system resolves them,
	 * symbolic links are followed before the test: with base "/data/in", "/data/in/a.txt" is
	 * inside, while "/data/in/../out/a.txt" becomes "/data/out/a.txt" and is not.
	 */
	private static boolean isWithinDirectory(File directory, File file) throws IOException {
		String base = directory.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Appending the separator keeps a sibling such as "/data/inbox/x" from passing as inside
		// "/data/in", and the length test rejects the base directory itself.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix) && path.length() > prefix.length();
	}

	/**
	 * Both base values are read from the model on every call, so each operation uses the model's
	 * current settings.
	 */
	@Override
	public String getBaseLocalDirectory() {
		return getModel().getBaseLocalDirectory();
	}

	@Override
	public String getBaseRemoteDirectory() {
		return getModel().getBaseRemoteDirectory();
	}
}
