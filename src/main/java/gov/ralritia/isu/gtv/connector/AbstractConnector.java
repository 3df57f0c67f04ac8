package gov.ralritia.isu.gtv.connector;

import gov.ralritia.isu.gtv.core.ifc.IExplorable;
import gov.ralritia.isu.gtv.exception.ExploreException;
import gov.ralritia.isu.gtv.logging.ApplicationLogger;
import gov.ralritia.isu.gtv.managers.PropertiesMgr;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.util.ApplicationUtil;
import gov.ralritia.isu.gtv.util.CopyLocalFileVisitor;
import gov.ralritia.isu.gtv.util.CopyRemoteFileVisitor;
import gov.ralritia.isu.gtv.util.DateUtil;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shared transfer logic for connectors. Subclasses supply the remote operations this class calls,
 * such as storeFile, remoteFileExists, disconnect and the listing methods. The model supplies
 * host, user and the base and keyed directories.
 */
public abstract class AbstractConnector implements Serializable, Connector {

    private static final long serialVersionUID = 1L;
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.connector.AbstractConnector";
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
    private ExplorableModel model;

    /**
     * The model is stored without a null check, and nearly every method reads it, so a connector
     * needs a model before any call.
     */
    protected AbstractConnector(ExplorableModel model) {
        this.model = model;
    }

