package gov.ralritia.isu.gtv.util;

import gov.ralritia.isu.gtv.connector.Connector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extension of SimpleFileVisitor that provides some custom functionality for copying information from a local directory
 * to a remote directory.
 */
public class CopyRemoteFileVisitor extends SimpleFileVisitor<Path>
{
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.util.CopyRemoteFileVisitor";
    private static Logger myLogger = Logger.getLogger( MY_CLASS_NAME );
    private Path startingPath;
    private String remoteDirectoryPath;

    /**
     * startingDir and toStrip come from the local path as given, not from its absolute form. Both
     * are set in the constructor.
     */
    private String startingDir;
    private String toStrip;
    private Connector connector;

    /**
     * Constructor that initializes this instance with passed in values.
     * 
     * @param remoteDirectoryPath The directory on the remote system to check existence and create if needed.
     * @param localDirectoryPath The path to the local directory to crawl during copy operation to remote system.
     * @param connector The connector to enable communication to remote system during file walking operation.
     * @throws Exception If the local directory does not exist or a required value is missing.
     */
    public CopyRemoteFileVisitor (final String remoteDirectoryPath, final String localDirectoryPath, final Connector connector)
            throws Exception
    {
        myLogger.entering( MY_CLASS_NAME, "CopyRemoteFileVisitor",
                new Object[]
                { String.valueOf( remoteDirectoryPath ), String.valueOf( localDirectoryPath ), String.valueOf( connector ) } );

        myLogger.fine( "Ensuring local directory: " + String.valueOf( localDirectoryPath )
                + " exists as starting point for recursive file walking operation." );
        File localDir = new File( localDirectoryPath );
        // Only existence is checked, so a plain file passes here as well as a directory.
        if( !localDir.exists() ) {
            throw new Exception( "Exception creating file using path: " + String.valueOf( localDirectoryPath ) );
        }

        this.remoteDirectoryPath = remoteDirectoryPath;
        myLogger.fine( "Initialized remote directory to: " + String.valueOf( remoteDirectoryPath ) );

        this.connector = connector;
        myLogger.fine( "Initialized connector to: " + String.valueOf( connector ) );

        this.startingPath = localDir.toPath();
        myLogger.fine( "Initialized starting Path to: " + String.valueOf( startingPath ) );

        // The path is not made absolute, so toStrip only matches the paths the walk produces when
        // the walk starts from getStartingPoint(). For example, "in/reports" gives toStrip "in".
        this.startingDir = ApplicationUtil.ensureFileFormat( localDirectoryPath );
        this.toStrip = ApplicationUtil.substringBeforeLast( startingDir, "/" );
        myLogger.fine( "Initialized toStrip variable to: " + String.valueOf( this.toStrip ) );

        // The leading "/" is kept, so "in/reports" becomes "/reports". A path holding no "/" after
        // formatting makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        this.startingDir = startingDir.substring( startingDir.lastIndexOf( "/" ) );
        myLogger.fine( "Initialized starting directory to: " + String.valueOf( this.startingDir ) );

        // The connector is stored first and checked here, so the exception text can show every
        // value that was set.
        if( ApplicationUtil.isNull( startingPath ).equals( "null" ) || ApplicationUtil.isNullOrEmpty( startingDir )
                || ApplicationUtil.isNullOrEmpty( toStrip ) || ApplicationUtil.isNullOrEmpty( remoteDirectoryPath )
                || connector == null )
        {
            throw new Exception( "CopyRemoteFileVisitor is missing a required value. "
                    + ( null != this ? toString() : "CopyRemoteFileVisitor is null." ) );
        }
        myLogger.exiting( MY_CLASS_NAME, "CopyRemoteFileVisitor" );
    }

