package gov.ralritia.isu.gtv.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.ifc.IExplorable;
import gov.ralritia.isu.gtv.exception.ExploreException;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.model.ExplorableModel;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 11: FTP transfer through ExplorableConnector against a real FTP server on this machine.
 */
class FTPConnectorTest {

	private static FtpServer server;
	private static Path remote;
	private static Path local;
	private static int port;
	private static Connector connector;

	static class FtpApplication extends BaseTestApplication implements IExplorable {
		private static final long serialVersionUID = 1L;

		FtpApplication() throws PrepareException {
			super();
		}

		public ExplorableModel[] getExplorableModels() {
			return new ExplorableModel[] { model("ftp1", "secret"), model("ftpbad", "wrong") };
		}

		private static ExplorableModel model(String id, String password) {
			ExplorableModel model = new ExplorableModel(id, "127.0.0.1", "FTP", "gtv", password, String.valueOf(port), "/",
					local.toString() + "/", null, null);
			model.addRemoteDirectoryMapping("in", "incoming");
			model.addRemoteDirectoryMapping("archive", "archive");
			model.addLocalDirectoryMapping("out", "outgoing");
			model.addLocalDirectoryMapping("done", "done");
			return model;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		remote = Files.createTempDirectory("ftp-remote");
		local = Files.createTempDirectory("ftp-local");
		Files.createDirectories(remote.resolve("incoming"));
		Files.createDirectories(remote.resolve("archive"));
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("gtv");
		user.setPassword("secret");
		user.setHomeDirectory(remote.toString());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		userManager.save(user);
		factory.setUserManager(userManager);
		server = factory.createServer();
		server.start();

		BaseTestApplication.cleanParentDir();
		new FtpApplication();
		connector = ExplorableConnector.getInstance().getConnector("ftp1");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void fileStoredListedFetchedRenamedAndDeleted() throws Exception {
		assertTrue(connector instanceof FTPConnector);
		Path file = Files.writeString(local.resolve("report_20261201_0930.csv"), "a,b\n");
		assertTrue(connector.storeFile("incoming", file.toString(), false));
		assertEquals("a,b\n", Files.readString(remote.resolve("incoming/report_20261201_0930.csv")));
		assertEquals(List.of("report_20261201_0930.csv"), connector.listFileNames("/incoming", false));

		Path fetched = Files.createDirectories(local.resolve("fetched"));
		assertTrue(connector.getFile("incoming", "report_20261201_0930.csv", fetched.toString()));
		assertEquals("a,b\n", Files.readString(fetched.resolve("report_20261201_0930.csv")));

		assertTrue(connector.renameFile("incoming", "report_20261201_0930.csv", "report_20261201_0931.csv"));
		assertTrue(connector.remoteFileExists("incoming", "report_20261201_0931.csv"));
		assertTrue(connector.deleteFileByName("incoming", "report_20261201_0931.csv"));
		assertFalse(connector.remoteFileExists("incoming", "report_20261201_0931.csv"));
	}

	@Test
	void listingsFilterByNamePatternTypeAndKind() throws Exception {
		Path dir = Files.createDirectories(remote.resolve("lists/sub"));
		Files.writeString(dir.getParent().resolve("a_20260101_0000.csv"), "1");
		Files.writeString(dir.getParent().resolve("b.txt"), "2");
		Files.writeString(dir.getParent().resolve(".hidden"), "3");
		Files.writeString(dir.getParent().resolve("Thumbs.db"), "4");

		assertEquals(Set.of("a_20260101_0000.csv", "b.txt"), new TreeSet<>(connector.listFileNames("/lists", false)));
		assertEquals(Set.of("a_20260101_0000.csv", "b.txt", "sub"), new TreeSet<>(connector.listFileNames("/lists", true)));
		assertEquals(List.of("a_20260101_0000.csv"), connector.listMatchingFileNames("/lists", Connector.CSV_FORMAT));
		assertEquals(List.of("b.txt"), connector.listMatchingFileNames("/lists", "b."));
		Files.writeString(remote.resolve("root_20260101_0000.csv"), "5");
		assertEquals(List.of("root_20260101_0000.csv"), connector.listFileNamesByType("/", ".csv"));
		assertTrue(connector.isDirectory("/lists/sub"));
		assertFalse(connector.isDirectory("/lists/b.txt"));
		assertThrows(ExploreException.class, () -> connector.listFileNamesByType("/lists", ".csv"));
	}

	@Test
	void filesAndTreesComeAndGoInBulk() throws Exception {
		Path tree = Files.createDirectories(remote.resolve("incoming/tree/deeper"));
		Files.writeString(tree.getParent().resolve("x_1.txt"), "x1");
		Files.writeString(tree.getParent().resolve("y_1.txt"), "y1");
		Files.writeString(tree.resolve("z.txt"), "z");

		Path matched = Files.createDirectories(local.resolve("matched"));
		assertTrue(connector.getFiles("/incoming/tree", "x_", matched.toString(), false));
		assertEquals(List.of("x_1.txt"), Arrays.asList(matched.toFile().list()));

		Path all = local.resolve("all");
		connector.getAllFiles("/incoming/tree", all.toString());
		assertEquals("z", Files.readString(all.resolve("deeper/z.txt")));
		assertEquals("y1", Files.readString(all.resolve("y_1.txt")));

		Path batch = Files.createDirectories(local.resolve("batch/nested"));
		Files.writeString(batch.getParent().resolve("one.txt"), "1");
		Files.writeString(batch.getParent().resolve("two.txt"), "2");
		List<String> paths = List.of(batch.getParent().resolve("one.txt").toString(), batch.getParent().resolve("two.txt").toString(),
				batch.toString());
		assertTrue(connector.storeFiles("archive", paths, local.resolve("failed").toString(), false, false));
		assertEquals(Set.of("one.txt", "two.txt"), new TreeSet<>(Arrays.asList(remote.resolve("archive").toFile().list())));

		Files.createDirectories(remote.resolve("incoming/batch/nested"));
		Files.writeString(batch.resolve("three.txt"), "3");
		assertTrue(connector.storeDirectory("incoming", batch.getParent().toFile()));
		assertEquals("3", Files.readString(remote.resolve("incoming/batch/nested/three.txt")));
	}

	@Test
	void archivedFilesAreCleanedByAgeAndByCount() throws Exception {
		Path archive = Files.createDirectories(remote.resolve("old"));
		for (int day = 1; day <= 4; day++) {
			File file = Files.writeString(archive.resolve("report_2026120" + day + "_0930.csv"), "r").toFile();
			assertTrue(file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10 * day)));
		}
		connector.deleteArchivedFilesByNumOfDays("/old", 25);
		assertEquals(Set.of("report_20261201_0930.csv", "report_20261202_0930.csv"), new TreeSet<>(Arrays.asList(archive.toFile().list())));
		connector.deleteArchivedFilesByMaxFiles("/old", 1);
		assertEquals(1, archive.toFile().list().length);
	}

