package gov.ralritia.isu.gtv.util;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extension of SimpleFileVisitor that deletes each file of a directory tree, and each directory once its contents
 * are gone.
 */
public class DeleteFileVisitor extends SimpleFileVisitor<Path>
{
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.util.DeleteFileVisitor";
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

    /**
     * Deletes the file being visited.
     * 
     * @param file The file to delete.
     * @param atts Attributes of the file.
     * @return A FileVisitResult to continue the file walking process.
     */
    @Override
    public FileVisitResult visitFile( Path file, BasicFileAttributes atts ) throws IOException
    {
        myLogger.log( Level.FINE, "Deleting file: " + String.valueOf( file ) );
        Files.delete( file );
        return FileVisitResult.CONTINUE;
    }

    /**
     * Deletes the directory once its contents are gone.
     * 
     * @param dir The directory to delete.
     * @param exc An exception that stopped the walk through the directory, or null.
     * @return A FileVisitResult to continue the file walking process.
     */
    @Override
    public FileVisitResult postVisitDirectory( Path dir, IOException exc ) throws IOException
    {
        if( null != exc ) {
            throw exc;
        }
        myLogger.log( Level.FINE, "Deleting directory: " + String.valueOf( dir ) );
        Files.delete( dir );
        return FileVisitResult.CONTINUE;
    }
}
