package gov.ralritia.isu.gtv.util;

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
 * Extension of SimpleFileVisitor that provides some custom functionality for copying information
 * from one directory to another.
 */
public class CopyLocalFileVisitor extends SimpleFileVisitor<Path>
{
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.util.CopyLocalFileVisitor";
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
    private Path startingPath;
    private String copyToDir;

    /**
     * After the constructor, startingDir holds only the last segment of the source directory with
     * its leading "/", and toStrip holds the absolute path of that directory's parent.
     */
    private String startingDir;
    private String toStrip;

    /**
     * Constructor that initializes this class instance leveraging passed in argument values.
     * 
     * @param copyToDirectory Name of directory to copy source file to.
     * @param directoryToCopy Name of source file's directory.
     * @throws Exception If the directory to copy does not exist on the local system or a required value is missing.
     */
    public CopyLocalFileVisitor (final String copyToDirectory, final String directoryToCopy) throws Exception
    {
        myLogger.entering( MY_CLASS_NAME, "CopyLocalFileVisitor", new Object[]
        { String.valueOf( copyToDirectory ), String.valueOf( directoryToCopy ) } );

        myLogger.log( Level.FINE, "Ensuring local directory: " + String.valueOf( directoryToCopy )
                + " exists as starting point for recursive file walking operation." );
        // Only existence is checked, so a plain file passes here as well as a directory.
        File localDir = new File( directoryToCopy );
        if( !localDir.exists() ) {
            throw new Exception( "Exception creating file using path: " + String.valueOf( directoryToCopy ) );
        }

        // Every path below goes through ensureFileFormat before it is searched for "/", so
        // prefixes are compared in one format.
        this.copyToDir = ApplicationUtil.ensureFileFormat( copyToDirectory );
        myLogger.log( Level.FINE, "Initialized directory to copy to: " + String.valueOf( this.copyToDir ) );
        this.startingPath = localDir.toPath();
        myLogger.log( Level.FINE, "Initialized starting Path to: " + String.valueOf( startingPath ) );

        // The absolute path is used so that toStrip is a prefix of the absolute paths built in
        // preVisitDirectory and visitFile. For example, "/data/in/reports" gives toStrip
        // "/data/in".
        this.startingDir = ApplicationUtil.ensureFileFormat( localDir.getAbsolutePath() );
        // This has to run before the next step overwrites startingDir with its last segment.
        this.toStrip = ApplicationUtil.substringBeforeLast( startingDir, "/" );
        myLogger.log( Level.FINE, "Initialized toStrip variable to: " + String.valueOf( this.toStrip ) );

        // The leading "/" is kept, so "/data/in/reports" becomes "/reports". If the value held no
        // "/", lastIndexOf would return -1 and substring would throw
        // StringIndexOutOfBoundsException.
        this.startingDir = startingDir.substring( startingDir.lastIndexOf( "/" ) );
        myLogger.log( Level.FINE, "Initialized starting directory to: " + String.valueOf( this.startingDir ) );

        if( ApplicationUtil.isNull( startingPath ).equals( "null" ) || ApplicationUtil.isNullOrEmpty( startingDir )
                || ApplicationUtil.isNullOrEmpty( toStrip ) || ApplicationUtil.isNullOrEmpty( copyToDir ) )
        {
            throw new Exception( "CopyLocalFileVisitor is missing a required value. "
                    + ( null != this ? toString() : "LocalCopyFileVisitor is null." ) );
        }
        myLogger.exiting( MY_CLASS_NAME, "CopyLocalFileVisitor" );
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
                + ". Will attempt to create similarly named local directory." );
        // With toStrip "/data/in" and dir "/data/in/reports/q1", dirName is "/q1" and folders is
        // "/reports", so the directory created is copyToDir + "/reports/q1".
        try {
            String dirName = ApplicationUtil.ensureFileFormat( dir.toString() );
            myLogger.log( Level.FINE,
                    "Substringing " + String.valueOf( dirName ) + " to isolate name for local directory creation." );
            dirName = dirName.substring( dirName.toString().lastIndexOf( "/" ) );
            myLogger.log( Level.FINE, "Set local variable dirName=" + String.valueOf( dirName ) );
            // the folders between the starting point's parent and this directory's own name at the end
            String folders = ApplicationUtil.substringBeforeLast(
                    ApplicationUtil.ensureFileFormat( dir.toFile().getAbsolutePath() ), dirName ).substring( this.toStrip.length() );

            // Folders is empty for the starting directory itself, because its parent is exactly
            // toStrip. "/data/in/reports" creates copyToDir + "/reports".
            if( !ApplicationUtil.isNullOrEmpty( folders ) ) {
                myLogger.log( Level.FINE,
                        "Creating directory named: " + String.valueOf( dirName ) + " in local directory: "
                                + String.valueOf( copyToDir + folders ) );
                FileUtil.checkDirectories( copyToDir + folders + dirName );
            }
            else {
                myLogger.log( Level.FINE,
                        "Creating directory named: " + String.valueOf( dirName ) + " in local directory: "
                                + String.valueOf( copyToDir ) );
                FileUtil.checkDirectories( copyToDir + dirName );
            }
        }
        catch( Exception e ) {
            // The failure is rethrown as an IOException, which stops Files.walkFileTree and
            // reaches its caller.
            myLogger.severe(
                    e.getClass() + " caught in preVisitDirectory(). Error is: " + e.getMessage() );
            throw new IOException( "Unable to create the directory for: " + dir, e );
        }
        finally {
            myLogger.exiting( MY_CLASS_NAME, "preVisitDirectory", String.valueOf( result ) );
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

        // A directory that reaches visitFile is only reported on standard error. Nothing is copied
        // and the walk continues.
        if( atts.isDirectory() ) {
            System.err.println( "cycle detected: " + file );
        }
        else {
            // The absolute path is used so that cutting toStrip.length() characters lines up.
            // "/data/in/reports/q1/a.txt" gives folders "/reports/q1/", with a trailing "/" unlike
            // the directory case.
            String pathToCopy = ApplicationUtil.ensureFileFormat( file.toFile().getAbsolutePath() );
            myLogger.log( Level.FINE, "Isolating the file name..." );

            String fileName = file.toFile().getName();
            myLogger.log( Level.FINE, "Isolated file name: " + String.valueOf( fileName ) );

            // the folders between the starting point's parent and the file's own name at the end
            String folders = ApplicationUtil.substringBeforeLast( pathToCopy, fileName ).substring( this.toStrip.length() );
            myLogger.log( Level.FINE, "Directory structure folders=" + String.valueOf( folders ) );

            try {
                String copyToPath;
                if( !ApplicationUtil.isNullOrEmpty( folders ) ) {
                    copyToPath = this.copyToDir + folders;
                    myLogger.log( Level.FINE,
                            "Calling FileUtil.copyFileToDir() using pathToCopy=" + String.valueOf( pathToCopy )
                                    + "; copyToPath=" + String.valueOf( copyToPath ) );
                    FileUtil.copyFileToDir( new File( pathToCopy ), copyToPath );
                }
                else {
                    copyToPath = this.copyToDir + this.startingDir;
                    myLogger.log( Level.FINE,
                            "Calling FileUtil.copyFileToDir() using pathToCopy=" + String.valueOf( pathToCopy )
                                    + "; copyToPath=" + String.valueOf( copyToPath ) );
                    FileUtil.copyFileToDir( new File( pathToCopy ), copyToPath );
                }
                // the file counts as copied once its copy stands in full in the directory
                File copy = new File( copyToPath, fileName );
                // The copy has to exist as a regular file with the same length as the source at
                // this moment. Otherwise the copy is treated as failed.
                if( !copy.isFile() || copy.length() != file.toFile().length() ) {
                    throw new IOException( "The copy of " + pathToCopy + " is not in " + copyToPath );
                }
            }
            catch( Exception e ) {
                // Any failure, including the length check above, is rethrown and stops the walk.
                myLogger.log( Level.SEVERE, e.getClass()
                        + " attempting to store file to remote site. Error is: " + e.getMessage() );
                throw new IOException( "Unable to copy: " + file, e );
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
        // Rethrowing makes an unreadable entry end the whole walk with its original exception.
        throw exc;
    }

    /**
     * @return the startingPath
     */
    public Path getStartingPoint()
    {
        // This is the Path built from the string passed in, so it is relative when that string
        // was.
        return this.startingPath;
    }

    @Override
    public String toString()
    {
        return "CopyLocalFileVisitor [startingPath=" + ( null != startingPath ? startingPath.toString() : "" )
                + ", startingDir=" + ( null != startingDir ? startingDir : "" ) + ", toStrip="
                + ( null != toStrip ? toStrip : "" ) + ", copyToDir=" + ( null != copyToDir ? copyToDir : "" ) + "]";
    }

}
