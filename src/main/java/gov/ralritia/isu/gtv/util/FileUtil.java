/*
 * Static helpers for the host file system: finding the directory the running code was loaded from,
 * reading and writing text and byte files, creating directory chains, zipping log files, copying a
 * packaged resource out to disk, and deleting or listing files. Every public method is static and
 * shares one Logger for trace and error records. All but extractFileFromJar catch their own
 * exceptions and only log them, so callers see failure as a null, an empty result or nothing
 * written. The copy path starts in copyInternalFileToExternalDestination, which uses
 * extractFileFromJar for a jar, or findFile, getFileInBytes and writeFile for a class directory.
 */
package gov.ralritia.isu.gtv.util;

import gov.ralritia.isu.gtv.managers.LoggingMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class contains utility methods for files
 * 
 *
 */
public class FileUtil implements Serializable {
    
    /**
     * Needed because the class implements Serializable, although nothing here creates an instance.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Serves both as the Logger name and as the source class in every entering and exiting trace
     * call.
     */
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.util.FileUtil";
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
    
    /**
     * Private so the class is used only through its static methods.
     */
    private FileUtil() {
        
    }
    
    /**
     * This method will look at the jar file of the running application and return the directory in which the jar file resides regardless of operating system.
     * @return
     */
    public static String getJarHome() {
        myLogger.entering(MY_CLASS_NAME, "getJarHome");
        // The code source location is a URL string, for example "file:/opt/app/lib/tool.jar" when
        // run from a jar, or a classes directory ending in "/bin/" when run from a workspace.
        String jarHome = FileUtil.class.getProtectionDomain().getCodeSource().getLocation().toString();
        myLogger.finer("Value of the jar home before conversion is " + jarHome);
        try {
            // Decoding turns escapes such as %20 back into spaces; if it fails, the raw URL string
            // is kept and the failure is only logged.
            jarHome = URLDecoder.decode(jarHome, "UTF-8");
            String urlScheme = new File(jarHome).toURI().getScheme();
            // A File URI always has the scheme "file", so this removes "file:" only when the
            // string really begins with it, e.g. "file:/opt/app/lib/tool.jar" becomes
            // "/opt/app/lib/tool.jar".
            if (urlScheme != null && !"".equals(urlScheme) && jarHome.startsWith(urlScheme)) {
                jarHome = jarHome.substring((urlScheme.length() + 1));
                myLogger.finer("Value of the jar home after stripping the file protocol is " + jarHome);
            }
            
        } catch (Exception e) {
            myLogger.log(Level.SEVERE, "An exception occurred determining the jar home file path. Message is: " + e.getMessage(), e);
        }
        
        // Workspace case: a path like "/home/u/proj/bin/" loses its last five characters to give
        // "/home/u/proj"; the length check keeps a bare "/bin/" from being cut to an empty string.
        if (!jarHome.endsWith(".jar") && jarHome.endsWith("/bin/") && jarHome.length() > 5) {
            myLogger.finer("Jar home is being requested from the workspace.");
            jarHome = jarHome.substring(0, jarHome.length() - 5);
            myLogger.finer("Jar home is set for use in the workspace. Value is: " + jarHome);
            
        } else if (jarHome.contains("/")) {
            myLogger.finer("Jar home is being requested from jarred application.");
            jarHome = jarHome.substring(0, jarHome.lastIndexOf("/"));
            myLogger.finer("Jar home is set for use. Value is: " + jarHome);
            
        }
        myLogger.exiting(MY_CLASS_NAME, "getJarHome", jarHome);
        return jarHome;
    }

    /**
     * This method will write out a an array of bytes to a File Object created from the given path parameter
     * 
     * @param fileAsBytes
     * @param path
     */
    public static void writeFile(byte[] fileAsBytes, String path) {
        // fileAsBytes.length is read for the trace record, so a null array throws here before any
        // file is touched.
        myLogger.entering(MY_CLASS_NAME, "writeFile", new Object[] { fileAsBytes.length, path });

        FileOutputStream fos = null;
        try {
            myLogger.finer("Creating a File Object to write the incoming byte array to. Path: " + path);
            File fileToWrite = new File(path);

            myLogger.finer("Checking if the File Object exists on the host system.");
            // An existing file is kept here but is truncated when the FileOutputStream opens it,
            // so the bytes replace earlier content; a missing parent directory makes createNewFile
            // throw, which is logged and ends the write.
            if (!fileToWrite.exists()) {
                myLogger.finer("File Object does not exist on the host system. Creating it now.");
                fileToWrite.createNewFile();
            }

            myLogger.finer("Writing the byte array to the File Object using a FileOutputStream.");
            fos = new FileOutputStream(fileToWrite);
            fos.write(fileAsBytes);
            fos.flush();

        } catch (IOException ioex) {
            // Failures are only logged; the caller is not told that the write did not happen.
            myLogger.log(Level.SEVERE, "IOException writing to file " + path + ". Message is: " + ioex.getMessage(), ioex);

        } finally {
            // Closing in finally releases the handle even when write or flush fails.
            if (fos != null) {
                try {
                    myLogger.finer("Closing the FileOutputStream.");
                    fos.close();
                    
                } catch (IOException ioex) {
                    myLogger.log(Level.SEVERE, "IOException closing FileOutputStream. Message is: " + ioex.getMessage(), ioex);
                }
            }
        }

        myLogger.exiting(MY_CLASS_NAME, "writeFile");
    }

