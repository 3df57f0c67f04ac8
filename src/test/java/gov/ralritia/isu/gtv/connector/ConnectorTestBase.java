/*
 * Holds the transfer cases that the FTP and SFTP tests share. A subclass's @BeforeAll fills the
 * static fields: it calls prepareDirectories, starts its server on root and sets connector. The
 * tests here then work through that connector and check the outcome on disk under remote and
 * local. Remote directories are given either as a configured key such as incoming or as a path
 * from the server top such as /gtv/lists.
 */
package gov.ralritia.isu.gtv.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.exception.ExploreException;
import gov.ralritia.isu.gtv.model.ExplorableModel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The transfer cases that FTP and SFTP share, run through the Connector interface against the server each subclass
 * starts.
 */
abstract class ConnectorTestBase {

	/**
	 * The folder the server shows as its top; remote is its gtv folder, which the models name as
	 * base remote directory /gtv/.
	 */
	static Path root;
	static Path remote;
	static Path local;
	/**
	 * Set by the subclass before any test runs and shared by all tests of that class.
	 */
	static Connector connector;

	/** Makes the remote root, the base remote directory /gtv with the configured directories, and the local base directory. */
	static void prepareDirectories(String protocol) throws Exception {
		// Temporary folders get fresh names on each run, so no files carry over from an earlier
		// run.
		root = Files.createTempDirectory(protocol + "-remote");
		remote = Files.createDirectories(root.resolve("gtv"));
		local = Files.createTempDirectory(protocol + "-local");
		// These names match the remote directory keys of every model, and the directory checks
		// expect each of them to exist.
		for (String dir : new String[] { "incoming", "archive", "bulk", "old" }) {
			Files.createDirectories(remote.resolve(dir));
		}
	}

	/**
	 * SFTP callers pass a null port. The base local directory ends with a separator like /gtv/,
	 * and the last array holds the local keys outgoing and all.
	 */
	static ExplorableModel model(String id, String protocol, String password, String port) {
		return new ExplorableModel(id, "127.0.0.1", protocol, "gtv", password, port, "/gtv/", local.toString() + "/",
				new String[] { "incoming", "archive", "bulk", "old" }, new String[] { "outgoing", "all" });
	}

	@Test
	void fileStoredListedFetchedRenamedAndDeleted() throws Exception {
		Path file = Files.writeString(local.resolve("report_20261201_0930.csv"), "a,b\n");
		assertTrue(connector.storeFile("incoming", file.toString(), false));
		assertEquals("a,b\n", Files.readString(remote.resolve("incoming/report_20261201_0930.csv")));
		// The second argument is a name pattern, so only the report file in incoming is listed.
		assertEquals(List.of("report_20261201_0930.csv"), connector.listMatchingFileNames("incoming", "report"));

		Path fetched = Files.createDirectories(local.resolve("fetched"));
		assertTrue(connector.getFile("incoming", "report_20261201_0930.csv", fetched.toString()));
		assertEquals("a,b\n", Files.readString(fetched.resolve("report_20261201_0930.csv")));

		// The rename stays in the same configured directory, so remoteFileExists finds the new
		// name there.
		assertTrue(connector.renameFile("incoming", "report_20261201_0930.csv", "report_20261201_0931.csv"));
		assertTrue(connector.remoteFileExists("incoming", "report_20261201_0931.csv"));
		assertTrue(connector.deleteFileByName("incoming", "report_20261201_0931.csv"));
		assertFalse(connector.remoteFileExists("incoming", "report_20261201_0931.csv"));
	}

	/** Makes the remote folder /gtv/lists: two files, a hidden one, a .db one and the folder sub. */
	static void makeLists() throws Exception {
		// createDirectories makes lists and sub in one call, and the files go into lists, the
		// parent of sub; writing again overwrites, so several tests can call this.
		Path dir = Files.createDirectories(remote.resolve("lists/sub"));
		Files.writeString(dir.getParent().resolve("a_20260101_0000.csv"), "1");
		Files.writeString(dir.getParent().resolve("b.txt"), "2");
		Files.writeString(dir.getParent().resolve(".hidden"), "3");
		Files.writeString(dir.getParent().resolve("Thumbs.db"), "4");
	}

