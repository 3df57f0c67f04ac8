package gov.ralritia.isu.gtv.database;

import gov.ralritia.isu.gtv.managers.LoggingMgr;
import gov.ralritia.isu.gtv.util.ApplicationUtil;
import gov.ralritia.isu.gtv.util.DBUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Base class that creates database connections and delegates database helper calls to DBUtil. */
public class TrueDBConnection implements Serializable {
    /**
     * Default generated serialVersionUID for this serializable class.
     */
    private static final long serialVersionUID = 1L;

    /** Constant that has the name of this class. Used for logging and exception messages. */
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.database.TrueDBConnection";

    /** A reference to the Logger for this class. */
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

    /**
     * Use to create a database connection with the given url, user id and password.
     * 
     * @param url The database URL
     * @param userId The database UserId
     * @param password The database Password
     * @return Connection
     * @throws SQLException This method can throw a SQLException.
     */
    public static Connection getConnection(final String url,
            final String userId,
            final String password)
            throws SQLException {
        myLogger.entering(MY_CLASS_NAME, "getConnection", new Object[] {url, userId, "(Value not printed)"});
        Connection conn = null;

        try {
            conn = DriverManager.getConnection(url, userId, password);
        } catch (Exception e) {
            LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.CONFIG);
            myLogger.log(Level.SEVERE, "Exception while attempting to get a connection to the " + "database using database url=" + ApplicationUtil.isNull(url) + ", user id=" + ApplicationUtil.isNull(userId) + ", password=(Value not printed)" , e);
            throw new SQLException(e.getMessage(), e);
        }

        if (conn != null) {
            myLogger.info("Connection warnings=" + DBUtil.logableWarnings(conn.getWarnings()));
        }

        myLogger.exiting(MY_CLASS_NAME, "getConnection", conn);
        return conn;
    }

    /**
     * Closes up database objects that were used up in preparing queries to run and in running queries.
     * 
     * @param conn
     *            The Connection object.
     * @param pstmt
     *            The PreparedStatement object
     * @param rs
     *            The ResultSet object
     */
    public void destroyObjects(final Connection conn,
            final PreparedStatement pstmt,
            final ResultSet rs) {
        myLogger.entering(MY_CLASS_NAME, "destroyObjects", new Object[] { conn, pstmt, rs });
        DBUtil.destroyObjects(conn, pstmt, rs);
        myLogger.exiting(MY_CLASS_NAME, "destroyObjects");
    }

    /**
     * Prints out SQLException messages or writes them to the logger.
     * 
     * @param e the SQLException to iterate and parse through.
     * @return String The output containing all the SQlExceptions found.
     */
    public String logSQLException(final SQLException e) {
        myLogger.entering(MY_CLASS_NAME, "logSQLException", e);
        String s = DBUtil.logSQLException(e);
        myLogger.exiting(MY_CLASS_NAME, "logSQLException", s);
        return s;
    }

    /**
     * Prints out database warnings messages from the ResultSet or writes them to the logger.
     * 
     * @param rs
     *            The resultset to iterate through findings warnings.
     * @return String The String constructed with the warning information for use in reporting, e.g.
     * @throws SQLException
     *             This method can throw a SQLException.
     */
    public String logWarningsFromResultSet(final ResultSet rs) throws SQLException {
        myLogger.entering(MY_CLASS_NAME, "logWarningsFromResultSet", rs);
        String s = DBUtil.logWarningsFromResultSet(rs);
        myLogger.exiting(MY_CLASS_NAME, "logWarningsFromResultSet");
        return s;
    }

    /**
     * Prints out database warnings messages from the PreparedStatement or writes them to the logger.
     * 
     * @param pstmt
     *            The PreparedStatement that may contain warnings in the database.
     * @return String The String constructed with the warning information for use in reporting, e.g.
     * @throws SQLException
     *             This method can throw a SQLException.
     */
    public String logWarningsFromStatement(final PreparedStatement pstmt) throws SQLException {
        myLogger.entering(MY_CLASS_NAME, "logWarningsFromStatement", pstmt);
        String s = DBUtil.logWarningsFromStatement(pstmt);
        myLogger.exiting(MY_CLASS_NAME, "logWarningsFromStatement");
        return s;
    }

    /**
     * Print warnings from SQL.
     * 
     * @param warning The SQLWarning
     * @return String The String constructed with the warning information for use in reporting, e.g.
     */
    public String logableWarnings(final SQLWarning warning) {
        myLogger.entering(MY_CLASS_NAME, "logableWarnings", warning);
        String s = DBUtil.logableWarnings(warning);
        myLogger.exiting(MY_CLASS_NAME, "logableWarnings");
        return s;
    }

    /**
     * Prints out SQLException messages or writes them to the logger.
     * 
     * @param e the SQLException to iterate and parse through.
     */
    public static void printSQLException(final SQLException e) {
        myLogger.entering(MY_CLASS_NAME, "printSQLException", e);
        DBUtil.printSQLException(e);
        myLogger.exiting(MY_CLASS_NAME, "printSQLException");
    }

    /**
     * Use to attempt to get some specific database server log output if there is a database api that
     * supports it.
     * 
     * @param callingClassLogger The Logger for the class or object calling this method.
     * @param conn The Connection object.
     */
    public static void getJobLog(final Logger callingClassLogger, final Connection conn) {
        myLogger.entering(MY_CLASS_NAME, "getJobLog");
        DBUtil.getJobLog(callingClassLogger, conn);
        myLogger.exiting(MY_CLASS_NAME, "getJobLog");
    }
}
