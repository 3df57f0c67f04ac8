/*
 * Declares an application that exposes two shared locations and a debug flag, along with a
 * validator. When the interface names include IREPLACEABLE, validate casts the application and
 * requires both locations to be non-null and non-blank, checking the ADS location first.
 */
package gov.ralritia.isu.gtv.core.ifc;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;

public interface IReplaceable extends Serializable {
	/**
	 * The debug flag is a primitive boolean, so validate does not check it.
	 */
	public static final String[] REPLACE_KEYS = {"ads.shared.location", "isu.shared.location",
		"debug.isOn"};

	/**
	 * Get Ads Shared Location
	 */
	public String getAdsSharedLocation();

	/**
	 * Get Isu Shared Location
	 */
	public String getIsuSharedLocation();

	/**
	 * Determine if debug is on for the specified application
	 */
	public boolean isDebugOn();


	public static class ReplaceableValidator {
		public static void validate(AbstractApplication application) {
			if (ApplicationUtil.arrayContains(ApplicationConstants.IREPLACEABLE, application.getInterfaceNames())) {
				IReplaceable ifc = (IReplaceable)application;
				// A missing ADS location is reported even if the ISU location is also missing.
				if (ApplicationUtil.isNullOrEmpty(ifc.getAdsSharedLocation())) {
					throw new NullPointerException("Variable adsSharedLocation may not be null or blank when implementing IReplaceable.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getIsuSharedLocation())) {
					throw new NullPointerException("Variable isuSharedLocation may not be null or blank when implementing IReplaceable.");
				}
			}
		}
	}
}