    /**
     * Overridden method that gets called during visiting the directory - creates identical directory structure to
     * source directory structure.
     * 
     * @param dir The current source directory being crawled for creation.
     * @param atts Attributes of the directory.
     * @return A FileVisitResult to continue or terminate file walking process.
     * @see #java.nio.file.SimpleFileVisitor#preVisitDirectory(java.lang.Object, java.nio.file.attribute.BasicFileAttributes)
     */
    @Override
    public FileVisitResult preVisitDirectory( Path dir, BasicFileAttributes atts ) throws IOException
    {
        myLogger.entering( MY_CLASS_NAME, "preVisitDirectory", new Object[]
        { String.valueOf( dir ), String.valueOf( atts ) } );
        FileVisitResult result = FileVisitResult.CONTINUE;

        myLogger.finest( "Pre visiting directory: " + String.valueOf( dir ) 
                + ". Will attempt to create similarly named remote directory." );
        try {
            // dir.toString() is used and not an absolute path, which keeps it consistent with how
            // toStrip was built. With toStrip "in" and dir "in/reports/q1", dirName is "/q1" and
            // folders is "/reports".
            String dirName = ApplicationUtil.ensureFileFormat( dir.toString() );
            myLogger.fine( 
                    "Substringing " + String.valueOf( dirName ) + " to isolate name for remote directory creation." );
            dirName = dirName.substring( dirName.toString().lastIndexOf( "/" ) );
            myLogger.fine( "Set local variable dirName=" + String.valueOf( dirName ) );
            // the folders between the starting point's parent and this directory's own name at the end
            String folders = ApplicationUtil.substringBeforeLast(
                    ApplicationUtil.ensureFileFormat( dir.toString() ), dirName ).substring( this.toStrip.length() );

            // connect() is called for every directory, before each remote check. A failure there
            // goes to the catch block like any other error.
            this.connector.connect();
            if( !ApplicationUtil.isNullOrEmpty( folders ) ) {
                myLogger.fine( "Checking for directory named: " + String.valueOf( dirName ) + " in remote directory: "
                        + String.valueOf( this.remoteDirectoryPath ) + String.valueOf( folders ) );
                this.connector.checkRemoteDirectories( this.remoteDirectoryPath + folders + dirName );
            }
            else {
                myLogger.fine( "Checking for directory named: " + String.valueOf( dirName ) + " in remote directory: "
                        + String.valueOf( this.remoteDirectoryPath ) );
                // Only the starting directory reaches this branch, because its parent is exactly
                // toStrip. It checks remoteDirectoryPath + "/reports".
                this.connector.checkRemoteDirectories( this.remoteDirectoryPath + dirName );
            }
        }
        catch( Exception e ) {
            // Any failure is rethrown as an IOException, so a directory problem stops the walk and
            // reaches the caller. The TERMINATE assignment has no effect on that.
            myLogger.severe( e.getClass() + " caught in preVisitDirectory(). Error is: " + e.getMessage() );
            result = FileVisitResult.TERMINATE;
            throw new IOException( e );
        }
        return result;
    }

