package gov.ralritia.isu.gtv.model;

import gov.ralritia.isu.gtv.util.ApplicationUtil;
import gov.ralritia.isu.gtv.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The custom properties file that is similar to the 'properties' file that
 * java.util.Properties provides. This uses a TreeMap for a sorted file by key
 * (note a TreeMap cannot support null keys). Keys and values are both String
 * Objects.
 */
public class CustomProperties extends Properties {

	private static final long serialVersionUID = 1L;
	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.model.CustomProperties";

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * Entries are held twice: here, with comments and case-insensitive order, and in the inherited
	 * table. write() reads only this map.
	 */
	private TreeMap<String, PropertyModel> map = new TreeMap<>(new KeyComparator());

	/**
	 * The parent directory in which each external configuration file is located.
	 */
	private String parent;

	/**
	 * The full file name for the external configuration file located in the
	 * {@link #parent} directory.
	 */
	private String child;
	private String[] header;

	/**
	 * The complete path, location, where the external configuration file
	 * is located.
	 */
	private String path;

	public CustomProperties() {

	}

	/**
	 * Constructor that uses the full path and has the class set the parent
	 * 
	 * @param path
	 *            - the path of the properties file
	 * @param header
	 *            - lines written at the top of the file
	 * @throws IOException
	 */
	public CustomProperties(String path, String[] header) throws IOException {
		this();
		this.path = path;
		this.header = header;

		// Only "/" counts as a separator. "conf/app.properties" gives parent "conf" and child
		// "app.properties", while "app.properties" gives parent "./".
		if (path.indexOf("/") == -1) {
			// No directory in the path, so use the current directory
			parent = "./";
			child = path;
		} else {
			parent = path.substring(0, path.lastIndexOf("/"));
			child = path.substring(path.lastIndexOf("/") + 1, path.length());
		}
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		myLogger.entering(MY_CLASS_NAME, "put", new Object[] { key, value });
		// Null keys or values are dropped quietly instead of throwing as Hashtable would.
		if (null == key || null == value) {
			myLogger.finer("Either the parameter key or value is null. Not adding the key/value pair to the TreeMap.");
			myLogger.exiting(MY_CLASS_NAME, "put");
			return null;
		}

		// Goes through the three-argument put with no comment, so any comment already stored for
		// the key is discarded.
		return put(String.valueOf(key), String.valueOf(value), null);
	}

	/**
	 * Get comment, the data in the file after the # sign
	 * 
	 * @param key
	 *            - key name for, in this case, comment data later in the file
	 * @return String - comment for the key, or an empty String
	 */
	public synchronized String getComment(String key) {
		String comment = "";
		// Unknown keys yield an empty String rather than null.
		if (null != map && !map.isEmpty() && null != map.get(key)) {
			PropertyModel model = map.get(key);
			if (null != model.comment) {
				comment = model.comment;
			}
		}
		return comment;
	}

	/**
	 * Set comment, pass in comment for line prior to key and value
	 * 
	 * @param comment
	 *            - comment to be pushed into the comment for PropertyModel
	 */
	public synchronized void setComment(String key, String comment) {
		if (null != map && !map.isEmpty() && null != map.get(key)) {
			PropertyModel model = map.get(key);
			// An existing comment is never overwritten. A key not yet in the map is ignored.
			if (null == model.comment) {
				// pass in entire string
				model.comment = comment;
				map.put(key, model);
			}
		}
	}

	public synchronized Object put(String key, String value, String comment) {
		myLogger.entering(MY_CLASS_NAME, "put", new Object[] { key, value, comment });
		myLogger.finer("Checking if key is null or value is null.");
		if (null == key || null == value) {
			myLogger.finer("Either the parameter key or value is null. Not putting the property model in property map.");
			myLogger.exiting(MY_CLASS_NAME, "put");
			return null;
		}

		myLogger.finer("key is not null and value is not null. Putting the property model in property map.");
		// Under the case-insensitive comparator, "Key" and "key" share one entry here while the
		// inherited table keeps both.
		map.put(key, new PropertyModel(key, value, comment));

		myLogger.exiting(MY_CLASS_NAME, "put");
		return super.put(key, value);
	}

	public TreeMap<String, PropertyModel> getMap() {
		return map;
	}

