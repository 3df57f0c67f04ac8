/*
 * Builds an application that implements every configuration interface and checks what the managers
 * make of it. The checks cover the merged application.properties file, key lookup by prefix or
 * suffix, logger levels re-read from myLogging.properties, and the window settings file. The setup
 * writes one email.host line before the application is built, so the merge can be seen to keep a
 * value already in the file.
 */
package gov.ralritia.isu.gtv.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.ifc.IDBConnectivity;
import gov.ralritia.isu.gtv.core.ifc.IEmailable;
import gov.ralritia.isu.gtv.core.ifc.IExplorable;
import gov.ralritia.isu.gtv.core.ifc.IMultiDBConnectivity;
import gov.ralritia.isu.gtv.core.ifc.IReplaceable;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.model.DBConnectionModel;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.model.UIPropertySettings;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The managers: the configuration written from the interfaces, the logging levels, and the window settings.
 */
class ManagersTest {

	/**
	 * A static reference keeps this logger alive. java.util.logging holds loggers only weakly, so
	 * without it the level being checked could vanish with a collected logger.
	 */
	private static final Logger SAMPLE = Logger.getLogger("gtv.sample");

	private static File parent;

	static class ConfiguredApplication extends BaseTestApplication
			implements IEmailable, IDBConnectivity, IMultiDBConnectivity, IExplorable, IReplaceable {
		private static final long serialVersionUID = 1L;

		ConfiguredApplication() throws PrepareException {
			super();
		}

		@Override
		protected long getCheckPeriod() {
			// The check period is kept at 1 so the logging file is re-read often enough for the
			// level test, which waits about five seconds at most.
			return 1;
		}

		@Override
		public CustomProperties getAdditionalApplicationProperties() {
			CustomProperties props = new CustomProperties();
			// The third argument is written as a comment line above the key, as the config test
			// checks.
			props.put("batch.size", "50", "records a batch");
			return props;
		}

		@Override
		public CustomProperties getAdditionalLoggingProperties() {
			CustomProperties props = new CustomProperties();
			// This is the level SAMPLE must have when the level test begins.
			props.put("gtv.sample.level", "WARNING");
			return props;
		}

		/**
		 * Null values, as for cc and bcc here, are left out of the written file.
		 */
		public String getEmailBcc() { return null; }
		public String getEmailCc() { return null; }
		public String getEmailFrom() { return "batch@gtv.example"; }
		public String getEmailHost() { return "mailhost.example"; }
		public String getEmailStoreProtocol() { return "pop3"; }
		public String getEmailSubject() { return "Batch"; }
		public String getEmailTo() { return "admin@gtv.example"; }
		public String getEmailTransportProtocol() { return "smtp"; }
		public String getDatabaseDriver() { return "org.h2.Driver"; }
		public String getDatabaseUrl() { return "jdbc:h2:mem:single"; }
		public String getDatabasePassword() { return "secret"; }
		public String getDatabaseUserId() { return "sa"; }
		public String getAdsSharedLocation() { return "/shared/ads"; }
		public String getIsuSharedLocation() { return "/shared/isu"; }
		public boolean isDebugOn() { return true; }

		public DBConnectionModel[] getDBConnectionModels() {
			return new DBConnectionModel[] { new DBConnectionModel("db1", "org.h2.Driver", "jdbc:h2:mem:one", "pw", "sa") };
		}

		public ExplorableModel[] getExplorableModels() {
			// The first connector is filled in through setters, with one named remote directory
			// and one named local directory. Each mapping becomes a key ending in its name, such
			// as ftp1.explore.remote.directories.in.
			ExplorableModel model = new ExplorableModel();
			model.setConnectorId("ftp1");
			model.setHostname("127.0.0.1");
			model.setProtocolType("FTP");
			model.setUsername("user");
			model.setPassword("pw");
			model.setHostPort("2121");
			model.setBaseRemoteDirectory("/");
			model.setBaseLocalDirectory("/tmp/gtv/");
			model.addRemoteDirectoryMapping("in", "incoming");
			model.addLocalDirectoryMapping("out", "outgoing");
			// an id that ends the other's, built with the directory arrays
			ExplorableModel secure = new ExplorableModel("sftp1", "127.0.0.1", "SFTP", "user", "pw", "/", "/tmp/gtv/", new String[] { "secure" },
					new String[] { "outgoing" });
			return new ExplorableModel[] { model, secure };
		}
	}

	@BeforeAll
	static void runApplication() throws Exception {
		parent = BaseTestApplication.cleanParentDir();
		// The file's email.host differs from what getEmailHost returns, and the config test
		// expects the file's value to survive the merge.
		Files.writeString(new File(parent, "application.properties").toPath(), "email.host=127.0.0.1\n");
		new ConfiguredApplication();
	}

