/*
 * Checks the date, file, string, property-file, mail-content and model helpers directly against
 * fixed inputs, each test standing on its own. The file tests work under a fresh JUnit temporary
 * folder. The log-zipping test points the static ApplicationConstants.LOG_DIR at that folder and
 * leaves it set there.
 */
package gov.ralritia.isu.gtv.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.model.ProgramDetail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file, date and other helpers on this machine.
 */
class HelpersTest {

	/**
	 * JUnit creates a new folder for each test method and deletes it afterwards.
	 */
	@TempDir
	Path tmp;

	@Test
	void dateHelpersGiveWhatTheirCommentsPromise() throws Exception {
		// 9257270 ms is 7200000 for 2 hours, plus 2040000 for 34 minutes, plus 17000 for 17
		// seconds, plus 270 ms. A count of one takes the singular unit name.
		assertEquals("2 hours 34 minutes 17 seconds 270 milliseconds", DateUtil.asTime(9257270L));
		assertEquals("1 millisecond", DateUtil.asTime(1L));
		// 3900000 ms is 65 minutes, shown as 01:05:00.000.
		assertEquals("01:05:00.000", DateUtil.asCSVTime(3900000L));
		assertEquals("00:00:00.000", DateUtil.asCSVTime(0L));
		assertEquals("02/29/2024", DateUtil.asString(DateUtil.asDate("02/29/2024")));
		// A null date falls back to 12/31/7799, and an empty string falls back to the default
		// timestamp.
		assertEquals("12/31/7799", DateUtil.asString(DateUtil.asDate(null)));
		assertEquals(DateUtil.getDefaultTimestamp().getTime(), DateUtil.asLongDate(""));
		assertEquals("14:05", DateUtil.getTimeAsString(DateUtil.asTime("14:05")));
		assertEquals("2:05 PM", DateUtil.getFormatted12HrsTimeAsString(DateUtil.as12HourTime("2:05 PM")));
		// An unparseable time gives null, not an exception.
		assertNull(DateUtil.asTime("later"));
		// Dates in the yyyyMMdd form are 10 days apart from the 1st to the 11th; other forms give
		// null.
		assertEquals(10, DateUtil.getNumOfDays(DateUtil.getDate("20261201"), DateUtil.getDate("20261211")));
		assertNull(DateUtil.getDate("Dec 1"));
		assertEquals(DateUtil.asString(DateUtil.getSQLDate()), DateUtil.asString(DateUtil.getCalculatedDate(0)));

		String pattern = "MM/dd/yyyy HH:mm:ss.SSS";
		// The differences are summed pair by pair: 10:00 to 10:01 is 60000 ms, and 11:00 to
		// 11:00:30 is 30000 ms, for a total of 90000.
		assertEquals(90_000L, DateUtil.getTimestampDifference(new String[] { "01/01/2026 10:00:00.000", "01/01/2026 11:00:00.000" },
				new String[] { "01/01/2026 10:01:00.000", "01/01/2026 11:00:30.000" }, pattern));
		// An end before its start gives 0, not a negative value, and arrays of unequal length also
		// give 0.
		assertEquals(0L, DateUtil.getTimestampDifference("01/01/2026 10:01:00.000", "01/01/2026 10:00:00.000", pattern));
		assertEquals(0L, DateUtil.getTimestampDifference(new String[] { "a" }, new String[0], pattern));
		// Both "0" and unparseable text fall back to midnight on 01/01/0001, whichever pattern is
		// passed.
		assertEquals(DateUtil.parseTimestamp("01/01/0001 00:00:00.000", pattern), DateUtil.parseTimestamp("0", pattern));
		assertEquals(DateUtil.parseTimestamp("01/01/0001 00:00:00.000", pattern), DateUtil.parseTimestamp("never", pattern));
		assertEquals(DateUtil.parseTimestamp("0", pattern), DateUtil.parseTimestamp("not a time", "yyyy-MM-dd HH:mm:ss"));
	}

