package gov.ralritia.isu.gtv.connector;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;

import gov.ralritia.isu.gtv.exception.ExploreException;
import gov.ralritia.isu.gtv.logging.ApplicationLogger;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.util.ApplicationUtil;
import gov.ralritia.isu.gtv.util.DateUtil;
import gov.ralritia.isu.gtv.util.FileUtil;
import gov.ralritia.isu.gtv.util.LsEntryFilter;
import gov.ralritia.isu.gtv.util.LsEntryFilter.LsEntryType;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class extends AbstractConnector to provide methods to allow a user to manage remote files with
 * the SFTP protocol.
 *
 */
class SFTPConnector extends AbstractConnector implements Serializable {

    private static final long serialVersionUID = 1L;

    // Holds the name of this class for logging/traceability.
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.connector.SFTPConnector";
    // Utilized for logging.
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
    // Instance variables.
    private JSch client;
    /**
     * These three stay null until the first authenticate. Once set, they keep pointing at the last
     * objects even after disconnect, because disconnect never clears them. For that reason
     * isConnected checks their connected state and not just null.
     */
    private Session session;
    private Channel commandChannel;
    private ChannelSftp command;

    /**
     * Constructor used to instantiate SFTPConnector.
     * 
     * @param model
     *            The model class used to hold data for the connector. An ExplorableModel object
     *            is passed into the constructor.
     */
    protected SFTPConnector(ExplorableModel model) {
        // One JSch client is kept for the life of the connector. authenticate asks it for a new
        // session on every call.
        super(model);
        myLogger.entering(MY_CLASS_NAME, "SFTPConnector", String.valueOf(model));
        // Instantiate client.
        client = new JSch();
        myLogger.exiting(MY_CLASS_NAME, "SFTPConnector", String.valueOf(this));
    }