    /**
     * Copies the given local files to a local error directory and logs a
     * message listing the files that must be uploaded manually.
     *
     * @param localFilesToCopy
     * @param localDirectoryPath
     *
     */
    public void copyFilesToLocalErrorDirectory(List<String> localFilesToCopy, String localDirectoryPath) {

        myLogger.entering(MY_CLASS_NAME, "copyFilesToLocalErrorDirectory", new Object[]{String.valueOf(localFilesToCopy.toString()), String.valueOf(localDirectoryPath)});
        myLogger.finest("Method will copy a list of local files to a local failed directory: " + String.valueOf(localDirectoryPath));

        long start = System.currentTimeMillis();

        try {

            Iterator<String> it = localFilesToCopy.iterator();

            // The report is HTML and goes to ApplicationLogger at info level, the same channel the
            // other failure reports in this class use.
            StringBuffer error = new StringBuffer("<p style=\"color:red\">Exception attempting to store file(s) to remote site.</p>");
            error.append("<br>Remote Host: ").append(model.getHostname());
            error.append("<br/>User ID: ").append(model.getUsername()).append("<br><br>");
            error.append("These files have been placed in a local error directory where this batch application is ran from.  You will need to obtain a copy of these and upload these files manually to the remote site.");
            error.append(" Here are the names of the files that you need to obtain:<br/><br/>");

            String filePath = null;
            while (it.hasNext()) {

                filePath = it.next();

                File file = new File(filePath);

                // directories are copied as a whole, plain files one by one
                if (file.exists()) {

                    // Only existing entries reach here, so a missing file is left out of both the
                    // copy and the list in the message.
                    if (file.isDirectory()) {
                        myLogger.fine("File: " + file.getPath() + " is a directory. Calling copyLocalDirectory()...");
                        // deleteOnSuccess is false, so the source directory stays in place. The
                        // result is not checked, and the directory is listed in the message either
                        // way.
                        copyLocalDirectory(filePath, localDirectoryPath, false);
                    } else {
                        myLogger.fine("File: " + file.getPath() + " is not a directory. Proceed with copying this file to failedFilesDirectory=" + localDirectoryPath);
                        FileUtil.copyFileToDir(file, localDirectoryPath);
                    }

                    // aggregate error message
                    error.append(localDirectoryPath).
                            append(filePath.substring(filePath.lastIndexOf("/"), filePath.length()));
                }
                // A separator follows every entry that has a successor, including entries skipped
                // because they did not exist.
                if (it.hasNext()) {
                    error.append("<br/>");
                }
            }
            error.append("</p>");
            ApplicationLogger.getInstance().info(error.toString());

        } catch (Exception e) {
            // Errors are logged and not rethrown. storeFiles calls this method from its finally
            // block, and a throw there would replace the exception storeFiles is propagating.
            myLogger.log(Level.SEVERE, "Exception caught attempting to copy local files to error directory. Error is: " + e.getMessage());
        } finally {
            myLogger.finest("The method to copy local files to error directory executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "copyFilesToLocalErrorDirectory");
        }
    }

    /**
     * @see Connector#copyLocalFiles(List, String, boolean)
     */
    @Override
    public boolean copyLocalFiles(List<String> localFilesToCopy, String localDirectory, boolean deleteOnSuccess) throws ExploreException {

        myLogger.entering(MY_CLASS_NAME, "copyLocalFiles",
                new Object[]{String.valueOf(localFilesToCopy), String.valueOf(localDirectory), Boolean.toString(deleteOnSuccess)});
        myLogger.finest("Method will attempt to copy a local file list: " + String.valueOf(localFilesToCopy) + " to local directory: " + String.valueOf(localDirectory));

        boolean success = false;
        int copiedFiles = 0;
        long start = System.currentTimeMillis();

        try {
            // An empty list or a missing target directory returns false without touching any file.
            if (!ApplicationUtil.isEmpty(localFilesToCopy) && !ApplicationUtil.isNullOrEmpty(localDirectory)) {

                /*
                 * check if parameter is key
                 */
                if (getModel().containsLocalDirectory(localDirectory)) {
                    // A configured key is prefixed with the base local directory. Any other value
                    // is used as a path as it stands.
                    localDirectory = getModel().getBaseLocalDirectory() + localDirectory;
                }

                // copy all of these files to the local directory
                Iterator<String> it = localFilesToCopy.iterator();

                while (it.hasNext()) {

                    String filePath = it.next();

                    File file = new File(filePath);

                    if (!file.exists()) {
                        myLogger.warning("The file to be copied is found to not exist!");
                    } else {

                        // directories are copied as a whole, plain files one by one
                        if (file.isDirectory()) {
                            myLogger.fine("File: " + file.getPath() + " is a directory. Calling copyLocalDirectory()...");
                            // A directory counts only when copyLocalDirectory returns true. That
                            // method swallows its own errors, so a failed directory just leaves
                            // the count short.
                            if (copyLocalDirectory(filePath, localDirectory, deleteOnSuccess)) {
                                myLogger.fine("Successfully copied directory: " + filePath + " to local directory: " + localDirectory);
                                copiedFiles++;
                            }
                        } else {
                            myLogger.fine("File: " + file.getPath() + " is not a directory. Proceed with copying this file to localDirectoryToMoveTo=" + localDirectory);
                            FileUtil.copyFileToDir(file, localDirectory);
                            // the file counts as copied once its copy stands in full in the local directory
                            File copy = new File(localDirectory, file.getName());
                            // Checking the length as well as existence means a partly written copy
                            // is not counted as copied.
                            if (copy.isFile() && copy.length() == file.length()) {
                                myLogger.fine("Successfully copied file: " + filePath + " to local directory: " + localDirectory);
                                copiedFiles++;
                            }
                        }
                    }
                }

                // A directory counts as one entry, so the count can match the list size. Deletion
                // happens only when every entry was copied. On a partial copy nothing is deleted
                // and false is returned.
                if (copiedFiles == localFilesToCopy.size()) {
                    myLogger.info("Successfully copied all: " + localFilesToCopy.size() + " files to local directory: " + String.valueOf(localDirectory));
                    if (deleteOnSuccess) {
                        myLogger.log(Level.FINE, "Proceed with deletion of local files...");
                        FileUtil.deleteFiles(localFilesToCopy);
                    }
                    success = true;
                } else {
                    myLogger.info("Did not copy all files. Successfully copied: " + String.valueOf(copiedFiles) + " of " + localFilesToCopy.size() + " files to local directory: " + String.valueOf(localDirectory));
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers see only false even though the
            // signature declares ExploreException.
            myLogger.severe("Exception caught attempting to copy local files. Error is: " + e.getMessage());
        } finally {

            myLogger.finest("The method to copy local files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "copyLocalFiles", Boolean.toString(success));
        }

        return success;
    }

    /**
     * Stores each of the given local files in the remote directory. Directories
     * are skipped unless <code>includeDirectories</code> is set. If not all
     * files could be stored, they are copied to a local error directory.
     *
     * @param remoteDirectory - the remote file path where we want to store the
     * file
     * @param localFilesToTransfer - the list of file names that will be copied to
     * the remote directory
     * @param localDirectory
     * @param deleteOnSuccess
     * @param includeDirectories
     * @return The method returns a boolean value depending on whether the method
     * runs successfully or not.
     * @throws ExploreException
     */
    @Override
    public boolean storeFiles(String remoteDirectory, List<String> localFilesToTransfer, String localDirectory, boolean deleteOnSuccess, boolean includeDirectories) throws ExploreException {

        myLogger.entering(MY_CLASS_NAME, "storeFiles",
                new Object[]{String.valueOf(remoteDirectory), String.valueOf(localFilesToTransfer), String.valueOf(localDirectory), Boolean.toString(deleteOnSuccess), Boolean.toString(includeDirectories)});

        myLogger.log(Level.FINE, "Method will attempt to store a list of local files to remote directory: "
                + String.valueOf(remoteDirectory) + " on remote host: " + String.valueOf(getModel().getHostname()));

        boolean success = false;
        int storedFiles = 0;
        int skippedFiles = 0;
        long start = System.currentTimeMillis();

        try {
            // 1. ensure that neither of the parameters are null
            // 2. ensure that there is something in the list of local files to transfer
            // 3. ensure that a local directory was given
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectory) && !ApplicationUtil.isEmpty(localFilesToTransfer) && !ApplicationUtil.isNullOrEmpty(localDirectory)) {

                // with SFTP the remote directory must be one configured for this connector
                if (model.getProtocolType().equals(SFTP)
                        && (!model.getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)
                        && !model.containsRemoteDirectory(remoteDirectory))) {
                    throw new ExploreException("Remote directory: " + remoteDirectory + " was not initialized with SFTPConnector ID: " + getModel().getConnectorId());
                }

                myLogger.log(Level.FINE, "Beginning storage of: " + localFilesToTransfer.size() + " files to remote directory: " + remoteDirectory);
                // The formatted list replaces the argument, so the loop, the count, the deletion
                // and the error copy all work on the formatted names.
                localFilesToTransfer = ApplicationUtil.formatFileNames(localFilesToTransfer);

                for (Iterator<String> iter = localFilesToTransfer.iterator(); iter.hasNext();) {

                    String localFilePath = iter.next();
                    myLogger.log(Level.FINE, "Attempting to create File instance using localFilePath=" + String.valueOf(localFilePath));

                    File localFile = new File(localFilePath);
                    if (!localFile.exists()) {
                        // One missing file aborts the whole batch through the catch below rather
                        // than being counted as a failure.
                        throw new Exception("Local file with path: " + String.valueOf(localFilePath) + " DOES NOT EXIST!");
                    }

                    myLogger.info("Local file: " + localFile + " exists. Calling storeFile()...");

                    // directories are skipped unless they are to be included
                    if (localFile.isDirectory() && !includeDirectories) {
                        myLogger.log(Level.INFO, "Did not store file: " + localFile);
                        skippedFiles++;
                    } else if (storeFile(remoteDirectory, localFilePath, includeDirectories)) {
                        myLogger.log(Level.FINE, "Successfully stored file named: " + localFilePath + " to remote directory: " + remoteDirectory);
                        storedFiles++;
                    }
                }

                // Skipped directories count toward the total. A list of only directories with
                // includeDirectories false is therefore a success with nothing stored, and
                // deleteOnSuccess still passes those entries to FileUtil.deleteFiles.
                if ((storedFiles + skippedFiles) == localFilesToTransfer.size()) {
                    myLogger.log(Level.FINE, "We successfully stored all the selected files in file transfer list. Number of files stored to remote site: " + storedFiles);
                    success = true;
                    if (deleteOnSuccess) {
                        myLogger.log(Level.FINE, "Proceed with deletion of local files...");
                        FileUtil.deleteFiles(localFilesToTransfer);
                    }
                }
            }
        } catch (Exception e) {

            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " attempting to store files on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
            errorMsg.append("<br>Remote Host: ").append(getModel().getHostname());
            errorMsg.append("<br>User Name: ").append(getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());

            ApplicationLogger.getInstance().info(errorMsg.toString());

            throw new ExploreException(e.getMessage(), e);
        } finally {
            // This finally also runs on the exception path. After a failed or partial run, every
            // existing entry of the list, including those already stored, goes to the error
            // directory. The connection is closed on every path.
            if (!success) {
                myLogger.info("Copied : " + storedFiles + " of : " + localFilesToTransfer.size() + " possible files to copy.");
                myLogger.info("Since success=" + Boolean.toString(success) + ", let's copy files to failed directory: " + localDirectory);
                copyFilesToLocalErrorDirectory(localFilesToTransfer, localDirectory);
            }
            disconnect();

            myLogger.finest("The method to store files executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "storeFiles", Boolean.toString(success));
        }

        return success;
    }

    @Override
    public boolean storeDirectory(String remoteDirectory, File localDirectory) throws ExploreException {

        myLogger.entering(MY_CLASS_NAME, "storeDirectory", new Object[]{String.valueOf(remoteDirectory), String.valueOf(localDirectory)});
        myLogger.finest("Method that will attempt to traverse local directory: " + String.valueOf(localDirectory) + " and copy all files including inner directories to remote directory: " + String.valueOf(remoteDirectory));

        boolean success = false;
        long start = System.currentTimeMillis();

        try {
            // ensure that neither of the parameters are null
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectory) && (null != localDirectory)) {

                // the base path is used as is, a configured key is prefixed with the base path
                if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (getModel().containsRemoteDirectory(remoteDirectory)) {
                    remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
                }

                // walk the local file tree, storing each entry on the remote host
                CopyRemoteFileVisitor copier = new CopyRemoteFileVisitor(remoteDirectory, localDirectory.getAbsolutePath(), this);

                // The visitor gets this connector and the absolute local path. success is set only
                // after the whole tree was walked. Any failure during the walk is reported below
                // and rethrown as an ExploreException.
                Files.walkFileTree(copier.getStartingPoint(), copier);

                success = true;
            }
        } catch (Exception e) {

            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">" + e.getClass().getSimpleName() + " trying to store all files from local directory on remote host.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
            errorMsg.append("<br>Remote Host: " + String.valueOf(getModel().getHostname()));
            errorMsg.append("<br>User Name: ").append(getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(e.getMessage());

            ApplicationLogger.getInstance().info(errorMsg.toString());

            throw new ExploreException(e.getMessage(), e);
        } finally {

            myLogger.finest("The method to store directory executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "storeDirectory", Boolean.toString(success));
        }

        return success;
    }

    /**
     * <p>
     * We want to allow the ability for this application to copy files from one
     * local directory to another local directory.
     * </p>
     *
     * @param dirToCopy - the local directory (or its key) to copy
     * @param copyToDir - the local directory (or its key) to copy into
     * @param deleteOnSuccess - whether to delete the copied files afterwards
     * @return returns a boolean value depending on whether method runs
     * successfully or not
     */
    @Override
    public boolean copyLocalDirectory(String dirToCopy, String copyToDir, boolean deleteOnSuccess) {

        myLogger.entering(MY_CLASS_NAME, "copyLocalDirectory");
        myLogger.finest("Method will attempt to copy local directory: " + String.valueOf(dirToCopy) + " to local directory: " + String.valueOf(copyToDir));

        boolean success = false;

        long start = System.currentTimeMillis();

        try {
            // 1. ensure that neither of the parameters are null
            if (!ApplicationUtil.isNullOrEmpty(dirToCopy) && !ApplicationUtil.isNullOrEmpty(copyToDir)) {

                /*
                 * check if parameter are keys
                 */
                if (model.containsLocalDirectory(dirToCopy)) {
                    // Each argument is resolved on its own: a configured key is prefixed with the
                    // base local directory, and any other value is used as a path.
                    dirToCopy = getBaseLocalDirectory() + dirToCopy;
                }
                if (model.containsLocalDirectory(copyToDir)) {
                    copyToDir = getBaseLocalDirectory() + copyToDir;
                }

                // walk the file tree from the starting point, copying each entry
                CopyLocalFileVisitor localCopier = new CopyLocalFileVisitor(copyToDir, dirToCopy);
                myLogger.fine("Proceed with copying local directory: " + dirToCopy + " to local directory: " + copyToDir + " using LocalCopyFileVisitor: " + localCopier);
                Files.walkFileTree(localCopier.getStartingPoint(), localCopier);

                // Deletion runs only after the walk finished without an exception, and it removes
                // the paths FileUtil lists in the source directory.
                if (deleteOnSuccess) {
                    myLogger.fine("Proceed with deletion of local directory: " + dirToCopy);
                    FileUtil.deleteFiles(FileUtil.listFilePathsInDirectory(dirToCopy));
                }
                success = true;
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller sees only false.
            myLogger.log(Level.SEVERE, "Exception caught in copyLocalDirectory() attempting to copy all files from directory: "
                    + dirToCopy + " to local directory: " + copyToDir + ". Error is: " + e.getMessage());
        } finally {

            myLogger.finest("The method to copy all local files from directory executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "copyLocalDirectory", Boolean.toString(success));
        }

        return success;
    }

    /**
     * this method will find the files whose name carries a date that is at
     * least the given number of days old
     *
     * @param fileNames : List
     * @param numOfDays : int
     * @return the matching file names
     */
    protected List<String> filterFileNamesByAge(List<String> fileNames, int numOfDays) {

        myLogger.entering(MY_CLASS_NAME, "getMatchingFilesByNumOfDays", new Object[]{String.valueOf(fileNames), String.valueOf(numOfDays)});
        myLogger.finest("Method will iterate through list of file names and attempt to parse the name of each file to find files older than: " + String.valueOf(numOfDays) + " days.");

        // Matched names are returned as given and in list order. An empty or wholly unparsable
        // list gives an empty list, never null.
        List<String> matchedFileNames = new ArrayList<>();
        long start = System.currentTimeMillis();

        try {
            myLogger.finest("loop through list of archived files to delete the files that need to be deleted.");

            // A null list ends in the outer catch and also yields an empty list.
            Iterator<String> it = fileNames.iterator();

            while (it.hasNext()) {
                String filename = it.next();
                myLogger.finer("File name: " + filename);
                // Each name has its own try, so one unreadable name does not stop the rest of the
                // list.
                try {
                    // parse date out of file name and store int
                    String dateString = filename.substring(filename.indexOf("_") + 1, filename.lastIndexOf("_"));
                    myLogger.finer("The date of the file in YYYYmmDD is: " + dateString);

                    int daysOld = DateUtil.getNumOfDays(DateUtil.getDate(dateString), new Date());
                    myLogger.finer("File named: " + filename + " is: " + daysOld + " days old.");

                    // if the file is at least numOfDays old, add it to the result
                    if (daysOld >= numOfDays) {
                        myLogger.info("Deleting an old file that meets the criteria of being " + numOfDays + " days old or older.");
                        matchedFileNames.add(filename);
                    }
                } catch (Exception e) {
                    // a name without a date between two underscores is passed over
                    myLogger.log(Level.SEVERE, "Unable to read the date of file: " + filename + ". Error is: " + e.getMessage());
                }

            }

        } catch (Exception e) {
            myLogger.log(Level.SEVERE, "Exception caught in getMatchingFilesByNumOfDays() attempting to find files older than: "
                    + numOfDays + ". Error is: " + e.getMessage());
        } finally {

            myLogger.finest("The method to get matching files by number of days executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "getMatchingFilesByNumOfDays", String.valueOf(matchedFileNames));
        }

        return matchedFileNames;
    }

    /**
     * @see AbstractConnector#createFilePathArray(String)
     *
     * @param remoteDirectory : String
     * @return boolean - value indicating method execution success or failure.
     * @throws ExploreException
     */
    @Override
    public boolean checkRemoteDirectories(String remoteDirectory) throws ExploreException {

        myLogger.entering(MY_CLASS_NAME, "checkRemoteDirectories", String.valueOf(remoteDirectory));
        myLogger.finest("Method will search for each path element the remote directory path: " + String.valueOf(remoteDirectory)
                + ". If any sinlge element is not found, an Exception will be thrown. Method does not currently attempt to create the missing remote directory.");

        boolean success = false;
        long start = System.currentTimeMillis();

        try {
            if (!ApplicationUtil.isNullOrEmpty(remoteDirectory)) {

                if (getBaseRemoteDirectory().equalsIgnoreCase(remoteDirectory)) {
                    myLogger.finer("Remote directory to write to/read from is the parent. This is allowed.");
                } else if (getModel().containsRemoteDirectory(remoteDirectory)) {
                    remoteDirectory = getBaseRemoteDirectory() + remoteDirectory;
                } else if (getModel().isSecured()) {
                    throw new ExploreException("This directory was not included in the remote directories[].");
                }

                myLogger.finest("Ensuring file format: " + String.valueOf(remoteDirectory));
                myLogger.finest("Creating Object[] containing file path and path elements...");
                // return an object array containing the file path and path separated by "/"
                Object[] fileArray = createFilePathArray(remoteDirectory);

                // ensure both index values are valid  
                if (null == fileArray) {
                    throw new Exception("fileArray is null. Unable to proceed with checking remote directories using path: " + String.valueOf(remoteDirectory));
                }

                // Anything but a two-slot array with both slots set leaves success false without
                // an exception. checkAllRemoteDirectories then turns that false into an exception.
                if (fileArray.length == 2 && null != fileArray[0] && null != fileArray[1]) {

                    String[] files = (String[]) fileArray[1];
                    String path = files[0];

                    myLogger.fine("Beginning directory check using path: " + String.valueOf(path));
                    // starting from the first element, check each following path element in turn
                    int j = files.length;
                    // Element 0 is the starting path and is never checked itself. Each later
                    // element is looked up inside the path built so far. For "/out/daily" the
                    // split gives "", "out" and "daily", so "out" is looked up in "/" and then
                    // "daily" in "/out/". For "out/daily" only "daily" is looked up, in "out/".
                    for (int i = 1; i < j; i++) {

                        myLogger.info("File path: " + path);
                        // The separator is added before each lookup, so the path passed to
                        // remoteFileExists always ends with "/".
                        path += "/";
                        String file = files[i];
                        myLogger.info("Looking for file: " + file + " in remote directory: " + path);

                        // check that path exists
                        if (remoteFileExists(path, file)) {
                            path += file;
                        } else {
                            throw new Exception("The file: " + file + " in remote directory: " + path + " does not exist.");
                        }
                    }
                    myLogger.info("All directories exist for remote directory path: " + remoteDirectory);
                    success = true;
                }
            }
        } catch (Exception ex) {

            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<p style=\"color:red\">" + ex.getClass().getSimpleName() + " attempting to check remote directories on secure FTP site.</p>");
            errorMsg.append("<br>Remote Directory: ").append(remoteDirectory);
            errorMsg.append("<br>Remote Site: ").append(getModel().getHostname());
            errorMsg.append("<br>User ID: ").append(getModel().getUsername());
            errorMsg.append("<br>Exception: ").append(ex.getMessage());

            ApplicationLogger.getInstance().info(errorMsg.toString());

            // Every failure is reported once here and rethrown wrapped, so an ExploreException
            // thrown above reaches the caller wrapped in another one.
            throw new ExploreException(ex.getMessage(), ex);
        } finally {
            myLogger.finest("The method to check remote directories executed in " + DateUtil.asTime(System.currentTimeMillis() - start));
            myLogger.exiting(MY_CLASS_NAME, "checkRemoteDirectories", Boolean.toString(success));
        }
        return success;
    }

    /**
     * Checks that every remote directory configured for this connector exists.
     *
     * @throws ExploreException
     */
    @Override
    public void checkAllRemoteDirectories() throws ExploreException {

        myLogger.entering(MY_CLASS_NAME, "checkAllRemoteDirectories");
        myLogger.finest("Method will check to make sure the remote directory exists for each remote directory "
                + "path value retrieved from properties file.");
        long time = System.currentTimeMillis();

        try {
            String client = getModel().getConnectorId();
            // Every value of the properties matched by this connector's id and EXPLORE_KEYS[10] is
            // checked. The first directory that fails stops the loop with an exception.
            Properties properties = PropertiesMgr.getAlikeProperties(client + "." + IExplorable.EXPLORE_KEYS[10]);
            Iterator<Object> valueIter = properties.values().iterator();            
            while (valueIter.hasNext()) {
                String key = (String) valueIter.next();
                if (!checkRemoteDirectories(key)) {
                    throw new ExploreException("The remote directory at path " + key + " does not exist.");
                }
            }
            myLogger.info("Successfully verified remote directories.");
        } finally {
            myLogger.finest("The method to check if all the remote directories exist executed in " 
                    + DateUtil.asTime(System.currentTimeMillis() - time));
            myLogger.exiting(MY_CLASS_NAME, "checkAllRemoteDirectories");
        }
    }

    /**
     * Checks that every local directory configured for this connector exists.
     */
    @Override
    public void checkAllLocalDirectories() throws Exception {
        myLogger.entering(MY_CLASS_NAME, "checkAllLocalDirectories");
        myLogger.finest("Method will check to make sure the local directory exists for each local directory "
                + "path value retrieved from properties file.");
        long time = System.currentTimeMillis();
        try {
            String base = model.getBaseLocalDirectory();
            String client = getModel().getConnectorId();
            // Values come from the properties matched by this connector's id and EXPLORE_KEYS[11].
            // Any exception from FileUtil.checkDirectories stops the loop and reaches the caller
            // unwrapped.
            Properties properties = PropertiesMgr.getAlikeProperties(client + "." + IExplorable.EXPLORE_KEYS[11]);
            Iterator<Object> valueIter = properties.values().iterator();
            while (valueIter.hasNext()) {
                String key = (String) valueIter.next();
                // A configured base is prefixed to each value. With no base, the value is checked
                // as a path as it stands.
                if (!ApplicationUtil.isNullOrEmpty(base)) {
                    key = base + key;
                }
                FileUtil.checkDirectories(key);
            }
            myLogger.info("Successfully verified local directories.");
        } finally {
            myLogger.finest("The method to check if all the local directories exist executed in " + DateUtil.asTime(System.currentTimeMillis() - time));   
            myLogger.exiting(MY_CLASS_NAME, "checkAllLocalDirectories");
        }
    }

    /**
     * The method will attempt to split a string and represent it's elements as
     * an Object[] index 0 = path index 1 = path elements created
     *
     * @param directoryPath : String
     * @return Object array or <code>null</code>
     */
    public Object[] createFilePathArray(String directoryPath) {
        myLogger.entering(MY_CLASS_NAME, "createFilePathArray", String.valueOf(directoryPath));
        myLogger.finest("Method will create Object[] by splitting directoryPath: " + String.valueOf(directoryPath) + " using RegEx: '(/|\\\\)'");

        Object[] array = null;

        // A null or empty path returns null.
        if (!ApplicationUtil.isNullOrEmpty(directoryPath)) {
            myLogger.info("Splitting path value: " + directoryPath + " using RegEx: '(/|\\\\)'");
            // split on path delimiters "/" and "\" which gives us the ftpdir and all subdirs
            String[] files = directoryPath.split("(/|\\\\)");

            if ( null != files) {
                // we are able to split, now store both in an Object array
                array = new Object[]{directoryPath, files};
                myLogger.info("Created Object[] using {directoryPath=" + String.valueOf(directoryPath) + ", files=" + String.valueOf(files) + "}.");
            } else {
                // we were unable to split the directoryPath argument using the RegEx above
                myLogger.severe("Could not split path: " + String.valueOf(directoryPath) + " using RegEx: '(/|\\\\)'");
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "createFilePathArray", String.valueOf(array));
        
        return array;
    }

    @Override
    public void addRemoteFilePath(String path) {
        // A path is added only when not already present, so repeated calls keep one entry per
        // path.
        if ( !model.getRemoteFilePaths().contains(path)) {
            model.getRemoteFilePaths().add(path);
        }
    }

    @Override
    public List<String> getRemoteFilePaths() {
        return model.getRemoteFilePaths();
    }

    @Override
    public void setRemoteFilePaths(List<String> remotePaths) {
        model.setRemoteFilePaths(remotePaths);
    }

    /**
     * This method will return all file names existing in the given directory
     *
     * @param remoteDir : String
     * @return List
     * @throws ExploreException
     */
    protected abstract List<?> listFiles(String remoteDir) throws ExploreException;

    /**
     * This method will return all file names existing in the given directory
     *
     * @param remoteDir : String
     * @return List
     * @throws ExploreException
     */
    protected abstract List<?> listDirectories(String remoteDir) throws ExploreException;

    /**
     * This method will return all file names existing in the given directory
     *
     * @param remoteDir : String
     * @return List of file names found in the directory
     * @throws ExploreException
     */
    protected abstract List<?> listAllFiles(String remoteDir) throws ExploreException;
    
    
    // simulate a problem for an unknown rootCause
    protected void boom() throws Exception {
         myLogger.entering(MY_CLASS_NAME, "boom");

        myLogger.exiting(MY_CLASS_NAME, "boom");
        // This always throws after logging the exit, so a caller never runs past the call.
        throw new Exception("BOOM!!!");
    }    

    /**
     * @return the model
     */
    public ExplorableModel getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(ExplorableModel model) {
        this.model = model;
    }
    /**
     * Returns the remote path associated with the given key.
     * 
     * @param key : String
     * @return String path
     */
    @Override
    public String getRemotePath(String key) {
        return model.getRemoteDirectory(key);
    }
    
    /**
     * Returns the local path associated with the given key.
     * 
     * @param key : String
     * @return String path
     */
    @Override
    public String getLocalPath(String key) {
        return model.getLocalDirectory(key);
    
    }
}
