package gov.ralritia.isu.gtv.database;

import gov.ralritia.isu.gtv.core.ifc.IMultiDBConnectivity;
import gov.ralritia.isu.gtv.exception.ConnectionException;
import gov.ralritia.isu.gtv.managers.LoggingMgr;
import gov.ralritia.isu.gtv.managers.PropertiesMgr;
import gov.ralritia.isu.gtv.model.DBConnectionModel;
import gov.ralritia.isu.gtv.util.ApplicationUtil;
import gov.ralritia.isu.gtv.util.DBUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class does what class <code>DBConnection</code> does, with the added ability to utilize multiple
 * database connections. Using this class allows you to configure one or more database connections.
 * Any database property configurations MUST be prefixed in the properties files with an identifier
 * for each set of configuration properties.
 * <p>
 * Never use both <code>DBConnection</code> and <code>MultiDBConnection</code> in your application.
 * </p>
 */
public class MultiDBConnection extends TrueDBConnection {
    /**
     * Default generated serialVersionUID for this serializable class.
     */
    private static final long serialVersionUID = 1L;

    /** Constant that has the name of this class. Used for logging and exception messages. */
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.database.MultiDBConnection";

    /** A reference to the Logger for this class. */
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

    private static MultiDBConnection mdbConnection;

    /**
     * Map of multiple database connection configurations. The map key is the connection ID/identifier,
     * which is the prefix of the database properties in the properties files.
     */
    private static DBConnectionMap dbConnections;

    /**
     * Default private constructor that supports the lazy loading implementation of the singleton
     * pattern.
     * 
     * @throws ConnectionException
     *             A runtime exception that occurs when database properties are invalid and things
     *             related to that.
     */
    private MultiDBConnection() throws ConnectionException {
        myLogger.entering(MY_CLASS_NAME, "DBConnection");

        dbConnections = new DBConnectionMap();

        Properties properties = PropertiesMgr
                .getAlikeProperties('.' + IMultiDBConnectivity.MULTI_DB_KEYS[1]);

        if (properties.isEmpty()) {
            throw new ConnectionException("Database configurations "
                    + "are not found for the multiple database connections tool.");
        }

        // the connection ID is the part of each property key before the first '.'
        Enumeration<Object> enumer = properties.keys();
        while (enumer.hasMoreElements()) {
            String key = (String) enumer.nextElement();
            key = key.substring(0, key.indexOf("."));
            dbConnections.add(key);
        }

        myLogger.exiting(MY_CLASS_NAME, "DBConnection");
    }

    /**
     * This method provides the globally available practical singleton instance of this class.
     * 
     * @return mdbConnection
     */
    public static synchronized MultiDBConnection getInstance() {
        myLogger.entering(MY_CLASS_NAME, "getInstance");

        if (mdbConnection == null) {
            try {
                mdbConnection = new MultiDBConnection();
            } catch (ConnectionException e) {
                myLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }

        myLogger.exiting(MY_CLASS_NAME, "getInstance", mdbConnection);
        return mdbConnection;
    }

    /**
     * Use this method to get a database connection for a registered database connection configuration.
     * The configuration is looked up in the map by its connection ID.
     * 
     * @param connectionId
     *            A connection identifier/ID string to identify and retrieve the right database
     *            connection configuration.
     * @return Connection the database connection
     * @throws SQLException
     *             This method can throw a SQLException.
     */
    public static Connection getConnection(final String connectionId) throws SQLException {
        myLogger.entering(MY_CLASS_NAME, "getConnection", new Object[] { connectionId });

        if (ApplicationUtil.isNullOrEmpty(connectionId)) {
            throw new SQLException("The connectionId is null or empty. No database connection model exists with that ID.");
        }

        if (null == dbConnections) {
            throw new SQLException("No database connections have been configured for the multiple database connection tool.");
        } else {
            if (dbConnections.isEmpty()) {
                throw new SQLException("No database connections have been configured for the multiple database connection tool.");
            }
        }

        DBConnectionModel model = dbConnections.get(connectionId);
        if (null == model) {
            throw new SQLException(
                    "A database connection configuration does not exist with the connection ID " + connectionId);
        }

        Connection conn = null;

        try {
            conn = TrueDBConnection.getConnection(model.getDatabaseUrl(), model.getDatabaseUserId(), model.getDatabasePassword());
        } catch (Exception e) {
            LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.CONFIG);
            myLogger.log(Level.SEVERE,
                    "Exception while attempting to get a connection to the "
                            + "database using database connection model=" + model,
                    e);
            throw new SQLException(e.getMessage(), e);
        }

        if (conn != null) {
            myLogger.info("Connection warnings=" + DBUtil.logableWarnings(conn.getWarnings()));
        }

        myLogger.exiting(MY_CLASS_NAME, "getConnection", conn);
        return conn;
    }

    /**
     * Map of database connection assets.
     */
    private class DBConnectionMap extends HashMap<String, DBConnectionModel> {
        /** Generated serial version id */
        private static final long serialVersionUID = 1L;

        /**
         * Add a key which may be a many-to-one as many DB connection properties point to one same db
         * connection id key.
         * 
         * @param key
         *            The key to add to the map.
         */
        public void add(final String key) {
            Properties properties = PropertiesMgr.getAlikeProperties(key);

            if (properties.isEmpty()) {
                myLogger.severe("No connection properties configured for the connection ID " + key);
            }

            DBConnectionModel model = new DBConnectionModel();
            model.setConnectionId(key);
            for (int i = 1; i < IMultiDBConnectivity.MULTI_DB_KEYS.length; i++) {
                switch (i) {
                case 1:
                    model.setDatabaseDriver(properties.getProperty(key + '.' + IMultiDBConnectivity.MULTI_DB_KEYS[1]));
                    break;
                case 2:
                    model.setDatabaseUrl(properties.getProperty(key + '.' + IMultiDBConnectivity.MULTI_DB_KEYS[2]));
                    break;
                case 3:
                    model.setDatabasePassword(properties.getProperty(key + '.' + IMultiDBConnectivity.MULTI_DB_KEYS[3]));
                    break;
                case 4:
                    model.setDatabaseUserId(properties.getProperty(key + '.' + IMultiDBConnectivity.MULTI_DB_KEYS[4]));
                    break;
                default:
                    break;
                }
            }

            if (model.isValid()) {
                put(key, model);
            } else {
                myLogger.severe("Configured database connection for connection ID " + key + " is not valid. Unable to add invalid connections to the map for use. " + "Check the configuration in the implementation of the IMultiDBConnectivity class. " + "DBConnectionModel values are: " + model);
            }
        }
    }
}