	@Test
	void fileHelpersReadWriteCopyListAndDelete() throws Exception {
		String dir = tmp.toString();
		// Only the parent folders of the path are made, not the file itself.
		FileUtil.checkDirectories(dir + "/a/b/c.txt");
		assertTrue(new File(dir, "a/b").isDirectory());
		assertFalse(new File(dir, "a/b/c.txt").exists());

		String file = dir + "/a/b/lines.txt";
		FileUtil.writeFile(file, Arrays.asList("one", "", "two"));
		// The second write appends, and readFile drops empty lines, so three lines come back.
		FileUtil.writeFile(file, "three\n\n");
		assertEquals(Arrays.asList("one", "two", "three"), FileUtil.readFile(file));
		// A missing file gives an empty list.
		assertTrue(FileUtil.readFile(dir + "/missing.txt").isEmpty());

		// The copy keeps the source file's name.
		FileUtil.copyFileToDir(new File(file), dir + "/a");
		assertEquals(Arrays.asList("one", "two", "three"), FileUtil.readFile(dir + "/a/lines.txt"));
		FileUtil.writeFile("bytes".getBytes(), dir, "bytes.bin");
		assertEquals("bytes", Files.readString(tmp.resolve("bytes.bin")));
		// the tests run from a classes folder
		FileUtil.copyInternalFileToExternalDestination(FileUtil.class, dir, "bug.png");
		// The expected bytes come from the classpath resource under core/resources.
		assertArrayEquals(FileUtil.class.getResourceAsStream("/gov/ralritia/isu/gtv/core/resources/bug.png").readAllBytes(),
				Files.readAllBytes(tmp.resolve("bug.png")));

		// Listing is one level deep: the b folder and lines.txt, but not b's contents. A TreeSet
		// ignores the order.
		assertEquals(new TreeSet<>(Arrays.asList(dir + "/a/b", dir + "/a/lines.txt")), new TreeSet<>(FileUtil.listFilePathsInDirectory(dir + "/a")));
		assertTrue(FileUtil.listFilePathsInDirectory(dir + "/none").isEmpty());
		FileUtil.deleteFiles(Arrays.asList(dir + "/a/lines.txt", dir + "/bytes.bin"));
		assertFalse(new File(dir, "a/lines.txt").exists() || new File(dir, "bytes.bin").exists());
		// The folder is removed although it still holds b.
		FileUtil.deleteDirectory(new File(dir, "a"));
		assertFalse(new File(dir, "a").exists());
	}

	@Test
	void logsAreZippedForARunOrForOneName() throws Exception {
		// The trailing slash is kept because file names are appended directly to this value.
		ApplicationConstants.LOG_DIR = tmp.toString() + "/";
		// Each file holds its own name, so none is empty; the .lck file stands in the way a
		// logger's lock file would.
		for (String name : new String[] { "Job 0.0.log", "Job CSV 0.0.log", "Job CSV.csv", "Other 0.0.log", "Job 0.0.log.lck" }) {
			Files.writeString(tmp.resolve(name), name);
		}
		Files.createFile(tmp.resolve("Empty 0.0.log"));

		// A name picks every file beginning with it, CSV files included, but not the lock file.
		assertEquals(Set.of("Job 0.0.log", "Job CSV 0.0.log", "Job CSV.csv"), entries(FileUtil.zipLogFiles("Job")));
		// When nothing matches, no zip is made and null is returned.
		assertNull(FileUtil.zipLogFiles("Nobody"));
		// A null name zips the whole run into a file named with 12 digits, leaving out empty files
		// and lock files.
		File run = FileUtil.zipLogFiles(null);
		assertTrue(run.getName().matches("\\d{12}\\.zip"), run.getName());
		assertTrue(entries(run).containsAll(Set.of("Job 0.0.log", "Job CSV 0.0.log", "Job CSV.csv", "Other 0.0.log")));
		assertFalse(entries(run).contains("Empty 0.0.log") || entries(run).contains("Job 0.0.log.lck"));
	}

	@Test
	void applicationHelpersGiveWhatTheirCommentsPromise() {
		// The input is trimmed and all but the last four characters are masked; a value of three
		// characters is masked entirely, and null becomes the text "null".
		assertEquals("*****6789", ApplicationUtil.getBlockedSsn(" 123456789 "));
		assertEquals("***", ApplicationUtil.getBlockedSsn("123"));
		assertEquals("null", ApplicationUtil.getBlockedSsn(null));
		String broken = ApplicationUtil.breakUpString(String.join("", Collections.nCopies(250, "x")));
		// 250 characters break into pieces of 100, 100 and 50.
		assertEquals(Arrays.asList(100, 100, 50), Arrays.stream(broken.split(ApplicationConstants.NEW_LINE)).map(String::length).toList());
		assertEquals("c", ApplicationUtil.substringAfterLast("a.b.c", "."));
		// A trailing separator leaves an empty result.
		assertEquals("", ApplicationUtil.substringAfterLast("a.b.", "."));
		assertEquals("a.b", ApplicationUtil.substringBeforeLast("a.b.c", "."));
		assertEquals("mid", ApplicationUtil.substringBetween("[mid]", "[", "]"));
		assertEquals("C:/dir/file.txt", ApplicationUtil.ensureFileFormat("C:\\dir\\file.txt"));
		assertEquals("a-b-c", ApplicationUtil.replace("a.b.c", ".", "-"));
		// Null entries are skipped and entries are trimmed, but a match must be whole, not a
		// prefix.
		assertTrue(ApplicationUtil.arrayContains("IEmailable", new String[] { null, " IEmailable " }));
		assertFalse(ApplicationUtil.arrayContains("IEmail", new String[] { "IEmailable" }));
		assertTrue(ApplicationUtil.isNumeric("0123") && !ApplicationUtil.isNumeric("12a") && !ApplicationUtil.isNumeric(null));
		assertEquals(12, ApplicationUtil.getInteger("12"));
		// Text that is not numeric gives 0.
		assertEquals(0, ApplicationUtil.getInteger("12x"));
		// Validation fails on a blank string or a zero.
		assertTrue(ApplicationUtil.validate(new Object[] { "x", 1, List.of("y") }));
		assertFalse(ApplicationUtil.validate(new Object[] { "x", 0 }));
		assertFalse(ApplicationUtil.validate(new Object[] { " ", 1 }));
	}

