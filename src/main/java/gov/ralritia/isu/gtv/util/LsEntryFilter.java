package gov.ralritia.isu.gtv.util;

import com.jcraft.jsch.ChannelSftp.LsEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.PatternSyntaxException;

/**
 * Class provides static methods with the primary aim of filtering LsEntry lists to match the
 * passed in LsEntryType.
 * 
 */
public class LsEntryFilter implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private static final String MY_CLASS_NAME = LsEntryFilter.class.getName();
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME); 
    
    /**
     * Each constant's type string is the same as its own name.
     */
    public enum LsEntryType{FILE("FILE"),DIRECTORY("DIRECTORY"),MATCHING("MATCHING"),ALL("ALL"),EXT("EXT");
    
    	private final String type;
    	
    	LsEntryType(String type)
        {
    		this.type = type;
        }
    	
    	public String getType()
        {
    		return type;
        }
    }
    
    /**
     * Takes in an LsEntry and determines if that entry meets filtering criteria based on type and toMatch.
     * The enum LsEntryType serves to help the method complete its function.
     * 
     * @param entry file criteria to match against
     * @param type criteria to match against either file, directory, matching, extension or all files and directories
     * @param toMatch String criteria to match against for String values in LsEntryType.MATCHING and LsEntryType.EXT
     * @return boolean whether the entry meets the matching criteria
     */
    public static boolean accept(LsEntry entry, LsEntryType type, String toMatch)
    {
    	myLogger.entering(MY_CLASS_NAME, "accept", new Object[]{String.valueOf(entry), String.valueOf(type), String.valueOf(toMatch)});
    	
    	boolean accept = false;
    	
    	// A null entry or null type yields false.
    	if(null != entry && null != type)
    	{
    		switch(type)
    		{
    		case ALL:
    			
    			//Ignore hidden files and files that end in .db
    			if(!entry.getFilename().startsWith(".") && !entry.getFilename().endsWith(".db"))
    			{
    				myLogger.log(Level.FINE, "File named: " + entry.getFilename() + " meets match criteria for LsEntryType=" + String.valueOf(type));
    				accept = true;
    			}
    			break;
    			
    		case FILE:
    			
    			//Ignore hidden files, files that end in .db, and directories
    			if(!entry.getFilename().startsWith(".") && !entry.getFilename().endsWith(".db") && !entry.getAttrs().isDir())
    			{
    				myLogger.log(Level.FINE, "File named: " + entry.getFilename() + " meets match criteria for LsEntryType=" + String.valueOf(type));
    				accept = true;
    			}
    			break;
    		
    		case DIRECTORY:
    			
    			//Ignore hidden files and all files
    			if(!entry.getFilename().startsWith(".") && entry.getAttrs().isDir())
    			{
    				myLogger.log(Level.FINE, "File named: " + entry.getFilename() + " meets match criteria for LsEntryType=" + String.valueOf(type));
    				accept = true;
    			}
    			break;
    			
    		case MATCHING:
    			
    			myLogger.finest("Checking if entry contains, matches, or equalsIgnoreCase: " + String.valueOf(toMatch));
    			try
    			{
    				// Checks run in order and stop at the first hit, so toMatch is tried as a
    				// regular expression only when both plain checks fail. matches() must fit the
    				// whole name, and "A.txt" used as a pattern also accepts "AXtxt" because the
    				// dot matches any character. A null toMatch throws NullPointerException from
    				// contains().
    				if(entry.getFilename().contains(toMatch) || entry.getFilename().equalsIgnoreCase(toMatch) || entry.getFilename().matches(toMatch))
    				{
    					myLogger.log(Level.FINE, "File named: " + entry.getFilename() + " meets match criteria for LsEntryType=" + String.valueOf(type));
    					accept = true;
    				}
    			}
    			catch(PatternSyntaxException e)
    			{
    				//Not a regular expression: only the plain checks apply
    			}
    			break;
    		
    		case EXT:
    			
    			myLogger.finest("Checking if entry endsWith: " + String.valueOf(toMatch));
    			// EXT applies none of the hidden, ".db" or directory exclusions. A null toMatch
    			// throws NullPointerException.
    			if(entry.getFilename().endsWith(toMatch))
    			{
    				myLogger.log(Level.FINE, "File named: " + entry.getFilename() + " meets match criteria for LsEntryType=" + String.valueOf(type));
    				accept = true;
    			}
    			break;
    			
			// Reached only by an LsEntryType constant that has no case above.
			default:
				
				myLogger.log(Level.SEVERE, "Could not select case using criteria: type="+String.valueOf(type));
				break;
    		}
    	}
    	
    	myLogger.exiting(MY_CLASS_NAME, "accept", Boolean.toString(accept));
    
    	return accept;
    }
    
    /**
     * Takes in a list of files and returns only those files which meet filtering criteria. Filtering criteria
     * is defined by the LsEntryType and has the following features:
     * 
     * LsEntryType.MATCHING -
     * Returns the files whose names contain, equal (ignoring case) or match the toMatch value.
     * 
     * LsEntryType.ALL -
     * Means all files in the remote locations will be returned except files that start with ".",
     * and files that end with ".db".
     * 
     * LsEntryType.FILE -
     * Means all files in the remote locations will be returned except files that start with ".",
     * files that end with ".db", and files that are directories
     * 
     * LsEntryType.DIRECTORY -
     * Means all directories in the remote location will be returned except directories that
     * start with ".".
     * 
     * LsEntryType.EXT -
     * Returns the files whose names end with the toMatch value.
     * 
     * @param entries list of files to be filtered
     * @param type criteria to match against either file, directory, matching, extension or all files and directories
     * @param toMatch String criteria to match against for String values in LsEntryType.MATCHING and LsEntryType.EXT
     * @return Filtered list of files that meet matching criteria
     */
    public static List<LsEntry> filterEntries(List<?> entries, LsEntryType type, String toMatch)
    {
    	myLogger.entering(MY_CLASS_NAME, "filterEntries", new Object[]{String.valueOf(entries), String.valueOf(type), String.valueOf(toMatch)});
    	myLogger.finest("Method will attempt to filter LsEntry list using criteria: type="+String.valueOf(type)+"; toMatch="+String.valueOf(toMatch));
    	
    	List<LsEntry> filteredEntries = new ArrayList<LsEntry>();
    	
    	Iterator<?> it = null;
    	// A null list yields an empty list rather than an exception.
    	if(null != entries)
    	{
	    	it = entries.iterator();
	    	while(it.hasNext())
	    	{
	    		// Every element must be an LsEntry, or a ClassCastException is thrown. A null
	    		// element throws NullPointerException when its name is read for logging. Accepted
	    		// entries keep their input order.
	    		LsEntry file = (LsEntry)it.next();
	    		myLogger.log(Level.FINE, "Calling accept() for file named: " + String.valueOf(file.getFilename()));
	    		if(accept(file, type, toMatch))
	    		{
	    			myLogger.fine("Adding file: " + String.valueOf(file.getFilename()+" to list."));
	    			filteredEntries.add(file);
	    		}
	    		else
	    		{
	    			myLogger.log(Level.FINEST, "File named: " + file.getFilename() + " did not meet match criteria.");
	    		}
			}
    	}
    	
    	myLogger.exiting(MY_CLASS_NAME, "filterEntries", String.valueOf(filteredEntries));
    	
    	return filteredEntries;
    }    
    
    
    /**
     * Takes in a list of LsEntries and returns the file names of those entries that meet the filtering
     * criteria defined by the LsEntryType (see filterEntries for the meaning of each type).
     * 
     * A list is always created; if no entry matches, the returned list is empty.
     * 
     * E.g. Remote location has files={A.txt,B.txt,C.txt,D.txt}. If configured with (A.txt)
     * and LsEntryType.MATCHING, then result will be {A.txt}
     * 
     * @param entries list of LsEntry
     * @param type criteria to match against
     * @param toMatch file(String)
     * @return list of the matching file names
     */
    public static List<String> filterFileNames(List<?> entries, LsEntryType type, String toMatch)
    {
    	myLogger.entering(MY_CLASS_NAME, "filterFileNames", new Object[]{String.valueOf(entries), String.valueOf(type), String.valueOf(toMatch)});
    	
    	List<String> fileNames = new ArrayList<String>();

    	// Unlike filterEntries, this method does not check for a null list, so a null list throws
    	// NullPointerException here.
    	Iterator<?> it = entries.iterator(); 
    	while(it.hasNext())
    	{
    		LsEntry file = (LsEntry)it.next();
    		myLogger.log(Level.FINE, "Calling accept for file named: " + String.valueOf(file.getFilename()));
    		if(accept(file, type, toMatch))
    		{	
    			myLogger.fine("Adding file named: "+String.valueOf(file.getFilename()+" to list."));
    			fileNames.add(file.getFilename());
    		}
    	}
    	
    	myLogger.exiting(MY_CLASS_NAME, "filterFileNames", String.valueOf(fileNames));
    	
    	return fileNames;
    }  
    
}
