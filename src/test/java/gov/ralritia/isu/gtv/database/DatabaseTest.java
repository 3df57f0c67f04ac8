/*
 * Drives the single and multi-database connection classes against in-memory H2 databases that an
 * application subclass configures through its interfaces. The one-time setup writes a partial db3
 * entry into application.properties before the application is built, then obtains both connection
 * singletons. The tests check four things: where each connection points, which connection ids are
 * refused, how DBUtil and TrueDBConnection roll back, close and render SQL warnings and
 * exceptions, and that an unknown driver class is rejected.
 */
package gov.ralritia.isu.gtv.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.ifc.IDBConnectivity;
import gov.ralritia.isu.gtv.core.ifc.IMultiDBConnectivity;
import gov.ralritia.isu.gtv.exception.InvalidDriverException;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.model.DBConnectionModel;
import gov.ralritia.isu.gtv.util.DBUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One database and several, configured through an application's interfaces.
 */
class DatabaseTest {

	/**
	 * Supplies one default database and two named ones. Each URL carries DB_CLOSE_DELAY=-1, so H2
	 * keeps the in-memory database, and any table made in it, after its last connection closes.
	 */
	static class DatabaseApplication extends BaseTestApplication implements IDBConnectivity, IMultiDBConnectivity {
		private static final long serialVersionUID = 1L;

		DatabaseApplication() throws PrepareException {
			super();
		}

		public String getDatabaseDriver() { return "org.h2.Driver"; }
		public String getDatabaseUrl() { return "jdbc:h2:mem:single;DB_CLOSE_DELAY=-1"; }
		public String getDatabasePassword() { return "secret"; }
		public String getDatabaseUserId() { return "sa"; }

		public DBConnectionModel[] getDBConnectionModels() {
			return new DBConnectionModel[] {
					new DBConnectionModel("db1", "org.h2.Driver", "jdbc:h2:mem:one;DB_CLOSE_DELAY=-1", "pw1", "sa"),
					new DBConnectionModel("db2", "org.h2.Driver", "jdbc:h2:mem:two;DB_CLOSE_DELAY=-1", "pw2", "sa") };
		}
	}

	@BeforeAll
	static void runApplication() throws Exception {
		// The partial db3 entry has only a driver and a URL. It must be on disk before the
		// application is built, because the multi-connection test expects db3 to be refused.
		File parent = BaseTestApplication.cleanParentDir();
		// an operator's half-finished entry: no password, no user
		Files.writeString(new File(parent, "application.properties").toPath(),
				"db3.database.driver=org.h2.Driver\ndb3.database.url=jdbc:h2:mem:three\n");
		// The singletons are obtained here, after the application exists, so they are set up
		// before any test asks for a connection.
		new DatabaseApplication();
		DBConnection.getInstance();
		MultiDBConnection.getInstance();
	}

	@Test
	void singleConnectionComesFromTheConfiguredValues() throws Exception {
		try (Connection conn = DBConnection.getConnection(); ResultSet rs = conn.createStatement().executeQuery("SELECT CURRENT_USER")) {
			rs.next();
			// H2 reports the user name in upper case, so the configured sa comes back as SA.
			assertEquals("SA", rs.getString(1));
			assertTrue(conn.getMetaData().getURL().startsWith("jdbc:h2:mem:single"));
		}
	}

	@Test
	void multipleConnectionsByIdAndRefusals() throws Exception {
		try (Connection one = MultiDBConnection.getConnection("db1"); Connection two = MultiDBConnection.getConnection("db2")) {
			assertTrue(one.getMetaData().getURL().startsWith("jdbc:h2:mem:one"));
			assertTrue(two.getMetaData().getURL().startsWith("jdbc:h2:mem:two"));
		}
		// A blank id and an id with no entry are both refused with an SQLException. So is db3,
		// which has no password or user, and its message is the same one an unknown id gets.
		assertThrows(SQLException.class, () -> MultiDBConnection.getConnection(" "));
		assertThrows(SQLException.class, () -> MultiDBConnection.getConnection("nowhere"));
		SQLException e = assertThrows(SQLException.class, () -> MultiDBConnection.getConnection("db3"));
		assertEquals("A database connection configuration does not exist with the connection ID db3", e.getMessage());
	}

	@Test
	void rollbackUndoesAndDestroyObjectsCommitsAndCloses() throws Exception {
		// The setup connection stays in auto-commit, so the table exists for every later
		// connection. At the end it shows what was really committed.
		Connection setup = DBConnection.getConnection();
		setup.createStatement().execute("CREATE TABLE item (id INT)");

		Connection conn = DBConnection.getConnection();
		conn.setAutoCommit(false);
		conn.createStatement().execute("INSERT INTO item VALUES (1)");
		// Rolling back discards the uncommitted row 1. Row 2 is then inserted in the same
		// still-open transaction.
		DBUtil.rollbackTransactions(conn, null);
		conn.createStatement().execute("INSERT INTO item VALUES (2)");
		PreparedStatement pstmt = conn.prepareStatement("SELECT id FROM item");
		ResultSet rs = pstmt.executeQuery();
		// The test expects destroyObjects to close all three objects. Because row 2 is visible
		// afterwards from the other connection, it also expects the pending insert to be committed
		// first.
		new TrueDBConnection().destroyObjects(conn, pstmt, rs);
		assertTrue(conn.isClosed() && pstmt.isClosed() && rs.isClosed());

		try (ResultSet left = setup.createStatement().executeQuery("SELECT id FROM item")) {
			assertTrue(left.next());
			assertEquals(2, left.getInt(1));
			assertTrue(!left.next());
		}
		setup.close();
	}

	@Test
	void warningsAndExceptionChainsAreTurnedIntoText() {
		SQLWarning warning = new SQLWarning("first warning", "01000", 7);
		warning.setNextWarning(new SQLWarning("second warning", "01001", 8));
		// The text must hold the first warning's message and the chained second warning's SQLState
		// and vendor code, so the whole chain is walked. A null warning yields null rather than
		// empty text.
		String text = DBUtil.logableWarnings(warning);
		assertTrue(text.contains("Message: first warning") && text.contains("SQLState: 01001") && text.contains("Vendor error code: 8"), text);
		assertNull(DBUtil.logableWarnings(null));

		SQLException e = new SQLException("outer", "42000", 1, new IllegalStateException("root cause"));
		e.setNextException(new SQLException("next one", "23000", 2));
		// The rendering covers the outer message, the cause, and the exception linked through
		// setNextException.
		text = new TrueDBConnection().logSQLException(e);
		assertTrue(text.contains("Message: outer") && text.contains("Cause: java.lang.IllegalStateException: root cause")
				&& text.contains("SQLState: 23000") && text.contains("Message: next one"), text);
	}

	@Test
	void unknownDriverIsRefusedAndTheJobLogOnlyReadFromAnAs400() throws Exception {
		assertThrows(InvalidDriverException.class, () -> DBUtil.initDatabaseDriver("com.example.NoSuchDriver"));

		// A handler that only collects records shows whether getJobLog writes anything to the
		// caller's logger. On an H2 connection it must write nothing.
		Logger caller = Logger.getLogger("gtv.database.caller");
		List<LogRecord> records = new ArrayList<LogRecord>();
		caller.addHandler(new Handler() {
			public void publish(LogRecord record) { records.add(record); }
			public void flush() { }
			public void close() { }
		});
		try (Connection conn = DBConnection.getConnection()) {
			DBUtil.getJobLog(caller, conn);
		}
		assertTrue(records.isEmpty(), records.toString());
	}
}