	@Test
	void customPropertiesWriteHeaderAndCommentsAndLoadBackWithBackslashes() throws Exception {
		String path = tmp.toString() + "/conf/app.properties";
		CustomProperties props = new CustomProperties(path, new String[] { "# header line" });
		// The file does not exist until create is called.
		assertFalse(props.exists());
		props.create();
		props.put("share", "C:\\data\\in", "where the files come from");
		props.put("count", "3");
		// A null value is dropped: it is neither written nor loaded back.
		props.put("ignored", null, "no value");
		props.write();
		assertTrue(props.exists());

		List<String> lines = Files.readAllLines(Path.of(path));
		assertEquals("# app.properties", lines.get(0));
		assertEquals("# header line", lines.get(2));
		// Each entry is followed by a blank line, its comment goes directly above it with "#" and
		// no space, and backslashes are written doubled but load back single.
		assertEquals(Arrays.asList("count=3", "", "#where the files come from", "share=C:\\\\data\\\\in", ""), lines.subList(3, lines.size()));

		CustomProperties loaded = new CustomProperties(path, null);
		loaded.load();
		assertEquals("C:\\data\\in", loaded.getProperty("share"));
		assertEquals("3", loaded.getProperty("count"));
		assertNull(loaded.getProperty("ignored"));
	}

	@Test
	void programDetailBuildsTheMailContents() {
		ProgramDetail details = new ProgramDetail();
		details.setEmailHeaderMessage("Header");
		// In the expected HTML only the first data row gets the grey background.
		details.setEmailTable(new String[] { "one", "two" }, new Object[][] { { "1", "2" }, { "3", "4" } }, 1);
		details.setEmailErrorMessage(new String[] { "bad" });
		// The error lines are listed in red and followed by a closing request to the developers.
		assertEquals("<p>Header</p><br><table  border='1' cellpadding=\"6\">"
				+ "<tr><th align=\"left\" style=\"background-color: #336699; color: white;\">one</th>"
				+ "<th align=\"left\" style=\"background-color: #336699; color: white;\">two</th></tr>"
				+ "<tr style=\"background-color: #cccccc;\"><td>1</td><td>2</td></tr><tr><td>3</td><td>4</td></tr></table>"
				+ "<ul><li style=\"color: red;\">bad</li></ul>"
				+ "<p style=\"color: red;\">Please inform a developer of these issues so they may be solved. Thank you and have a nice day.</p>",
				details.getEmailContents());
		// without errors, no plea to the developers
		ProgramDetail clean = new ProgramDetail();
		clean.setEmailHeaderMessage("Header");
		// With only a header set, the contents are just that paragraph.
		assertEquals("<p>Header</p>", clean.getEmailContents());
	}

	@Test
	void anEmptyBaseDirectoryMakesAnExplorableModelInvalid() {
		// The model is invalid when the sixth argument is empty or the seventh is blank.
		assertFalse(new ExplorableModel("x", "h", "SFTP", "u", "p", "", "/tmp/", new String[] { "a" }, new String[] { "b" }).isValid());
		assertFalse(new ExplorableModel("x", "h", "SFTP", "u", "p", "/", " ", new String[] { "a" }, new String[] { "b" }).isValid());
	}

	/**
	 * Entry names are collected into a sorted set, and the zip is closed on return.
	 */
	private static Set<String> entries(File zip) throws Exception {
		try (ZipFile file = new ZipFile(zip)) {
			Set<String> names = new TreeSet<String>();
			file.stream().forEach(entry -> names.add(entry.getName()));
			return names;
		}
	}
}