    /**
     * This method will write the given line to the file.
     * 
     * @param path
     * @param line
     */
    public static void writeFile(String path, String line) {
        myLogger.entering(MY_CLASS_NAME, "writeFile");

        File f = new File(path);
        BufferedWriter bw = null;
        try {
            // The true argument opens the file in append mode and creates it if missing. No line
            // separator is added, so callers put one in line themselves if they want separate
            // lines.
            bw = new BufferedWriter(new FileWriter(f, true));
            myLogger.finer("Writing line to file: " + f.getName());
            bw.append(line);
            bw.flush();

        } catch (IOException ioex) {
            myLogger.log(Level.SEVERE, "IOException was caught while trying to write to the file. Message is: " + ioex.getMessage(), ioex);

        } finally {
            try {
                myLogger.finer("See if the writer needs to be closed or not...if so close it");
                if (bw != null) {
                    bw.close();
                }

            } catch (IOException ioex) {
                myLogger.log(Level.SEVERE, "IOException was caught while trying to close the Buffered Writer. Message is: " + ioex.getMessage(), ioex);
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "writeFile");
    }

    /**
     * This method will write the given listOfLines to the file.
     * 
     * @param path
     * @param listOfLines
     */
    public static void writeFile(String path, List<String> listOfLines) {
        myLogger.entering(MY_CLASS_NAME, "writeFile");

        File f = new File(path);
        BufferedWriter bw = null;
        try {
            // Without the append flag the file is truncated, so the list replaces the whole file
            // content.
            bw = new BufferedWriter(new FileWriter(f));
            int listSize = listOfLines.size();
            for (int i = 0; i < listSize; i++) {
                // Entries for which ApplicationUtil.isNullOrEmpty is true are skipped; each
                // written entry is followed by the platform line separator from newLine.
                if (!ApplicationUtil.isNullOrEmpty(listOfLines.get(i))) {
                    String line = listOfLines.get(i);
                    myLogger.finer("Writing line: " + line);
                    bw.write(line);
                    bw.newLine();
                }
            }
            bw.flush();

        } catch (IOException ioex) {
            myLogger.log(Level.SEVERE, "IOException was caught while trying to write to the file. Message is: " + ioex.getMessage(), ioex);

        } finally {
            try {
                myLogger.finer("See if the writer needs to be closed or not...if so close it");
                if (bw != null) {
                    bw.close();
                }

            } catch (IOException ioex) {
                myLogger.log(Level.SEVERE, "IOException was caught while trying to close the Buffered Writer. Message is: " + ioex.getMessage(), ioex);
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "writeFile");
    }

    /**
     * Check if the absolute path of a given file exists and if it doesn't create the directory path.
     * 
     * @param absolutePath
     */
    public static void checkDirectories(String absolutePath) {
        myLogger.entering(MY_CLASS_NAME, "checkDirectories", absolutePath);

        // The regex splits on either slash or backslash, so "/var/app/logs/run.log" gives "",
        // "var", "app", "logs", "run.log", and the empty first piece stands for the root.
        String[] directories = absolutePath.split("(/|\\\\)");
        // Starting from the first piece means a Windows prefix such as "C:" or the empty root of a
        // Unix path is never passed to mkdir itself.
        String filePath = directories[0];
        File file = null;

        int directoryLength = directories.length;
        for (int i = 1; i < directoryLength; i++) {
            myLogger.finer("File path: " + filePath);
            // The path is rebuilt with the platform separator one level at a time, e.g. "/var",
            // "/var/app", "/var/app/logs", so each mkdir only needs its parent to exist already.
            filePath += java.io.File.separator + directories[i];
            file = new File(filePath);
            // Only these three extensions are treated as file names; a final segment with any
            // other extension is created as a directory.
            if (filePath.endsWith(".log") || filePath.endsWith(".properties") || filePath.endsWith(".txt")) {
                myLogger.finer("File path has an extension. Not creating file " + filePath);

            } else if (!file.exists()) {
                myLogger.finer("Directory " + file + " does not exist. Creating...");
                // On the first mkdir failure the method returns at once and deeper levels are not
                // attempted; nothing is thrown, so callers learn of it only from the log.
                if (!file.mkdir()) {
                    myLogger.severe("Directory " + file + " could not be created. This may be a permissions issue.");
                    return;
                } else {
                    myLogger.finer("Directory " + file + " has been created");
                }
            } else {
                myLogger.finer("Directory " + file + " exists. No need to create.");
            }
        }

        myLogger.exiting(MY_CLASS_NAME, "checkDirectories");
    }

    /**
     * This method will zip up the specified file name logs. If no filename is sent in then log files are zipped up for an application run and a different directory
     * path is used.
     * 
     * @param fileNameToZip
     * @return
     */
    public static File zipLogFiles(String fileNameToZip) {
        myLogger.entering(MY_CLASS_NAME, "zipLogFiles", fileNameToZip);

        String zipString = null;
        myLogger.finer("Instantiate a list to hold the files we want.");
        List<File> listToZip = new ArrayList<File>();
        File[] fs = null;

        myLogger.finer("Make a complete list of files from the logging directory to loop through for filtering out the ones we want.");
        // Only ApplicationConstants.LOG_DIR itself is scanned; directories inside it are skipped
        // below, not searched.
        File loggingDirectory = new File(ApplicationConstants.LOG_DIR);
        // LOG_DIR must exist and be readable, since listFiles gives null otherwise and the
        // fs.length read below then throws.
        fs = loggingDirectory.listFiles();

        if (ApplicationUtil.isNullOrEmpty(fileNameToZip)) {
            myLogger.finer("Add files that meet the criteria to the list.");
            myLogger.finer("Collecting files to zip for application run.");
            int flsLength = fs.length;
            for (int i = 0; i < flsLength; i++) {
                File file = fs[i];
                // Whole-run mode takes every non-empty .zip, .log and .csv file, so earlier
                // archives in the directory are packed into the new one.
                if (!file.isDirectory() && (file.getName().endsWith(".zip") | file.getName().endsWith(".log") | file.getName().endsWith(".csv")) && file.length() > 0) {
                    listToZip.add(file);
                }
            }

            // The name is LOG_DIR followed directly by a minute-resolution yyyyMMddHHmm stamp and
            // ".zip"; this mode goes on even with an empty list and then writes an archive with no
            // entries.
            zipString = ApplicationConstants.LOG_DIR + new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + ".zip";

        } else {
            myLogger.finer("Add files that meet the criteria to the list.");
            myLogger.finer("Collecting files to zip for name: " + fileNameToZip);
            int flsLength = fs.length;
            for (int i = 0; i < flsLength; i++) {
                File file = fs[i];
                if (!file.isDirectory()) {
                    // temp is the file name up to its last space, or "" when there is none; for a
                    // table "Orders", "Orders 1.log" gives "Orders", "Orders CSV 2.csv" gives
                    // "Orders CSV" and "Orders Record 3.log" gives "Orders Record", all matching
                    // below case-insensitively.
                    String temp = (file.getName().indexOf(" ") != -1 && file.getName().length() >= fileNameToZip.length()) ? file.getName().substring(0,
                            file.getName().lastIndexOf(" ")) : "";

                    // In this mode existing archives, .lck files and empty files are excluded.
                    if (!file.getName().endsWith(".zip") && !file.getName().endsWith(".lck") && file.length() > 0
                            && (temp.equalsIgnoreCase(fileNameToZip) || temp.equalsIgnoreCase(fileNameToZip + " CSV") || temp.equalsIgnoreCase(fileNameToZip + " Record"))) {
                        listToZip.add(file);
                    }
                }
            }

            // Unlike whole-run mode, a table with nothing to pack returns null and creates no
            // archive.
            if (ApplicationUtil.isEmpty(listToZip)) {
                myLogger.warning("No logging files to be attached for table " + fileNameToZip);
                return null;
            }

            // Here a "/" is placed between LOG_DIR and the name, giving a path like LOG_DIR +
            // "/Orders_" + stamp + ".zip".
            zipString = ApplicationConstants.LOG_DIR + "/" + fileNameToZip + "_" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + ".zip";
        }

        myLogger.finer("Path to use for creating the zip file " + zipString);
        ZipOutputStream output = null;
        BufferedInputStream input = null;
        File out = new File(zipString);
        int size = 0;
        byte[] data = null;
        int count = 0;
        try {
            myLogger.finer("Initialize the Zip File Stream");
            // The FileOutputStream creates or truncates the archive file before any entry is
            // written.
            output = new ZipOutputStream(new FileOutputStream(out));

            myLogger.finer("Zipping up " + listToZip.size() + " log files into " + out.getName());
            int listToZipSize = listToZip.size();
            for (int i = 0; i < listToZipSize; i++) {
                File log = listToZip.get(i);
                input = new BufferedInputStream(new FileInputStream(log));

                // Each entry is named by the bare file name, so the archive has no folders.
                ZipEntry entry = new ZipEntry(log.getName());
                output.putNextEntry(entry);

                // The buffer is sized to the whole log, so one read normally copies it; the int
                // cast limits this to logs below 2 GB.
                size = (int) log.length();
                data = new byte[size];
                count = input.read(data, 0, size);
                while (count > -1) {
                    output.write(data, 0, count);
                    count = input.read(data, 0, count);
                }
                output.flush();
                // Closing each input inside the loop keeps only one log open at a time.
                input.close();
            }

        } catch (FileNotFoundException fnfex) {
            myLogger.log(Level.SEVERE,
                    "FileNotFoundException occurred while trying to zip up " + listToZip.size() + " logs for file: " + fileNameToZip + ". Message is: "
                            + fnfex.getMessage(), fnfex);
            // On any failure the method returns null instead of the archive file.
            out = null;

        } catch (IOException ioex) {
            myLogger
                    .log(Level.SEVERE, "IOException occurred while zipping up " + listToZip.size() + " logs for file: " + fileNameToZip + ". Message is: " + ioex.getMessage(),
                            ioex);
            out = null;

        } finally {
            try {
                if (output != null) {
                    // Closing the ZipOutputStream writes the archive's central directory, so the
                    // zip is only complete after this runs.
                    output.close();
                }
                if (input != null) {
                    input.close();
                }

            } catch (IOException ioex) {
                myLogger.log(Level.SEVERE, "IOException occurred while trying to close streams. " + listToZip.size()
                        + " logs were attempted to be zipped for file: " + fileNameToZip + ". Message is: " + ioex.getMessage(), ioex);
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "zipLogFiles");

        return out;
    }

    /**
     * This method will read a file for the path given and set it to a List of String.
     * 
     * @param path
     * @return a List of String that represents a file
     */
    public static List<String> readFile(String path) {
        myLogger.entering(MY_CLASS_NAME, "readFile");
        // The list exists before any I/O, so the method never returns null: a missing file gives
        // an empty list and a read error gives the lines read so far.
        List<String> fileContent = new ArrayList<String>();

        File f = new File(path);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(f));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines for which ApplicationUtil.isNullOrEmpty is true are dropped, so the list
                // can be shorter than the file and line positions are not kept.
                if (!ApplicationUtil.isNullOrEmpty(line)) {
                    fileContent.add(line);
                }
            }

        } catch (FileNotFoundException fnfex) {
            myLogger.log(Level.SEVERE, "FileNotFoundException was caught while trying to initialize the Buffered Reader. Message is: " + fnfex.getMessage(), fnfex);

        } catch (IOException ioex) {
            myLogger.log(Level.SEVERE, "IOException was caught while trying to read the file. Message is: " + ioex.getMessage(), ioex);

        } finally {
            try {
                myLogger.finer("See if the reader needs to be closed or not...if so close it");
                if (br != null) {
                    br.close();
                }

            } catch (IOException ioex) {
                myLogger.log(Level.SEVERE, "IOException was caught while trying to close the Buffered Reader. Message is: " + ioex.getMessage(), ioex);
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "readFile");
        return fileContent;
    }

    /**
     * Will extract a file given a start path and if does not start it will use the program is zipped in as the start path and find its way down until it matches
     * fileName parameter.
     * 
     * @param startPath
     * @param destinationPath
     * @param fileName
     * @throws IOException
     */
    public static void extractFileFromJar(String startPath, String destinationPath, String fileName) throws IOException {
        myLogger.entering(MY_CLASS_NAME, "extractFileFromJar", new Object[] { destinationPath, fileName });

        // The JarFile is opened outside the try, so a failure to open startPath propagates
        // straight to the caller.
        JarFile jar = new JarFile(startPath);
        Enumeration<JarEntry> enumEntries = jar.entries();
        JarEntry file = null;
        // Takes the first entry in jar order whose name contains "gov/" and contains fileName
        // anywhere, so "app.properties" also matches "gov/x/myapp.properties" if that entry comes
        // first.
        while (enumEntries.hasMoreElements()) {
            JarEntry entry = (JarEntry) enumEntries.nextElement();
            // check if it is in the gov package and its name contains the fileName
            if (entry.getName().contains("gov/") && entry.getName().contains(fileName)) {
                myLogger.info("found the " + fileName + " which will be extracted...");
                file = entry;
                break;
            }
        }

        String fileWithPath;

        // One "/" is added only when needed, so "/tmp/out" and "/tmp/out/" with "app.properties"
        // both give "/tmp/out/app.properties".
        if (destinationPath.endsWith("/") || destinationPath.endsWith("\\")) {
            fileWithPath = destinationPath + fileName;
        } else {
            fileWithPath = destinationPath + "/" + fileName;
        }

        File fileToCreate = new File(fileWithPath);

        InputStream is = null;
        OutputStream os = null;

        try {
            // The not-found case is thrown inside the try so the finally block still closes the
            // jar.
            if (null == file) {
                throw new FileNotFoundException(fileName + " was not found in " + startPath);
            }
            // The destination directory must already exist, or createNewFile throws IOException to
            // the caller.
            fileToCreate.createNewFile();
            is = new BufferedInputStream(jar.getInputStream(file));
            os = new BufferedOutputStream(new FileOutputStream(fileToCreate));

            // Copies in 2048-byte chunks, writing only the i bytes each read returned.
            byte[] buffer = new byte[2048];
            for (int i = 0; (i = is.read(buffer)) != -1;) {
                os.write(buffer, 0, i);
            }
            os.flush();
            os.close();
            is.close();

        } finally {
            // These closes also cover the exception path; closing a stream that was already closed
            // above has no effect.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (jar != null) {
                jar.close();
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "extractFileFromJar");
    }

    /**
     * This method will turn a stream and its length into a byte array.
     * 
     * @param is
     * @param length
     * @return
     */
    public static byte[] getFileInBytes(InputStream is, long length) {
        myLogger.entering(MY_CLASS_NAME, "getFileInBytes", new Object[] { is, length });

        // A null stream gives null, which is what a class loader lookup that found no resource
        // passes in.
        if (is == null) {
            return null;
        }

        // The array is sized from length; intValue keeps only the low 32 bits, so length must fit
        // in an int.
        byte[] fileBytes = new byte[Long.valueOf(length).intValue()];

        int offset = 0;
        try {
            // Reading repeats until the array is full or the stream ends; if it ends early the
            // rest stays zero, e.g. length 10 with 6 bytes available gives 6 data bytes then 4
            // zeros.
            int numRead = is.read(fileBytes, offset, fileBytes.length - offset);
            while (offset < fileBytes.length && numRead >= 0) {
                offset += numRead;
                numRead = is.read(fileBytes, offset, fileBytes.length - offset);
            }
            // The method closes the stream it was given, so the caller must not use it afterwards.
            is.close();

        } catch (IOException ioex) {
            myLogger.log(Level.SEVERE, "IOException converting file in bytes. Message is: " + ioex.getMessage(), ioex);
            // Any failure returns null rather than a partly filled array.
            fileBytes = null;

        } catch (Exception e) {
            myLogger.log(Level.SEVERE, "Exception converting file into bytes. Message is: " + e.getMessage(), e);
            fileBytes = null;

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioex) {
                myLogger.log(Level.SEVERE, "Exception converting file into bytes. Message is: " + ioex.getMessage(), ioex);
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "getFileInBytes", fileBytes);
        return fileBytes;
    }

    /**
     * Write out a file given the destination path and a file name specified.
     * 
     * @param fileAsBytes
     * @param destinationPath
     * @param fileName
     */
    public static void writeFile(byte[] fileAsBytes, String destinationPath, String fileName) {
        myLogger.entering(MY_CLASS_NAME, "writeFile", new Object[] { fileAsBytes, destinationPath, fileName });
        FileOutputStream fos = null;
        try {

            String fileWithPath;

            // Same joining rule as extractFileFromJar: one "/" is added only when destinationPath
            // lacks a trailing slash or backslash.
            if (destinationPath.endsWith("/") || destinationPath.endsWith("\\")) {
                fileWithPath = destinationPath + fileName;
            } else {
                fileWithPath = destinationPath + "/" + fileName;
            }

            File fileToWrite = new File(fileWithPath);
            // createNewFile leaves an existing file in place, and the stream below truncates it,
            // so old content is replaced; a missing parent directory ends the write with only a
            // log entry.
            fileToWrite.createNewFile();

            fos = new FileOutputStream(fileToWrite);
            fos.write(fileAsBytes);

            fos.close();

        } catch (IOException ioex) {
            myLogger.log(Level.SEVERE, "IOException writing " + destinationPath + fileName + ". Message is: " + ioex.getMessage(), ioex);

        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

            } catch (IOException ioex) {
                myLogger.log(Level.SEVERE, "IOException closing fileoutput stream. Message is: " + ioex.getMessage(), ioex);
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "writeFile");
    }

    /**
     * Copy a file from inside the jar file to a external file.
     * 
     * @param classToFindFile
     * @param externalDestinationPath
     * @param nameOfFileToCopy
     */
    public static void copyInternalFileToExternalDestination(Class<?> classToFindFile, String externalDestinationPath, String nameOfFileToCopy) {
        myLogger.entering(MY_CLASS_NAME, "copyInternalFileToExternalDestination", new Object[] { classToFindFile, externalDestinationPath, nameOfFileToCopy });

        // now check to see if we are using the file internally or externally
        String startPath = classToFindFile.getProtectionDomain().getCodeSource().getLocation().toString();

        try {
            // Decoding turns escapes such as %20 into spaces so the string works as a file path.
            startPath = URLDecoder.decode(startPath, "UTF-8");
        } catch (Exception e) {
            myLogger.log(Level.SEVERE, "An exception occurred determining the file path to copy. Message is: " + e.getMessage(), e);
        }
        
        // Drops the first five characters, treating "file:" as a prefix, so
        // "file:/opt/app/tool.jar" becomes "/opt/app/tool.jar" with its leading slash kept.
        if (startPath.contains("file:/")) {
            startPath = startPath.substring(5);
        }

        // Check to see if this is a jar file and if so bring back a boolean otherwise a false will be sent back
        boolean jarFile = (startPath.endsWith(".jar") || startPath.endsWith(".JAR")) ? true : false;

        try {
            myLogger.info("checking to see if this a jar file and if it happens to be then we will extract a file from within the jar to a location.");
            // If this is a jar file then move the file here else move the file from a different location using a different method
            if (jarFile) {
                myLogger.finer("Path to jar file: " + startPath);
                // IOException from extractFileFromJar, including the not-found case, is caught
                // below and only logged.
                extractFileFromJar(startPath, externalDestinationPath, nameOfFileToCopy);
            } else {

                myLogger.info("not a jar file so the " + nameOfFileToCopy + " will be exctrated differently than if it were in a jar.");

                // Get the root directory to search for the file
                File srcDir = new File(startPath);

                // A one-element array acts as an out-parameter: findFile fills slot 0 with the
                // first matching path and leaves it null when nothing matches.
                String[] fileToCopy = new String[1];
                findFile(srcDir, nameOfFileToCopy, fileToCopy);

                if (fileToCopy[0] == null) {
                    throw new FileNotFoundException("File " + nameOfFileToCopy + " not found");
                }

                // rootDirName is the last segment of the class directory, e.g. "classes" for
                // "/w/proj/classes".
                String rootDirName = srcDir.getPath().substring((srcDir.getPath().lastIndexOf(File.separator) + 1), srcDir.getPath().length());
                // Splitting the found path on that name and dropping the leading separator gives a
                // class-path resource name, e.g. "/w/proj/classes/gov/x/app.properties" becomes
                // "gov/x/app.properties"; this relies on rootDirName appearing only once in the
                // path.
                String pathToFileInsideJar = fileToCopy[0].split(rootDirName)[1].substring(1);

                // The bytes come through FileUtil's own class loader, while the size comes from
                // the file found on disk.
                byte[] fileAsBytes = getFileInBytes(FileUtil.class.getProtectionDomain().getClassLoader().getResourceAsStream(pathToFileInsideJar),
                        new File(fileToCopy[0]).length());

                // The written file keeps nameOfFileToCopy as its name, without its package path.
                writeFile(fileAsBytes, externalDestinationPath, nameOfFileToCopy);
            }

        } catch (IOException ioex) {
            myLogger.log(Level.SEVERE, "IOException while attempting to copy internal file " + nameOfFileToCopy + " file to the external location: "
                    + externalDestinationPath + ". Message is: " + ioex.getMessage(), ioex);
        } catch (Exception ex) {
            myLogger.log(Level.SEVERE, "Exception while attempting to copy internal file " + nameOfFileToCopy + " file to the external location: "
                    + externalDestinationPath + ". Message is: " + ex.getMessage(), ex);
        }
        myLogger.exiting(MY_CLASS_NAME, "copyInternalFileToExternalDestination");
    }

    /**
     * Use recursion to find the file specified.
     * 
     * @param srcDir
     * @param name
     * @param destination
     */
    private static void findFile(File srcDir, String name, String[] destination) {
        myLogger.entering(MY_CLASS_NAME, "findFile", new Object[] { srcDir, name, destination });

        // tmp holds the immediate children; each subdirectory is searched depth-first before the
        // next sibling.
        File[] tmp = srcDir.listFiles();
        int dstLength = tmp.length;
        // Testing destination[0] in the loop condition stops this level as soon as a recursive
        // call has found the file, so the first match in traversal order wins.
        for (int i = 0; i < dstLength && destination[0] == null; i++) {
            // Directories whose name contains "CVS" are skipped entirely, and files match only by
            // exact name.
            if (tmp[i].isDirectory() && !tmp[i].getName().contains("CVS")) {
                findFile(tmp[i], name, destination);
            } else if (tmp[i].isFile() && tmp[i].getName().equals(name)) {
                destination[0] = tmp[i].getPath();
                break;
            }
        }
        myLogger.exiting(MY_CLASS_NAME, "findFile");

    }

    /**
     * Copy a file from one location to another
     * 
     * @param fileToCopy
     * @param copyToDirectory
     */
    public static void copyFileToDir(File fileToCopy, String copyToDirectory) {
        myLogger.entering(MY_CLASS_NAME, "copyFileToDir", new Object[] { fileToCopy, copyToDirectory });
        // Stays empty unless the file is read below.
        byte[] fileAsBytes = {};
        myLogger.finer("Path to " + fileToCopy.getName() + " file for copying to the following location: " + copyToDirectory);
        String pathToProperties = fileToCopy.getAbsolutePath();

        try {
            // Plus signs are escaped first because URLDecoder turns "+" into a space;
            // "a+b.properties" would otherwise become "a b.properties".
            pathToProperties = URLDecoder.decode(pathToProperties.replace("+", "%2B"), "UTF-8");
            String urlScheme = new File(pathToProperties).toURI().getScheme();
            // For a File URI the scheme is "file", so this strip runs only when the absolute path
            // itself starts with that text, and it removes the scheme plus two characters, e.g.
            // "file:/x" becomes "x".
            if (urlScheme != null && !"".equals(urlScheme) && pathToProperties.startsWith(urlScheme)) {
                pathToProperties = pathToProperties.substring((urlScheme.length() + 2));
                myLogger.finer("Value of the path after stripping the file protocol is " + pathToProperties);
            }
        } catch (Exception e) {
            myLogger.log(Level.SEVERE, "An exception occurred determining the jar home file path. Message is: " + e.getMessage(), e);
        }

        File fileCopy = new File(pathToProperties);

        InputStream is = null;
        try {
            is = new FileInputStream(fileCopy);
            long length = fileCopy.length();

            // Files above Integer.MAX_VALUE bytes cannot fit a Java array, so a bare Exception is
            // thrown and handled by the generic catch below.
            if (length > Integer.MAX_VALUE) {
                throw new Exception();
            }

            fileAsBytes = new byte[(int) length];

            int offset = 0;
            // Same fill loop as getFileInBytes; the whole file is held in memory before it is
            // written.
            int numRead = is.read(fileAsBytes, offset, fileAsBytes.length - offset);
            while (offset < fileAsBytes.length && numRead >= 0) {
                offset += numRead;
                numRead = is.read(fileAsBytes, offset, fileAsBytes.length - offset);
            }

            String fileName = fileToCopy.getName();
            // The copy keeps the source's file name and goes through writeFile, which logs rather
            // than throws on a write failure, so such a failure does not reach the catches here.
            writeFile(fileAsBytes, copyToDirectory, fileName);
            // Logged only on the success path.
            myLogger.exiting(MY_CLASS_NAME, "copyFileToDirectory");

        } catch (FileNotFoundException fnfex) {
            // Each failure path calls LoggingMgr.setAllLoggersForOneCycle with Level.ALL before
            // logging its error.
            LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.ALL);
            myLogger.log(Level.SEVERE, "FileNotFoundException while attempting to copy " + fileToCopy.getName() + " file to the following location: "
                    + copyToDirectory + " . Message is: " + fnfex.getMessage(), fnfex);

        } catch (IOException ioex) {
            LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.ALL);
            myLogger.log(Level.SEVERE, "IOException while attempting to copy " + fileToCopy.getName() + " file to the following location: " + copyToDirectory
                    + " . Message is: " + ioex.getMessage(), ioex);

        } catch (Exception e) {
            LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.ALL);
            myLogger.log(Level.SEVERE, "Exception while attempting to copy " + fileToCopy.getName() + " file to the following location: " + copyToDirectory
                    + " . Message is: ", e);

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioex) {
                LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.ALL);
                myLogger.log(Level.SEVERE, "IOException while attempting to copy " + fileToCopy.getName() + " file to the following location: " + copyToDirectory
                        + " . Message is: " + ioex.getMessage(), ioex);
            }
        }
    }
    
    /**
     * This method will delete a directory by traversing all its contents including subfiles as well.
     * The purpose of the DeleteFileVisitor Object is to be able to walk down all the files removing them and then deleting the directory that they all are in.
     * 
     * @param directoryToDelete
     */
    public static void deleteDirectory(File directoryToDelete){
        myLogger.entering(MY_CLASS_NAME, "deleteDirectory", directoryToDelete);
        
        try {
            // A null or missing directory only logs a warning.
            if(directoryToDelete != null && directoryToDelete.exists()){
                // walkFileTree passes every entry under the directory to DeleteFileVisitor;
                // deleteIfExists then removes the top directory if still present, and throws
                // DirectoryNotEmptyException if anything is left inside.
                Files.walkFileTree(directoryToDelete.toPath(), new DeleteFileVisitor());
                Files.deleteIfExists(directoryToDelete.toPath());
                
            } else {
                myLogger.warning("Directory does not exist therefore will not be attempted to be deleted.  rootDirectory=" + (directoryToDelete != null ? directoryToDelete.getPath() : "null"));
            }
            
        } catch (IOException ioex) {
            // IOException from the walk or the final delete is only logged.
            myLogger.log(Level.SEVERE, "IOException was caught while trying to close the Buffered Reader. Message is: " + ioex.getMessage(), ioex);
        }
        
        myLogger.exiting(MY_CLASS_NAME, "deleteDirectory");
    }
    
    /**
     * This method will delete a list of files.
     * 
     * @param filePathsToDelete
     */
    public static void deleteFiles(List<String> filePathsToDelete) {
        myLogger.entering(MY_CLASS_NAME, "deleteFiles", String.valueOf(filePathsToDelete));
        
        try {
            // Nothing happens when ApplicationUtil.isEmpty reports the list empty; paths that do
            // not exist are passed over.
            if(!ApplicationUtil.isEmpty(filePathsToDelete)){
                int fileSize = filePathsToDelete.size();
                File file;
                for (int i = 0; i < fileSize; i ++) {
                    file = new File(filePathsToDelete.get(i));
                    if (file.exists()){
                        if(!file.isDirectory()){
                            // The result of delete is ignored, so a file that cannot be removed is
                            // passed over without a log entry.
                            file.delete();
                            
                        } else {
                            // Directories go through deleteDirectory, which catches its own
                            // IOException.
                            FileUtil.deleteDirectory(file);
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            // One try wraps the whole loop, so a runtime exception on one path stops the remaining
            // deletions.
            myLogger.log(Level.SEVERE, e.getClass().getSimpleName() + " was caught attempting to delete file list. Error is: " + e.getMessage());
        }
        myLogger.exiting(MY_CLASS_NAME, "deleteFiles");
    }
    
    /**
     * This method will list all the files of a given directory.
     * 
     * @param localDirectoryPath
     * @return
     */
    public static List<String> listFilePathsInDirectory(String localDirectoryPath){
        myLogger.entering(MY_CLASS_NAME, "listFilePathsInLocalDirectory", String.valueOf(localDirectoryPath));
        
        List<String> files = new ArrayList<String>();
        try {
            // An empty list comes back for a path that isNullOrEmpty rejects, a missing path or a
            // plain file.
            if(!ApplicationUtil.isNullOrEmpty(localDirectoryPath)){
                File localDir = new File(localDirectoryPath);
                if(localDir.exists() && localDir.isDirectory()){
                    // Only immediate children are listed, in the order listFiles gives, and
                    // subdirectories appear as entries of their own.
                    File[] localFiles = localDir.listFiles();
                    int localFileSize = localFiles.length;
                    for (int i = 0; i < localFileSize; i++){
                        files.add(localFiles[i].getAbsolutePath());
                    }
                }    
            }

            
        } catch (Exception e) {
            myLogger.log(Level.SEVERE, "Exception caught in listFilePathsInLocalDirectory. Error is: " + e.getMessage());
            
        } finally {
            // Placed in finally so the exiting trace is logged on both the normal and the
            // exception path.
            myLogger.exiting(MY_CLASS_NAME, "listFilePathsInLocalDirectory", String.valueOf(files));
        }
        
        return files;
    }
}