    /**
     * Overridden method that gets called during file visiting - executes core operation of copying information to 
     * destination directory.
     * 
     * @param file The current file being processed for copying.
     * @param atts Attributes of file.
     * @return A FileVisitResult to continue or terminate file walking process.
     * @see #java.nio.file.SimpleFileVisitor#visitFile(java.lang.Object, java.nio.file.attribute.BasicFileAttributes)
     */
    @Override
    public FileVisitResult visitFile( Path file, BasicFileAttributes atts ) throws IOException
    {
        myLogger.entering( MY_CLASS_NAME, "visitFile", new Object[]
        { String.valueOf( file ), String.valueOf( atts ) } );

        FileVisitResult result = FileVisitResult.CONTINUE;
        InputStream input = null;

        // A directory that reaches visitFile is only reported on standard error. Nothing is stored
        // and the walk continues.
        if( atts.isDirectory() ) {
            System.err.println( "cycle detected: " + file );
        }
        else {
            // getPath() keeps the form the walk produced, matching toStrip. "in/reports/q1/a.txt"
            // gives folders "/reports/q1/" and remotePath remoteDirectoryPath + "/reports/q1/".
            String localPath = ApplicationUtil.ensureFileFormat( file.toFile().getPath() );
            myLogger.fine( "Isolating the file name..." );

            String fileName = file.toFile().getName();
            myLogger.fine( "Isolated file name: " + String.valueOf( fileName ) );

            // the folders between the starting point's parent and the file's own name at the end
            String folders = ApplicationUtil.substringBeforeLast( localPath, fileName ).substring( this.toStrip.length() );
            myLogger.fine( "Directory structure folders=" + String.valueOf( folders ) );

            try {
                if( !ApplicationUtil.isNullOrEmpty( folders ) ) {
                    String remotePath = this.remoteDirectoryPath + folders;
                    myLogger.info( "Values for file storage process: remotePath=" + String.valueOf( remotePath )
                            + "; localPath=" + String.valueOf( localPath ) );
                    // A false result stops the walk with TERMINATE. No exception is raised, so
                    // Files.walkFileTree returns normally and the failure shows only in the log.
                    if( !this.connector.storeFile( remotePath, localPath, true ) ) {
                        myLogger.fine( "Since we could not copy local file: "
                                + String.valueOf( localPath )
                                + ", we are terminating file walking operation." );
                        result = FileVisitResult.TERMINATE;
                    }
                }
                else {
                    String remotePath = this.remoteDirectoryPath + this.startingDir;
                    myLogger.info( "Values for file storage process: remotePath=" + String.valueOf( remotePath )
                            + "; localPath=" + String.valueOf( localPath ) );
                    if( !this.connector.storeFile( remotePath, localPath, true ) ) {
                        myLogger.fine(
                                "Since we could not copy local file: " + String.valueOf( localPath )
                                        + ", we are terminating file walking operation." );
                        result = FileVisitResult.TERMINATE;
                    }
                }
            }
            catch( Exception e ) {
                myLogger.log( Level.SEVERE,
                        e.getClass() + " attempting to store file to remote site. Error is: " + e.getMessage() );
                // Exceptions here are logged and turned into TERMINATE instead of being rethrown,
                // so the caller gets no exception.
                result = FileVisitResult.TERMINATE;
            }
            finally {
                if( null != input ) {
                    input.close();
                }
            }
            myLogger.exiting( MY_CLASS_NAME, "visitFile", String.valueOf( result ) );
        }
        return result;
    }

    @Override
    public FileVisitResult visitFileFailed( Path file, IOException exc ) throws IOException
    {
        myLogger.entering( MY_CLASS_NAME, "visitFileFailed" );
        myLogger.severe( "Visit to file: " + String.valueOf( file.getFileName() ) + " failed. Error: "
                + ( null != exc ? exc.getMessage() : " No Exception." ) );
        myLogger.exiting( MY_CLASS_NAME, "visitFileFailed" );
        // An unreadable entry ends the walk quietly instead of rethrowing. The local visitor
        // rethrows in the same case.
        return FileVisitResult.TERMINATE;
    }

    /**
     * @return the startingPath
     */
    public Path getStartingPoint()
    {
        // This is the Path built from the string passed in. Starting the walk from it keeps the
        // visited paths prefixed by toStrip.
        return this.startingPath;
    }

    @Override
    public String toString()
    {
        return "CopyRemoteFileVisitor [startingPath=" + ( null != startingPath ? startingPath.toString() : "" )
                + ", startingDir=" + ( null != startingDir ? startingDir : "" ) + ", toStrip="
                + ( null != toStrip ? toStrip : "" ) + ", remoteDirectoryPath=" + ( null != remoteDirectoryPath ? remoteDirectoryPath : "" )
                + ", connector=" + ( null != connector ? connector.toString() : "" ) + "]";
    }

}
