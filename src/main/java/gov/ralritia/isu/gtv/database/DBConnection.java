package gov.ralritia.isu.gtv.database;

import gov.ralritia.isu.gtv.exception.ConnectionException;
import gov.ralritia.isu.gtv.managers.LoggingMgr;
import gov.ralritia.isu.gtv.managers.PropertiesMgr;
import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.model.DBConnectionModel;
import gov.ralritia.isu.gtv.util.DBUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Use this class alone when there will only be one database to connect to. Set the database url, user id
 * and password properties in your properties files. This class bases itself off of those properties and a
 * single database connection.
 * <br><br>
 * Do not combine usage of the DBConnection class and the MultiDBConnection class in your
 * implementation.
 * <br><br>
 * If you will have more than one possible database to connect to, use the
 * <code>MultiDBConnection</code> class, which keeps its database connection configurations in a Map.
 * This class is not based on a Map.
 */
public class DBConnection extends TrueDBConnection {
    /**
     * Default generated serialVersionUID for this serializable class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constant that has the name of this class. Used for logging and exception messages.
     */
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.database.DBConnection";

    /**
     * A reference to the Logger for this class.
     */
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

    /**
     * The DBConnectionModel that holds the database url, user id and password of the single database
     * connection.
     */
    private static DBConnectionModel model;

    /**
     * Globally available practical singleton instance variable to theOnly connection.
     */
    private static DBConnection dbConnection;

    /**
     * Default private constructor that supports the lazy loading singleton pattern set up in this class.
     * 
     * @throws ConnectionException
     *             A runtime exception that occurs when database properties are invalid and things
     *             related to that.
     */
    private DBConnection() throws ConnectionException {
        myLogger.entering(MY_CLASS_NAME, "DBConnection");

        CustomProperties properties = PropertiesMgr.getProperties();

        model = new DBConnectionModel();
        model.setConnectionId("single");

        model.setDatabaseUrl(properties.getProperty("database.url"));
        myLogger.finer("Database url: " + model.getDatabaseUrl());

        model.setDatabasePassword(properties.getProperty("database.password"));
        myLogger.finer("Database Password: "
                + (null != model.getDatabasePassword() ? "(value not printed)" : "null"));

        model.setDatabaseUserId(properties.getProperty("database.userid"));
        myLogger.finer("Database User Id: " + model.getDatabaseUserId());

        if (!model.isValid()) {
            throw new ConnectionException("Database configuration is "
                    + "invalid. One or more variables do not have a value " + "in the properties files.");
        }

        myLogger.exiting(MY_CLASS_NAME, "DBConnection");
    }

    /**
     * This method provides the globally available practical singleton instance of this class.
     * 
     * @return dbConnection
     */
    public static synchronized DBConnection getInstance() {
        myLogger.entering(MY_CLASS_NAME, "getInstance");

        if (dbConnection == null) {
            try {
                dbConnection = new DBConnection();
            } catch (ConnectionException e) {
                myLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }

        myLogger.exiting(MY_CLASS_NAME, "getInstance", dbConnection);
        return dbConnection;
    }

    /**
     * Use to create a database connection using the single configured database connection model.
     * 
     * @return Connection A single/one connection
     * @throws SQLException
     *             This method can throw a SQLException.
     */
    public static Connection getConnection() throws SQLException {
        myLogger.entering(MY_CLASS_NAME, "getConnection");
        Connection conn = null;

        try {
            conn = TrueDBConnection.getConnection(model.getDatabaseUrl(), model.getDatabaseUserId(),
                    model.getDatabasePassword());
        } catch (Exception e) {
            LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.CONFIG);
            myLogger.log(Level.SEVERE, "Exception while attempting to get a connection to the "
                    + "database using database connection model=" + model, e);
            throw new SQLException(e.getMessage(), e);
        }

        if (conn != null) {
            myLogger.info("Connection warnings=" + DBUtil.logableWarnings(conn.getWarnings()));
        }

        myLogger.exiting(MY_CLASS_NAME, "getConnection", conn);
        return conn;
    }
}