	@Test
	void directoryChecksFollowTheConfiguredMappings() throws Exception {
		assertTrue(connector.checkRemoteDirectories("incoming"));
		assertThrows(ExploreException.class, () -> connector.checkRemoteDirectories("/nowhere/at/all"));
		connector.checkAllRemoteDirectories();
		Files.move(remote.resolve("archive"), remote.resolve("archive.moved"));
		try {
			assertThrows(ExploreException.class, () -> connector.checkAllRemoteDirectories());
		} finally {
			Files.move(remote.resolve("archive.moved"), remote.resolve("archive"));
		}

		connector.checkAllLocalDirectories();
		assertTrue(Files.isDirectory(local.resolve("outgoing")) && Files.isDirectory(local.resolve("done")));
	}

	@Test
	void localCopiesGoToConfiguredDirectories() throws Exception {
		Path source = Files.createDirectories(local.resolve("source/inner"));
		Files.writeString(source.getParent().resolve("s.txt"), "s");
		Files.writeString(source.resolve("i.txt"), "i");
		Files.createDirectories(local.resolve("outgoing"));
		assertTrue(connector.copyLocalFiles(List.of(source.getParent().resolve("s.txt").toString()), "outgoing", true));
		assertEquals("s", Files.readString(local.resolve("outgoing/s.txt")));
		assertFalse(Files.exists(source.getParent().resolve("s.txt")));

		Files.createDirectories(local.resolve("done"));
		assertTrue(connector.copyLocalDirectory(source.getParent().toString(), "done", false));
		assertEquals("i", Files.readString(local.resolve("done/source/inner/i.txt")));
	}

	@Test
	void unknownIdAndWrongPasswordAreRefused() {
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector("nobody"));
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector(" "));
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector("ftpbad"));
	}
}
