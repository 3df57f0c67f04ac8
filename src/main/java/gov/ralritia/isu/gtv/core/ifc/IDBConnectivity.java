/*
 * Declares the database settings an application exposes, along with a validator for them. When the
 * application's interface names include IDBCONNECTIVITY, validate casts the application and
 * requires each of the four getters to return a non-empty value. It checks driver, URL, password
 * and user id, in that order.
 */
package gov.ralritia.isu.gtv.core.ifc;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;

public interface IDBConnectivity extends Serializable {
	/**
	 * Property keys for the same four settings. They are listed in a different order from the one
	 * validate checks them in.
	 */
	public static final String[] DB_KEYS = {"database.driver", "database.url", "database.password",
		"database.userid"};

	public String getDatabaseDriver();

	public String getDatabaseUrl();

	public String getDatabasePassword();

	public String getDatabaseUserId();


	public static class DBConnectivityValidator	{
		public static void validate(AbstractApplication application) {
			if (ApplicationUtil.arrayContains(ApplicationConstants.IDBCONNECTIVITY, application.getInterfaceNames())) {
				IDBConnectivity ifc = (IDBConnectivity)application;
				// The first null or blank value stops validation with a NullPointerException
				// naming that field, so problems in later fields go unreported until it is set.
				if (ApplicationUtil.isNullOrEmpty(ifc.getDatabaseDriver())) {
					throw new NullPointerException( "Variable databaseDriver may not be null or blank when implementing IDBConnectivity.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getDatabaseUrl())) {
					throw new NullPointerException( "Variable databaseUrl may not be null or blank when implementing IDBConnectivity.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getDatabasePassword())) {
					throw new NullPointerException( "Variable databasePassword may not be null or blank when implementing IDBConnectivity.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getDatabaseUserId())) {
					throw new NullPointerException( "Variable databaseUserId may not be null or blank when implementing IDBConnectivity.");
				}
			}
		}
	}
}