	@Test
	void listingsFilterByNamePatternAndKind() throws Exception {
		makeLists();
		// The hidden file and Thumbs.db are left out of both listings, and the flag adds folders
		// such as sub; sets are compared because listing order is not fixed.
		assertEquals(Set.of("a_20260101_0000.csv", "b.txt"), new TreeSet<>(connector.listFileNames("/gtv/lists", false)));
		assertEquals(Set.of("a_20260101_0000.csv", "b.txt", "sub"), new TreeSet<>(connector.listFileNames("/gtv/lists", true)));
		// CSV_FORMAT accepts the dated csv name and not b.txt.
		assertEquals(List.of("a_20260101_0000.csv"), connector.listMatchingFileNames("/gtv/lists", Connector.CSV_FORMAT));
		assertEquals(List.of("b.txt"), connector.listMatchingFileNames("/gtv/lists", "b."));
		assertTrue(connector.isDirectory("/gtv/lists/sub"));
		assertFalse(connector.isDirectory("/gtv/lists/b.txt"));
	}

	@Test
	void storeFilesSkipsDirectoriesUnlessIncluded() throws Exception {
		Path loose = Files.createDirectories(local.resolve("loose/nested"));
		Files.writeString(loose.getParent().resolve("one.txt"), "1");
		Files.writeString(loose.getParent().resolve("two.txt"), "2");
		List<String> paths = List.of(loose.getParent().resolve("one.txt").toString(), loose.getParent().resolve("two.txt").toString(),
				loose.toString());
		// With both flags false the folder in the list is passed over, so only the two files reach
		// archive.
		assertTrue(connector.storeFiles("archive", paths, local.resolve("failed").toString(), false, false));
		assertEquals(Set.of("one.txt", "two.txt"), new TreeSet<>(Arrays.asList(remote.resolve("archive").toFile().list())));
	}

	@Test
	void archivedFilesAreCleanedByAgeAndByCount() throws Exception {
		Path archive = remote.resolve("old");
		for (int day = 1; day <= 4; day++) {
			// Day d gives report_2026120d_0930.csv aged 10 times d days: 10, 20, 30 and 40 days.
			File file = Files.writeString(archive.resolve("report_2026120" + day + "_0930.csv"), "r").toFile();
			// setLastModified reports failure through its result, so it is checked rather than
			// ignored.
			assertTrue(file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10 * day)));
		}
		// a folder in the archive is neither counted nor removed
		Files.createDirectories(archive.resolve("kept"));
		// A 25-day limit removes the files aged 30 and 40 days and keeps those aged 10 and 20.
		connector.deleteArchivedFilesByNumOfDays("/gtv/old", 25);
		assertEquals(Set.of("kept", "report_20261201_0930.csv", "report_20261202_0930.csv"), new TreeSet<>(Arrays.asList(archive.toFile().list())));
		// the newest file stays, whatever the listing's order
		connector.deleteArchivedFilesByMaxFiles("old", 1);
		assertEquals(Set.of("kept", "report_20261201_0930.csv"), new TreeSet<>(Arrays.asList(archive.toFile().list())));
	}

	@Test
	void directoryChecksFollowTheConfiguredMappings() throws Exception {
		assertTrue(connector.checkRemoteDirectories("incoming"));
		// A path that is neither configured nor present on the server is refused with
		// ExploreException.
		assertThrows(ExploreException.class, () -> connector.checkRemoteDirectories("/nowhere/at/all"));
		connector.checkAllRemoteDirectories();
		// Moving bulk away leaves one configured directory missing, which fails the full check;
		// finally puts it back so later tests still find it.
		Files.move(remote.resolve("bulk"), remote.resolve("bulk.moved"));
		try {
			assertThrows(ExploreException.class, () -> connector.checkAllRemoteDirectories());
		} finally {
			Files.move(remote.resolve("bulk.moved"), remote.resolve("bulk"));
		}
		// After the local check, outgoing and all stand as folders under local.
		connector.checkAllLocalDirectories();
		assertTrue(Files.isDirectory(local.resolve("outgoing")) && Files.isDirectory(local.resolve("all")));
	}
}
