package gov.ralritia.isu.gtv.connector;

import gov.ralritia.isu.gtv.exception.ExploreException;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public abstract interface Connector extends Serializable
{
  public static final String CSV_FORMAT = ".*_\\d{8}_\\d{4}\\.(csv|CSV)";
  public static final String CSV = "CSV";
  public static final String FTP = "FTP";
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
   * Lists all file names in the remote directory passed in. True means delete the files after listing them. False means do not delete the files.
   * 
   * @param strRemoteDirectory
   * @param blnDelFilesAfterGet
   * @return file names
   * @throws ExploreException
   */
  public List<String> listFileNames(String strRemoteDirectory, boolean blnDelFilesAfterGet) throws ExploreException;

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
   * This method sends the local file specified in the local directory to the remote directory. In addition, the file can be renamed by passing a new
   * remote file name.
   * 
   * @param pStrFileToStore -
   *          the file we wanted to store on remote server
   * @param pStrRemoteFileName -
   *          the remote file name you want to store the file as.
   * @param pBlnIsDelete -
   *          if true, the local file is deleted after transmission, otherwise the file isn't deleted.
   * @return -- boolean true if file stored, false for any issues.
   * @throws ExploreException -
   *           if any exception occurs storing the local file on the remote server.
   */
  public boolean storeFile(String pStrFileToStore, String pStrRemoteFileName, boolean pBlnIsDelete) throws ExploreException;

  /**
   * Store all files from the strDirectoryName directory to the remote host.
   * 
   * @param strSourceDirectory
   *          Directory to pull all files from and send to the remote host
   * @param strDirectoryName
   *          Directory name to create at the destination
   * @return boolean value indicates success or not
   * @throws ExploreException
   */
  public boolean storeDirectory(String strSourceDirectory, File strDirectoryName) throws ExploreException;

  /**
   * Calls Connector.storeDirectory(String strSourceDirectory, File strDirectoryName) for each element in directoryList, creating the sub directory on
   * the destination host server.
   * 
   * @param strLocalBaseDirectory
   * @param directoryList
   * @param strRemoteBaseDirectory
   * @param blnRemovePath
   * @param blnDeleteAfterGet
   * @return boolean - true if success, false otherwise
   */
  public boolean storeFiles(String strLocalBaseDirectory, List<String> directoryList, String strRemoteBaseDirectory, boolean blnRemovePath,
      boolean blnDeleteAfterGet) throws ExploreException;

  /**
   * Pull the file, or files if a matching pattern, from the remote system and place in the specified location.
   * 
   * @param strResourceName
   *          file or matching pattern of target files
   * @param strRemoteDirectory
   *          Remote directory to pull from
   * @param strTargetDirectory
   *          Target directory
   * @param blnDeleteAfterGet
   *          true indicates delete the remote file after getting it
   * @throws ExploreException
   */
  public boolean getFiles(String strResourceName, String strRemoteDirectory, String strTargetDirectory, boolean blnDeleteAfterGet)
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
   *          the remote directory to copy, along with all contents.
   * @param pDestDir -
   *          the Destination to copy all contents of the pSrcDirectory
   * @param pBlnOverwrite -
   *          Boolean determines if the destination directory should be overwritten or not before executing the copy.
   * @return -- boolean ApplicationConstants.SUCCESS if it copied, ApplicationConstants.FAILED if it didn't copy the pDirectory.
   */
  public boolean copyLocalDirectory(final String pStrSourceDir, final String pDestDir, boolean pBlnOverwrite);

  /**
   * This method accepts an List of local files and the destination directory to copy them. The method checks to see if the array exists, is not null and
   * length greater than zero.
   * 
   * @param pAryFiles -
   *          the List with all the local files to send.
   * @param pDestDir -
   *          the String representing the destination dir
   * @return boolean ApplicationConstants.SUCCESS if it copied, ApplicationConstants.FAILED if it didn't copy the pDirectory.
   * @throws ExploreException -
   *           exception occurs while copying remote files from the list resources
   */
  public boolean copyLocalFiles(List<String> pAryFiles, String pDestDir, boolean pBlnOverwrite) throws ExploreException;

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
   * @param strResourceName
   *          file or matching pattern of target files
   * @param pStrTargetDirectory
   *          Target directory
   * @throws ExploreException
   */
  public void getAllFiles(String strResourceName, String pStrTargetDirectory) throws ExploreException;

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