	public void setMap(TreeMap<String, PropertyModel> map) {
		this.map = map;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String[] getHeader() {
		return header;
	}

	public void setHeader(String[] header) {
		this.header = header;
	}

	/**
	 * Decides both the order write() emits keys in and which keys count as the same, ignoring
	 * case.
	 */
	private class KeyComparator implements Comparator<String> {
		@Override
		public int compare(String s1, String s2) {
			return s1.compareToIgnoreCase(s2);
		}
	}

	private class PropertyModel {

		private String key;
		private String value;
		private String comment;

		public PropertyModel(String key, String value) {
			this.key = key;
			this.value = value;
			fixForwardSlash();
		}

		public PropertyModel(String key, String value, String comment) {
			this.key = key;
			this.value = value;
			this.comment = comment;
			fixForwardSlash();
		}

		public void fixForwardSlash() {
			// Doubling lets a value survive write() followed by Properties.load: "C:\temp" is
			// stored as "C:\\temp", which load reads back as "C:\temp". getMap() exposes the
			// doubled form, while the inherited table holds the original.
			if (value.indexOf("\\") != -1) {
				// Replace any single backslashes with double backslashes
				value = value.replaceAll("\\\\", "\\\\\\\\");
			}

		}

		@Override
		public String toString() {
			return "PropertyModel [" + (key != null ? "key=" + key + ", " : "")
					+ (value != null ? "value=" + value + ", " : "") + (comment != null ? "comment=" + comment : "")
					+ "]";
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((comment == null) ? 0 : comment.hashCode());
			result = prime * result + ((key == null) ? 0 : key.hashCode());
			result = prime * result + ((value == null) ? 0 : value.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (null == obj) {
				return false;
			}

			// A class cannot match another type
			if (!(obj instanceof PropertyModel)) {
				return false;
			}

			PropertyModel other = (PropertyModel) obj;
			if (comment == null) {
				if (other.comment != null) {
					return false;
				}
			} else if (!comment.equals(other.comment)) {
				return false;
			}
			if (key == null) {
				if (other.key != null) {
					return false;
				}
			} else if (!key.equals(other.key)) {
				return false;
			}

			if (value == null) {
				if (other.value != null) {
					return false;
				}
			} else if (!value.equals(other.value)) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Does the properties file exist
	 * 
	 * @return boolean T/F as to whether the file exists and has content
	 */
	public boolean exists() {
		myLogger.entering(MY_CLASS_NAME, "exists");
		boolean exists = false;
		File f = new File(path);
		// A zero-length file counts as missing.
		if (f.exists() && f.length() > 0) {
			exists = true;
		} else {
			exists = false;
		}
		myLogger.exiting(MY_CLASS_NAME, "exists", exists);
		return exists;
	}

	/**
	 * Load in external configuration file contents into CustomProperties.java map
	 * object.
	 * 
	 * @throws IOException
	 */
	public void load() throws IOException {
		myLogger.entering(MY_CLASS_NAME, "load");

		myLogger.finer("Setting up the StandardPBEStringEncryptor for decrypting any property values that are encrypted using the password key.");
		Properties properties = new Properties();

		FileInputStream fis = null;
		try {
			myLogger.finer("Reading the external configuration properties file: " + path);
			fis = new FileInputStream(new File(path));
			properties.load(fis);

			Iterator<Object> iter = properties.keySet().iterator();
			String key;
			while (iter.hasNext()) {
				key = (String) iter.next();
				// This resolves to put(Object, Object), which clears any comment stored for the
				// key. The next line then replaces the entry with an equivalent model that also
				// has no comment.
				put(key, properties.getProperty(key));
				map.put(key, new PropertyModel(key, properties.getProperty(key)));
			}
		} catch (FileNotFoundException e) {
			myLogger.log(Level.SEVERE, "FileNotFoundException loading properties file. Message is: " + e.getMessage(),
					e);
			// Logged and rethrown, and the stream is still closed in finally.
			throw e;
		} catch (IOException e) {
			myLogger.log(Level.SEVERE, "IOException loading " + path + ". Message is: " + e.getMessage(), e);
			throw e;
		} finally {
			try {
				if (null != fis) {
					myLogger.finer("Closing the FileInputStream.");
					fis.close();
				}
			} catch (IOException e) {
				myLogger.log(Level.SEVERE, "IOException closing FileInputStream. Message is: " + e.getMessage(), e);
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "load");
	}

	/**
	 * Create the external configuration file object for CustomProperties.java
	 * storage
	 * 
	 * @throws IOException
	 */
	public void create() throws IOException {
		myLogger.entering(MY_CLASS_NAME, "create");
		// If the file already exists, just return. If the file does not exist, then
		// try to create it.
		File file = new File(path);
		if (!file.exists()) {

			File directory = new File(parent);
			if (!directory.exists()) {
				FileUtil.checkDirectories(parent);
				// Existence is checked again here rather than relying on checkDirectories.
				if (!(new File(parent)).exists()) {
					myLogger.severe("Parent directory, " + parent + ", for " + child
							+ " file could not be created. Configuration properties will not be set. Throwing an Exception.");
					throw new IOException("Parent directory, " + parent + ", for " + child
							+ " file could not be created. Configuration properties will not be set. This may be a permissions issue with the host system.");
				}
				myLogger.finer("Created parent directory, " + parent + ", in host system.");
			} else {
				myLogger.finer("Parent directory, " + parent + ", for " + child + " exists.");
			}

			// Directory exists now
			File config = new File(parent, child);
			if (!config.exists()) {
				// file and config name the same location, because parent and child were split from
				// path.
				boolean created = file.createNewFile();
				if (!created) {
					myLogger.severe("Configuration file, " + child
							+ ", could not be created. Configuration properties will not be set. Throwing an Exception.");
					throw new IOException("Configuration file, " + child
							+ ", could not be created. Configuration properties will not be set. This may be a permissions issue with the host system.");
				}
				myLogger.finer("Created configuration file, " + child + ", in host system.");
			} else {
				myLogger.finer("Parent directory, " + parent + ", for " + child + " exists.");
			}
		} else {
			myLogger.finer("Configuration file " + child + " exists.");
		}
		myLogger.exiting(MY_CLASS_NAME, "create");
	}

	public void write() {
		myLogger.entering(MY_CLASS_NAME, "write");
		// An empty map writes nothing and leaves any existing file as it is.
		if (null != map && !map.isEmpty()) {
			BufferedWriter writer = null;
			try {
				// The whole file is rewritten, so only comments stored through put or setComment
				// are kept.
				writer = new BufferedWriter(new FileWriter(path));
				// Add the timestamp and the name to the header
				if (!ApplicationUtil.isNullOrEmpty(child)) {
					writer.write("# " + child); // name
					writer.newLine();
				}
				// Timestamp as year-month-day, then hours:minutes:seconds:milliseconds.
				writer.write("# " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
						.format(new Date(Calendar.getInstance().getTimeInMillis())));
				writer.newLine();

				// Write header if available
				if (null != header) {
					for (int i = 0; i < header.length; i++) {
						// Header lines are written as given. A line not starting with '#' or '!'
						// is read back by load() as an entry.
						writer.write(header[i]);
						writer.newLine();
					}
				}

				// Then write all of the values in the map
				Iterator<String> iter = map.keySet().iterator();
				PropertyModel value;
				while (iter.hasNext()) {
					value = map.get(iter.next());
					if (null != value) {
						// If the comments is not null, then write it as a comment before the value
						if (!ApplicationUtil.isNullOrEmpty(value.comment)) {
							// "#" is prepended here, so stored comments should not carry their
							// own.
							writer.write("#" + value.comment);
							writer.newLine();
						}

						writer.write(value.key + "=" + value.value);
						writer.newLine();
						// A blank line separates entries.
						writer.newLine();
					}
				}
				writer.flush();
			} catch (FileNotFoundException e) {
				myLogger.log(Level.SEVERE,
						"FileNotFoundException writing properties file. Message is: " + e.getMessage(), e);
			} catch (IOException e) {
				myLogger.log(Level.SEVERE, "IOException writing " + path + ". Message is: " + e.getMessage(), e);
			} finally {
				try {
					if (null != writer) {
						myLogger.finer("Closing the BufferedWriter.");
						writer.close();
					}
				} catch (IOException e) {
					myLogger.log(Level.SEVERE, "IOException closing BufferedWriter. Message is: " + e.getMessage(), e);
				}
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "write");
	}

	@Override
	public String toString() {
		return "CustomProperties [" + (map != null ? "map=" + map + ", " : "")
				+ (path != null ? "path=" + path + ", " : "") + (parent != null ? "parent=" + parent + ", " : "")
				+ (child != null ? "child=" + child + ", " : "") + (header != null ? "header=" + Arrays.toString(header)
						: "")
				+ "]";
	}

	@Override
	public int hashCode() {
		// Header and inherited entries are left out, yet equal objects still hash alike, since
		// equals also requires these four fields to match.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((child == null) ? 0 : child.hashCode());
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((map == null) ? 0 : map.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Compares the inherited entries too, not only the fields below.
		if (!super.equals(obj)) {
			return false;
		}

		// A class cannot match another type
		if (!(obj instanceof CustomProperties)) {
			return false;
		}

		CustomProperties other = (CustomProperties) obj;

		if (child == null) {
			if (other.child != null) {
				return false;
			}
		} else if (!child.equals(other.child)) {
			return false;
		}

		if (header == null) {
			if (other.header != null) {
				return false;
			}
		} else if (!ApplicationUtil.collapseArray(header).equals(ApplicationUtil.collapseArray(other.header))) {
			return false;
		}

		if (parent == null) {
			if (other.parent != null) {
				return false;
			}
		} else if (!parent.equals(other.parent)) {
			return false;
		}

		if (path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!path.equals(other.path)) {
			return false;
		}

		if (map == null) {
			if (other.map != null) {
				return false;
			}
		} else if (!map.equals(other.map)) {
			return false;
		}

		return true;
	}
}
