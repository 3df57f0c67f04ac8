package gov.ralritia.isu.gtv.connector;

import gov.ralritia.isu.gtv.exception.ExploreException;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Extends Serializable, so every implementation and its non-transient fields take part in Java
 * serialization.
 */
public interface Connector extends Serializable
{
  /**
   * Matches a name made of any prefix, an underscore, exactly eight digits, an underscore, exactly
   * four digits, then ".csv" or ".CSV". For example "x_12345678_1234.CSV" matches. Mixed case such
   * as ".Csv", or a different digit count, does not match. The escaped dot is a literal dot.
   */
  public static final String CSV_FORMAT = ".*_\\d{8}_\\d{4}\\.(csv|CSV)";
  public static final String CSV = "CSV";
  public static final String FTP = "FTP";
  /**
   * getConnector compares the configured protocol type to this value ignoring case. Every other
   * value, FTP included, gets an FTPConnector.
   */
  public static final String SFTP = "SFTP";

  /**
   * Sets the client connection up using the implementing class's connection API.
   * 
   * @return true if connection is a success, false otherwise
   * @throws ExploreException
   *           - if an exception occurs connecting to the server
   */
  public boolean connect() throws ExploreException;

  /**
   * Once connection has been successfully completed we must then authenticate the connect. Implementing class must use its API method for
   * authentication.
   * 
   * @return boolean - true if success, false otherwise
   * @throws ExploreException
   *           - if an error occurs trying to logon to remote server
   */
  public boolean authenticate() throws ExploreException;

  /**
   * Disconnects the client connection using the implementing class API.
   */
  public void disconnect();

  /**
   * Determines if the connection is currently opened and still valid.
   * 
   * @return -- true if a valid connection, false otherwise
   */
  public boolean isConnected();

  /**
   * Lists all file names in the remote directory passed in. True means the names of directories are listed too. False means only files are listed.
   * 
   * @param strRemoteDirectory
   * @param includeDirectories
   * @return file names
   * @throws ExploreException
   */
  public List<String> listFileNames(String strRemoteDirectory, boolean includeDirectories) throws ExploreException;

  /**
   * Lists all file names in the remote directory passed in that match the pattern passed in; if no files match an empty array list is returned.
   * 
   * @param strRemoteDirectory
   * @param strPattern
   * @return - file names
   * @throws ExploreException
   */
  public List<String> listMatchingFileNames(String strRemoteDirectory, String strPattern) throws ExploreException;

  /**
   * Lists all file names in the remote directory passed in that are of the type passed in .
   * 
   * @param strRemoteDirectory
   * @param strFileType
   * @return file names
   * @throws ExploreException
   */
  public List<String> listFileNamesByType(String strRemoteDirectory, String strFileType) throws ExploreException;

  /**
   * Returns true if the exploreFile is a directory, false if not a directory.
   * 
   * @param exploreFile -
   *          the string path to the file we need to determine is a directory or not.
   * @return boolean - true if is a directory, false if not a directory
   * @throws ExploreException -
   *           if an error occurs
   */
  public boolean isDirectory(String exploreFile) throws ExploreException;

  /**
   * Checks that the remote directory(s) exists(s). If not, the directory is created if possible.
   */
  public boolean checkRemoteDirectories(String pStrDir) throws ExploreException;

  /**
   * This method checks if the remote file exists in the remote directory.
   * 
   * @param pStrRemoteDir -
   *          the remote directory to search for the pStrRemoteFile
   * @param pStrRemoteFile -
   *          the remote file name to check to see if exists.
   * @return boolean - true if pStrRemoteFile exists, false otherwise
   */
  public boolean remoteFileExists(String pStrRemoteDir, String pStrRemoteFile) throws ExploreException;

  /**
   * Checks that the directories on the remote server has a reflective directory on the local machine. If the directory does not exist, the directory
   * is created.
   */
  public void checkAllRemoteDirectories() throws ExploreException;

