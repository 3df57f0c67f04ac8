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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SFTP transfer through ExplorableConnector against a real SFTP server on this machine (port 22, which
 * SFTPConnector connects to).
 */
class SFTPConnectorTest extends ConnectorTestBase {

	/**
	 * One server for the whole class, stopped after the last test.
	 */
	private static SshServer server;

	static class SftpApplication extends BaseTestApplication implements IExplorable {
		private static final long serialVersionUID = 1L;

		SftpApplication() throws PrepareException {
			super();
		}

		public ExplorableModel[] getExplorableModels() {
			// built field by field, so not marked secured: the tree's own directories need no listing of their own
			ExplorableModel tree = new ExplorableModel();
			tree.setConnectorId("sftptree");
			tree.setHostname("127.0.0.1");
			tree.setProtocolType("SFTP");
			tree.setUsername("gtv");
			tree.setPassword("secret");
			// The base is the server top /; the key in stands for gtv/incoming, and tree and
			// branch map the batch folder and its nested folder, which the upload walks into.
			tree.setBaseRemoteDirectory("/");
			tree.setBaseLocalDirectory(local.toString() + "/");
			tree.addRemoteDirectoryMapping("in", "gtv/incoming");
			tree.addRemoteDirectoryMapping("tree", "/gtv/incoming/batch/");
			tree.addRemoteDirectoryMapping("branch", "/gtv/incoming/batch/nested/");
			tree.addLocalDirectoryMapping("all", "all");
			// A null port leaves the choice of port to SFTPConnector.
			ExplorableModel one = model("sftp1", "SFTP", "secret", null);
			// Mapping bulk/sub lets the subfolder come along when all files of bulk are fetched.
			one.addRemoteDirectoryMapping("bulksub", "bulk/sub");
			// sftpbad shares the user but has a wrong password.
			return new ExplorableModel[] { one, model("sftpbad", "SFTP", "wrong", null), tree };
		}
	}

	@BeforeAll
	static void start() throws Exception {
		prepareDirectories("sftp");
		// These folders exist before the application is built, so the directory checks of the
		// shared tests find every configured folder.
		Files.createDirectories(remote.resolve("incoming/batch/nested"));
		Files.createDirectories(remote.resolve("bulk/sub"));
		server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(22);
		// The host key is generated into hostkey.ser under local on the first start.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(local.resolve("hostkey.ser")));
		// Any other user or password is refused, which is what sftpbad runs into.
		server.setPasswordAuthenticator((user, password, session) -> "gtv".equals(user) && "secret".equals(password));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// The virtual file system makes root the top folder the client sees, so /gtv/ is remote on
		// disk.
		server.setFileSystemFactory(new VirtualFileSystemFactory(root));
		server.start();

		BaseTestApplication.cleanParentDir();
		new SftpApplication();
		connector = ExplorableConnector.getInstance().getConnector("sftp1");
		assertTrue(connector instanceof SFTPConnector);
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	@Test
	void listingByTypeTakesAnyDirectory() throws Exception {
		makeLists();
		// Over SFTP, listing by type works in /gtv/lists, which is neither the base nor a
		// configured directory.
		assertEquals(List.of("a_20260101_0000.csv"), connector.listFileNamesByType("/gtv/lists", ".csv"));
	}

	@Test
	void filesComeAndGoInBulk() throws Exception {
		Files.writeString(remote.resolve("bulk/x_1.txt"), "x1");
		Files.writeString(remote.resolve("bulk/y_1.txt"), "y1");
		Files.writeString(remote.resolve("bulk/sub/z.txt"), "z");

		Path matched = Files.createDirectories(local.resolve("matched"));
		// Here the remote directory is given by its key, bulk.
		assertTrue(connector.getFiles("bulk", "x_", matched.toString(), false));
		assertEquals(List.of("x_1.txt"), Arrays.asList(matched.toFile().list()));
		// The target is the local key all, resolved under the base local directory.
		connector.getAllFiles("bulk", "all");
		assertEquals(Set.of("x_1.txt", "y_1.txt", "sub"), new TreeSet<>(Arrays.asList(local.resolve("all").toFile().list())));
		// a configured subdirectory comes along
		assertEquals("z", Files.readString(local.resolve("all/sub/z.txt")));

		Path batch = Files.createDirectories(local.resolve("batch/nested"));
		Files.writeString(batch.resolve("three.txt"), "3");
		// each remote directory of the tree must be configured for SFTP
		assertTrue(ExplorableConnector.getConnector("sftptree").storeDirectory("gtv/incoming", batch.getParent().toFile()));
		assertEquals("3", Files.readString(remote.resolve("incoming/batch/nested/three.txt")));
	}

	@Test
	void renameConnectsFirst() throws Exception {
		Files.writeString(remote.resolve("incoming/a.txt"), "a");
		// A connector taken fresh from getConnector renames with no connect call in the test.
		assertTrue(ExplorableConnector.getConnector("sftp1").renameFile("incoming", "a.txt", "b.txt"));
		assertEquals("a", Files.readString(remote.resolve("incoming/b.txt")));
		// a connector that never connected connects on its first call
		assertTrue(new SFTPConnector(model("sftp1", "SFTP", "secret", null)).remoteFileExists("incoming", "b.txt"));
	}

	@Test
	void remoteCopiesAreLeftForFutureEnhancement() throws Exception {
		// Both remote-copy methods return false over SFTP instead of copying.
		assertFalse(connector.copyRemoteFiles(List.of("/incoming/a.txt"), "archive"));
		assertFalse(connector.copyRemoteDirectory("incoming", "archive"));
	}

	@Test
	void unconfiguredDirectoriesUnknownIdAndWrongPasswordAreRefused() throws Exception {
		Path file = Files.writeString(local.resolve("stray.txt"), "s");
		// /gtv/lists is not configured for sftp1, so storing, fetching and storing a batch there
		// each throw; makeLists runs before the fetch so that the file exists and only the missing
		// mapping is refused.
		assertThrows(ExploreException.class, () -> connector.storeFile("/gtv/lists", file.toString(), false));
		makeLists();
		assertThrows(ExploreException.class, () -> connector.getFile("/gtv/lists", "b.txt", local.toString()));
		assertThrows(ExploreException.class, () -> connector.storeFiles("/gtv/lists", List.of(file.toString()), local.toString(), false, false));
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector("nobody"));
		assertThrows(ExploreException.class, () -> ExplorableConnector.getConnector("sftpbad"));
	}
}
