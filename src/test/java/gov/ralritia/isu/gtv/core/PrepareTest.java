/*
 * Shows that preparation failures stop an application in its constructor. The exception is thrown,
 * the last entry in the status file under the parent directory is ERROR with the same message, and
 * none of the steps that BaseTestApplication records ran. One application returns a blank value
 * through IReplaceable, and the other asks for more disk space than any disk has. The parent
 * directory is cleaned once for the class, and the step list before each test.
 */
package gov.ralritia.isu.gtv.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.ifc.IReplaceable;
import gov.ralritia.isu.gtv.exception.PrepareException;
import gov.ralritia.isu.gtv.logging.status.StatusMessages;
import gov.ralritia.isu.gtv.model.StatusMessage;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An application refuses to start on bad preparation.
 */
class PrepareTest {

	/**
	 * StatusMessages reads from here the status that the failed start wrote.
	 */
	private static File parent;

	static class BlankInterfaceApplication extends BaseTestApplication implements IReplaceable {
		private static final long serialVersionUID = 1L;

		BlankInterfaceApplication() throws PrepareException {
			super();
		}

		@Override
		public String getAdsSharedLocation() {
			return "/shared/ads";
		}

		@Override
		public String getIsuSharedLocation() {
			// A single space counts as blank, so the check on isuSharedLocation fails although
			// adsSharedLocation is set.
			return " ";
		}

		@Override
		public boolean isDebugOn() {
			return false;
		}
	}

	static class HugeDiskApplication extends BaseTestApplication {
		private static final long serialVersionUID = 1L;

		HugeDiskApplication() throws PrepareException {
			super();
		}

		@Override
		protected double getMinDiskSpace() {
			// Double.MAX_VALUE makes the minimum impossible to meet, whatever the free space.
			return Double.MAX_VALUE;
		}
	}

	@BeforeAll
	static void clean() throws Exception {
		parent = BaseTestApplication.cleanParentDir();
	}

	@BeforeEach
	void clearSteps() {
		// STEPS is static and shared by every BaseTestApplication, so leftovers from other tests
		// must not count.
		BaseTestApplication.STEPS.clear();
	}

	@Test
	void blankInterfaceValueStopsTheStartWithAnErrorStatus() {
		PrepareException e = assertThrows(PrepareException.class, BlankInterfaceApplication::new);
		assertEquals("Variable isuSharedLocation may not be null or blank when implementing IReplaceable.", e.getMessage());
		StatusMessage last = new StatusMessages(parent.getPath()).getLast();
		assertEquals("ERROR", last.getStatus());
		assertEquals(e.getMessage(), last.getMessage());
		// The list is the assertion message, so a failure shows which steps ran.
		assertTrue(BaseTestApplication.STEPS.isEmpty(), BaseTestApplication.STEPS.toString());
	}

	@Test
	void unreachableDiskMinimumStopsTheStartWithAnErrorStatus() {
		PrepareException e = assertThrows(PrepareException.class, HugeDiskApplication::new);
		assertTrue(e.getMessage().startsWith("Not enough disk space"), e.getMessage());
		StatusMessage last = new StatusMessages(parent.getPath()).getLast();
		assertEquals("ERROR", last.getStatus());
		assertEquals(e.getMessage(), last.getMessage());
		assertTrue(BaseTestApplication.STEPS.isEmpty(), BaseTestApplication.STEPS.toString());
	}
}
