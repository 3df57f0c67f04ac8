/*
 * Declares an application that supplies several named database connections as DBConnectionModel
 * objects, along with a validator. When the interface names include IMULTIDBCONNECTIVITY, validate
 * requires a non-empty array. For each model whose isValid reports false, it checks connection id,
 * driver, URL, user id and password in that order. It throws a NullPointerException for the first
 * one that is null or blank.
 */
package gov.ralritia.isu.gtv.core.ifc;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.model.DBConnectionModel;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;

public interface IMultiDBConnectivity extends Serializable {
	/**
	 * Property keys for one connection: connection.id plus the same four database keys that
	 * IDBConnectivity uses.
	 */
	public static final String[] MULTI_DB_KEYS = {"connection.id", "database.driver",
		"database.url", "database.password", "database.userid"};

	public DBConnectionModel[] getDBConnectionModels();


	public static class MultiDBConnectivityValidator	{
		public static void validate(AbstractApplication application) {
			if (ApplicationUtil.arrayContains(ApplicationConstants.IMULTIDBCONNECTIVITY, application.getInterfaceNames())) {
				IMultiDBConnectivity ifc = (IMultiDBConnectivity)application;
				DBConnectionModel[] connections = ifc.getDBConnectionModels();
				// A null array and a zero-length one fail the same way.
				if (null == connections || connections.length == 0) {
					throw new NullPointerException("getDBConnectionModels may not be null or an empty array when implementing IMultiDBConnectivity.");
				}
				DBConnectionModel con;
				for (int i = 0, j = connections.length; i < j; i++ ) {
					con = connections[i];
					// A model that reports itself valid skips the field checks. One that reports
					// invalid but has every field set also passes.
					if (!con.isValid()) {
						if (ApplicationUtil.isNullOrEmpty(con.getConnectionId())) {
							throw new NullPointerException("Variable connectionId may not be null or blank when instantiating an instance of DBConnectionModel.");
						}
						if (ApplicationUtil.isNullOrEmpty(con.getDatabaseDriver())) {
							throw new NullPointerException("Variable databaseDriver may not be null or blank when instantiating an instance of DBConnectionModel.");
						}
						if (ApplicationUtil.isNullOrEmpty(con.getDatabaseUrl())) {
							throw new NullPointerException("Variable databaseUrl may not be null or blank when instantiating an instance of DBConnectionModel.");
						}
						if (ApplicationUtil.isNullOrEmpty(con.getDatabaseUserId())) {
							throw new NullPointerException("Variable databaseUserId may not be null or blank when instantiating an instance of DBConnectionModel.");
						}
						if (ApplicationUtil.isNullOrEmpty(con.getDatabasePassword())) {
							throw new NullPointerException("Variable databasePassword may not be null or blank when instantiating an instance of DBConnectionModel.");
						}
					}
				}
			}
		}
	}
}
