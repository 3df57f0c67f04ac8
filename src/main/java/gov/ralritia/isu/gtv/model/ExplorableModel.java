package gov.ralritia.isu.gtv.model;

import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Connection settings and directory mappings for one connector. Getters return trimmed values, or
 * "" in place of null, so callers and isValid need no null checks. toString reads the raw fields
 * and hides only the password.
 */
public class ExplorableModel implements Serializable {

    /**
     * The default serial version
     */
    private static final long serialVersionUID = 1L;
    private String connectorId, hostname, hostPort, username, password, protocolType;
    private boolean secured;
    private String baseRemoteDirectory, baseLocalDirectory;
    private CustomProperties remoteDirectoryMappings, localDirectoryMappings;
    /**
     * The archive limits are kept as strings. isValid requires that each one parses as an int and
     * that at most one of the two is set.
     */
    private String maxArchivedFiles, maxAgeArchivedInDays;
    private List<String> remoteFilePaths;

    /**
     * default constructor
     */
    public ExplorableModel() {
        this.remoteFilePaths = new ArrayList<String>();
        this.remoteDirectoryMappings = new CustomProperties();
        this.localDirectoryMappings = new CustomProperties();
    }

    /**
     * Partial constructor
     *
     * @param connectorId string
     * @param host string
     * @param protocol string
     * @param username string
     * @param password string
     */
    private ExplorableModel(String connectorId, String host, String protocol, String username, String password) {
        // Delegating to the default constructor first creates the mapping collections, which the
        // public constructors then fill through addRemoteDirectoryMapping and
        // addLocalDirectoryMapping.
        this();
        this.connectorId = connectorId;
        this.hostname = host;
        this.protocolType = protocol;
        this.username = username;
        this.password = password;
        // getProtocolType returns "" for a null protocol, so this comparison does not throw. Any
        // protocol other than FTPS or SFTP leaves secured false.
        if (getProtocolType().equalsIgnoreCase("FTPS") || getProtocolType().equalsIgnoreCase("SFTP")) {
            this.setSecured(true);
        }
    }

    /**
     * Full constructor, overloaded below
     *
     * @param connectorId string
     * @param hostname string
     * @param protocolType string
     * @param username string
     * @param password string
     * @param baseRemoteDirectory string
     * @param baseLocalDirectory string
     * @param remoteDirectories String array
     * @param localDirectories String array
     */
    public ExplorableModel(String connectorId, String hostname, String protocolType, String username, String password, String baseRemoteDirectory, String baseLocalDirectory, String[] remoteDirectories,
            String[] localDirectories) {
        this(connectorId, hostname, protocolType, username, password);
        setBaseRemoteDirectory(baseRemoteDirectory);
        setBaseLocalDirectory(baseLocalDirectory);
        // Each given directory maps to itself.
        if (null != remoteDirectories) {
            for (String dir : remoteDirectories) {
                addRemoteDirectoryMapping(dir, dir);
            }
        }
        if (null != localDirectories) {
            for (String dir : localDirectories) {
                addLocalDirectoryMapping(dir, dir);
            }
        }
    }

    /**
     * Constructor without a base local directory or local directories.
     *
     * @param connectorId string
     * @param hostname string
     * @param protocolType string
     * @param username string
     * @param password string
     * @param baseRemoteDirectory string
     * @param remoteDirectories String array
     */
    public ExplorableModel(String connectorId, String hostname, String protocolType, String username, String password, String baseRemoteDirectory, String[] remoteDirectories) {
        // The local base and local directories are null here, so this model fails isValid until
        // they are set.
        this(connectorId, hostname, protocolType, username, password, baseRemoteDirectory, null, remoteDirectories, null);
    }

    /**
     * Full constructor that also sets the host port
     *
     * @param connectorId string
     * @param hostname string
     * @param protocolType string
     * @param username string
     * @param password string
     * @param hostPort string
     * @param baseRemoteDirectory string
     * @param baseLocalDirectory string
     * @param remoteDirectories String array
     * @param localDirectories String array
     */
    public ExplorableModel(String connectorId, String hostname, String protocolType, String username, String password, String hostPort, String baseRemoteDirectory, String baseLocalDirectory, String[] remoteDirectories,
            String[] localDirectories) {
        this(connectorId, hostname, protocolType, username, password, baseRemoteDirectory, baseLocalDirectory, remoteDirectories, localDirectories);
        // The port is assigned after delegation because no delegated constructor takes it. The
        // other public constructors leave it null, which getHostPort reports as "".
        this.hostPort = hostPort;
    }

