package gov.ralritia.isu.gtv.managers;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.core.ifc.IDBConnectivity;
import gov.ralritia.isu.gtv.core.ifc.IEmailable;
import gov.ralritia.isu.gtv.core.ifc.IExplorable;
import gov.ralritia.isu.gtv.core.ifc.IMultiDBConnectivity;
import gov.ralritia.isu.gtv.core.ifc.IReplaceable;
import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.model.DBConnectionModel;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the application's external configuration, the file application.properties in the parent directory. At
 * start the file is completed with the values the application's interfaces give; values already in the file are
 * kept.
 */
public class PropertiesMgr implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.managers.PropertiesMgr";

	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * The application's external configuration properties.
	 */
	private static CustomProperties properties;

	private PropertiesMgr() {
	}

	/**
	 * Creates the external configuration file when missing, loads it and adds each key it lacks with the value the
	 * application gives, then writes the file.
	 * 
	 * @param application
	 *            the application whose interfaces give the values
	 * @throws IOException
	 *             if the file cannot be created
	 */
	public static synchronized void initialize(AbstractApplication application) throws IOException {
		myLogger.entering(MY_CLASS_NAME, "initialize", application);

		properties = new CustomProperties(getPath(), ApplicationConstants.APP_PROPS_HEADER);
		properties.create();
		properties.load();

		if (application instanceof IEmailable) {
			myLogger.finer("Adding the IEmailable values.");
			IEmailable ifc = (IEmailable) application;
			putAll("", IEmailable.EMAIL_KEYS, 0, ifc.getEmailHost(), ifc.getEmailTo(), ifc.getEmailFrom(), ifc.getEmailCc(),
					ifc.getEmailBcc(), ifc.getEmailSubject(), ifc.getEmailStoreProtocol(), ifc.getEmailTransportProtocol());
		}
		if (application instanceof IDBConnectivity) {
			myLogger.finer("Adding the IDBConnectivity values.");
			IDBConnectivity ifc = (IDBConnectivity) application;
			putAll("", IDBConnectivity.DB_KEYS, 0, ifc.getDatabaseDriver(), ifc.getDatabaseUrl(), ifc.getDatabasePassword(),
					ifc.getDatabaseUserId());
		}
		if (application instanceof IMultiDBConnectivity && null != ((IMultiDBConnectivity) application).getDBConnectionModels()) {
			myLogger.finer("Adding the IMultiDBConnectivity values.");
			DBConnectionModel[] models = ((IMultiDBConnectivity) application).getDBConnectionModels();
			for (int i = 0; i < models.length; i++) {
				putAll(models[i].getConnectionId() + ApplicationConstants.DOT, IMultiDBConnectivity.MULTI_DB_KEYS, 1,
						models[i].getDatabaseDriver(), models[i].getDatabaseUrl(), models[i].getDatabasePassword(),
						models[i].getDatabaseUserId());
			}
		}
		if (application instanceof IExplorable && null != ((IExplorable) application).getExplorableModels()) {
			myLogger.finer("Adding the IExplorable values.");
			ExplorableModel[] models = ((IExplorable) application).getExplorableModels();
			for (int i = 0; i < models.length; i++) {
				String prefix = models[i].getConnectorId() + ApplicationConstants.DOT;
				putAll(prefix, IExplorable.EXPLORE_KEYS, 1, models[i].getHostname(), models[i].getProtocolType(),
						models[i].getPassword(), models[i].getUsername(), models[i].getBaseRemoteDirectory(),
						models[i].getBaseLocalDirectory(), models[i].getHostPort(), models[i].getMaxArchivedFiles(),
						models[i].getMaxAgeArchivedInDays());
				putAllIfAbsent(properties, prefix + IExplorable.EXPLORE_KEYS[10] + ApplicationConstants.DOT, models[i].getRemoteDirectoryMappings());
				putAllIfAbsent(properties, prefix + IExplorable.EXPLORE_KEYS[11] + ApplicationConstants.DOT, models[i].getLocalDirectoryMappings());
			}
		}
		if (application instanceof IReplaceable) {
			myLogger.finer("Adding the IReplaceable values.");
			IReplaceable ifc = (IReplaceable) application;
			putAll("", IReplaceable.REPLACE_KEYS, 0, ifc.getAdsSharedLocation(), ifc.getIsuSharedLocation(),
					String.valueOf(ifc.isDebugOn()));
		}

		myLogger.finer("Adding the additional application properties.");
		putAllIfAbsent(properties, "", application.getAdditionalApplicationProperties());

		properties.write();
		myLogger.exiting(MY_CLASS_NAME, "initialize");
	}

	/**
	 * Adds each value under the key of the same place in <code>keys</code>, from <code>first</code> on, with the
	 * given prefix.
	 */
	private static void putAll(String prefix, String[] keys, int first, String... values) {
		for (int i = 0; i < values.length; i++) {
			putIfAbsent(properties, prefix + keys[first + i], values[i], null);
		}
	}

	/**
	 * Adds each entry of <code>source</code>, with its comment, under the given prefix followed by its key, unless the
	 * properties already hold that key.
	 * 
	 * @param props
	 *            the properties to add to
	 * @param prefix
	 *            the text put before each key
	 * @param source
	 *            the entries to add, or null
	 */
	static void putAllIfAbsent(CustomProperties props, String prefix, CustomProperties source) {
		if (null != source) {
			Iterator<String> iter = source.stringPropertyNames().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				putIfAbsent(props, prefix + key, source.getProperty(key), source.getComment(key));
			}
		}
	}

	/**
	 * Adds the key with its value and comment unless the properties already hold it or the value is null. A comment
	 * is given back to a key read from the file.
	 * 
	 * @param props
	 *            the properties to add to
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 * @param comment
	 *            the comment, or null
	 */
	static void putIfAbsent(CustomProperties props, String key, String value, String comment) {
		if (null == props.getProperty(key)) {
			props.put(key, value, comment);
		} else if (!ApplicationUtil.isNullOrEmpty(comment)) {
			props.setComment(key, comment);
		}
	}

	/**
	 * @return the path of the external configuration file
	 */
	private static String getPath() {
		return ApplicationUtil.isNullOrEmpty(ApplicationConstants.PARENT_DIR) ? ApplicationConstants.APPLICATION_PROPS
				: ApplicationConstants.PARENT_DIR + ApplicationConstants.SLASH + ApplicationConstants.APPLICATION_PROPS;
	}

	/**
	 * Provides the external configuration. Without an application it is read from the file in the parent directory
	 * when there is one.
	 * 
	 * @return the external configuration properties
	 */
	public static synchronized CustomProperties getProperties() {
		if (null == properties) {
			try {
				properties = new CustomProperties(getPath(), ApplicationConstants.APP_PROPS_HEADER);
				if (properties.exists()) {
					properties.load();
				}
			} catch (IOException e) {
				myLogger.log(Level.SEVERE, "IOException reading the external configuration. Message is: " + e.getMessage(), e);
			}
		}
		return properties;
	}

	/**
	 * Provides each configuration entry whose key begins or ends with the given text: an id prefix or a key suffix.
	 * 
	 * @param s
	 *            the text the keys begin or end with
	 * @return a new Properties with the entries found
	 */
	public static Properties getAlikeProperties(String s) {
		myLogger.entering(MY_CLASS_NAME, "getAlikeProperties", s);
		Properties alike = new Properties();
		CustomProperties props = getProperties();
		Iterator<String> iter = props.stringPropertyNames().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			if (key.startsWith(s) || key.endsWith(s)) {
				alike.put(key, props.getProperty(key));
			}
		}
		myLogger.exiting(MY_CLASS_NAME, "getAlikeProperties", alike);
		return alike;
	}
}