  /**
   * @throws Exception
   *           - thrown if fails to verifyAllLocalDirectories
   */
  public void checkAllLocalDirectories() throws Exception;

  /**
   * Gets the file specified by strFileName from the remote machine. The fileName can include a path relative to the RemoteDirectory. Therefore, if the
   * remote directory is /auxRemProd/ and the file to export is in /auxRemProd/temp/, fileName should be /temp/"fileName".
   * 
   * @param strRemoteDirectory
   * @param strFileName
   * @param strLocalDirectory
   * @return true if the file was retrieved, false otherwise
   * @throws ExploreException
   */
  public boolean getFile(String strRemoteDirectory, String strFileName, String strLocalDirectory) throws ExploreException;

  /**
   * This method sends the local file to the remote directory, where it keeps its name.
   * 
   * @param remoteDirectory -
   *          the remote directory to store the file in
   * @param localFilePath -
   *          the local file we want to store on remote server
   * @param includeDirectories -
   *          if true, a local directory is stored with all its contents, otherwise a directory isn't stored.
   * @return -- boolean true if file stored, false for any issues.
   * @throws ExploreException -
   *           if any exception occurs storing the local file on the remote server.
   */
  public boolean storeFile(String remoteDirectory, String localFilePath, boolean includeDirectories) throws ExploreException;

  /**
   * Store all files from the localDirectory directory to the remote host.
   * 
   * @param remoteDirectory
   *          Remote directory in which the directory is created
   * @param localDirectory
   *          Directory to pull all files from and send to the remote host
   * @return boolean value indicates success or not
   * @throws ExploreException
   */
  public boolean storeDirectory(String remoteDirectory, File localDirectory) throws ExploreException;

  /**
   * Calls Connector.storeFile(String remoteDirectory, String localFilePath, boolean includeDirectories) for each element in localFilesToTransfer.
   * If not all could be stored, the files are copied to the local error directory.
   * 
   * @param remoteDirectory
   * @param localFilesToTransfer
   * @param localDirectory
   *          the local error directory
   * @param deleteOnSuccess
   * @param includeDirectories
   * @return boolean - true if success, false otherwise
   */
  public boolean storeFiles(String remoteDirectory, List<String> localFilesToTransfer, String localDirectory, boolean deleteOnSuccess,
      boolean includeDirectories) throws ExploreException;

  /**
   * Pull the file, or files if a matching pattern, from the remote system and place in the specified location.
   * 
   * @param strRemoteDirectory
   *          Remote directory to pull from
   * @param strResourceName
   *          file or matching pattern of target files
   * @param strTargetDirectory
   *          Target directory
   * @param includeDirectories
   *          true indicates the files found in matching remote directories are pulled too
   * @throws ExploreException
   */
  public boolean getFiles(String strRemoteDirectory, String strResourceName, String strTargetDirectory, boolean includeDirectories)
      throws ExploreException;

  /**
   * Standard method to copy all the files on the remote host specified in the source directory and store them in the dest directory.
   * 
   * @param strSourceDir
   *          remote directory we want to copy
   * @param strDestinationDir
   *          directory we want to copy strSourceDir to.
   * @return boolean value: True = success
   * @throws ExploreException
   */
  public boolean copyRemoteDirectory(String strSourceDir, String strDestinationDir) throws ExploreException;

  /**
   * Standard method to copy the listed files on the remote host and store them in the dest directory.
   * 
   * @param strRemoteFiles
   *          List file names of all the files to copy on the remote host.
   * @param strDestinationDir
   *          directory we want to copy the files to.
   * @return boolean value: True = success
   * @throws ExploreException
   */
  public boolean copyRemoteFiles(List<String> strRemoteFiles, String strDestinationDir) throws ExploreException;