    public String getHostname() {
        return null != hostname ? hostname.trim() : "";
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getHostPort() {
        return null != hostPort ? hostPort.trim() : "";
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getUsername() {
        return null != username ? username.trim() : "";
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return null != password ? password.trim() : "";
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProtocolType() {
        return null != protocolType ? protocolType.trim() : "";
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getConnectorId() {
        return null != connectorId ? connectorId.trim() : "";
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public String getMaxArchivedFiles() {
        return null != maxArchivedFiles ? maxArchivedFiles.trim() : "";
    }

    public void setMaxArchivedFiles(String maxArchivedFiles) {
        this.maxArchivedFiles = maxArchivedFiles;
    }

    public String getMaxAgeArchivedInDays() {
        return null != maxAgeArchivedInDays ? maxAgeArchivedInDays.trim() : "";
    }

    public void setMaxAgeArchivedInDays(String maxAgeArchivedInDays) {
        this.maxAgeArchivedInDays = maxAgeArchivedInDays;
    }

    public boolean isSecured() {
        return secured;
    }

    public String getBaseRemoteDirectory() {
        // Trims and appends a slash when one is missing, e.g. " /data " gives "/data/" while
        // "/data/" stays as it is. A null or blank value gives "".
        return null != baseRemoteDirectory && !baseRemoteDirectory.trim().isEmpty() ? ((!baseRemoteDirectory.trim().endsWith("/")) ? (baseRemoteDirectory.trim() + "/") : baseRemoteDirectory.trim()) : "";
    }

    public void setBaseRemoteDirectory(String baseRemoteDirectory) {
        this.baseRemoteDirectory = baseRemoteDirectory;
    }

    public String getBaseLocalDirectory() {
        // Uses the same normalisation as getBaseRemoteDirectory, e.g. "out" gives "out/".
        return null != baseLocalDirectory && !baseLocalDirectory.trim().isEmpty() ? ((!baseLocalDirectory.trim().endsWith("/")) ? (baseLocalDirectory.trim() + "/") : baseLocalDirectory.trim()) : "";
    }

    public void setBaseLocalDirectory(String baseLocalDirectory) {
        this.baseLocalDirectory = baseLocalDirectory;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    /**
     * Check all fields for required values, will return true if all are set
     *
     * @return boolean
     */
    public boolean isValid() {
        // Every check runs even after one has failed. The result is false if any rule is broken.
        boolean valid = true;
        if (ApplicationUtil.isNullOrEmpty(this.getHostname())) {
            valid = false;
        }
        if (ApplicationUtil.isNullOrEmpty(this.getProtocolType())) {
            valid = false;
        }

        if (ApplicationUtil.isNullOrEmpty(this.getPassword())) {
            valid = false;
        }
        if (ApplicationUtil.isNullOrEmpty(this.getUsername())) {
            valid = false;
        }

        // If an sftp protocol is found, then a base remote directory and remote mappings must also be found
        if (this.getProtocolType().equalsIgnoreCase("SFTP")) {
            if (ApplicationUtil.isNullOrEmpty(this.getBaseRemoteDirectory())) {
                valid = false;
            }
            if (ApplicationUtil.isEmpty(this.getRemoteDirectoryMappings())) {
                valid = false;
            }
        }

        // Both the base local directory and the local directories must be present
        if (ApplicationUtil.isNullOrEmpty(this.getBaseLocalDirectory())) {
            valid = false;
        }
        if (ApplicationUtil.isEmpty(this.getLocalDirectoryMappings())) {
            valid = false;
        }

        // If the port is set, it must be numeric
        if (!ApplicationUtil.isNullOrEmpty(this.getHostPort())) {
            try {
                Integer.parseInt(this.getHostPort());
            } catch (NumberFormatException e) {
                valid = false;
            }
        }

        // If the maximum archived file count is set, it must be numeric
        if (!ApplicationUtil.isNullOrEmpty(this.getMaxArchivedFiles())) {
            // A value is parsed only when the other limit is blank. So "10" with no age passes,
            // while "10" together with "30" fails without parsing.
            if (!ApplicationUtil.isNullOrEmpty(this.getMaxAgeArchivedInDays())) {
                // setting maxArchivedFiles and maxAge files is forbidden
                valid = false;
            } else {
                try {
                    Integer.parseInt(this.getMaxArchivedFiles());
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
        }

        // If the maximum archived age is set, it must be numeric
        if (!ApplicationUtil.isNullOrEmpty(this.getMaxAgeArchivedInDays())) {
            if (!ApplicationUtil.isNullOrEmpty(this.getMaxArchivedFiles())) {
                // setting maxArchivedFiles and maxAge files is forbidden
                valid = false;
            } else {
                try {
                    Integer.parseInt(this.getMaxAgeArchivedInDays());
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
        }

        // The protocol must be valid
        if (!this.getProtocolType().equalsIgnoreCase("FTP") && !this.getProtocolType().equalsIgnoreCase("SFTP")) {
            // Only FTP and SFTP pass, compared ignoring case after trimming. The SFTP-only
            // directory rules above apply to just one of these two.
            valid = false;
        }

        return valid;

    }

    /**
     * Determine if the given remote directory already exists in the directory mappings
     *
     * @param dir String
     * @return boolean
     */
    public boolean containsRemoteDirectory(String dir) {
        boolean result = false;

        if (!ApplicationUtil.isNullOrEmpty(dir) && !ApplicationUtil.isEmpty(this.getRemoteDirectoryMappings())) {
            String test = dir.trim();
            // Matches against mapping values, not keys. The argument is trimmed, but stored values
            // are compared exactly as they were put, with case-sensitive equality.
            Collection<Object> remoteDirs = this.getRemoteDirectoryMappings().values();
            result = remoteDirs.contains(test);
        }

        return result;
    }

    /**
     * Determine if the given local directory already exists in the directory mappings
     *
     * @param dir String
     * @return boolean
     */
    public boolean containsLocalDirectory(String dir) {
        boolean result = false;

        if (!ApplicationUtil.isNullOrEmpty(dir) && !ApplicationUtil.isEmpty(this.getLocalDirectoryMappings())) {
            String test = dir.trim();
            Collection<Object> localDirs = this.getLocalDirectoryMappings().values();
            result = localDirs.contains(test);
        }

        return result;
    }

    /**
     * Add a new key and value to the internal remoteDirectoryMappings
     *
     * @param key new key
     * @param value new value
     */
    public void addRemoteDirectoryMapping(String key, String value) {
        // A pair is dropped without notice when ApplicationUtil.isNullOrEmpty holds for either
        // side. This is why null entries in the constructor arrays add nothing.
        if (!ApplicationUtil.isNullOrEmpty(key) && !ApplicationUtil.isNullOrEmpty(value)) {
            this.remoteDirectoryMappings.put(key, value);
        }
    }

    /**
     * Get the remote directory using the given key
     *
     * @param key string
     * @return string
     */
    public String getRemoteDirectory(String key) {
        String value = "";
        // A missing key gives "" rather than null. The cast relies on the stored values being
        // Strings, as the add methods put them.
        if (null != this.remoteDirectoryMappings.get(key)) {
            value = (String) this.remoteDirectoryMappings.get(key);
        }
        return value;
    }

    /**
     * Add a new key and value to the internal localDirectoryMappings
     *
     * @param key new key
     * @param value new value
     */
    public void addLocalDirectoryMapping(String key, String value) {
        if (!ApplicationUtil.isNullOrEmpty(key) && !ApplicationUtil.isNullOrEmpty(value)) {
            this.localDirectoryMappings.put(key, value);
        }
    }

    /**
     * Get the local directory using the given key
     *
     * @param key string
     * @return string
     */
    public String getLocalDirectory(String key) {
        String value = "";
        if (null != this.localDirectoryMappings.get(key)) {
            value = (String) this.localDirectoryMappings.get(key);
        }
        return value;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ExplorableModel [connectorId=");
        builder.append(this.connectorId);
        builder.append(", hostname=");
        builder.append(this.hostname);
        builder.append(", hostPort=");
        builder.append(this.hostPort);
        builder.append(", username=");
        builder.append(this.username);
        builder.append(", password=");
        // Shows only whether a password is set, never its value.
        builder.append(null != this.password ? "(Value not printed)" : "null");
        builder.append(", protocolType=");
        builder.append(this.protocolType);
        builder.append(", secured=");
        builder.append(this.secured);
        builder.append(", baseRemoteDirectory=");
        builder.append(this.baseRemoteDirectory);
        builder.append(", baseLocalDirectory=");
        builder.append(this.baseLocalDirectory);
        builder.append(", remoteDirectoryMappings=");
        builder.append(this.remoteDirectoryMappings.toString());
        builder.append(", localDirectoryMappings=");
        builder.append(this.localDirectoryMappings.toString());
        builder.append(", maxArchivedFiles=");
        builder.append(this.maxArchivedFiles);
        builder.append(", maxAgeArchivedInDays=");
        builder.append(this.maxAgeArchivedInDays);
        builder.append("]");
        return builder.toString();
    }

    public List<String> getRemoteFilePaths() {
        // Returns the held list itself, so changes made by callers alter this model.
        return remoteFilePaths;
    }

    public void setRemoteFilePaths(List<String> remoteFilePaths) {
        this.remoteFilePaths = remoteFilePaths;
    }

    public CustomProperties getRemoteDirectoryMappings() {
        return remoteDirectoryMappings;
    }

    public void setRemoteDirectoryMappings(CustomProperties remoteDirectoryMappings) {
        this.remoteDirectoryMappings = remoteDirectoryMappings;
    }

    public CustomProperties getLocalDirectoryMappings() {
        return localDirectoryMappings;
    }

    public void setLocalDirectoryMappings(CustomProperties localDirectoryMappings) {
        this.localDirectoryMappings = localDirectoryMappings;
    }

}
