package gov.ralritia.isu.gtv.connector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.ifc.IExplorable;
import gov.ralritia.isu.gtv.exception.ExploreException;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.model.ExplorableModel;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
 * FTP transfer through ExplorableConnector against a real FTP server on this machine.
 */
class FTPConnectorTest extends ConnectorTestBase {

	/**
	 * One server for the whole class, started before the first test and stopped after the last.
	 */
	private static FtpServer server;
	/**
	 * The models read it when FtpApplication is built, so it is set before construction.
	 */
	private static int port;

	static class FtpApplication extends BaseTestApplication implements IExplorable {
		private static final long serialVersionUID = 1L;

		FtpApplication() throws PrepareException {
			super();
		}

		public ExplorableModel[] getExplorableModels() {
			// Both models point at the same server and user and differ only in password, so ftpbad
			// shows that a wrong password fails at getConnector.
			return new ExplorableModel[] { model("ftp1", "FTP", "secret", String.valueOf(port)), model("ftpbad", "FTP", "wrong", String.valueOf(port)) };
		}
	}

	@BeforeAll
	static void start() throws Exception {
		prepareDirectories("ftp");
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the FTP
		// listener can take the port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// Passwords are stored and compared as clear text, so secret matches what ftp1 sends.
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("gtv");
		user.setPassword("secret");
		// With root as home, the FTP path /gtv/ is the folder remote on disk.
		user.setHomeDirectory(root.toString());
		// Write permission covers the uploads, renames and deletes the tests make.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		userManager.save(user);
		factory.setUserManager(userManager);
		server = factory.createServer();
		server.start();

		// The application starts from a parent directory without earlier configuration or logs.
		BaseTestApplication.cleanParentDir();
		new FtpApplication();
		// FtpApplication, built just before, registered the models, so the id ftp1 resolves here.
		connector = ExplorableConnector.getInstance().getConnector("ftp1");
		assertTrue(connector instanceof FTPConnector);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void listingByTypeTakesTheBaseOrAConfiguredDirectory() throws Exception {
		makeLists();
		Files.writeString(remote.resolve("root_20260101_0000.csv"), "5");
		// Over FTP, listing by type takes the base remote directory /gtv/ and returns only its own
		// csv file, not files in subfolders such as lists.
		assertEquals(List.of("root_20260101_0000.csv"), connector.listFileNamesByType("/gtv/", ".csv"));
		// Another directory, even an existing one such as /gtv/lists, is refused with
		// ExploreException.
		assertThrows(ExploreException.class, () -> connector.listFileNamesByType("/gtv/lists", ".csv"));
	}

	@Test
	void filesAndTreesComeAndGoInBulk() throws Exception {
		Path tree = Files.createDirectories(remote.resolve("incoming/tree/deeper"));
		Files.writeString(tree.getParent().resolve("x_1.txt"), "x1");
		Files.writeString(tree.getParent().resolve("y_1.txt"), "y1");
		Files.writeString(tree.resolve("z.txt"), "z");

		Path matched = Files.createDirectories(local.resolve("matched"));
		// Only names matching x_ are fetched, so y_1.txt and the deeper folder stay behind.
		assertTrue(connector.getFiles("/gtv/incoming/tree", "x_", matched.toString(), false));
		assertEquals(List.of("x_1.txt"), Arrays.asList(matched.toFile().list()));

		Path all = local.resolve("all");
		// The whole tree is copied into all, subfolders included.
		connector.getAllFiles("/gtv/incoming/tree", all.toString());
		assertEquals("z", Files.readString(all.resolve("deeper/z.txt")));
		assertEquals("y1", Files.readString(all.resolve("y_1.txt")));

		Path batch = Files.createDirectories(local.resolve("batch/nested"));
		// The remote folders already exist before the upload and match the local tree
		// batch/nested.
		Files.createDirectories(remote.resolve("incoming/batch/nested"));
		Files.writeString(batch.resolve("three.txt"), "3");
		// The folder itself is stored, so its name batch shows up under incoming.
		assertTrue(connector.storeDirectory("incoming", batch.getParent().toFile()));
		assertEquals("3", Files.readString(remote.resolve("incoming/batch/nested/three.txt")));
	}

	@Test
	void binaryFilesArriveByteForByte() throws Exception {
		// The bytes mix a lone LF, a CR LF pair, a zero and 0xff, so a transfer that rewrote line
		// ends or high bytes would fail either comparison.
		byte[] bytes = { 'a', '\n', 'b', '\r', '\n', 0, (byte) 0xff };
		Path file = Files.write(local.resolve("image.bin"), bytes);
		assertTrue(connector.storeFile("incoming", file.toString(), false));
		assertArrayEquals(bytes, Files.readAllBytes(remote.resolve("incoming/image.bin")));
		Path fetched = Files.createDirectories(local.resolve("binary"));
		assertTrue(connector.getFile("incoming", "image.bin", fetched.toString()));
		assertArrayEquals(bytes, Files.readAllBytes(fetched.resolve("image.bin")));
	}

	@Test
	void localCopiesGoToConfiguredDirectories() throws Exception {
		Path source = Files.createDirectories(local.resolve("source/inner"));
		Files.writeString(source.getParent().resolve("s.txt"), "s");
		Files.writeString(source.resolve("i.txt"), "i");
		// a folder named as its parent, and a file whose name stands in a folder's name above it
		Files.writeString(Files.createDirectories(source.resolve("inner")).resolve("deep.txt"), "d");
		Files.writeString(source.resolve("in"), "n");
		Files.createDirectories(local.resolve("outgoing"));
		// With the last flag true the file is moved: the copy appears in outgoing and the source
		// is gone.
		assertTrue(connector.copyLocalFiles(List.of(source.getParent().resolve("s.txt").toString()), "outgoing", true));
		assertEquals("s", Files.readString(local.resolve("outgoing/s.txt")));
		assertFalse(Files.exists(source.getParent().resolve("s.txt")));

		Files.createDirectories(local.resolve("all"));
		// With false the sources stay, and the copied folder keeps its own name, source, under
		// all.
		assertTrue(connector.copyLocalDirectory(source.getParent().toString(), "all", false));
		assertEquals("i", Files.readString(local.resolve("all/source/inner/i.txt")));
		// The folder inner inside inner, and the file in, whose name begins the name inner, each
		// land at their own path.
		assertEquals("d", Files.readString(local.resolve("all/source/inner/inner/deep.txt")));
		assertEquals("n", Files.readString(local.resolve("all/source/inner/in")));
	}

	@Test
	void failedCopiesKeepTheirSources() throws Exception {
		Path blocked = Files.createDirectories(local.resolve("blocked"));
		Path file = Files.writeString(blocked.resolve("b.txt"), "b");
		// a plain file stands where the copied folder should go
		Path target = Files.createDirectories(local.resolve("target"));
		Files.writeString(target.resolve("blocked"), "x");
		// The copy of the folder blocked fails because a file named blocked already stands in
		// target, and the result is false rather than an exception.
		assertFalse(connector.copyLocalFiles(List.of(blocked.toString()), target.toString(), true));
		// A target folder that does not exist also gives false.
		assertFalse(connector.copyLocalFiles(List.of(file.toString()), local.resolve("nowhere").toString(), true));
		// Neither failed move removed the source, though the move flag was true.
		assertEquals("b", Files.readString(file));
	}

	@Test
	void unknownIdAndWrongPasswordAreRefused() {
		// Unknown and blank ids throw, and ftpbad throws because its login fails.
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector("nobody"));
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector(" "));
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector("ftpbad"));
	}
}