	@Test
	void configIsWrittenFromTheInterfacesKeepingFileValuesAndLeavingNullsOut() throws Exception {
		Properties config = new Properties();
		try (FileReader reader = new FileReader(new File(parent, "application.properties"))) {
			config.load(reader);
		}
		assertEquals("127.0.0.1", config.getProperty("email.host"));
		assertEquals("admin@gtv.example", config.getProperty("email.to"));
		assertFalse(config.containsKey("email.cc"));
		assertEquals("jdbc:h2:mem:single", config.getProperty("database.url"));
		assertEquals("jdbc:h2:mem:one", config.getProperty("db1.database.url"));
		assertEquals("org.h2.Driver", config.getProperty("db1.database.driver"));
		assertEquals("2121", config.getProperty("ftp1.explore.host.port"));
		assertEquals("incoming", config.getProperty("ftp1.explore.remote.directories.in"));
		assertEquals("outgoing", config.getProperty("ftp1.explore.local.directories.out"));
		assertEquals("true", config.getProperty("debug.isOn"));
		assertEquals("50", config.getProperty("batch.size"));
		// The additional property's description lands as a # comment directly above its key.
		assertTrue(Files.readString(new File(parent, "application.properties").toPath()).contains("#records a batch\nbatch.size=50"));
		assertEquals("127.0.0.1", PropertiesMgr.getProperties().getProperty("email.host"));
	}

	@Test
	void alikeLookupFindsKeysBeginningOrEndingWithTheText() {
		// The lookup matches keys that begin or end with the text. .explore.hostname ends the
		// hostname keys of both connectors. ftp1.explore.remote.directories begins only ftp1's
		// key; it sits inside sftp1's key but neither begins nor ends it, so sftp1's key is not
		// found.
		assertEquals(Set.of("ftp1.explore.hostname", "sftp1.explore.hostname"), PropertiesMgr.getAlikeProperties(".explore.hostname").keySet());
		assertEquals(Set.of("ftp1.explore.remote.directories.in"), PropertiesMgr.getAlikeProperties("ftp1.explore.remote.directories").keySet());
		assertEquals(Set.of("sftp1.explore.remote.directories.secure"), PropertiesMgr.getAlikeProperties("sftp1.explore.remote.directories").keySet());
		// A prefix of db1 returns the four keys written for that connection model.
		assertEquals(Set.of("db1.database.driver", "db1.database.url", "db1.database.password", "db1.database.userid"),
				PropertiesMgr.getAlikeProperties("db1").keySet());
	}

	@Test
	void levelsFollowTheFileAtEachCheckAndAOneCycleRaiseIsPutBack() throws Exception {
		assertEquals(Level.WARNING, SAMPLE.getLevel());
		File mainLog = new File(parent, "logs/GtvTest 0.0.log");
		// This is logged before any level changes, so the end of the test can show that re-reading
		// the logging configuration leaves the main log's earlier lines in place.
		Logger.getLogger("gtv.other").info("written before the check");

		// The appended line is picked up at the next periodic check, with no call from the test.
		Files.writeString(new File(parent, "myLogging.properties").toPath(), "gtv.sample.level=FINEST\n", StandardOpenOption.APPEND);
		waitFor(() -> Level.FINEST.equals(SAMPLE.getLevel()));

		// The raise applies at once to SAMPLE and to the root logger. After the next check SAMPLE
		// is back at the file's FINEST, the root at INFO, and a logger that never had a level
		// still has none.
		LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.ALL);
		assertEquals(Level.ALL, SAMPLE.getLevel());
		assertEquals(Level.ALL, Logger.getLogger("").getLevel());
		waitFor(() -> Level.FINEST.equals(SAMPLE.getLevel()));
		assertEquals(Level.INFO, Logger.getLogger("").getLevel());
		assertNull(Logger.getLogger("gtv.other").getLevel());
		assertTrue(Files.readString(mainLog.toPath()).contains("written before the check"));
	}

	@Test
	void windowSettingsDefaultOnAFirstRunAndAreSaved() throws Exception {
		UIPropertySettings settings = UIPropertiesMgr.getInstance().getSettings();
		// With no settings file yet, left and top default to 10, and width and height default to
		// 0.
		assertEquals(10, settings.getLeft());
		assertEquals(10, settings.getTop());
		assertEquals(0, settings.getWidth());
		assertEquals(0, settings.getHeight());

		// The arguments are left, top, width and height, as the saved left and height and the
		// read-back width show. The file is written by this call.
		UIPropertiesMgr.getInstance().setSettings(30, 40, 300, 200);
		Properties saved = new Properties();
		try (FileReader reader = new FileReader(new File(parent, "common.ui.settings.properties"))) {
			saved.load(reader);
		}
		assertEquals("30", saved.getProperty("left"));
		assertEquals("200", saved.getProperty("height"));
		assertEquals(300, UIPropertiesMgr.getInstance().getSettings().getWidth());
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls up to 50 times, 100 ms apart, about five seconds in all. It then asserts once
		// more, so a timeout fails the test.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