  /**
   * This method copies a complete directory to another on the local server and onto a remote server.
   * 
   * @param pStrSourceDir -
   *          the local directory to copy, along with all contents.
   * @param pDestDir -
   *          the Destination to copy all contents of the pStrSourceDir
   * @param deleteOnSuccess -
   *          Boolean determines if the source files should be deleted or not after a successful copy.
   * @return -- boolean true if it copied, false if it didn't copy the pStrSourceDir.
   */
  public boolean copyLocalDirectory(final String pStrSourceDir, final String pDestDir, boolean deleteOnSuccess);

  /**
   * This method accepts an List of local files and the destination directory to copy them. The method checks to see if the array exists, is not null and
   * length greater than zero.
   * 
   * @param pAryFiles -
   *          the List with all the local files to send.
   * @param pDestDir -
   *          the String representing the destination dir
   * @param deleteOnSuccess -
   *          Boolean determines if the source files should be deleted or not after a successful copy.
   * @return boolean true if it copied, false if it didn't copy the pAryFiles.
   * @throws ExploreException -
   *           exception occurs while copying remote files from the list resources
   */
  public boolean copyLocalFiles(List<String> pAryFiles, String pDestDir, boolean deleteOnSuccess) throws ExploreException;

  /**
   * Renames the strOldFileName in the strRemoteDirectory with the name strNewFileName.
   * 
   * @param strRemoteDirectory
   * @param strOldFileName
   * @param strNewFileName
   * @return true if the file was renamed, false otherwise
   * @throws ExploreException
   */
  public boolean renameFile(String strRemoteDirectory, String strOldFileName, String strNewFileName) throws ExploreException;

  /**
   * Deletes the file in the remote directory with the name strFileToDelete.
   * 
   * @param strRemoteDirectory
   * @param strFileToDelete
   * @return true if the file was deleted, false otherwise
   * @throws ExploreException
   */
  public boolean deleteFileByName(String strRemoteDirectory, String strFileToDelete) throws ExploreException;

  /**
   * Deletes archived files from a remote directory by the given number of days old. The number of days passed in refers to the file date stamp.
   * 
   * @param archiveDirectory
   * @param numOfDays
   * @throws ExploreException
   */
  public void deleteArchivedFilesByNumOfDays(String archiveDirectory, int numOfDays) throws ExploreException;

  /**
   * Deletes archived files from a remote directory by the given number of files in the remote directory. This method will alphabetically order the file
   * names and the file number passed in will count down from the highest name to lowest and delete anything below the number passed in. This is
   * suggested for use on the archive directory. Therefore all remote directories on the connector have a base parent directory and an archive directory.
   * It is suggested that the archive directory be passed in because archived files should be named similar and therefore a candidate for deletion.
   * 
   * @param archiveDirectory
   * @param maxFiles
   * @throws ExploreException
   */
  public void deleteArchivedFilesByMaxFiles(String archiveDirectory, int maxFiles) throws ExploreException;

  /**
   * @param strRemoteDirectory
   *          Remote directory whose files, and those of its sub directories, are pulled
   * @param pStrTargetDirectory
   *          Target directory
   * @throws ExploreException
   */
  public void getAllFiles(String strRemoteDirectory, String pStrTargetDirectory) throws ExploreException;

  /**
   * @return the local directory for this connector.
   */
  public String getBaseLocalDirectory();

  /**
   * @return the remote directory for this connector.
   */
  public String getBaseRemoteDirectory();

  /**
   * @return the remoteFilePaths
   */
  public List<String> getRemoteFilePaths();

  /**
   * @param strRemoteFilePathsIn
   *          the remoteFilePaths to set
   */
  public void setRemoteFilePaths(List<String> strRemoteFilePathsIn);

  /**
   * @param pStrRemoteFilePath
   *          the remote file path to add
   */
  public void addRemoteFilePath(String pStrRemoteFilePath);

  /**
   * @param strPath
   * @return the remote path for strPath
   */
  public String getRemotePath(String strPath);

  /**
   * @param strPath
   * @return the local path for strPath
   */
  public String getLocalPath(String strPath);

}
