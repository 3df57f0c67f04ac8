/*
 * Tests the Ant support through AntProject and ANTScriptLauncher. A launched target either hands
 * back the properties named in its project or leaves the failure text in its errors.
 * AntProject.isValid rejects bad script paths and blank target names with fixed messages.
 * AntApplication ties the project to the application start, so a blank target also makes its
 * constructor fail with PrepareException. The static target field is shared by every
 * AntApplication, so each test that builds one sets it first.
 */
package gov.ralritia.isu.gtv.ant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.ifc.IAntable;
import gov.ralritia.isu.gtv.exception.AntProjectException;
import gov.ralritia.isu.gtv.exception.PrepareException;

import org.junit.jupiter.api.Test;

/**
 * An IAntable application launches its Ant script.
 */
class AntTest {

	/**
	 * The script is found on the test class path, and getPath gives a path with separators, which
	 * validation asks for.
	 */
	private static final String SCRIPT = AntTest.class.getResource("/ant/build.xml").getPath();

	static class AntApplication extends BaseTestApplication implements IAntable {
		private static final long serialVersionUID = 1L;

		/**
		 * Static so a test can set it before the application is built; construction already reads
		 * the project, since a blank target makes new AntApplication fail.
		 */
		private static String target = "greet";

		AntApplication() throws PrepareException {
			super();
		}

		public AntProject getAntProject() {
			return new AntProject(SCRIPT, target, new String[] { "greeting", "answer" });
		}
	}

	@Test
	void targetRunsAndTheNamedPropertiesComeBack() throws Exception {
		BaseTestApplication.cleanParentDir();
		AntApplication.target = "greet";
		AntProject project = new AntApplication().getAntProject();
		new ANTScriptLauncher(project).launch();
		assertNull(project.getErrors());
		// The values follow the order of the property names given to AntProject: greeting first,
		// then answer.
		assertArrayEquals(new String[] { "hello from ant", "42" }, project.getReturnValues());
	}

	@Test
	void failingTargetLeavesItsMessageInTheErrors() {
		AntProject project = new AntProject(SCRIPT, "broken", null);
		new ANTScriptLauncher(project).launch();
		// The errors text is also the assertion message, so a failing run shows what Ant reported.
		assertTrue(project.getErrors().contains("broken on purpose"), project.getErrors());
		// A failing target brings back no values, here with no property names given at all.
		assertNull(project.getReturnValues());
	}

	@Test
	void invalidProjectsFailValidation() throws Exception {
		// Each message starts with a space; the three cases are a path without a separator, a
		// script not ending in .xml and an empty target name.
		assertEquals(" Property ant.script.file has an invalid value. No File separator.",
				assertThrows(AntProjectException.class, () -> new AntProject("build.xml", "greet", null).isValid()).getMessage());
		assertEquals(" Property ant.script.file has an invalid value. Script file does not end with '.xml'.",
				assertThrows(AntProjectException.class, () -> new AntProject("/ant/build.txt", "greet", null).isValid()).getMessage());
		assertEquals(" Property ant.target.name has no value.",
				assertThrows(AntProjectException.class, () -> new AntProject(SCRIPT, "", null).isValid()).getMessage());

		BaseTestApplication.cleanParentDir();
		// A single space counts as blank, so preparation refuses the application in its
		// constructor.
		AntApplication.target = " ";
		assertThrows(PrepareException.class, AntApplication::new);
	}
}
