/*
 * Holds one lazily created manager that loads the window settings file on first use and keeps its
 * keys in memory. getSettings reads the four integer keys left, top, width and height, and falls
 * back to defaults for any key that is missing or not a number. setSettings stores all four keys
 * and then writes the file.
 */
package gov.ralritia.isu.gtv.managers;

import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.model.UIPropertySettings;
import gov.ralritia.isu.gtv.util.ApplicationConstants;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the window's place and size in the file common.ui.settings.properties in the parent directory.
 */
public class UIPropertiesMgr implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.managers.UIPropertiesMgr";

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * Null until the first getInstance call creates the instance, which is then shared by every
	 * later call.
	 */
	private static UIPropertiesMgr uiPropertiesMgr;

	/**
	 * The window settings properties.
	 */
	private CustomProperties properties;

	private UIPropertiesMgr() {
		myLogger.entering(MY_CLASS_NAME, "UIPropertiesMgr");
		try {
			properties = new CustomProperties(ApplicationConstants.PARENT_DIR + ApplicationConstants.SLASH
					+ ApplicationConstants.SETTINGS_PROPS, ApplicationConstants.SETTINGS_PROPS_HEADER);
			// A missing file is not an error: the properties stay empty, so getSettings returns
			// every default.
			if (properties.exists()) {
				properties.load();
			}
		} catch (IOException e) {
			// A read failure is logged but not rethrown, so getInstance still returns an instance.
			myLogger.log(Level.SEVERE, "IOException reading the window settings. Message is: " + e.getMessage(), e);
		}
		myLogger.exiting(MY_CLASS_NAME, "UIPropertiesMgr");
	}

	/**
	 * @return the UIPropertiesMgr instance
	 */
	public static synchronized UIPropertiesMgr getInstance() {
		// The method is synchronized, so two threads calling it at once cannot each build an
		// instance and load the file twice.
		if (null == uiPropertiesMgr) {
			uiPropertiesMgr = new UIPropertiesMgr();
		}
		return uiPropertiesMgr;
	}

	/**
	 * @return the saved place and size of the window; with none saved left 10, top 10, width 0 and height 0
	 */
	public UIPropertySettings getSettings() {
		return new UIPropertySettings(getInt("left", 10), getInt("top", 10), getInt("width", 0), getInt("height", 0));
	}

	/**
	 * Saves the place and size of the window.
	 */
	public void setSettings(int left, int top, int width, int height) {
		myLogger.entering(MY_CLASS_NAME, "setSettings", new Object[] { left, top, width, height });
		properties.put("left", String.valueOf(left));
		properties.put("top", String.valueOf(top));
		properties.put("width", String.valueOf(width));
		properties.put("height", String.valueOf(height));
		// All four keys are put before the single write, so the file gets the new place and size
		// together.
		properties.write();
		myLogger.exiting(MY_CLASS_NAME, "setSettings");
	}

	private int getInt(String key, int defaultValue) {
		try {
			// A stored " 640 " gives 640 after trim. A missing key yields the default's own
			// string, which parses back to the default.
			return Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)).trim());
		} catch (NumberFormatException e) {
			// A stored width of "abc" is logged here and read as the default, 0.
			myLogger.warning("Invalid window setting " + key + "=" + properties.getProperty(key));
			return defaultValue;
		}
	}
}
