/*
 * Static JDBC helpers: load a driver class by name, close a result set, statement and connection,
 * turn SQL exception and warning chains into log text, roll back any number of connections, and
 * copy the IBM i database job log of a Toolbox connection into a caller's logger. The only shared
 * state is one static logger, and every method records entering and exiting on it. The close and
 * rollback methods catch and log their own SQL failures rather than throwing them. getJobLog
 * checks the driver name first, and only then does getAS400JobLog cast the connection to the
 * Toolbox classes.
 */
package gov.ralritia.isu.gtv.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDatabaseMetaData;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.QueuedMessage;

import gov.ralritia.isu.gtv.exception.InvalidDriverException;
import gov.ralritia.isu.gtv.managers.LoggingMgr;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBUtil implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.util.DBUtil";
	/**
	 * Logger named after the class-name constant; all methods trace through it, while the job log
	 * text itself goes to the caller's logger.
	 */
	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * Private constructor so the all-static helper is never instantiated.
	 */
	private DBUtil() {
		super();
	}

	/**
	 * Initialize database driver
	 * 
	 * @param databaseDriver
	 */
	public static void initDatabaseDriver(String databaseDriver) throws InvalidDriverException{
		myLogger.entering(MY_CLASS_NAME, "initDatabaseDriver");
		myLogger.config("Registering DB Driver using driver class " + databaseDriver);
		try {
			// Loading the class runs its static initializer, which is where JDBC drivers register
			// with DriverManager; any failure to load, instantiate or access it lands in the
			// catch.
			Class.forName(databaseDriver).newInstance();
		} catch (Exception e) {
			LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.CONFIG);
			myLogger.log(Level.SEVERE, "Unable to register the JDBC Driver. Make sure the classpath is correct. Driver class name " + databaseDriver, e);
			// The original exception is kept as the cause, so callers handle one checked type
			// whatever went wrong.
			throw new InvalidDriverException(e.getMessage(), e);
		}
		myLogger.exiting(MY_CLASS_NAME, "initDatabaseDriver");
	}

	/**
	 * Closes the result set, statement and database connection.
	 * 
	 * @param conn
	 * @param pstmt
	 * @param rs
	 */
	public static void destroyObjects(Connection conn, PreparedStatement pstmt, ResultSet rs) {
		// Closes in the order result set, statement, connection, each in its own try, so a failure
		// on one is logged and the rest are still closed; null arguments are skipped.
		myLogger.entering(MY_CLASS_NAME, "destroyObjects", new Object[] { conn, pstmt, rs });
		try {
			if (rs != null) {
				// logableWarnings returns null for an empty chain, so warnings are checked first
				// to avoid logging the text "null".
				if (rs.getWarnings() != null)
					myLogger.info(logWarningsFromResultSet(rs));
				rs.close();
			}
		} catch (SQLException e) {
			myLogger.log(Level.SEVERE, "Exception - Destroy ResultSet - Message is: " + e.getMessage() + DBUtil.logSQLException(e), e);
		}
		try {
			if (pstmt != null) {
				if (pstmt.getWarnings() != null)
					myLogger.info(logWarningsFromStatement(pstmt));
				pstmt.close();
			}
		} catch (SQLException e) {
			myLogger.log(Level.SEVERE, "Exception - Destroy Statement - Message is: " + e.getMessage() + DBUtil.logSQLException(e), e);
		}
		try {
			if (conn != null) {
				// Under JDBC, turning auto-commit on during a transaction commits the pending
				// work, so uncommitted changes are committed, not left open, before the connection
				// is closed.
				if (!conn.getAutoCommit()) {
					conn.setAutoCommit(true);
				}
				conn.close();
			}
		} catch (SQLException e) {
			myLogger.log(Level.SEVERE, "Exception - Destroy Connection - Message is: " + e.getMessage() + DBUtil.logSQLException(e), e);
		}
		myLogger.exiting(MY_CLASS_NAME, "destroyObjects");
	}

	/**
	 * Builds a loggable description of an SQL exception chain.
	 * 
	 * @param e
	 * @return the description of the exception chain
	 */
	public static String logSQLException(SQLException e) {
		myLogger.entering(MY_CLASS_NAME, "logSQLException", e);
		// Walks two chains: the outer loop follows getNextException, and the inner loop follows
		// getCause of each one. Example: two chained exceptions, each with one cause, give the
		// header plus two blocks of four lines and one Cause line each.
		SQLException nextException = e;
		StringBuffer sb = new StringBuffer();
		sb.append(ApplicationConstants.NEW_LINE + "---SQLExceptions---" + ApplicationConstants.NEW_LINE);
		while (nextException != null) {
			if (nextException instanceof SQLException) {
				sb.append(nextException.toString() + ApplicationConstants.NEW_LINE);
				sb.append("SQLState: " + nextException.getSQLState() + ApplicationConstants.NEW_LINE);
				sb.append("Error Code: " + nextException.getErrorCode() + ApplicationConstants.NEW_LINE);
				sb.append("Message: " + nextException.getMessage() + ApplicationConstants.NEW_LINE);
				Throwable t = nextException.getCause();
				while (t != null) {
					sb.append("Cause: " + t + ApplicationConstants.NEW_LINE);
					t = t.getCause();
				}
				nextException = nextException.getNextException();
			} // endif
		} // endwhile
		myLogger.exiting(MY_CLASS_NAME, "logSQLException", sb.toString());
		return sb.toString();
	}

	/**
	 * Gather warnings from a result set into a loggable string.
	 * 
	 * @param rs
	 * @throws SQLException
	 */
	@SuppressWarnings("static-access")
	public static String logWarningsFromResultSet(ResultSet rs) throws SQLException {
		myLogger.entering(MY_CLASS_NAME, "logWarningsFromResultSet", rs);
		if (rs == null) {
			myLogger.exiting(MY_CLASS_NAME, "logWarningsFromResultSet");
			return "Error from DBConnection.logWarningsFromResultSet(): ResultSet is null.";
		}
		myLogger.exiting(MY_CLASS_NAME, "logWarningsFromResultSet");
		// A SQLException from getWarnings, for example on a closed result set, propagates to the
		// caller.
		return DBUtil.logableWarnings(rs.getWarnings());
	}

	/**
	 * Gather warnings from a Statement into a loggable string.
	 * 
	 * @param pstmt
	 * @throws SQLException
	 */
	@SuppressWarnings("static-access")
	public static String logWarningsFromStatement(PreparedStatement pstmt) throws SQLException {
		myLogger.entering(MY_CLASS_NAME, "logWarningsFromStatement", pstmt);
		if (pstmt == null) {
			myLogger.exiting(MY_CLASS_NAME, "logWarningsFromStatement");
			return "Error from DBConnection.logWarningsFromStatement(): PreparedStatement is null.";
		}
		myLogger.exiting(MY_CLASS_NAME, "logWarningsFromStatement");
		return DBUtil.logableWarnings(pstmt.getWarnings());
	}

	/**
	 * Builds a loggable description of an SQL warning chain.
	 * 
	 * @param warning
	 * @return the description, or null if there is no warning
	 */
	public static String logableWarnings(SQLWarning warning) {
		myLogger.entering(MY_CLASS_NAME, "logableWarnings", warning);
		// Null input returns null, not an empty string, so callers must test the result before
		// logging it.
		if (warning != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(ApplicationConstants.NEW_LINE + "---Warning---" + ApplicationConstants.NEW_LINE);
			while (warning != null) {
				sb.append("Message: " + warning.getMessage() + ApplicationConstants.NEW_LINE);
				sb.append("SQLState: " + warning.getSQLState() + ApplicationConstants.NEW_LINE);
				sb.append("Vendor error code: " + warning.getErrorCode() + ApplicationConstants.NEW_LINE);
				// Each warning adds three lines; the loop follows getNextWarning until the chain
				// ends.
				warning = warning.getNextWarning();
			} // endwhile
			myLogger.exiting(MY_CLASS_NAME, "logableWarnings", sb.toString());
			return sb.toString();
		}
		myLogger.exiting(MY_CLASS_NAME, "logableWarnings");
		return null;
	}

	/**
	 * Prints SQL Exceptions
	 * 
	 * @param e
	 */
	public static void printSQLException(SQLException e) {
		myLogger.entering(MY_CLASS_NAME, "printSQLException", e);
		// Same traversal as logSQLException, but each piece becomes its own SEVERE record, and the
		// first record carries the exception so its stack trace is logged.
		SQLException nextException = e;
		while (nextException != null) {
			if (nextException instanceof SQLException) {
				myLogger.log(Level.SEVERE, "Stack Trace: " + nextException.getMessage(), nextException);
				myLogger.severe("SQLState: " + nextException.getSQLState());
				myLogger.severe("Error Code: " + nextException.getErrorCode());
				myLogger.severe("Message: " + nextException.getMessage());
				Throwable t = nextException.getCause();
				while (t != null) {
					myLogger.log(Level.SEVERE, "Cause: " + t, t);
					t = t.getCause();
				}
				nextException = nextException.getNextException();
			} // endif
		} // endwhile
		myLogger.exiting(MY_CLASS_NAME, "printSQLException");
	}

	/**
	 * Rolls back db transactions.
	 * 
	 * @param connections
	 */
	public static void rollbackTransactions(Connection... connections) {
		myLogger.entering(MY_CLASS_NAME, "rollbackTransactions", connections);
		// Only an explicit null array reaches this branch; calling with no arguments gives an
		// empty array and the loop does nothing.
		if (connections == null) {
			myLogger.warning("Connections parameter \"connections\" passed into this method is null, therefore no transactions if they existed were able to be rolled back.");
		} else {
			// Each connection is rolled back on its own; a failure is logged with the whole array
			// and the loop moves on to the next one.
			for (int i = 0, j = connections.length; i < j; i++) {
				if (connections[i] != null) {
					try {

						connections[i].rollback();

						myLogger.info("Successfully rolled back database transactions!");

					} catch (SQLException e) {
						myLogger.log(Level.SEVERE,

						"SQLException occurred while trying to rollback connections.  Error message is: " + e.getMessage() + ";  Values of interest are:  connections=" + Arrays.toString(connections), e);
					} catch (Exception e) {
						myLogger.log(Level.SEVERE, "Exception occurred while trying to rollback connections.  Error message is: " + e.getMessage() + ";  Values of interest are:  connections=" + Arrays.toString(connections), e);
					}
				} else {
					myLogger.log(Level.SEVERE, "Connection is null cannot rollback transaction.");
				}
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "rollbackTransactions");
	}

	/**
	 * Logs job information for AS400 connections / databases.
	 * 
	 * @param callingClassLogger
	 * @param conn
	 */
	public static void getJobLog(Logger callingClassLogger, Connection conn) {
		myLogger.entering(MY_CLASS_NAME, "getJobLog");
		try {
			// Guarded here because the metadata lookup below needs a live connection.
			if (conn == null) {
				myLogger.warning("Cannot retrieve the AS400 job log due to the connection being null!");
				return;
			}
			String driverClassName = conn.getMetaData().getDriverName();
			if (driverClassName != null) {
				// Only drivers whose name contains the Toolbox text go on; other drivers are
				// skipped without a message, and the casts in getAS400JobLog rely on this check.
				if (driverClassName.contains("AS/400 Toolbox for Java JDBC Driver")) {
					myLogger.info("Retrieving the AS400 database job log for database driver class name " + driverClassName);
					getAS400JobLog(callingClassLogger, conn);
				}
			} else {
				myLogger.severe("Database driver class name is null. Unable to retrieve a database job log.");
			}

		} catch (SQLException e) {
			// Metadata failures are logged, not thrown, so callers of getJobLog never receive an
			// exception from it.
			myLogger.log(Level.SEVERE, "Unable to retrieve the database driver class name for the connection parameter. Message is: " + e.getMessage(), e);
		}
		myLogger.exiting(MY_CLASS_NAME, "getJobLog");
	}

	/**
	 * Logs the AS400 Job log for DB2 Toolbox Driver
	 * 
	 * @param callingClassLogger
	 *            Logger instance of the calling class.
	 * @param con
	 *            JDBC DB2 Database Connection.
	 */
	private static void getAS400JobLog(Logger callingClassLogger, Connection con) {
		myLogger.entering(MY_CLASS_NAME, "Entering getAS400JobLog(...) method.");
		if (con != null) {
			try {
				myLogger.finer("Attempting to retrieve the Job Log from the as400 system to retrieve verbose logging of why this query failed.");
				// These casts assume Toolbox classes; a ClassCastException falls to the broad
				// catch below.
				AS400JDBCDatabaseMetaData meta = (AS400JDBCDatabaseMetaData) con.getMetaData();
				AS400JDBCConnection as400con = (AS400JDBCConnection) meta.getConnection();
				AS400 system = as400con.getSystem();
				// Only the first database job returned is examined, and its number must appear
				// inside this connection's server job identifier; otherwise the method logs that
				// the job log could not be retrieved.
				Job[] jobs = system.getJobs(AS400.DATABASE);
				String jobIdentity = as400con.getServerJobIdentifier();
				myLogger.finer("Job Identity: " + jobIdentity);
				if (jobs != null && jobIdentity.contains(jobs[0].getNumber())) {
					myLogger.finer("Job Number: " + jobs[0].getNumber());
					// Get the job log of the job
					JobLog jobLog = jobs[0].getJobLog();
					// Get all the messages in the job log
					QueuedMessage[] messages = jobLog.getMessages(-1, 0);
					// An empty job log writes nothing to the caller's logger.
					if (messages != null && messages.length > 0) {
						int i = 0;
						StringBuffer queuedMessages = new StringBuffer();
						queuedMessages.append("AS400 JOB LOG START").append(ApplicationConstants.NEW_LINE).append("****************************************************************************************************************").append(ApplicationConstants.NEW_LINE);
						for (QueuedMessage message : messages) {
							// The first message is written unconditionally as an opening line; if
							// its severity is above zero, it appears a second time with the ERROR
							// prefix.
							if (i == 0) {
								queuedMessages.append(message.getText()).append(ApplicationConstants.NEW_LINE);
							}
							// print only messages having severity greater than 0
							if (message.getSeverity() > 0) {
								// Each message with severity above zero is written with its help
								// text as the cause or recovery note, followed by a blank line.
								queuedMessages.append("ERROR: ").append(message.getText()).append(ApplicationConstants.NEW_LINE).append("\t CAUSE/POSSIBLE RECOVERY: ").append(message.getHelp())
										.append(ApplicationConstants.NEW_LINE).append(ApplicationConstants.NEW_LINE);
							}
							i++;
						}
						queuedMessages.append("****************************************************************************************************************").append(ApplicationConstants.NEW_LINE)
								.append("AS400 JOB LOG END");
						// The whole block goes out as one SEVERE record on the caller's logger, so
						// it appears in the caller's log rather than in DBUtil's.
						callingClassLogger.severe(queuedMessages.toString());
					}

				} else {
					myLogger.severe("Could not retrieve the AS400 Job Log");
				}
			} catch (Exception ex) {
				// Every failure here, including the casts and the host calls, is reduced to one
				// severe message and not rethrown.
				myLogger.severe("Error while trying to retrieve the Job Log from the AS400 " + "ex.getMessage() = " + ex.getMessage());
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "Exiting getAS400JobLog(...) method.");
	}
}