    /**
     * Method will connect to the remote host.
     * 
     * @return A boolean value to indicate if the connection was successful.
     * @throws ExploreException
     *             If exception occurs connecting to the remote host.
     */
    @Override
    public boolean connect() throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "connect");
        myLogger.finest("Method will attempt to connect to a remote host using the following values: "
                + String.valueOf(this.getModel().toString()));
        // connect returns true or throws. success stays false only while an exception is leaving
        // the method.
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // Configure connection.
            authenticate();
            // authenticate already connects the session and channel and throws on failure, so this
            // check is a second guard. The exception thrown inside the try is caught below and
            // rethrown as an ExploreException.
            myLogger.finest("Check to make sure session and commandChannel are connected.");
            // Check to make sure session and channelSftp are connected.
            if (!session.isConnected() || !commandChannel.isConnected()) {
                // Disconnect session.
                session.disconnect();
                myLogger.log(Level.SEVERE, "SFTP server refused connection.");
                // Throw exception...
                throw new Exception("SFTP server refused connection.");
            }
            myLogger.info("Connection to host completed successfully.");
            // Everything executed successfully, set success flag to true.
            success = true;
        } catch (Exception ex) {
            // The HTML-formatted message goes to ApplicationLogger at info level. The caller gets
            // an ExploreException carrying the original message with the original exception as its
            // cause.
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + ex.getClass().getSimpleName() + " trying to connect to secure FTP site.</p>");
            errorMsg.append("<br>Secure FTP Site: " + String.valueOf(this.getModel().getHostname()));
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(ex.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(ex.getMessage(), ex);
        } finally {
            myLogger.finest("The method to connect to remote host executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "connect", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will verify if an active connection exists to the remote host.
     * 
     * @return A boolean value to indicate if a connection exists.
     */
    @Override
    public boolean isConnected() {
        // The null checks come first so this can be called before the first authenticate. After
        // that, the connected flags decide, because disconnect never clears the fields.
        myLogger.entering(MY_CLASS_NAME, "isConnected");
        myLogger.finest("Checking connection to remote host: " + String.valueOf(this.getModel().getHostname()));
        // Check connection.
        Boolean success = null != session && session.isConnected() && null != commandChannel && commandChannel.isConnected();
        myLogger.log(Level.FINE,
                "Connection to remote host: " + String.valueOf(this.getModel().getHostname())
                        + ((null != success && !success) ? " IS NOT " : " IS  in place."));
        myLogger.exiting(MY_CLASS_NAME, "isConnected", Boolean.toString(success));
        return success;
    }

    /**
     * Method will attempt to authenticate with the remote SFTP server.
     * 
     * @return A boolean value to indicate if remote authentication was successful.
     * @throws ExploreException
     *             If exception occurs during authentication.
     */
    @Override
    public boolean authenticate() throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "authenticate");
        myLogger.finest("Method will attempt to configure and authenticate connection to secure ftp site: "
                + String.valueOf(this.getModel().getHostname()) + " using username="
                + String.valueOf(this.getModel().getUsername()));
        // Like connect, this method returns true or throws. It never returns false to the caller.
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // Release a session left from an earlier connection.
            disconnect();
            // Instantiate session.
            myLogger.log(Level.FINE,
                    "Instantiating the session using with username=" + String.valueOf(getModel().getUsername())
                            + ", and hostname=" + String.valueOf(getModel().getHostname()));
            // A new session is created on every call. The disconnect just above releases the
            // previous session first, so a reconnect never reuses a session that has already been
            // closed.
            session = client.getSession(this.getModel().getUsername(), this.getModel().getHostname());
            // Configure authentication.
            session.setPassword(this.getModel().getPassword());
            myLogger.finer("Setting connection properties for sftp.");
            Properties props = new Properties();
            props.setProperty("PasswordAuthentication", "yes");
            props.setProperty("StrictHostKeyChecking", "no");
            session.setConfig(props);
            // Connect session.
            myLogger.finer("Calling session.connect().");
            session.connect();
            // Instantiate commandChannel.
            myLogger.finer("Opening a channel and instantiating the commandChannel instance variable.");
            // The channel type comes from the model's protocol type, lowercased. The cast further
            // down only accepts a ChannelSftp, so this value decides whether authentication can
            // succeed at all.
            commandChannel = session.openChannel(this.getModel().getProtocolType().toLowerCase());
            // Connect commandChannel.
            myLogger.finer("Calling commandChannel.connect().");
            commandChannel.connect();
            // The command channel now serves as the command line for sftp calls.
            myLogger.finer("Setting up the command line for sftp calls.");
            // After this cast, command and commandChannel refer to the same object. The model's
            // protocol type therefore has to name the sftp channel type. Any other channel type
            // fails this cast with a ClassCastException, which the catch below turns into an
            // ExploreException after releasing the session.
            command = (ChannelSftp) commandChannel;
            myLogger.info("Successfully authenticated connection to secure FTP site: "
                    + String.valueOf(this.getModel().getHostname()));
            // Everything executed successfully, set success flag to true.
            success = true;
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to configure and authenticate connection to secure FTP site.</p>");
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            // A session whose channel could not be opened is released.
            disconnect();
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to authenticate executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "authenticate", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will disconnect the session with the remote SFTP server.
     */
    @Override
    public void disconnect() {
        // Each member is skipped while it is still null, so this can run before any connection
        // exists. command and commandChannel are the same object, so it is exited and then
        // disconnected. The channel is closed before the session it runs over.
        myLogger.entering(MY_CLASS_NAME, "disconnect");
        myLogger.finest("Method will attempt to disconnect from remote host: "
                + String.valueOf(this.getModel().getHostname()));
        if (null != command) {
            myLogger.log(Level.FINE, "Exiting command...");
            // Exit command.
            command.exit();
        }
        if (null != commandChannel) {
            myLogger.log(Level.FINE, "Disconnecting commandChannel...");
            // Disconnect channel.
            commandChannel.disconnect();
        }
        if (null != session) {
            myLogger.log(Level.FINE, "Disconnecting session...");
            // Disconnect session.
            session.disconnect();
        }
        myLogger.exiting(MY_CLASS_NAME, "disconnect");
    }

    /**
     * Method will get a list of the files in the remote directory on the remote host.
     * 
     * @param remoteDirectoryPath
     *            The remote directory path to retrieve the files from.
     * @param includeDirectories
     *            If true, file paths for remote directories will be included in the list.
     * @return A List<String> of remote file path values.
     * @throws ExploreException
     *             If exception occurs attempting to list files.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<String> listFileNames(String remoteDirectoryPath, boolean includeDirectories)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "listFileNames", new Object[] { String.valueOf(remoteDirectoryPath),
                Boolean.toString(includeDirectories) });
        myLogger.finest("Method will search remote directory: " + String.valueOf(remoteDirectoryPath)
                + " for a list of file names.");
        myLogger.finest("File name list"
                + ((null != String.valueOf(includeDirectories) && includeDirectories) ? " WILL " : " WILL NOT ")
                + " include directories.");
        // An empty directory path returns this empty list without contacting the server.
        List<String> fileNames = new ArrayList<String>();
        long start = System.currentTimeMillis();
        try {
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)) {
                // The formatted path is what the listing helpers compare with the base remote
                // directory and the configured directory names.
                remoteDirectoryPath = ApplicationUtil.ensureFileFormat(remoteDirectoryPath);
                // listFiles has already removed directory entries, so the ALL filter keeps every
                // remaining entry.
                if (!includeDirectories) {
                    myLogger.finer("Only returning files from remote directory: "
                            + String.valueOf(remoteDirectoryPath));
                    // Return all files for a directory outside of the scope of the model's
                    // base/local/remote directory definitions.
                    fileNames = LsEntryFilter.filterFileNames(
                            listFiles(remoteDirectoryPath), LsEntryType.ALL, null);
                } else {
                    // This branch uses listAllFiles, which leaves the connection closed when it
                    // returns.
                    myLogger.finer("Returning all files including directories from remote directory: "
                            + String.valueOf(remoteDirectoryPath));
                    // Return all files for a directory outside of the scope of the model's
                    // base/local/remote directory definitions.
                    fileNames = LsEntryFilter.filterFileNames(
                            listAllFiles(remoteDirectoryPath), LsEntryType.ALL, null);
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " trying to list file names on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to list file names executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "listFileNames", String.valueOf(fileNames));
        }
        return fileNames;
    }

    /**
     * Method will list the file paths for files for files matched by type.
     * 
     * @param remoteDirectoryPath
     *            The remote directory path to retrieve the files from.
     * @param fileType
     *            The file type extension for the file that will be retrieved.
     * @return A List<String> of remote file path values.
     * @throws ExploreException
     *             If exception occurs attempting to list files.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<String> listFileNamesByType(String remoteDirectoryPath, String fileType)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "listFileNamesByType", new Object[] {
                String.valueOf(remoteDirectoryPath), String.valueOf(fileType) });
        myLogger.finest("Method will search remote directory: " + String.valueOf(remoteDirectoryPath)
                + " and build a list of file names that meet match criteria: " + String.valueOf(fileType));
        // An empty path or an empty file type returns this empty list without contacting the
        // server.
        List<String> fileNames = new ArrayList<String>();
        long start = System.currentTimeMillis();
        try {
            // If the file type and remote directory path is provided, ensure file format first.
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(fileType)) {
                remoteDirectoryPath = ApplicationUtil.ensureFileFormat(remoteDirectoryPath);
                myLogger.info("Proceed with listing files in remote directory: "
                        + String.valueOf(remoteDirectoryPath));
                // The EXT filter runs on plain files only, because listFiles has already dropped
                // directories.
                fileNames = LsEntryFilter.filterFileNames(
                        listFiles(remoteDirectoryPath), LsEntryType.EXT, fileType);
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to list file names meeting the match criteria for: "
                    + String.valueOf(fileType) + " on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to list file names by type executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "listFileNamesByType", String.valueOf(fileNames));
        }
        return fileNames;
    }

    /**
     * Method will return a list of file names matching the given text, using the LsEntryFilter
     * matching.
     * 
     * @param remoteDirectoryPath
     *            The remote directory path to retrieve the files from.
     * @param textToMatchOn
     *            The text pattern to match the file name on.
     * @return A List<String> of matching file names.
     * @throws ExploreException
     *             If exception occurs attempting to list files.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<String> listMatchingFileNames(String remoteDirectoryPath, String textToMatchOn)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "listMatchingFileNames", new Object[] {
                String.valueOf(remoteDirectoryPath), String.valueOf(textToMatchOn) });
        myLogger.finest("Method will search remote directory: " + String.valueOf(remoteDirectoryPath)
                + " and build a list of file names that meet match criteria: " + String.valueOf(textToMatchOn));
        List<String> fileNames = new ArrayList<String>();
        long start = System.currentTimeMillis();
        try {
            // If the file type and remote directory path is provided, ensure file format first.
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(textToMatchOn)) {
                remoteDirectoryPath = ApplicationUtil.ensureFileFormat(remoteDirectoryPath);
                myLogger.info("Proceed with listing files in remote directory: "
                        + String.valueOf(remoteDirectoryPath));
                // The MATCHING filter runs on plain files only, because listFiles has already
                // dropped directories.
                fileNames = LsEntryFilter.filterFileNames(
                        listFiles(remoteDirectoryPath), LsEntryType.MATCHING, textToMatchOn);
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to list file names meeting the match criteria for: "
                    + String.valueOf(textToMatchOn) + " on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to list matching file names executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "listMatchingFileNames", String.valueOf(fileNames));
        }
        return fileNames;
    }

    /**
     * Method will return true if remote file is a directory.
     * 
     * @param remoteFilePath
     *            The path to search for a remote file to check if it is a directory.
     * @return A boolean value to indicate if the remote file exists and is a directory.
     * @throws ExploreException
     *             If exception occurs attempting to check if remote file is a directory.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean isDirectory(String remoteFilePath) throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "isDirectory", String.valueOf(remoteFilePath));
        myLogger.finest("Method will check remote file: " + String.valueOf(remoteFilePath)
                + " to see if it exists and is a directory.");
        // Stays false for an empty path, and the server is not contacted.
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // If the remote file path is provided...
            if (!ApplicationUtil.isNullOrEmpty(remoteFilePath)) {
                // Ensure base remoteDirectory is included in provided path --if it isn't, allow
                // search outside of designated scope.
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteFilePath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (this.getModel().containsRemoteDirectory(remoteFilePath)) {
                    // The base and the configured directory are joined as they stand, with no
                    // separator added. For "/upload" and "/in" the result is "/upload/in".
                    remoteFilePath = this.getBaseRemoteDirectory() + remoteFilePath;
                }
                myLogger.finest("Ensuring format for file: " + String.valueOf(remoteFilePath));
                remoteFilePath = ApplicationUtil.ensureFileFormat(remoteFilePath);
                myLogger.finest("Isolating file name.");
                // The name is the text after the last slash, and the parent is the text before it.
                // For "/upload/in/sub", "sub" is looked up among the directory names of
                // "/upload/in". A path without a slash gives an index of -1, so the whole path is
                // taken as the name.
                String fileName = remoteFilePath.substring(remoteFilePath.lastIndexOf("/") + 1);
                myLogger.finest("File name is: " + String.valueOf(fileName));
                List<LsEntry> list = (List<LsEntry>) this.listDirectories(ApplicationUtil
                        .substringBeforeLast(remoteFilePath, "/"));
                if (LsEntryFilter.filterFileNames(list, LsEntryType.DIRECTORY, null).contains(fileName)) {
                    myLogger.info("File named: " + String.valueOf(fileName) + " is a directory.");
                    success = true;
                } else {
                    myLogger.info("File named: " + String.valueOf(fileName) + " is not a directory.");
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to check if remote file is a directory on secure FTP site.</p>");
            errorMsg.append("<br>Remote file: ").append(remoteFilePath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to check if file is a directory executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "isDirectory", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will return true if remote file exists.
     * 
     * @param remoteDirectoryPath
     *            Remote directory to check for a file.
     * @param fileToCheckFor
     *            The name of the file to check for.
     * @return A boolean value to indicate if the file exists.
     * @throws ExploreException
     *             If exception occurs checking if the remote file exists.
     */
    @Override
    public boolean remoteFileExists(String remoteDirectoryPath, String fileToCheckFor)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "remoteFileExists", 
                new Object[] { String.valueOf(remoteDirectoryPath), String.valueOf(fileToCheckFor) });
        myLogger.finest("Method will check remote directory: "
                + String.valueOf(remoteDirectoryPath) + " for file named:" + String.valueOf(fileToCheckFor));
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // If the remote file path is provided...
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(fileToCheckFor)) {
                // Ensure base remoteDirectory is included in provided path --if it isn't, allow
                // search outside of designated scope.
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                    remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
                }
                myLogger.info("Proceed with listing files in remote directory: "
                        + String.valueOf(remoteDirectoryPath));
                // Directories are included, so a directory name also counts as an existing file.
                // listAllFiles closes the connection before returning, so this method always ends
                // disconnected.
                List<String> fileNames = listFileNames(remoteDirectoryPath, true);
                for (String fileName : fileNames) {
                    // The match ignores case, so "A.TXT" matches "a.txt".
                    if (fileName.equalsIgnoreCase(fileToCheckFor)) {
                        myLogger.info("Found file named: " + String.valueOf(fileToCheckFor)
                                + " in remote directory: " + String.valueOf(remoteDirectoryPath));
                        success = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " checking if file exists on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to check if remote file exists executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "remoteFileExists", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will attempt to get a file from the remote host and copy it to a local file name and
     * path.
     * 
     * @param remoteDirectoryPath
     *            The remote directory path to retrieve the file from.
     * @param fileToGet
     *            The name of the file to retrieve.
     * @param localDirectoryPath
     *            The path where the retrieved file will be stored.
     * @return A boolean value to indicate if file retrieval was successful.
     * @throws ExploreException
     *             If exception occurs attempting to get the file.
     */
    @Override
    public boolean getFile(String remoteDirectoryPath, String fileToGet, String localDirectoryPath)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "getFile", new Object[] { String.valueOf(remoteDirectoryPath),
                String.valueOf(fileToGet), String.valueOf(localDirectoryPath) });
        myLogger.finest("Method will attempt to get file named: " + String.valueOf(fileToGet)
                + " from remote directory: " + String.valueOf(remoteDirectoryPath) + " on remote host: "
                + String.valueOf(this.getModel().getHostname()) + " and copy it to local file: "
                + String.valueOf(localDirectoryPath));
        // The result is false only when an argument is null or empty. Otherwise the method returns
        // true or throws.
        boolean success = false;
        // Instantiate the local file for reference.
        File localFile = null;
        long start = System.currentTimeMillis();
        try {
            // If local file path, remote directory path, and remote file name are provided...
            if (!ApplicationUtil.isNullOrEmpty(localDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(fileToGet)) {
                // Prefix the base remoteDirectory for configured directories; any other directory
                // is rejected.
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                    remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
                } else {
                    // This exception is thrown inside the try block, so the catch below wraps it
                    // once more. The caller sees an ExploreException whose cause is this
                    // ExploreException.
                    throw new ExploreException("Remote directory: " + remoteDirectoryPath
                            + " was not initialized with SFTPConnector ID: " + this.getModel().getConnectorId());
                }
                // Ensure base localDirectory is included in provided path --if it isn't, allow
                // outside of designated directory.
                if (this.getModel().containsLocalDirectory(localDirectoryPath)) {
                    // A local directory that is not configured is used exactly as given, with no
                    // base prefix added.
                    localDirectoryPath = this.getBaseLocalDirectory() + localDirectoryPath;
                }
                // Build the full remote and local file paths.
                String remotePathToFile = ApplicationUtil.ensureFileFormat(remoteDirectoryPath)
                        + '/' + fileToGet;
                // Both paths end in the same file name. For the remote directory "/upload/in" and
                // the file "a.txt", the remote path is "/upload/in/a.txt".
                String localPathToFile = ApplicationUtil.ensureFileFormat(localDirectoryPath)
                        + '/' + fileToGet;
                // Earlier calls such as listAllFiles may have closed the connection, so it is
                // reopened here if needed. The connection stays open after this method returns.
                if (!isConnected()) {
                    connect();
                }
                myLogger.info("Proceed with retrieval of remote file: " + String.valueOf(remotePathToFile)
                        + " to local file path: " + String.valueOf(localPathToFile));
                // Retrieve the file.
                command.get(remotePathToFile, localPathToFile);
                // Instantiate local file and check that it exists.
                localFile = new File(localPathToFile);
                // The local file's existence after the transfer is the success test. A get that
                // leaves no local file is reported as a failure.
                if (!localFile.exists()) {
                    throw new Exception("Error in getFile(). Local file: " + String.valueOf(localPathToFile)
                            + " does not exist.");
                }
                myLogger.info("Successfully retrieved remote file: " + String.valueOf(remotePathToFile)
                        + " to local file path: " + String.valueOf(localPathToFile));
                // Everything executed successfully, set success flag to true.
                success = true;
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to get file from secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to get file executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "getFile", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will recurse through all files in the remote directory, execute getFile on all files
     * not a directory --if file is a directory, include it in the local path that is used to call
     * getFile.
     * 
     * @param remoteDirectoryPath
     *            The path to retrieve files from.
     * @param localDirectoryPath
     *            The path where the retrieved files will be stored.
     * @throws ExploreException
     *             If exception occurs attempting to get all the files in remote directory.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getAllFiles(String remoteDirectoryPath, String localDirectoryPath)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "getAllFiles", new Object[] {String.valueOf(remoteDirectoryPath), String.valueOf(localDirectoryPath) });
        myLogger.finest("Method will attempt to recurse remote directory: "
                + String.valueOf(remoteDirectoryPath) + " and copy all files to local directory: "
                + String.valueOf(localDirectoryPath));
        long start = System.currentTimeMillis();
        try {
            // If remote directory path and local directory path are provided...
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(localDirectoryPath)) {
                // Unless the remote directory is the base, the local directory must be configured
                // and gets the base localDirectory prefixed, or lie within the base localDirectory
                // already, as a subdirectory's does.
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else {
                    // A configured local directory gets the base local directory joined in front
                    // of it with no separator added. Any other local path is accepted only if it
                    // already begins with the base local directory. When the remote directory is
                    // the base itself, the local path is used as given.
                    if (this.getModel().containsLocalDirectory(localDirectoryPath)) {
                        localDirectoryPath = this.getBaseLocalDirectory() + localDirectoryPath;
                    } else if (!localDirectoryPath.startsWith(this.getBaseLocalDirectory())) {
                        throw new ExploreException("Remote directory: " + remoteDirectoryPath
                                + " was not initialized with SFTPConnector ID: " + this.getModel().getConnectorId());
                    }
                }
                myLogger.finer("Checking local directories for path: " + String.valueOf(localDirectoryPath));
                // The local directory path is checked before anything is listed or copied into it.
                FileUtil.checkDirectories(localDirectoryPath);
                myLogger.finer("Listing all files for remote directory path: "
                        + String.valueOf(remoteDirectoryPath));
                // listAllFiles closes the connection before it returns. The first getFile call
                // below therefore reconnects, and later getFile calls at this level reuse that
                // connection until a recursive call lists again and closes it.
                List<LsEntry> list = (List<LsEntry>) listAllFiles(remoteDirectoryPath);
                String fileName = null;
                Iterator<LsEntry> iter = list.iterator();
                while (iter.hasNext()) {
                    LsEntry entry = iter.next();
                    // Get file name.
                    fileName = entry.getFilename();
                    myLogger.fine("File name: " + String.valueOf(fileName));
                    // Determine if file is directory.
                    SftpATTRS attrs = entry.getAttrs();
                    // If the file isn't a directory, get the file.
                    if (!attrs.isDir()) {
                        myLogger.finer("File named: " + String.valueOf(fileName) + " IS NOT a directory.");
                        myLogger.info("Attempting to get file named: " + String.valueOf(fileName)
                                + " from remote directory: " + String.valueOf(remoteDirectoryPath)
                                + " and copy to local directory: " + String.valueOf(localDirectoryPath));
                        // Get the file.
                        getFile(remoteDirectoryPath, fileName, localDirectoryPath);
                    } else {
                        myLogger.finer("File named: " + String.valueOf(fileName) + " IS a directory.");
                        myLogger.finer("Constructing remote and local directory path for directory: "
                                + String.valueOf(fileName));
                        // The remote and local paths include the directory name.
                        String remoteFilePath = remoteDirectoryPath + '/' + fileName;
                        // Below the top level the local path has already been prefixed, so it
                        // starts with the base local directory and passes the check above unless
                        // it matches a configured local directory name. Recursion goes as deep as
                        // the remote directory tree, and an exception at any level is wrapped
                        // again at every level above it.
                        String localFilePath = localDirectoryPath + '/' + fileName;
                        // Get entire directory at once, iterating through directories recursively.
                        myLogger.finest("Attempting to get all files from remote directory: "
                                + String.valueOf(remoteFilePath) + " and copy to local directory: "
                                + String.valueOf(localFilePath));
                        // Recursion starts here.
                        getAllFiles(remoteFilePath, localFilePath);
                    }
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to get files from secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Local Directory: ").append(localDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(String.valueOf(this.getModel().getHostname()));
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to get all files executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "getAllFiles");
        }
    }

    /**
     * Method will place a local file in the remote directory.
     * 
     * @param remoteDirectoryPath
     *            The location where files in local directory will be stored.
     * @param localFilePath
     *            The local directory where files will be retrieved from.
     * @param includeDirectories
     *            Flag to indicate if directories for local path will be included.
     * @return A boolean value to indicate if all files were successfully stored on the remote host.
     * @throws ExploreException
     *             If exception occurs attempting to store files in remote directory.
     */
    @Override
    public boolean storeFile(String remoteDirectoryPath, String localFilePath,
            boolean includeDirectories) throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "storeFile", new Object[] { String.valueOf(remoteDirectoryPath),
                String.valueOf(localFilePath), Boolean.toString(includeDirectories) });
        myLogger.finest("Method will attempt to store local file: " + String.valueOf(localFilePath)
                + " to remote directory: " + String.valueOf(remoteDirectoryPath));
        // The result is false when an argument is empty, or when the local path is a directory and
        // directories are not included.
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // If the local path and remote directory path are provided...
            if (!ApplicationUtil.isNullOrEmpty(localFilePath)
                    && !ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)) {
                // Prefix the base remoteDirectory for configured directories; any other directory
                // is rejected.
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else {
                    if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                        remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
                    } else {
                        throw new ExploreException("Remote directory: "
                                + remoteDirectoryPath + " was not initialized with SFTPConnector ID: " + this.getModel().getConnectorId());
                    }
                }
                myLogger.info("Checking to make sure local file: " + String.valueOf(localFilePath)
                        + " exists.");
                // The local file's existence is checked on the path exactly as given, before it is
                // formatted.
                File local = new File(localFilePath);
                if (!local.exists()) {
                    throw new Exception("Local file with path: "
                            + String.valueOf(localFilePath) + " does not exist!");
                }
                myLogger.finer("Local file: " + String.valueOf(localFilePath)
                        + " exists. Proceed with file storage process...");
                myLogger.finer("Ensuring file format for local directory.");
                localFilePath = ApplicationUtil.ensureFileFormat(localFilePath);
                myLogger.finest("Isolating the local file name.");
                // Isolate file name for local file.
                String fileName = localFilePath.substring(localFilePath.lastIndexOf("/") + 1);
                myLogger.finer("Ensuring file format for remote directory.");
                // The remote name is the last segment of the local path. For "/tmp/out/report.csv"
                // sent to "/upload/in", the remote path is "/upload/in/report.csv".
                String remotePathToFile = ApplicationUtil.ensureFileFormat(remoteDirectoryPath) + "/" + fileName;
                if (!isConnected()) {
                    connect();
                }

                // If not a directory...
                if (!local.isDirectory()) {
                    myLogger.finer("Local file: " + String.valueOf(local.getName())
                            + " is not a directory. Proceed with storage of file...");
                    myLogger.info("Sending local file with path: " + String.valueOf(localFilePath)
                            + " to remote file path: " + String.valueOf(remotePathToFile));
                    // Only single-file uploads are passed to addRemoteFilePath. Directory uploads
                    // go through storeDirectory instead.
                    command.put(localFilePath, remotePathToFile);
                    addRemoteFilePath(remotePathToFile);
                    success = true;
                } else if (includeDirectories) {
                    myLogger.finer("File named: " + String.valueOf(local.getName())
                            + " IS a directory and includeDirectories=" + Boolean.toString(includeDirectories)
                            + ". Proceed with storage of local directory with path: "
                            + String.valueOf(localFilePath) + " to remote directory path: "
                            + String.valueOf(remoteDirectoryPath));
                    // storeDirectory receives the prefixed remote directory, not the formatted
                    // one, and the local File object. A directory sent with includeDirectories
                    // false leaves success false, and no error is raised.
                    if (storeDirectory(remoteDirectoryPath, local)) {
                        success = true;
                    }
                }
                // If the flag is set to true...
                if (success) {
                    myLogger.info("Successfully stored local file: "
                            + String.valueOf(localFilePath) + " to remote location: "
                            + String.valueOf(remoteDirectoryPath));
                } else {
                    myLogger.info("Unable to store local file: "
                            + String.valueOf(localFilePath) + " to remote location: "
                            + String.valueOf(remoteDirectoryPath));
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to store local file on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to store file executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "storeFile", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will rename a remote file based on the file name and remote directory provided.
     * 
     * @param remoteDirectoryPath
     *            Remote directory where the file to rename can be found.
     * @param currentName
     *            The current remote file name.
     * @param newName
     *            The new remote name to modify.
     * @return A boolean value to indicate if file rename was successful.
     * @throws ExploreException
     *             If exception occurs attempting to rename the remote file.
     */
    @Override
    public boolean renameFile(String remoteDirectoryPath, String currentName, String newName)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "renameFile", new Object[] {
                String.valueOf(remoteDirectoryPath), String.valueOf(currentName), String.valueOf(newName) });
        myLogger.finest("Method will attempt to rename file: " + String.valueOf(currentName)
                + " in remote directory: " + String.valueOf(remoteDirectoryPath) + " to file name: "
                + String.valueOf(newName));
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // If the remote file path and new name are provided...
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(currentName)
                    && !ApplicationUtil.isNullOrEmpty(newName)) {
                // Prefix the base remoteDirectory for configured directories; any other directory
                // is rejected.
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else {
                    if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                        remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
                    } else {
                        throw new ExploreException("Remote directory: "
                                + remoteDirectoryPath + " was not initialized with SFTPConnector ID: " + this.getModel().getConnectorId());
                    }
                }
                // Build the current and new remote paths.
                String renameFrom = ApplicationUtil.ensureFileFormat(remoteDirectoryPath) + "/" + currentName;
                // The rename stays inside one remote directory; only the final name changes. The
                // finally block closes the connection whether or not the rename succeeded.
                String renameTo = ApplicationUtil.ensureFileFormat(remoteDirectoryPath) + "/" + newName;
                myLogger.info("Attempting to rename remote file with path: "
                        + String.valueOf(renameFrom) + " to remote file: " + String.valueOf(renameTo));
                if (!isConnected()) {
                    connect();
                }
                // Change name.
                command.rename(renameFrom, renameTo);
                // Everything executed successfully, set success flag to true.
                success = true;
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to rename file on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            // Disconnect when finished.
            disconnect();
            myLogger.finest("The method to rename file executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "renameFile", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will get all files in the remote directory with names matching the criteria provided
     * by fileNameToMatch, using the LsEntryFilter matching. If the includeDirectories flag is true,
     * the method will retrieve files found in remote directories.
     * 
     * @param remoteDirectoryPath
     *            The path in remote directory to retrieve files from.
     * @param fileNameToMatch
     *            The criteria to match the file name on.
     * @param localDirectoryPath
     *            The local directory path where the files will be transferred.
     * @param includeDirectories
     *            If true, files found in remote directories will be copied to local directory
     *            provided.
     * @return A boolean value to indicate if files were copied from host.
     * @throws ExploreException
     *             If exception occurs attempting to copy all the files in a remote directory to a
     *             local directory.
     */
    @Override
    public boolean getFiles(String remoteDirectoryPath, String fileNameToMatch, String localDirectoryPath,
            boolean includeDirectories) throws ExploreException {
        // The connection is always closed in the finally block, even when the method returns
        // normally.
        myLogger.entering(MY_CLASS_NAME, "getFiles", new Object[] {
                String.valueOf(remoteDirectoryPath), String.valueOf(fileNameToMatch),
                String.valueOf(localDirectoryPath), Boolean.toString(includeDirectories) });
        myLogger.finest("Method will attempt to get all files with names matching: "
                + String.valueOf(fileNameToMatch) + " from host: "
                + String.valueOf(this.getModel().getHostname()));
        // Instantiate a list to hold retrieved file names.
        List<String> retrievedFiles = new ArrayList<String>();
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // If the local and remote directory paths are provided.
            if (!ApplicationUtil.isNullOrEmpty(localDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)) {
                // Only the base remoteDirectory or a configured remote directory is allowed.
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else {
                    // The remote path is not prefixed here. listFiles, listAllFiles and getFile
                    // each add the base prefix for configured directories themselves.
                    if (!this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                        throw new ExploreException("Remote directory: " + remoteDirectoryPath
                                + " was not initialized with SFTPConnector ID: " + this.getModel().getConnectorId());
                    }
                }
                // LsEntry list to hold retrieved files by expression type.
                List<LsEntry> entries = null;
                // If includeDirectories equals false.
                if (!includeDirectories) {
                    myLogger.fine("Listing files only in remote directory: "
                            + String.valueOf(remoteDirectoryPath));
                    entries = LsEntryFilter.filterEntries(listFiles(remoteDirectoryPath), LsEntryType.MATCHING, fileNameToMatch);
                } else {
                    myLogger.fine("Listing all files including directories in remote directory: "
                            + String.valueOf(remoteDirectoryPath));
                    entries = LsEntryFilter.filterEntries(listAllFiles(remoteDirectoryPath), LsEntryType.MATCHING, fileNameToMatch);
                }
                Iterator<LsEntry> iter = entries.iterator();
                String fileName = null;
                // Loop through returned list.
                while (iter.hasNext()) {
                    LsEntry entry = iter.next();
                    fileName = entry.getFilename();
                    myLogger.fine("Found file named: " + String.valueOf(fileNameToMatch)
                            + " in file list. Beginning retrieval process...");
                    // Get an SftpATTRS object for the directory entry, returning a boolean result
                    // from the SftpATTRS.isDir() method.
                    SftpATTRS attrs = entry.getAttrs();
                    if (!attrs.isDir()) {
                        myLogger.fine("File named: " + String.valueOf(fileName)
                                + " is not a directory. Calling getFile()..");
                        // Get individual file.
                        getFile(remoteDirectoryPath, fileName, localDirectoryPath);
                        // retrievedFiles holds local paths of plain files fetched at this level
                        // only. Files copied through getAllFiles are not added.
                        retrievedFiles.add(localDirectoryPath + "/" + fileName);
                        myLogger.finest("Added file with path: " + String.valueOf(localDirectoryPath) + "/"
                                + String.valueOf(fileName) + " to retrieved file list.");
                    } else if (includeDirectories) {
                        myLogger.fine("File named: " + String.valueOf(fileName) + " is a directory.");
                        // Get local and remote file path for directory.
                        String localFilePath = localDirectoryPath + '/' + fileName;
                        String remoteFilePath = remoteDirectoryPath + '/' + fileName;
                        myLogger.fine("Attempting to get all files from remote directory: "
                                + String.valueOf(remoteFilePath) + " to local directory: "
                                + String.valueOf(localFilePath));
                        // Get directory.
                        getAllFiles(remoteFilePath, localFilePath);
                    }
                }
                // The result is true only if at least one plain file at this level was fetched. A
                // run that matches nothing, or only directories, returns false without an error.
                if (!retrievedFiles.isEmpty()) {
                    myLogger.info("Successfully retrieved: " + retrievedFiles.size() + " files named: "
                            + String.valueOf(fileNameToMatch) + " to local directory:  "
                            + String.valueOf(localDirectoryPath));
                    // Everything executed successfully, set success flag to true.
                    success = true;
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to get files from secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            // Disconnect when finished.
            disconnect();
            myLogger.finest("The method to get files executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "getFiles", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Method will delete remote file based on the file name and remote directory provided.
     * 
     * @param remoteDirectoryPath
     *            The path where the file to delete is located.
     * @param fileToDelete
     *            The file name of the file to delete.
     * @return A boolean value to indicate if file was successfully deleted.
     * @throws ExploreException
     *             If exception occurs deleting file.
     */
    @Override
    public boolean deleteFileByName(String remoteDirectoryPath, String fileToDelete)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "deleteFileByName", new Object[] { String.valueOf(remoteDirectoryPath), String.valueOf(fileToDelete) });
        myLogger.finest("Method will attempt to delete a file named: " + String.valueOf(fileToDelete)
                + " from remote directory: " + String.valueOf(remoteDirectoryPath) + " on remote host: "
                + String.valueOf(this.getModel().getHostname()));
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            // If the remote directory path and file name are provided.
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)
                    && !ApplicationUtil.isNullOrEmpty(fileToDelete)) {
                // The connection is opened before the path is resolved. A directory that is
                // neither the base nor configured is used as given and is not rejected, unlike in
                // getFile.
                if (!isConnected()) {
                    connect();
                }
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                    remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
                }
                // fileToDelete is overwritten with the full remote path, so the error message
                // below shows the full path and not only the name.
                fileToDelete = ApplicationUtil.ensureFileFormat(remoteDirectoryPath) + "/"
                        + fileToDelete;
                myLogger.info("Proceed with deletion of remote file=" + String.valueOf(fileToDelete));
                // Delete the remote file.
                command.rm(fileToDelete);
                // Everything executed successfully, set success flag to true.
                success = true;
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to delete file named: "
                    + String.valueOf(fileToDelete) + " from remote directory: "
                    + String.valueOf(remoteDirectoryPath) + " on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            // Disconnect when finished.
            disconnect();
            myLogger.finest("The method to delete file by name executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "deleteFileByName");
        }
        return success;
    }

    /**
     * Method will list the files in the remote directory provided and delete files at least
     * numOfDays old.
     * 
     * @param remoteDirectoryPath
     *            The remote directory to delete files from.
     * @param numOfDays
     *            Number of days old files can be before deletion.
     * @throws ExploreException
     *             If exception occurs attempting to delete archived files.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void deleteArchivedFilesByNumOfDays(String remoteDirectoryPath, int numOfDays)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "deleteArchivedFilesByNumOfDays", new Object[] { remoteDirectoryPath, numOfDays });
        myLogger.finest("Method that will search remote directory: "
                + String.valueOf(remoteDirectoryPath) + " and attempt to delete any .csv files older than: "
                + String.valueOf(numOfDays) + " days old.");
        long start = System.currentTimeMillis();
        List<LsEntry> fileList = new ArrayList<LsEntry>();
        // Instantiate variables.
        int daysOld = 0;
        try {
            // If the remote directory path is provided.
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)) {
                // The path is formatted before it is compared with the base remote directory, so
                // the formatted form decides whether the base prefix is added.
                remoteDirectoryPath = ApplicationUtil.ensureFileFormat(remoteDirectoryPath);
                if (!isConnected()) {
                    connect();
                }
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                    remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
                }
                // listFiles keeps only plain file entries, so subdirectories and their contents
                // are never deleted here.
                fileList = (List<LsEntry>) listFiles(remoteDirectoryPath);
                if (!fileList.isEmpty()) {
                    myLogger.finest("Looping through LsEntry list with: " + String.valueOf(fileList.size())
                            + " elements to check timestamp of LsEntry.");
                    // Instantiate date.
                    Date fileDate = null;
                    String fileName = null;
                    String dateString = null;
                    SftpATTRS attrs = null;
                    // Loop through remote files, comparing dates.
                    for (int i = 0, j = fileList.size(); i < j; i++) {
                        // Get LsEntry.
                        LsEntry file = fileList.get(i);
                        // Get file name.
                        fileName = file.getFilename();
                        // Create SftpATTRS.
                        attrs = file.getAttrs();
                        // Generate a date string for comparison.
                        dateString = attrs.getMtimeString();
                        // The seconds value is cast to long before being multiplied by 1000.
                        // Multiplying an int would overflow: 1,000,000,000 seconds times 1000 is
                        // far above the int maximum of 2,147,483,647.
                        myLogger.finer("File named: " + String.valueOf(fileName) + " date string: "
                                + String.valueOf(dateString));
                        // Get modification time to get SftpATTR attribute modification time. Need
                        // to multiply by 1000 because Date constructor receives milliseconds.
                        fileDate = new Date((long)(attrs.getMTime()) * 1000);
                        myLogger.finer("Created Date: " + String.valueOf(fileDate)
                                + " using getMTimeString attribute.");
                        daysOld = DateUtil.getNumOfDays(fileDate, new Date());
                        // The age is compared with greater-or-equal. A numOfDays of 0 therefore
                        // deletes every listed file, and 7 deletes files counted as 7 or more days
                        // old. Every plain file in the directory is considered, whatever its
                        // extension.
                        myLogger.finer("File named: " + String.valueOf(fileName) + " is: "
                                + String.valueOf(daysOld) + " days old.");
                        // If the file is numOfDays older than today's date...
                        if (daysOld >= numOfDays) {
                            // Reconnects before each delete in case an earlier step closed the
                            // connection. The listing above comes from listFiles, which leaves the
                            // connection open.
                            if (!isConnected()) {
                                connect();
                            }
                            myLogger.info("Deleting an old file that meets the criteria of being "
                                    + String.valueOf(numOfDays) + " days old or older.");
                            // Delete the file.
                            command.rm(remoteDirectoryPath + '/' + fileName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to delete files from remote directory: "
                    + String.valueOf(remoteDirectoryPath) + " older than: " + String.valueOf(numOfDays)
                    + " on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            // Disconnect when finished.
            disconnect();
            myLogger.finest("The method to delete archived files by number of days executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "deleteArchivedFilesByNumOfDays");
        }
    }

    /**
     * Method to delete the specified number of files from the remote archive.
     * 
     * @param remoteDirectoryPath
     *            The remote directory to delete archived files from.
     * @param maxFiles
     *            The maximum amount of archived files that can remain before deleting.
     * @throws ExploreException
     *             If exception occurs deleting files.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void deleteArchivedFilesByMaxFiles(String remoteDirectoryPath, int maxFiles)
            throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "deleteArchivedFilesByMaxFiles", new Object[] {remoteDirectoryPath, maxFiles });
        myLogger.finest("Method will attempt to delete files in remote directory: "
                + String.valueOf(remoteDirectoryPath) + " until criteria of maximum files: "
                + String.valueOf(maxFiles) + " in directory is met.");
        long start = System.currentTimeMillis();
        List<LsEntry> fileList = new ArrayList<LsEntry>();
        int filesToDelete = 0;
        try {
            // If the remote directory path is provided.
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectoryPath)) {
                remoteDirectoryPath = ApplicationUtil.ensureFileFormat(remoteDirectoryPath);
                if (!isConnected()) {
                    connect();
                }
                if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                    remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
                }
                fileList = (List<LsEntry>) listFiles(remoteDirectoryPath);
                // Nothing is deleted when the directory holds maxFiles files or fewer. Only plain
                // files are counted, because listFiles drops directory entries. The sort below
                // orders by modification time in seconds, ascending. List.sort is stable, so files
                // with equal times keep their listing order.
                if (!fileList.isEmpty() && fileList.size() > maxFiles) {
                    // The oldest files go first.
                    fileList.sort(Comparator.comparingInt(entry -> entry.getAttrs().getMTime()));
                    // Calculate the number of files to delete.
                    filesToDelete = fileList.size() - maxFiles;
                    myLogger.finest("Checking size LsEntry list with: " + String.valueOf(fileList.size())
                            + " elements to see if any files need to be deleted.");
                    // The loop stops after filesToDelete deletions or at the end of the list,
                    // whichever comes first. With 7 files and maxFiles 5, filesToDelete is 2 and
                    // the two oldest files are removed. A negative maxFiles makes filesToDelete
                    // larger than the list, and the bound j then stops the loop after every file
                    // has been deleted.
                    String fileName = null;
                    // Loop through number of files needed to be deleted.
                    for (int i = 0, j = fileList.size(); i < j && filesToDelete > 0; i++, filesToDelete--) {
                        // Get LsEntry.
                        LsEntry file = fileList.get(i);
                        // Get file name.
                        fileName = file.getFilename();
                        if (!isConnected()) {
                            connect();
                        }
                        myLogger.info("Deleting an old file that named: " + String.valueOf(fileName));
                        // Delete the file.
                        command.rm(remoteDirectoryPath + '/' + fileName);
                    }
                }
            }
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to delete files from remote directory: "
                    + String.valueOf(remoteDirectoryPath) + " until only: " + String.valueOf(maxFiles)
                    + " are left on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectoryPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            // Disconnect when finished.
            disconnect();
            myLogger.finest("The method to delete archived files by maximum number of files executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "deleteArchivedFilesByMaxFiles");
        }
    }

    /**
     * Copying remote files is not implemented for SFTP; the method only logs and returns false.
     * 
     * @param fileNames
     *            A List<String> of remote file paths.
     * @param pathToCopyTo
     *            The remote directory where files would be copied.
     * @return Always false.
     * @throws ExploreException
     *             If exception occurs copying files.
     */
    @Override
    public boolean copyRemoteFiles(List<String> fileNames, String pathToCopyTo) throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "copyRemoteFiles", new Object[] { String.valueOf(fileNames), String.valueOf(pathToCopyTo) });
        myLogger.finest("Method will attempt to copy the list of remote files: "
                + String.valueOf(fileNames) + " to remote directory: " + String.valueOf(pathToCopyTo));
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            myLogger.info("No logic to execute for the copyRemoteFiles method.");
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to copy remote files on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(pathToCopyTo);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to copy remote files executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "copyRemoteFiles", Boolean.toString(success));
        }
        return success;
    }

    
    /**
     * Copying a remote directory is not implemented for SFTP; the method only logs and returns
     * false.
     * @param directoryToCopyPath The remote directory to copy.
     * @param copyToDirectoryPath The remote directory where the source directory would be copied to.
     * @return Always false.
     * @throws ExploreException If exception occurs copying remote directory.
     */
    @Override
    public boolean copyRemoteDirectory(String directoryToCopyPath, String copyToDirectoryPath) throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "copyRemoteDirectory", new Object[] { String.valueOf(directoryToCopyPath), String.valueOf(copyToDirectoryPath) });
        myLogger.finest("Method will attempt to copy all files from remote directory: " + String.valueOf(directoryToCopyPath) +" to remote directory: " + String.valueOf(copyToDirectoryPath));
        boolean success = false;
        long start = System.currentTimeMillis();
        try {
            myLogger.info("No logic to execute for the copyRemoteDirectory method.");
        } catch (Exception e) {
            final StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">"
                    + e.getClass().getSimpleName() + " attempting to copy remote directory on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(directoryToCopyPath);
            errorMsg.append("<br>Secure FTP Site: ").append(this.getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(this.getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());
            ApplicationLogger.getInstance().info(errorMsg.toString());
            throw new ExploreException(e.getMessage(), e);
        } finally {
            myLogger.finest("The method to copy all remote files from directory executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "copyRemoteDirectory", Boolean.toString(success));
        }
        return success;
    }

    
    /**
     * Method will list all the files in a remote directory.
     * 
     * @throws ExploreException
     *             If exception occurs listing files.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List<?> listFiles(String remoteDirectoryPath) throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "listFiles", String.valueOf(remoteDirectoryPath));
        myLogger.finest("Method will attempt to list files in remote directory: "
                + String.valueOf(remoteDirectoryPath) + " on remote host: "
                + String.valueOf(this.getModel().getHostname()));
        List<LsEntry> fileList = new ArrayList<LsEntry>();
        long start = System.currentTimeMillis();
        try {
            if (!isConnected()) {
                connect();
            }
            // Ensure base remoteDirectory is included in provided path --if it isn't, allow
            // outside of designated directory.
            if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
            } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                // Return all files for remoteDirectory.
                remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
            }
            // ls runs on the resolved path. A configured directory has the base remote directory
            // joined in front of it, and any other path is listed as given.
            myLogger.fine("Calling command.ls() using remoteDirectory=" + String.valueOf(remoteDirectoryPath));
            // Keep only the file entries of the returned list.
            fileList = LsEntryFilter.filterEntries(command.ls(remoteDirectoryPath), LsEntryType.FILE, null);
        } catch (Exception e) {
            // The original exception is logged here, and a new ExploreException carries only the
            // path. This method does not disconnect, so the connection stays open for the caller.
            myLogger.severe(e.getClass().getSimpleName() + " in listFiles(). Error is: " + e.getMessage());
            throw new ExploreException("Error attempting to list the files in remote directory: "
                    + String.valueOf(remoteDirectoryPath));
        } finally {
            myLogger.finest("The method to list files executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "listFiles", String.valueOf(fileList));
        }
        return fileList;
    }

    /**
     * Method will list all the directories for a remote directory path.
     * 
     * @throws ExploreException
     *             If exception occurs listing directories.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List<?> listDirectories(String remoteDirectoryPath) throws ExploreException {
        // Like listFiles, this leaves the connection open. isDirectory relies on it to list the
        // parent directory.
        myLogger.entering(MY_CLASS_NAME, "listDirectories");
        myLogger.finest("Method will attempt to list all directories in remote directory: "
                + String.valueOf(remoteDirectoryPath) + " on remote host: "
                + String.valueOf(this.getModel().getHostname()));
        List<LsEntry> directories = new ArrayList<LsEntry>();
        long start = System.currentTimeMillis();
        try {
            if (!isConnected()) {
                connect();
            }
            // Ensure base remoteDirectory is included in provided path --if it isn't, allow
            // outside of designated directory.
            if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
            } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
            }
            directories = LsEntryFilter.filterEntries(command.ls(remoteDirectoryPath), LsEntryType.DIRECTORY, null);
        } catch (Exception e) {
            myLogger.severe(e.getClass().getSimpleName()
                    + " in listDirectories(). Error is: " + e.getMessage());
            throw new ExploreException("Error attempting to list the directories in remote directory: "
                    + String.valueOf(remoteDirectoryPath));
        } finally {
            myLogger.finest("The method to list directories executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "listDirectories", String.valueOf(directories));
        }
        return directories;
    }

    /**
     * Method will list all files for a remote directory path.
     * 
     * @throws ExploreException
     *             If exception occurs listing directories.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List<?> listAllFiles(String remoteDirectoryPath) throws ExploreException {
        myLogger.entering(MY_CLASS_NAME, "listAllFiles", String.valueOf(remoteDirectoryPath));
        myLogger.finest("Method will attempt to list all files in remote directory: "
                + String.valueOf(remoteDirectoryPath) + " on remote host: "
                + String.valueOf(this.getModel().getHostname()));
        List<LsEntry> fileList = new ArrayList<LsEntry>();
        long start = System.currentTimeMillis();
        try {
            if (!isConnected()) {
                connect();
            }
            // Ensure base remoteDirectory is included in provided path --if it isn't, allow
            // outside of designated directory.
            if (this.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectoryPath)) {
                myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
            } else if (this.getModel().containsRemoteDirectory(remoteDirectoryPath)) {
                remoteDirectoryPath = this.getBaseRemoteDirectory() + remoteDirectoryPath;
            }
            fileList = LsEntryFilter.filterEntries(command.ls(remoteDirectoryPath), LsEntryType.ALL, null);
        } catch (Exception e) {
            myLogger.severe(e.getClass().getSimpleName() + " in listAllFiles(). Error is: " + e.getMessage());
            throw new ExploreException("Error attempting to list all the files in remote directory: "
                    + String.valueOf(remoteDirectoryPath), e);
        } finally {
            // This disconnect runs on success and on failure, so every caller of listAllFiles gets
            // the connection back closed. Callers that use the connection afterwards, such as
            // getFile during getAllFiles, pass an isConnected check and reconnect. listFiles and
            // listDirectories do not disconnect, so they leave the connection open.
            disconnect();
            myLogger.finest("The method to list all files executed in "
                    + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "listAllFiles", String.valueOf(fileList));
        }
        return fileList;
    }

    /**
     * Method that will return all relevant information about the SFTPConnector instance.
     * 
     * @return String containing all relevant information about the SFTPConnector instance.
     */
    @Override
    public String toString() {
        myLogger.entering(MY_CLASS_NAME, "toString");
        myLogger.exiting(MY_CLASS_NAME, "toString");
        // Members that are null appear as empty strings.
        return "SFTPConnector [client=" + (null != client ? client.toString() : "") + ", session="
                + (null != session ? session.toString() : "") + ", command="
                + (null != command ? command.toString() : "") + ", commandChannel="
                + (null != commandChannel ? commandChannel.toString() : "")
                + ", " + (null != getModel() ? getModel().toString() : "]");
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.ralritia.isu.gtv.connector.ConnectorService#getBaseLocalDirectory()
     */
    @Override
    public String getBaseLocalDirectory() {
        return this.getModel().getBaseLocalDirectory();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.ralritia.isu.gtv.connector.ConnectorService#getBaseRemoteDirectory()
     */
    @Override
    public String getBaseRemoteDirectory() {
        // Callers call equalsIgnoreCase on this value, so it must not be null. Comparisons against
        // the base remote directory therefore ignore case.
        return this.getModel().getBaseRemoteDirectory();
    }
}
